// Stand-in for the boss mod's Cloud Golem, with the hurt and tick shapes the boss patches rewrite.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.CloudGolem;

import net.miauczel.legendary_monsters.config.ModConfig;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedBoss;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class Cloud_GolemEntity extends IAnimatedBoss {
    public Cloud_GolemEntity(EntityType entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public double damageCap() {
        return 30.0D;
    }

    @Override
    public boolean damageReductionSystem() {
        return true;
    }

    @Override
    public boolean damageAdaptationSystem() {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        lastAttacker = source.m_7640_();
        if (source.m_276093_(DamageTypes.f_268739_) || source.m_276093_(DamageTypes.f_268534_)
                || source.m_7640_() instanceof AbstractArrow || source.m_7640_() instanceof Projectile) {
            return false;
        }
        if (isTargetCheesing()) {
            return false;
        }
        if (phaseTransition && canReduceDamageDuringPhaseTransition()) {
            amount *= 0.5F;
        }
        if (damageReductionSystem()) {
            amount *= damageReduction();
        }
        boolean hurt = super.m_6469_(source, Math.min(amount, (float) damageCap()));
        // Through the stub parents, hurt always returns true, so this line runs after every hit
        // that gets here; Minecraft's LivingEntity.hurt can return false, and itself sets f_19802_
        // to 20 on a fresh hit.
        if (hurt && getInvulnerabilityConfig()) {
            this.f_19802_ = 20;
        }
        return hurt;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_21220_().clear();
        if (phaseTransition && ModConfig.MOB_CONFIG.CloudGolemInvulnerabilityTime.get()) {
            this.f_19802_ = 40;
        }
        if (target == null && ModConfig.MOB_CONFIG.canBossesTeleportBackToSpawn.get()) {
            returnedToSpawn = true;
        }
        if (target == null && ModConfig.MOB_CONFIG.canBossesResetPhases.get()) {
            phase = 1;
        }
    }
}
