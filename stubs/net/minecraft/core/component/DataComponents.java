// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import net.minecraft.world.item.enchantment.ItemEnchantments;

public class DataComponents {
    /**
     * Unregistered, unlike in Minecraft.
     */
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>();
}
