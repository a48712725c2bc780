// Stand-in for Minecraft's Entity: the hurt-cooldown field and tick, under the game's runtime names.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Entity {
    /** invulnerableTime: ticks during which the entity shrugs off hits. */
    public int f_19802_;

    public Entity(EntityType entityType, Level level) {
    }

    /** tick */
    public void m_8119_() {
    }
}
