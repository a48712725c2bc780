// Example host: does the game's part for the mod as Forge, ModLauncher and Mixin do, and no more, then
// prints which mixins were applied to each stand-in boss and what its defences answer. Run it with
// `mvn -q compile exec:exec`; it works in target/run, so the config it reads is
// target/run/config/bossfix.json.
package example;

import com.fentelio.bossfix.BossFix;
import com.fentelio.bossfix.coremod.BossHooks;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.function.Consumer;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedMonster;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class BossFixExample {
    public static final String BOSSES = "net.miauczel.legendary_monsters.entity.AnimatedMonster.";
    public static final LivingEntity PLAYER = new LivingEntity(new EntityType(), new Level());
    public static final DamageSource PLAIN_HIT = new DamageSource(new ResourceKey<>("player_attack"), PLAYER);
    public static final DamageSource ARROW_HIT = new DamageSource(DamageTypes.f_268739_, new AbstractArrow(new EntityType(), new Level()));
    /**
     * Holds nothing, whereas ModLauncher's environment offers properties and launch services, so a
     * service here can read none of them.
     */
    private static final IEnvironment ENVIRONMENT = new IEnvironment() { };
    /**
     * Also empty, whereas ModLauncher's voting context reports the class being voted on.
     */
    private static final ITransformerVotingContext CONTEXT = new ITransformerVotingContext() { };

    private BossFixExample() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        new BossFix();
        ClassLoader game = gameLoader();
        for (String boss : List.of("IAnimatedBoss.CloudGolem.Cloud_GolemEntity", "IAnimatedBoss.PossessedPaladin.PossessedPaladinEntity",
                "IAnimatedBoss.PossessedPaladin.NewPossessedPaladin", "IAnimatedBoss.TheObliterator.TheObliteratorEntity",
                "Chorusling.TheWarpedOne.TheWarpedOneOld", "Mobs.Chorusling.EndersentEntity", "Mobs.Frostbitten_GolemEntity")) {
            report(game, BOSSES + boss);
        }
    }

    /**
     * Finds the transformation services through their services files, loads them and returns a
     * loader that runs their transformers, then Mixin's, on the boss classes. Mixin's own service,
     * which needs the real ModLauncher, is passed over.
     */
    @SuppressWarnings("unchecked")
    public static ClassLoader gameLoader() {
        List<ITransformer<ClassNode>> transformers = new ArrayList<>();
        Iterator<ITransformationService> services = ServiceLoader.load(ITransformationService.class).iterator();
        while (services.hasNext()) {
            ITransformationService service;
            try {
                service = services.next();
            } catch (ServiceConfigurationError e) {
                continue;
            }
            // Only onLoad and transformers are called, with an empty set of other services.
            // ModLauncher also calls each service's initialize and passes the other services'
            // names to onLoad.
            service.onLoad(ENVIRONMENT, Set.of());
            service.transformers().forEach(transformer -> transformers.add((ITransformer<ClassNode>) transformer));
        }
        return loader(transformers);
    }

    /**
     * A loader that runs these transformers and then Mixin's on the boss classes.
     */
    public static ClassLoader loader(List<ITransformer<ClassNode>> transformers) {
        return new TransformingLoader(transformers, ExampleMixinService.transformer());
    }

    public static LivingEntity spawn(ClassLoader game, String className) throws ReflectiveOperationException {
        return (LivingEntity) game.loadClass(className).getConstructor(EntityType.class, Level.class).newInstance(new EntityType(), new Level());
    }

    /**
     * What the boss's public method of that name answers, or null where it has none.
     */
    public static Object call(Object boss, String name, Object... args) throws ReflectiveOperationException {
        for (Method method : boss.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(boss, args);
            }
        }
        return null;
    }

    /**
     * A fresh boss, set up where it is a monster, takes a hit of 10: what it took, or null where
     * the setup does not apply.
     */
    private static String hit(ClassLoader game, String className, DamageSource source, Consumer<IAnimatedMonster> setup)
            throws ReflectiveOperationException {
        LivingEntity boss = spawn(game, className);
        if (!(boss instanceof IAnimatedMonster monster)) {
            return setup == null ? hit(boss, source) : null;
        }
        if (setup != null) {
            setup.accept(monster);
        }
        return hit(boss, source);
    }

    private static String hit(LivingEntity boss, DamageSource source) {
        float health = boss.health;
        return boss.m_6469_(source, 10.0F)
                ? "took " + (health - boss.health) + ", invulnerable for " + boss.f_19802_ + " ticks"
                        + (boss instanceof IAnimatedMonster monster && monster.lastAttacker == null ? " (parent hurt)" : "")
                : "refused";
    }

    private static void report(ClassLoader game, String className) throws ReflectiveOperationException {
        LivingEntity boss = spawn(game, className);
        System.out.println(className.substring(className.lastIndexOf('.') + 1) + " [" + BossHooks.bossKey(boss, "global") + "]");
        for (Class<?> type = boss.getClass(); type != null; type = type.getSuperclass()) {
            Collection<String> mixins = ExampleMixinService.appliedTo(type.getName());
            print("mixins applied to " + type.getSimpleName(), mixins.isEmpty() ? null : String.join(", ", mixins));
        }
        print("damage cap", call(boss, "damageCap"));
        print("anti-cheese distance", call(boss, "antiCheeseDistance"));
        print("hit from a target 64 blocks away", hit(game, className, PLAIN_HIT, monster -> {
            monster.target = PLAYER;
            monster.targetDistance = 64.0D;
        }));
        print("damage reduction, multiplier", call(boss, "damageReductionSystem"), call(boss, "damageReduction"));
        print("damage adaptation, reduced damage, factor", call(boss, "damageAdaptationSystem"), call(boss, "reducedDamage"),
                call(boss, "adaptationFactor"));
        print("invulnerability", call(boss, "getInvulnerabilityConfig"));
        MobEffectInstance effect = new MobEffectInstance();
        print("takes a potion effect, can apply it", boss.m_147207_(effect, null), call(boss, "canApplyMobEffect", effect));
        print("arrow hit", hit(game, className, ARROW_HIT, null));
        print("plain hit", hit(game, className, PLAIN_HIT, null));
        print("plain hit in a phase transition", hit(game, className, PLAIN_HIT, monster -> monster.phaseTransition = true));

        LivingEntity idle = spawn(game, className);
        idle.m_21220_().add(effect);
        idle.health = 50.0F;
        if (idle instanceof IAnimatedMonster monster) {
            monster.phaseTransition = true;
        }
        idle.m_8119_();
        print("effects kept after a tick", idle.m_21220_().size());
        print("invulnerable ticks set by a tick in a phase transition", idle instanceof IAnimatedMonster ? idle.f_19802_ : null);
        if (idle instanceof IAnimatedMonster monster) {
            print("returned to spawn, phases reset", monster.returnedToSpawn, monster.phase == 1);
        }
        int ticks = 1;
        while (idle.health == 50.0F && ticks < 200) {
            idle.m_8119_();
            ticks++;
        }
        print("natural healing", idle.health == 50.0F ? "none in 200 ticks" : "+" + (idle.health - 50.0F) + " after " + ticks + " ticks");
        System.out.println();
    }

    private static void print(String label, Object... values) {
        if (Arrays.stream(values).anyMatch(Objects::nonNull)) {
            System.out.println("  " + label + ": " + String.join(", ", Arrays.stream(values).map(String::valueOf).toList()));
        }
    }

    /**
     * Like ModLauncher's class loader: each class among a transformer's targets is read into a
     * ClassNode, handed to every transformer that votes yes, and written with its frames
     * recomputed; then Mixin's transformer applies the mixins to each boss class. A class that
     * either changed, or whose superclass is defined here, is defined here; every other class comes
     * from the parent.
     */
    private static final class TransformingLoader extends ClassLoader {
        private final List<ITransformer<ClassNode>> transformers;
        private final IMixinTransformer mixins;

        private TransformingLoader(List<ITransformer<ClassNode>> transformers, IMixinTransformer mixins) {
            super(BossFixExample.class.getClassLoader());
            this.transformers = transformers;
            this.mixins = mixins;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            List<ITransformer<ClassNode>> targeting = transformers.stream()
                    .filter(transformer -> transformer.targets().contains(ITransformer.Target.targetClass(name)))
                    .toList();
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null || (targeting.isEmpty() && !name.startsWith(BOSSES))) {
                return loaded != null ? loaded : super.loadClass(name, resolve);
            }
            byte[] read;
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) {
                    throw new ClassNotFoundException(name);
                }
                read = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            byte[] bytes = read;
            if (!targeting.isEmpty()) {
                ClassNode node = new ClassNode();
                new ClassReader(read).accept(node, ClassReader.SKIP_FRAMES);
                for (ITransformer<ClassNode> transformer : targeting) {
                    if (transformer.castVote(CONTEXT) == TransformerVoteResult.YES) {
                        node = transformer.transform(node, CONTEXT);
                    }
                }
                ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
                node.accept(writer);
                bytes = writer.toByteArray();
            }
            bytes = mixins.transformClassBytes(name, name, bytes);
            if (targeting.isEmpty() && bytes == read
                    && loadClass(new ClassReader(read).getSuperName().replace('/', '.')).getClassLoader() != this) {
                return super.loadClass(name, resolve);
            }
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
}
