// Stand-in for Minecraft's Enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.Identifier;

public class Enchantments {
    /**
     * Minecraft uses a ResourceKey.
     */
    public static final Identifier MENDING = Identifier.parse("mending");
}
