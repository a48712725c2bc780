// Stand-in for the boss mod's New Possessed Paladin: a boss with a damage cap and defence switches of its own.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.PossessedPaladin;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedBoss;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class NewPossessedPaladin extends IAnimatedBoss {
    public NewPossessedPaladin(EntityType entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public double damageCap() {
        return 35.0D;
    }

    @Override
    public boolean damageReductionSystem() {
        return true;
    }

    @Override
    public boolean damageAdaptationSystem() {
        return true;
    }
}
