// Stand-in for the boss mod's IAnimatedMonster, the base of its large bosses.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class IAnimatedMonster extends LivingEntity {
    protected IAnimatedMonster(EntityType entityType, Level level) {
        super(entityType, level);
    }
}
