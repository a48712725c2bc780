// Stand-in for Minecraft's EntityType: only handed to entity constructors here.
package net.minecraft.world.entity;

public class EntityType {
}
