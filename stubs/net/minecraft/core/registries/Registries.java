// Stand-in for Minecraft's Registries.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;

public class Registries {
    public static final Identifier ITEM = Identifier.parse("item");
}
