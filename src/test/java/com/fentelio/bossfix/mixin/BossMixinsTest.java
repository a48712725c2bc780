package com.fentelio.bossfix.mixin;

import static example.BossFixExample.ARROW_HIT;
import static example.BossFixExample.BOSSES;
import static example.BossFixExample.PLAIN_HIT;
import static example.BossFixExample.call;
import static example.BossFixExample.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentelio.bossfix.config.BossFixConfig;

import example.BossFixExample;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedMonster;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The stand-in bosses loaded through Mixin alone, without the transformation service, against the
 * written defaults: every defence off, potion effects on. Each stand-in answers otherwise.
 */
class BossMixinsTest {
    /**
     * An empty transformer list: the loader still applies Mixin to every boss class.
     */
    static final ClassLoader MIXINS_ALONE = BossFixExample.loader(List.of());

    @BeforeEach
    void writtenDefaults() throws IOException {
        Files.deleteIfExists(Path.of("config", "bossfix.json"));
        BossFixConfig.load();
    }

    @Test
    void theOverwritesAnswerEachBossOwnEntry() throws ReflectiveOperationException {
        for (String boss : List.of("IAnimatedBoss.CloudGolem.Cloud_GolemEntity", "IAnimatedBoss.PossessedPaladin.PossessedPaladinEntity",
                "IAnimatedBoss.PossessedPaladin.NewPossessedPaladin", "IAnimatedBoss.TheObliterator.TheObliteratorEntity",
                "Chorusling.TheWarpedOne.TheWarpedOneOld")) {
            Object spawned = spawn(MIXINS_ALONE, BOSSES + boss);
            List<Object> answers = new ArrayList<>();
            for (String getter : List.of("damageCap", "antiCheeseDistance", "damageReduction", "damageReductionSystem",
                    "damageAdaptationSystem", "adaptationFactor", "getInvulnerabilityConfig")) {
                answers.add(call(spawned, getter));
            }
            // Under the defaults every getter answers "off": caps of 1.0E9, multiplier 1.0F,
            // factor 0, switches false. The assertion message names the boss that failed.
            assertEquals(List.of(1.0E9, 1.0E9, 1.0F, false, false, 0, false), answers, boss);
        }
        // The classes are already loaded here, so these edits show the mixins read the entry on
        // each call. The warped one's key is the_warped_one.
        BossFixConfig.get().settingsFor("the_obliterator").damageCapEnabled = true;
        BossFixConfig.get().settingsFor("the_obliterator").damageCap = 12.0;
        BossFixConfig.get().settingsFor("the_warped_one").damageReduction = true;
        BossFixConfig.get().settingsFor("the_warped_one").damageReductionMultiplier = 0.6;
        assertEquals(12.0, call(spawn(MIXINS_ALONE, BOSSES + "IAnimatedBoss.TheObliterator.TheObliteratorEntity"), "damageCap"));
        assertEquals(0.6F, call(spawn(MIXINS_ALONE, BOSSES + "Chorusling.TheWarpedOne.TheWarpedOneOld"), "damageReduction"));

        // The mini-boss answers the same cap and multiplier defaults and lets effects apply.
        Object mini = spawn(MIXINS_ALONE, BOSSES + "Mobs.Frostbitten_GolemEntity");
        assertEquals(List.of(1.0E9, 1.0F, true), List.of(call(mini, "damageCap"), call(mini, "damageReduction"),
                call(mini, "canApplyMobEffect", new MobEffectInstance())));
    }

    @Test
    void theInjectionsBypassHurtsGateEffectsAndHealing() throws ReflectiveOperationException {
        IAnimatedMonster paladin = (IAnimatedMonster) spawn(MIXINS_ALONE, BOSSES + "IAnimatedBoss.PossessedPaladin.PossessedPaladinEntity");
        IAnimatedMonster endersent = (IAnimatedMonster) spawn(MIXINS_ALONE, BOSSES + "Mobs.Chorusling.EndersentEntity");
        LivingEntity mini = spawn(MIXINS_ALONE, BOSSES + "Mobs.Frostbitten_GolemEntity");
        // With defences off, the injected hurt hands over to the parent: both hits return true and
        // neither records a lastAttacker. The mini-boss's hit leaves no hurt cooldown.
        assertTrue(paladin.m_6469_(PLAIN_HIT, 10.0F));
        assertTrue(endersent.m_6469_(ARROW_HIT, 10.0F));
        mini.m_6469_(PLAIN_HIT, 10.0F);
        assertNull(paladin.lastAttacker);
        assertNull(endersent.lastAttacker);
        assertEquals(0, mini.f_19802_);

        MobEffectInstance effect = new MobEffectInstance();
        LivingEntity golem = spawn(MIXINS_ALONE, BOSSES + "IAnimatedBoss.CloudGolem.Cloud_GolemEntity");
        assertTrue(golem.m_147207_(effect, null));
        golem.m_8119_();
        assertTrue(golem.m_21220_().contains(effect));
        // Switched off on the live golem: the next m_147207_ is refused, and the next tick clears
        // the effect it took earlier.
        BossFixConfig.get().settingsFor("cloud_golem").potionEffects = false;
        assertFalse(golem.m_147207_(effect, null));
        golem.m_8119_();
        assertFalse(golem.m_21220_().contains(effect));

        // The mini-boss took 10 above, going from 100 to 90, and 20 ticks with healing off leave
        // it there.
        for (int tick = 0; tick < 20; tick++) {
            mini.m_8119_();
        }
        assertEquals(90.0F, mini.health);
        BossFixConfig.get().settingsFor("frostbitten_golem").naturalHealing = true;
        BossFixConfig.get().settingsFor("frostbitten_golem").naturalHealingAmount = 2.5;
        BossFixConfig.get().settingsFor("frostbitten_golem").naturalHealingIntervalTicks = 5.0;
        // With amount 2.5 and interval 5, five ticks give one heal, from 90 to 92.5.
        for (int tick = 0; tick < 5; tick++) {
            mini.m_8119_();
        }
        assertEquals(92.5F, mini.health);
    }
}
