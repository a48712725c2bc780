// Stand-in for Minecraft's DamageType: only ever named through a ResourceKey here.
package net.minecraft.world.damagesource;

public class DamageType {
}
