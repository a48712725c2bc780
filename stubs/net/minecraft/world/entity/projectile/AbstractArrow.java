// Stand-in for Minecraft's AbstractArrow: the projectile a bow shoots.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Projectile {
    public AbstractArrow(EntityType entityType, Level level) {
        super(entityType, level);
    }
}
