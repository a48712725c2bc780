// Stand-in for Minecraft's TagKey: here a tag lists its members itself.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceKey;

public record TagKey<T>(Set<ResourceKey<T>> members) {
}
