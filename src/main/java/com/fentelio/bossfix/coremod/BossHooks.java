/*
 * Static hooks that return per-boss settings from BossFixConfig, resolved from an entity's runtime
 * class or from a fallback key. Methods that take an entity first map it to a boss key by walking
 * its superclass chain through a fixed table of class names. They then look up that key's
 * BossSettings on every call, with nothing cached here. Numeric getters clamp configured values to
 * be non-negative, or at least one for intervals. When a feature is off they return a neutral
 * value: a large sentinel for caps and distances, 1.0 for multipliers, 0 for ticks and factors, or
 * the caller's original value for healing.
 */
package com.fentelio.bossfix.coremod;

import com.fentelio.bossfix.config.BossFixConfig;
import com.fentelio.bossfix.config.BossFixConfig.BossSettings;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;

public final class BossHooks {
    /**
     * Returned in place of a real cap when capping is off; 1.0E9 is far above normal damage
     * values, so a cap of this size has no practical effect.
     */
    public static final double DISABLED_DAMAGE_CAP = 1.0E9D;
    public static final double DISABLED_ANTI_CHEESE_DISTANCE = 1.0E9D;

    /**
     * Built once when the class loads; keys are compared against Class.getName() strings, so a
     * class matches only if that exact name is present.
     */
    private static final Map<String, String> CLASS_TO_BOSS = createClassMap();

    private BossHooks() {
    }

    public static boolean potionEffects(String bossKey) {
        return settings(bossKey).potionEffects;
    }

    public static boolean potionEffects(Object entity, String fallbackKey) {
        return settings(entity, fallbackKey).potionEffects;
    }

    /**
     * Returns true only when all seven listed features are off for this boss; if any one of them
     * is on, the result is false.
     */
    public static boolean bypassConcreteHurt(Object entity, DamageSource source, String fallbackKey) {
        BossSettings settings = settings(entity, fallbackKey);
        if (settings == null) {
            return false;
        }

        return !settings.damageCapEnabled
                && !settings.antiCheeseEnabled
                && !settings.projectileImmunity
                && !settings.invulnerability
                && !settings.damageReduction
                && !settings.damageAdaptation
                && !settings.phaseDamageReduction;
    }

    public static double damageCap(String bossKey) {
        BossSettings settings = settings(bossKey);
        // For example, with capping on, a configured damageCap of -5 gives 0.0 and 40 gives 40.0;
        // with capping off the result is 1.0E9 whatever damageCap holds.
        return settings.damageCapEnabled ? Math.max(0.0D, settings.damageCap) : DISABLED_DAMAGE_CAP;
    }

    public static double damageCap(Object entity, String fallbackKey) {
        BossSettings settings = settings(entity, fallbackKey);
        return settings.damageCapEnabled ? Math.max(0.0D, settings.damageCap) : DISABLED_DAMAGE_CAP;
    }

    public static double antiCheeseDistance(String bossKey) {
        BossSettings settings = settings(bossKey);
        return settings.antiCheeseEnabled ? Math.max(0.0D, settings.antiCheeseDistance) : DISABLED_ANTI_CHEESE_DISTANCE;
    }

    public static double antiCheeseDistance(Object entity, String fallbackKey) {
        BossSettings settings = settings(entity, fallbackKey);
        return settings.antiCheeseEnabled ? Math.max(0.0D, settings.antiCheeseDistance) : DISABLED_ANTI_CHEESE_DISTANCE;
    }

    public static boolean antiCheeseEnabled(String bossKey) {
        return settings(bossKey).antiCheeseEnabled;
    }

    public static boolean antiCheeseEnabled(Object entity, String fallbackKey) {
        return settings(entity, fallbackKey).antiCheeseEnabled;
    }

    /**
     * Returns true whenever immunity is off. With it on, damage is refused if source.m_7640_() is
     * an AbstractArrow or Projectile, or if the source matches either of the two DamageTypes
     * checked; anything else is allowed.
     */
    public static boolean allowProjectileDamage(Object entity, DamageSource source, String fallbackKey) {
        if (!settings(entity, fallbackKey).projectileImmunity) {
            return true;
        }

        Entity direct = source.m_7640_();
        if (direct instanceof AbstractArrow || direct instanceof Projectile) {
            return false;
        }

        return !source.m_276093_(DamageTypes.f_268739_) && !source.m_276093_(DamageTypes.f_268534_);
    }

    public static boolean projectileImmunity(Object entity, String fallbackKey) {
        return settings(entity, fallbackKey).projectileImmunity;
    }

    /**
     * Three-way result: 0 for non-projectile damage whatever the settings, 1 for projectile damage
     * when the boss is immune, and -1 for projectile damage when immunity is off.
     */
    public static int projectileMode(Object entity, DamageSource source, String fallbackKey) {
        if (!isProjectileDamage(source)) {
            return 0;
        }
        return settings(entity, fallbackKey).projectileImmunity ? 1 : -1;
    }

    /**
     * Uses the same four tests as allowProjectileDamage, so the two methods agree on what counts
     * as projectile damage.
     */
    public static boolean isProjectileDamage(DamageSource source) {
        Entity direct = source.m_7640_();
        return direct instanceof AbstractArrow
                || direct instanceof Projectile
                || source.m_276093_(DamageTypes.f_268739_)
                || source.m_276093_(DamageTypes.f_268534_);
    }

    /**
     * Empties the caller's collection in place when potion effects are off for the boss; when they
     * are on, the collection is left untouched.
     */
    public static void clearEffectsIfDisabled(Collection<?> effects, Object entity, String fallbackKey) {
        if (!potionEffects(entity, fallbackKey)) {
            effects.clear();
        }
    }

    public static boolean invulnerability(String bossKey) {
        return settings(bossKey).invulnerability;
    }

    public static boolean invulnerability(Object entity, String fallbackKey) {
        return settings(entity, fallbackKey).invulnerability;
    }

    public static int invulnerabilityTicks(String bossKey) {
        BossSettings settings = settings(bossKey);
        // A negative configured tick count becomes 0, and invulnerability being off also yields 0.
        return settings.invulnerability ? Math.max(0, settings.invulnerabilityTicks) : 0;
    }

    public static int invulnerabilityTicks(Object entity, String fallbackKey) {
        BossSettings settings = settings(entity, fallbackKey);
        return settings.invulnerability ? Math.max(0, settings.invulnerabilityTicks) : 0;
    }

    public static boolean damageReduction(Object entity, String fallbackKey) {
        return settings(entity, fallbackKey).damageReduction;
    }

    public static float damageReductionMultiplier(Object entity, String fallbackKey) {
        BossSettings settings = settings(entity, fallbackKey);
        // 1.0F is the neutral multiplier when reduction is off; with it on, a configured 0.5 gives
        // 0.5F and -0.2 gives 0.0F, and the double is narrowed to float only after clamping.
        return settings.damageReduction ? (float) Math.max(0.0D, settings.damageReductionMultiplier) : 1.0F;
    }

    public static boolean damageAdaptation(Object entity, String fallbackKey) {
        return settings(entity, fallbackKey).damageAdaptation;
    }

    public static int adaptationFactor(Object entity, String fallbackKey) {
        BossSettings settings = settings(entity, fallbackKey);
        // Returns 0 when adaptation is off; otherwise a negative configured factor is raised to 0.
        return settings.damageAdaptation ? Math.max(0, settings.adaptationFactor) : 0;
    }

    public static boolean phaseDamageReduction(Object entity, String fallbackKey) {
        return settings(entity, fallbackKey).phaseDamageReduction;
    }

    public static float phaseDamageReductionMultiplier(Object entity, String fallbackKey) {
        BossSettings settings = settings(entity, fallbackKey);
        return settings.phaseDamageReduction ? (float) Math.max(0.0D, settings.phaseDamageReductionMultiplier) : 1.0F;
    }

    public static boolean naturalHealing(Object entity, String fallbackKey) {
        return settings(entity, fallbackKey).naturalHealing;
    }

    public static float naturalHealingAmount(Object entity, String fallbackKey, float original) {
        BossSettings settings = settings(entity, fallbackKey);
        // When healing is off, the caller's original amount passes through unchanged instead of a
        // fixed neutral constant.
        return settings.naturalHealing ? (float) Math.max(0.0D, settings.naturalHealingAmount) : original;
    }

    public static float naturalHealingIntervalTicks(Object entity, String fallbackKey, float original) {
        BossSettings settings = settings(entity, fallbackKey);
        // Clamped to at least 1 rather than 0, so a configured 0 or 0.5 becomes 1.0F; when healing
        // is off, the original interval is returned.
        return settings.naturalHealing ? (float) Math.max(1.0D, settings.naturalHealingIntervalTicks) : original;
    }

    public static boolean returnToSpawn(Object entity, String fallbackKey) {
        return settings(entity, fallbackKey).returnToSpawn;
    }

    public static boolean resetPhases(Object entity, String fallbackKey) {
        return settings(entity, fallbackKey).resetPhases;
    }

    /**
     * True when the source carries the DamageTypeTags.f_268738_ tag; no boss settings are read.
     */
    public static boolean isBypassInvulnerability(DamageSource source) {
        return source.m_269533_(DamageTypeTags.f_268738_);
    }

    // Walks the class hierarchy so subclasses of a known boss share its key.
    public static String bossKey(Object entity, String fallbackKey) {
        // A null entity skips the walk and uses the fallback key directly.
        if (entity == null) {
            return fallbackKey;
        }
        // Only getSuperclass is followed, so interfaces the class implements are never checked,
        // and the first match going upward wins, which is the most specific mapped class. For
        // example, a subclass of Cloud_GolemEntity resolves to cloud_golem, while a class with no
        // mapped ancestor returns fallbackKey.
        for (Class<?> current = entity.getClass(); current != null; current = current.getSuperclass()) {
            String key = CLASS_TO_BOSS.get(current.getName());
            if (key != null) {
                return key;
            }
        }
        return fallbackKey;
    }

    private static BossSettings settings(String bossKey) {
        // Calls BossFixConfig.get() on every lookup, so this class holds no settings object of its
        // own.
        return BossFixConfig.get().settingsFor(bossKey);
    }

    private static BossSettings settings(Object entity, String fallbackKey) {
        return settings(bossKey(entity, fallbackKey));
    }

    /**
     * LinkedHashMap keeps insertion order, but bossKey's lookups do not depend on it; each value
     * is a key later passed to settingsFor.
     */
    static Map<String, String> createClassMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedBoss", "animated_boss");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedMiniBoss", "animated_mini_boss");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.CloudGolem.Cloud_GolemEntity", "cloud_golem");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.PossessedPaladin.PossessedPaladinEntity", "possessed_paladin_boss");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.PossessedPaladin.NewPossessedPaladin", "new_possessed_paladin");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.TheObliterator.TheObliteratorEntity", "the_obliterator");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Chorusling.TheWarpedOne.TheWarpedOneOld", "the_warped_one");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.AncientStronghold.Ancient_GuardianEntity", "ancient_guardian");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.Chorusling.EndersentEntity", "endersent");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.CollapsedKingdom.BeheadedKnight.BeheadedKnightEntity", "beheaded_knight");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.CollapsedKingdom.PosessedPaladinEntity", "posessed_paladin");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.CollapsedKingdom.ResurrectedKnight.ResurrectedKnightEntity", "resurrected_knight");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.Frostbitten_GolemEntity", "frostbitten_golem");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.Lava_eaterEntity", "lava_eater");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.Overgrown_colossusEntity", "overgrown_colossus");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.ShulkerTower.Shulker_MimicEntity", "shulker_mimic");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.SkeletosaurusEntity", "skeletosaurus");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.SpaceStation.Flameborn.AnnihilationPursuer.AnnihilationPursuerEntity", "annihilation_pursuer");
        map.put("net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.Withered_AbominationEntity", "withered_abomination");
        return map;
    }
}
