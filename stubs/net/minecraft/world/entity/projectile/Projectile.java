// Stand-in for Minecraft's Projectile: an entity that flies at its target.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Projectile extends Entity {
    public Projectile(EntityType entityType, Level level) {
        super(entityType, level);
    }
}
