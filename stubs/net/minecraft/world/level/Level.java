// Stand-in for Minecraft's Level: only handed to entity constructors here.
package net.minecraft.world.level;

public class Level {
}
