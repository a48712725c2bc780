// Stand-in for the boss mod's IAnimatedMiniBoss, the base of its mini bosses, with hard-coded defences.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class IAnimatedMiniBoss extends IAnimatedMob {
    private int healTicks;

    protected IAnimatedMiniBoss(EntityType entityType, Level level) {
        super(entityType, level);
    }

    public double damageCap() {
        return 15.0D;
    }

    public float damageReduction() {
        return 0.8F;
    }

    public boolean canApplyMobEffect(MobEffectInstance instance) {
        return false;
    }

    /** hurt: a hit is capped, then reduced, and leaves the mini boss invulnerable for 10 ticks. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        this.f_19802_ = 10;
        return super.m_6469_(source, Math.min(amount, (float) damageCap()) * damageReduction());
    }

    /** Called once a tick; heals amount on every intervalTicks-th call. */
    public void regainHealthWithoutTarget(float amount, float intervalTicks) {
        if (++healTicks % (int) intervalTicks == 0) {
            health += amount;
        }
    }
}
