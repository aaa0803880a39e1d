// Stand-in for Minecraft's TagKey.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

/**
 * Not interned, unlike Minecraft's.
 */
public record TagKey<T>(Identifier registry, Identifier location) {
    public static <T> TagKey<T> create(Identifier registry, Identifier location) {
        return new TagKey<>(registry, location);
    }
}
