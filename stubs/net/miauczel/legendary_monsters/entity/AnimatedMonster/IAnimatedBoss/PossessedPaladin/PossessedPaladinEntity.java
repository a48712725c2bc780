// Stand-in for the boss mod's Possessed Paladin boss: invulnerable for a while in a phase transition, with
// defences of its own.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.PossessedPaladin;

import net.miauczel.legendary_monsters.config.ModConfig;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedBoss;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PossessedPaladinEntity extends IAnimatedBoss {
    public PossessedPaladinEntity(EntityType entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public double damageCap() {
        return 25.0D;
    }

    @Override
    public boolean damageAdaptationSystem() {
        return true;
    }

    @Override
    public int adaptationFactor() {
        return 6;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (phaseTransition && ModConfig.MOB_CONFIG.PossessedPaladinInvulnerabilityTime.get()) {
            this.f_19802_ = 40;
        }
    }
}
