// Stand-in for the boss mod's IAnimatedMonster, the base of its large bosses and choruslings.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class IAnimatedMonster extends LivingEntity {
    /** Who dealt the last hit that the boss's own hurt saw. */
    public Entity lastAttacker;
    public Entity target;
    public double targetDistance;
    public boolean phaseTransition;
    public int phase = 2;
    public boolean returnedToSpawn;

    protected IAnimatedMonster(EntityType entityType, Level level) {
        super(entityType, level);
    }
}
