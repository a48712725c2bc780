/*
 * Describes one target class as an immutable set of values: a class name and boss key, two owner
 * class names, thirteen boolean patch switches and an optional field name. Instances can only be
 * made through the nested Builder, which starts with every switch on and both owners set to
 * LivingEntity. Its no...Patch methods turn switches off, alone or in fixed groups. build() copies
 * the builder's current values into final fields, so later builder calls do not change a spec that
 * was already built.
 */
package com.fentelio.bossfix.coremod;

public class BossClassSpec {
    public final String className;
    public final String bossKey;
    public final String superAddEffectOwner;
    public final String superHurtOwner;
    public final boolean patchPotionEffects;
    public final boolean patchCanApplyMobEffect;
    public final boolean patchDamageCap;
    public final boolean patchAntiCheeseDistance;
    public final boolean patchProjectileImmunity;
    public final boolean patchInvulnerabilityConfig;
    public final boolean patchDamageReduction;
    public final boolean patchDamageAdaptation;
    public final boolean patchAdaptationFactor;
    public final boolean patchPhaseDamageReduction;
    public final boolean patchNaturalHealing;
    public final boolean patchReturnToSpawn;
    public final boolean patchResetPhases;
    /**
     * Null unless invulnerabilityField is called on the builder; no builder method derives it from
     * the other values.
     */
    public final String invulnerabilityFieldName;

    /**
     * Private so the builder is the only way in; every field is read from the builder at this
     * moment, which is what freezes the values.
     */
    private BossClassSpec(Builder builder) {
        this.className = builder.className;
        this.bossKey = builder.bossKey;
        this.superAddEffectOwner = builder.superAddEffectOwner;
        this.superHurtOwner = builder.superHurtOwner;
        this.patchPotionEffects = builder.patchPotionEffects;
        this.patchCanApplyMobEffect = builder.patchCanApplyMobEffect;
        this.patchDamageCap = builder.patchDamageCap;
        this.patchAntiCheeseDistance = builder.patchAntiCheeseDistance;
        this.patchProjectileImmunity = builder.patchProjectileImmunity;
        this.patchInvulnerabilityConfig = builder.patchInvulnerabilityConfig;
        this.patchDamageReduction = builder.patchDamageReduction;
        this.patchDamageAdaptation = builder.patchDamageAdaptation;
        this.patchAdaptationFactor = builder.patchAdaptationFactor;
        this.patchPhaseDamageReduction = builder.patchPhaseDamageReduction;
        this.patchNaturalHealing = builder.patchNaturalHealing;
        this.patchReturnToSpawn = builder.patchReturnToSpawn;
        this.patchResetPhases = builder.patchResetPhases;
        this.invulnerabilityFieldName = builder.invulnerabilityFieldName;
    }

    /**
     * Both arguments are required up front because they are final in the builder and have no
     * setters; neither is checked for null.
     */
    public static Builder builder(String className, String bossKey) {
        return new Builder(className, bossKey);
    }

    public static class Builder {
        private final String className;
        private final String bossKey;
        /**
         * Owner names are in slash-separated JVM internal form; replacements passed to the two
         * owner setters below are stored as given, with no conversion.
         */
        private String superAddEffectOwner = "net/minecraft/world/entity/LivingEntity";
        private String superHurtOwner = "net/minecraft/world/entity/LivingEntity";

        /**
         * Every switch starts true, so a spec patches everything unless a no...Patch method opts
         * out; no builder method turns a switch back on.
         */
        private boolean patchPotionEffects = true;
        private boolean patchCanApplyMobEffect = true;
        private boolean patchDamageCap = true;
        private boolean patchAntiCheeseDistance = true;
        private boolean patchProjectileImmunity = true;
        private boolean patchInvulnerabilityConfig = true;
        private boolean patchDamageReduction = true;
        private boolean patchDamageAdaptation = true;
        private boolean patchAdaptationFactor = true;
        private boolean patchPhaseDamageReduction = true;
        private boolean patchNaturalHealing = true;
        private boolean patchReturnToSpawn = true;
        private boolean patchResetPhases = true;
        private String invulnerabilityFieldName;

        private Builder(String className, String bossKey) {
            this.className = className;
            this.bossKey = bossKey;
        }

        public Builder superAddEffectOwner(String owner) {
            this.superAddEffectOwner = owner;
            return this;
        }

        public Builder superHurtOwner(String owner) {
            this.superHurtOwner = owner;
            return this;
        }

        /**
         * Clears both potion-related switches together; no builder method disables just one of
         * them.
         */
        public Builder noPotionPatch() {
            this.patchPotionEffects = false;
            this.patchCanApplyMobEffect = false;
            return this;
        }

        public Builder noDamageCapPatch() {
            this.patchDamageCap = false;
            return this;
        }

        public Builder noAntiCheesePatch() {
            this.patchAntiCheeseDistance = false;
            return this;
        }

        public Builder noProjectilePatch() {
            this.patchProjectileImmunity = false;
            return this;
        }

        public Builder noInvulnerabilityPatch() {
            this.patchInvulnerabilityConfig = false;
            return this;
        }

        /**
         * Stored as given, with no check against patchInvulnerabilityConfig, so it can be set even
         * after noInvulnerabilityPatch.
         */
        public Builder invulnerabilityField(String fieldName) {
            this.invulnerabilityFieldName = fieldName;
            return this;
        }

        /**
         * Turns off the four damage-system switches as one group: reduction, adaptation,
         * adaptation factor and phase reduction.
         */
        public Builder noDamageSystemPatch() {
            this.patchDamageReduction = false;
            this.patchDamageAdaptation = false;
            this.patchAdaptationFactor = false;
            this.patchPhaseDamageReduction = false;
            return this;
        }

        public Builder noNaturalHealingPatch() {
            this.patchNaturalHealing = false;
            return this;
        }

        public Builder noReturnToSpawnPatch() {
            this.patchReturnToSpawn = false;
            return this;
        }

        public Builder noResetPhasesPatch() {
            this.patchResetPhases = false;
            return this;
        }

        /**
         * May be called more than once; each call returns a new spec reflecting the builder's
         * state at that moment.
         */
        public BossClassSpec build() {
            return new BossClassSpec(this);
        }
    }
}
