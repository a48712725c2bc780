// Stand-in for the boss mod's Warped One (its older form): a boss with a damage cap and defence switches of its own.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Chorusling.TheWarpedOne;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedBoss;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TheWarpedOneOld extends IAnimatedBoss {
    public TheWarpedOneOld(EntityType entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public double damageCap() {
        return 45.0D;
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
