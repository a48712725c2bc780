// Stand-in for the boss mod's IAnimatedBoss, the base of its large bosses, with hard-coded defences.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class IAnimatedBoss extends IAnimatedMonster {
    protected IAnimatedBoss(EntityType entityType, Level level) {
        super(entityType, level);
    }

    public double damageCap() {
        return 20.0D;
    }

    public float damageReduction() {
        return 0.75F;
    }

    public double antiCheeseDistance() {
        return 16.0D;
    }

    public boolean damageReductionSystem() {
        return true;
    }

    public boolean damageAdaptationSystem() {
        return true;
    }

    public boolean reducedDamage() {
        return true;
    }

    public int adaptationFactor() {
        return 4;
    }

    public boolean getInvulnerabilityConfig() {
        return true;
    }

    public boolean canReduceDamageDuringPhaseTransition() {
        return true;
    }

    /** addEffect: a boss takes no effect. */
    @Override
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        return false;
    }

    /** hurt: records the attacker and lets no hit past the damage cap. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        lastAttacker = source.m_7640_();
        return super.m_6469_(source, Math.min(amount, (float) damageCap()));
    }

    public boolean isTargetCheesing() {
        return target != null && targetDistance > antiCheeseDistance();
    }
}
