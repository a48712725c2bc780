/*
 * Finds the transformation service through its services file, the way ModLauncher does, and checks
 * that it hands out one class-node transformer aimed at exactly the classes in BossHooks' class
 * map. A hand-built class whose damageCap method returns 21.0 is then transformed twice. Under a
 * boss name it is patched in place; under any other name it stays as it was.
 */
package com.fentelio.bossfix.coremod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;

import java.util.ServiceLoader;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

class BossFixTransformationServiceTest {
    @Test
    @SuppressWarnings("unchecked")
    void theServiceFileLeadsToOneTransformerThatPatchesOnlyBossClasses() {
        ITransformationService service = ServiceLoader.load(ITransformationService.class).findFirst().orElseThrow();
        assertInstanceOf(BossFixTransformationService.class, service);
        service.onLoad(new IEnvironment() { }, Set.of());
        // A second onLoad must not add a second transformer.
        service.onLoad(new IEnvironment() { }, Set.of());
        assertEquals(1, service.transformers().size());

        ITransformer<ClassNode> transformer = service.transformers().get(0);
        Set<String> targets = transformer.targets().stream().map(ITransformer.Target::className).collect(Collectors.toSet());
        // The targets are compared as a set, so their order does not matter; 19 is the size of the
        // class map.
        assertEquals(19, targets.size());
        assertEquals(BossHooks.createClassMap().keySet(), targets);

        ClassNode boss = classWithDamageCap("net/miauczel/legendary_monsters/entity/AnimatedMonster/OriginClasses/IAnimatedBoss");
        // The transformer rewrites the node it is given and returns that same node, with no vote
        // cast first.
        assertSame(boss, transformer.transform(boss, new ITransformerVotingContext() { }));
        // After patching, the third instruction of damageCap is a call to BossHooks.damageCap. The
        // check looks only at that position.
        MethodInsnNode hook = (MethodInsnNode) boss.methods.get(0).instructions.get(2);
        assertEquals("com/fentelio/bossfix/coremod/BossHooks.damageCap", hook.owner + "." + hook.name);

        ClassNode other = classWithDamageCap("net/example/OtherEntity");
        transformer.transform(other, new ITransformerVotingContext() { });
        // The LDC 21.0 still leads the method, so a class outside the map is not rewritten.
        assertInstanceOf(LdcInsnNode.class, other.methods.get(0).instructions.get(0));
    }

    /**
     * Builds a minimal class: one public method damageCap()D made of LDC 21.0 and DRETURN, which
     * is enough for the damage-cap patch to act on.
     */
    private static ClassNode classWithDamageCap(String name) {
        ClassNode node = new ClassNode();
        node.name = name;
        MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, "damageCap", "()D", null, null);
        method.instructions.add(new LdcInsnNode(21.0));
        method.instructions.add(new InsnNode(Opcodes.DRETURN));
        node.methods.add(method);
        return node;
    }
}
