// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final Inventory inventory = new Inventory();

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(slotIndex(slot));
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(slotIndex(slot), stack);
    }

    // The main hand is the selected hotbar slot.
    private int slotIndex(EquipmentSlot slot) {
        // Puts the off hand at 36 and armour at 37 to 40, whereas Minecraft uses 40 and 36 to 39.
        return slot == EquipmentSlot.MAINHAND ? inventory.selected : 35 + slot.ordinal();
    }
}
