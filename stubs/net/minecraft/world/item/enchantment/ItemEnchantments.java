// Stand-in for Minecraft's ItemEnchantments.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Holder;

/**
 * Holds no levels, unlike Minecraft's, which maps each enchantment to its level.
 */
public record ItemEnchantments(Set<Holder<Enchantment>> keySet) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Set.of());
}
