package com.fentelio.bossfix.coremod;

import static example.BossFixExample.ARROW_HIT;
import static example.BossFixExample.BOSSES;
import static example.BossFixExample.PLAIN_HIT;
import static example.BossFixExample.PLAYER;
import static example.BossFixExample.call;
import static example.BossFixExample.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentelio.bossfix.config.BossFixConfig;
import com.fentelio.bossfix.config.BossFixConfig.BossSettings;

import example.BossFixExample;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.CloudGolem.Cloud_GolemEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedMonster;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The stand-in bosses, loaded through the transformation service as the example host loads them,
 * against the written defaults (every defence off) and edits of the boss's entry.
 */
class BossPatchesTest {
    static final String GOLEM = BOSSES + "IAnimatedBoss.CloudGolem.Cloud_GolemEntity";
    static final String PALADIN = BOSSES + "IAnimatedBoss.PossessedPaladin.PossessedPaladinEntity";
    static final String OBLITERATOR = BOSSES + "IAnimatedBoss.TheObliterator.TheObliteratorEntity";
    static final String ENDERSENT = BOSSES + "Mobs.Chorusling.EndersentEntity";
    static final String MINI = BOSSES + "Mobs.Frostbitten_GolemEntity";
    /**
     * Built once, so every test shares the classes it defines.
     */
    static final ClassLoader GAME = BossFixExample.gameLoader();

    @BeforeEach
    void writtenDefaults() throws IOException {
        // With no file present, load writes the defaults afresh, so edits made by an earlier test
        // never carry over.
        Files.deleteIfExists(Path.of("config", "bossfix.json"));
        BossFixConfig.load();
    }

    /**
     * Returns the live settings object for a boss key; assigning its fields changes what the hooks
     * read from then on.
     */
    static BossSettings entry(String bossKey) {
        return BossFixConfig.get().settingsFor(bossKey);
    }

    static IAnimatedMonster boss(String className) throws ReflectiveOperationException {
        return (IAnimatedMonster) spawn(GAME, className);
    }

    /**
     * Calls each named public no-argument method in turn and collects the results in order. A name
     * the boss lacks gives null (see call).
     */
    static List<Object> answers(Object boss, String... methods) throws ReflectiveOperationException {
        List<Object> answers = new ArrayList<>();
        for (String method : methods) {
            answers.add(call(boss, method));
        }
        return answers;
    }

    @Test
    void withEveryDefenceOffTheParentHurtAnswersElseTheBossOwn() throws ReflectiveOperationException {
        IAnimatedMonster golem = boss(GOLEM);
        IAnimatedMonster endersent = boss(ENDERSENT);
        // With every defence off, both hurts return true but leave lastAttacker null, which marks
        // that the parent class's hurt answered rather than the boss's own.
        assertTrue(golem.m_6469_(PLAIN_HIT, 10.0F));
        assertTrue(endersent.m_6469_(ARROW_HIT, 10.0F));
        assertNull(golem.lastAttacker);
        assertNull(endersent.lastAttacker);

        // Any defence switched on routes the hurt through the boss's own code. The golem now
        // records PLAYER. The endersent, whose parent hurt is AbstractChorusling's, refuses the
        // arrow but still records the source's m_7640_ entity.
        entry("cloud_golem").damageCapEnabled = true;
        entry("endersent").projectileImmunity = true;
        golem.m_6469_(PLAIN_HIT, 10.0F);
        assertSame(PLAYER, golem.lastAttacker);
        assertFalse(endersent.m_6469_(ARROW_HIT, 10.0F));
        assertSame(ARROW_HIT.m_7640_(), endersent.lastAttacker);
    }

    @Test
    void aConcreteBossReadsItsOwnDamageCap() throws ReflectiveOperationException {
        // A disabled cap reads as 1.0E9.
        assertEquals(1.0E9, call(boss(GOLEM), "damageCap"));
        // The animated_boss value of 5.0 must not leak into the golem, which reads its own 12.0.
        // Nor may it reach the obliterator, whose own entry is off and so still gives 1.0E9.
        entry("animated_boss").damageCapEnabled = true;
        entry("animated_boss").damageCap = 5.0;
        entry("cloud_golem").damageCapEnabled = true;
        entry("cloud_golem").damageCap = 12.0;
        IAnimatedMonster golem = boss(GOLEM);
        assertEquals(12.0, call(golem, "damageCap"));
        assertEquals(1.0E9, call(boss(OBLITERATOR), "damageCap"));
        // A hit of 30 is capped at 12, so health goes from 100 to 88.
        golem.m_6469_(PLAIN_HIT, 30.0F);
        assertEquals(88.0F, golem.health);
    }

    @Test
    void aCheesingTargetCountsOnlyWithAntiCheeseOn() throws ReflectiveOperationException {
        entry("cloud_golem").damageCapEnabled = true;
        IAnimatedMonster golem = boss(GOLEM);
        // Even at Double.MAX_VALUE the target does not count while anti-cheese is off: the
        // distance reads 1.0E9 and the hit lands.
        golem.target = PLAYER;
        golem.targetDistance = Double.MAX_VALUE;
        assertEquals(1.0E9, call(golem, "antiCheeseDistance"));
        assertTrue(golem.m_6469_(PLAIN_HIT, 10.0F));

        entry("cloud_golem").antiCheeseEnabled = true;
        entry("cloud_golem").antiCheeseDistance = 30.0;
        // 31 is past the 30 limit, so the same plain hit is now refused.
        golem.targetDistance = 31.0;
        assertEquals(30.0, call(golem, "antiCheeseDistance"));
        assertFalse(golem.m_6469_(PLAIN_HIT, 10.0F));
    }

    @Test
    void projectileHitsAreRefusedOnlyWithImmunityOn() throws ReflectiveOperationException {
        entry("cloud_golem").damageCapEnabled = true;
        // A source of type f_268534_ with no entity, checked next to the player's arrow. Each hit
        // goes to a freshly spawned golem.
        DamageSource mobProjectile = new DamageSource(DamageTypes.f_268534_, null);
        assertTrue(boss(GOLEM).m_6469_(ARROW_HIT, 10.0F));
        assertTrue(boss(GOLEM).m_6469_(mobProjectile, 10.0F));
        entry("cloud_golem").projectileImmunity = true;
        assertFalse(boss(GOLEM).m_6469_(ARROW_HIT, 10.0F));
        assertFalse(boss(GOLEM).m_6469_(mobProjectile, 10.0F));
    }

    @Test
    void invulnerabilitySwitchAndTicksComeFromTheBossEntry() throws ReflectiveOperationException {
        // Map.of has no fixed order, which does not matter here because each boss reads only its
        // own entry.
        for (Map.Entry<String, String> boss : Map.of(GOLEM, "cloud_golem", PALADIN, "possessed_paladin_boss",
                OBLITERATOR, "the_obliterator").entrySet()) {
            IAnimatedMonster off = boss(boss.getKey());
            // A tick during a phase transition sets f_19802_ from the entry: 0 while
            // invulnerability is off, and the configured 15 once it is on. The assertion message
            // names the boss that failed.
            off.phaseTransition = true;
            off.m_8119_();
            assertEquals(List.of(false, 0), List.of(call(off, "getInvulnerabilityConfig"), off.f_19802_), boss.getValue());

            entry(boss.getValue()).invulnerability = true;
            entry(boss.getValue()).invulnerabilityTicks = 15;
            IAnimatedMonster on = boss(boss.getKey());
            on.phaseTransition = true;
            on.m_8119_();
            assertEquals(List.of(true, 15), List.of(call(on, "getInvulnerabilityConfig"), on.f_19802_), boss.getValue());
        }
        // The golem's entry is still on from the loop, so a hit also leaves 15 ticks of hurt
        // cooldown.
        IAnimatedMonster golem = boss(GOLEM);
        golem.m_6469_(PLAIN_HIT, 10.0F);
        assertEquals(15, golem.f_19802_);
    }

    @Test
    void damageReductionAndAdaptationFollowTheEntry() throws ReflectiveOperationException {
        String[] getters = {"damageReductionSystem", "damageReduction", "damageAdaptationSystem", "reducedDamage", "adaptationFactor"};
        // Defaults: reduction off with multiplier 1.0F, adaptation off, reducedDamage false,
        // factor 0.
        assertEquals(List.of(false, 1.0F, false, false, 0), answers(boss(GOLEM), getters));
        BossSettings golem = entry("cloud_golem");
        golem.damageReduction = true;
        golem.damageReductionMultiplier = 0.6;
        golem.damageAdaptation = true;
        golem.adaptationFactor = 3;
        IAnimatedMonster boss = boss(GOLEM);
        // reducedDamage follows the adaptation switch, and the 0.6 multiplier reads back as a
        // float.
        assertEquals(List.of(true, 0.6F, true, true, 3), answers(boss, getters));
        boss.m_6469_(PLAIN_HIT, 10.0F);
        // The hit of 10 lands as 6, taking health from 100 to 94, which matches the 0.6
        // multiplier.
        assertEquals(94.0F, boss.health);
    }

    @Test
    void thePhaseTransitionMultiplierReplacesTheHalf() throws ReflectiveOperationException {
        entry("cloud_golem").damageCapEnabled = true;
        IAnimatedMonster golem = boss(GOLEM);
        golem.phaseTransition = true;
        // With the phase multiplier off, the transition takes nothing off: the full 10 lands, from
        // 100 to 90.
        golem.m_6469_(PLAIN_HIT, 10.0F);
        assertEquals(90.0F, golem.health);

        entry("cloud_golem").phaseDamageReduction = true;
        entry("cloud_golem").phaseDamageReductionMultiplier = 0.25;
        // With the multiplier on at 0.25, the same hit takes 2.5 from 90, leaving 87.5.
        golem.m_6469_(PLAIN_HIT, 10.0F);
        assertEquals(87.5F, golem.health);
    }

    @Test
    void naturalHealingIsRefusedWhenOffAndConfiguredWhenOn() throws ReflectiveOperationException {
        LivingEntity mini = spawn(GAME, MINI);
        // With healing off, 40 ticks leave the mini-boss at 100.
        for (int tick = 0; tick < 40; tick++) {
            mini.m_8119_();
        }
        assertEquals(100.0F, mini.health);

        entry("frostbitten_golem").naturalHealing = true;
        entry("frostbitten_golem").naturalHealingAmount = 2.5;
        entry("frostbitten_golem").naturalHealingIntervalTicks = 5.0;
        mini = spawn(GAME, MINI);
        // With an interval of 5, ticks one to four heal nothing and the fifth adds 2.5.
        for (int tick = 0; tick < 4; tick++) {
            mini.m_8119_();
        }
        assertEquals(100.0F, mini.health);
        mini.m_8119_();
        assertEquals(102.5F, mini.health);

        // An interval under one tick behaves as one tick (the clamp test below shows 0 raised to
        // 1), so the very next tick heals again, reaching 105.
        entry("frostbitten_golem").naturalHealingIntervalTicks = 0.5;
        mini.m_8119_();
        assertEquals(105.0F, mini.health);
    }

    @Test
    void returnToSpawnAndPhaseResetReadTheBossOwnEntry() throws ReflectiveOperationException {
        // Only the shared animated_boss entry is on. The golem reads its own cloud_golem entry, so
        // after a tick it has not returned to spawn and stays in phase 2.
        entry("animated_boss").returnToSpawn = true;
        entry("animated_boss").resetPhases = true;
        IAnimatedMonster golem = boss(GOLEM);
        golem.m_8119_();
        assertEquals(List.of(false, 2), List.of(golem.returnedToSpawn, golem.phase));

        entry("cloud_golem").returnToSpawn = true;
        entry("cloud_golem").resetPhases = true;
        // With its own entry on, the same golem returns to spawn and resets to phase 1 on its next
        // tick.
        golem.m_8119_();
        assertEquals(List.of(true, 1), List.of(golem.returnedToSpawn, golem.phase));
    }

    @Test
    void potionEffectsAreRefusedAndClearedOnlyWhenOff() throws ReflectiveOperationException {
        MobEffectInstance effect = new MobEffectInstance();
        // Runs first with potion effects allowed, where every check expects true, then with them
        // refused, where every check expects false.
        for (boolean on : new boolean[]{true, false}) {
            for (String bossKey : List.of("cloud_golem", "endersent", "frostbitten_golem")) {
                entry(bossKey).potionEffects = on;
            }
            LivingEntity golem = boss(GOLEM);
            assertEquals(on, golem.m_147207_(effect, null));
            // The effect is added directly, bypassing m_147207_, so only the tick's clearing can
            // remove it.
            golem.m_21220_().add(effect);
            golem.m_8119_();
            assertEquals(on, golem.m_21220_().contains(effect));
            assertEquals(on, boss(ENDERSENT).m_147207_(effect, null));
            // For the mini-boss the gate is read through its canApplyMobEffect method.
            assertEquals(on, call(spawn(GAME, MINI), "canApplyMobEffect", effect));
        }
    }

    // The rules in BossHooks that the patched bosses rest on.

    @Test
    void hooksClampNegativeSettingsAndFloorTheHealingInterval() {
        // Every switch is on and every number is negative or zero, and the hooks are asked with a
        // null entity, so the key alone picks the entry.
        BossSettings lava = entry("lava_eater");
        lava.damageCapEnabled = lava.antiCheeseEnabled = lava.invulnerability = lava.damageReduction = true;
        lava.damageAdaptation = lava.phaseDamageReduction = lava.naturalHealing = true;
        lava.damageCap = lava.antiCheeseDistance = lava.damageReductionMultiplier = lava.phaseDamageReductionMultiplier = -1.0;
        lava.invulnerabilityTicks = lava.adaptationFactor = -1;
        lava.naturalHealingAmount = -1.0;
        lava.naturalHealingIntervalTicks = 0.0;
        // Each negative value clamps to 0 in the hook's own return type. A healing interval of 0
        // is raised to 1.0F.
        assertEquals(List.of(0.0, 0.0, 0, 0.0F, 0.0F, 0, 0.0F, 1.0F), List.of(BossHooks.damageCap(null, "lava_eater"),
                BossHooks.antiCheeseDistance(null, "lava_eater"), BossHooks.invulnerabilityTicks(null, "lava_eater"),
                BossHooks.damageReductionMultiplier(null, "lava_eater"), BossHooks.phaseDamageReductionMultiplier(null, "lava_eater"),
                BossHooks.adaptationFactor(null, "lava_eater"), BossHooks.naturalHealingAmount(null, "lava_eater", 3.0F),
                BossHooks.naturalHealingIntervalTicks(null, "lava_eater", 3.0F)));

        // With healing off, both healing hooks hand back the 3.0F passed in.
        lava.naturalHealing = false;
        assertEquals(3.0F, BossHooks.naturalHealingAmount(null, "lava_eater", 3.0F));
        assertEquals(3.0F, BossHooks.naturalHealingIntervalTicks(null, "lava_eater", 3.0F));
    }

    @Test
    void theBossKeyIsFoundUpTheClassHierarchyElseTheFallbackEntryOrGlobal() {
        // A subclass the class map does not name, loaded by the test's own class loader rather
        // than GAME.
        class GolemVariant extends Cloud_GolemEntity {
            GolemVariant() {
                super(null, null);
            }
        }
        // bossKey walks up to Cloud_GolemEntity and finds cloud_golem. A plain Object matches
        // nothing and gets the fallback key.
        assertEquals("cloud_golem", BossHooks.bossKey(new GolemVariant(), "lava_eater"));
        assertEquals("lava_eater", BossHooks.bossKey(new Object(), "lava_eater"));

        BossFixConfig.get().global.damageCapEnabled = true;
        BossFixConfig.get().global.damageCap = 7.0;
        // An unknown key with no boss class reads the global section, giving 7.0. The golem
        // variant instead reads cloud_golem, whose cap is off, so it gives 1.0E9.
        assertEquals(7.0, BossHooks.damageCap(new Object(), "no_such_boss"));
        assertEquals(1.0E9, BossHooks.damageCap(new GolemVariant(), "no_such_boss"));
    }
}
