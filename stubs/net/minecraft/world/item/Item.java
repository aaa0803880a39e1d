// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Item {
    final int maxDamage;
    final Set<TagKey<Item>> tags;

    /**
     * Minecraft's Item takes Properties instead.
     */
    public Item(int maxDamage, Set<TagKey<Item>> tags) {
        this.maxDamage = maxDamage;
        this.tags = tags;
    }
}
