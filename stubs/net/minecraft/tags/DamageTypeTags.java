// Stand-in for Minecraft's DamageTypeTags: the tag BossHooks asks for, under the game's runtime name.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** The damage types that get through invulnerability; no stand-in damage type is one. */
    public static final TagKey<DamageType> f_268738_ = new TagKey<>(Set.of());

    private DamageTypeTags() {
    }
}
