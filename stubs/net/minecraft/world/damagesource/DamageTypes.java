// Stand-in for Minecraft's DamageTypes: the two projectile damage types, under the game's runtime names.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public final class DamageTypes {
    /** ARROW */
    public static final ResourceKey<DamageType> f_268739_ = new ResourceKey<>("arrow");
    /** MOB_PROJECTILE */
    public static final ResourceKey<DamageType> f_268534_ = new ResourceKey<>("mob_projectile");

    private DamageTypes() {
    }
}
