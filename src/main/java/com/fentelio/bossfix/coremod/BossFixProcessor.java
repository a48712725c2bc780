package com.fentelio.bossfix.coremod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.tree.ClassNode;

/**
 * Holds one patch plan for each boss class in BossHooks' class map, under the same boss key, and
 * runs it on the class ModLauncher hands over. Any other class is left alone.
 */
public final class BossFixProcessor {
    public static final BossFixProcessor INSTANCE = new BossFixProcessor();

    /**
     * Entity.invulnerableTime, the hurt-cooldown field, as the game names it at run time.
     */
    private static final String INVULNERABLE_TIME_FIELD = "f_19802_";

    /**
     * Keyed by the dotted class name, as BossHooks' class map is.
     */
    private final Map<String, BossClassSpec> specs = new LinkedHashMap<>();

    private BossFixProcessor() {
        for (Map.Entry<String, String> entry : BossHooks.createClassMap().entrySet()) {
            BossClassSpec.Builder builder = BossClassSpec.builder(entry.getKey(), entry.getValue());
            switch (entry.getValue()) {
                // Not a mini-boss subclass: its parent hurt is AbstractChorusling's.
                case "endersent" -> builder.superHurtOwner("net/miauczel/legendary_monsters/entity/AnimatedMonster/OriginClasses/AbstractChorusling");
                // The bosses with an invulnerability time switch in the boss mod's config.
                case "cloud_golem", "possessed_paladin_boss", "the_obliterator" -> builder.invulnerabilityField(INVULNERABLE_TIME_FIELD);
                default -> {
                }
            }
            specs.put(entry.getKey(), builder.build());
        }
    }

    public List<String> targetClasses() {
        return new ArrayList<>(specs.keySet());
    }

    public void processClass(ClassNode classNode) {
        BossClassSpec spec = specs.get(classNode.name.replace('/', '.'));
        if (spec != null) {
            BossMechanicsTransformer.transform(classNode, spec);
        }
    }
}
