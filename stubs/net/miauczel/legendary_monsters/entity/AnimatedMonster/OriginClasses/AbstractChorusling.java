// Stand-in for the boss mod's AbstractChorusling, the parent of the Endersent.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractChorusling extends IAnimatedMonster {
    protected AbstractChorusling(EntityType entityType, Level level) {
        super(entityType, level);
    }
}
