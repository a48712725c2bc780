// Stand-in for Minecraft's ResourceKey: a registry entry known by its name.
package net.minecraft.resources;

public record ResourceKey<T>(String location) {
}
