// Stand-in for Minecraft's MobEffectInstance: an effect a living entity can carry.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
