// Stand-in for the boss mod's IAnimatedMob, the base of its mini bosses.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class IAnimatedMob extends LivingEntity {
    protected IAnimatedMob(EntityType entityType, Level level) {
        super(entityType, level);
    }
}
