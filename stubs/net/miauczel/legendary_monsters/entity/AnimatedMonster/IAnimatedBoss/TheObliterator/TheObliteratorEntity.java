// Stand-in for the boss mod's Obliterator: invulnerable for a while in a phase transition, with defences of
// its own.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.TheObliterator;

import net.miauczel.legendary_monsters.config.ModConfig;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedBoss;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TheObliteratorEntity extends IAnimatedBoss {
    public TheObliteratorEntity(EntityType entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public double damageCap() {
        return 40.0D;
    }

    @Override
    public double antiCheeseDistance() {
        return 24.0D;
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
    public int adaptationFactor() {
        return 8;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (phaseTransition && ModConfig.MOB_CONFIG.TheObliteratorInvulnerabilityTime.get()) {
            // The stub tick never counts f_19802_ down, so it stays at 40; Minecraft's
            // LivingEntity tick lowers it by one each tick.
            this.f_19802_ = 40;
        }
    }
}
