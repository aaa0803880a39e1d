/*
 * Diverts part of each experience orb picked up on the server into durability repair. onXpPickup
 * passes the orb value to repair, which reserves a configured percentage, converts it to
 * durability, caps it and splits it evenly across candidates from collectCandidates. addIfEligible
 * applies the blacklist and Mending rules. The XP actually spent is derived back from the
 * durability repaired and subtracted from the orb.
 */
package net.melviza.mended.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.melviza.mended.Mended;
import net.melviza.mended.init.MendedConfig;
import net.melviza.mended.init.MendedConfig.Server;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

@EventBusSubscriber(modid = Mended.MODID)
public class CommonEventHandler {

    /**
     * Intercepts XP orb pickups before the XP is granted to the player.
     * A configurable portion of the orb's XP is spent repairing eligible items instead,
     * and the remaining XP is granted to the player as normal.
     */
    @SubscribeEvent
    public static void onXpPickup(PlayerXpEvent.PickupXp event) {
        // server-side only
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ExperienceOrb orb = event.getOrb();
        int xpAvailable = orb.getValue();

        if (xpAvailable <= 0) return;

        int xpConsumed = repair(player, xpAvailable);

        if (xpConsumed > 0) {
            // Lowering the orb value is what withholds the spent XP; when nothing was repaired the
            // orb keeps its full value.
            orb.setValue(xpAvailable - xpConsumed);
        }
    }

    /**
     * Tries to allocate {@code xpAvailable} as durability repair across eligible items.
     *
     * @return  the number of XP points consumed for repair
     */
    private static int repair(ServerPlayer player, int xpAvailable) {
        Server config = MendedConfig.SERVER;

        // With the default 50 percent, a 10-point orb reserves 5 XP, while a 1-point orb floors to
        // 0 and repairs nothing.
        int xpForRepair = (int) Math.floor(xpAvailable * (config.xpRepairPercent.get() / 100.0));

        if (xpForRepair <= 0) return 0;

        List<ItemStack> candidates = collectCandidates(player, config);

        if (candidates.isEmpty()) return 0;

        double ratio = config.xpToDurabilityRatio.get();
        int maxDurabilityFromXp = (int) Math.floor(xpForRepair * ratio);
        int cap = Math.min(maxDurabilityFromXp, config.maxRepairPerXpEvent.get());
        // Example: 5 XP at ratio 2.0 gives 10 durability, capped to min(10, 32) = 10; two
        // candidates each get a share of 5, and any remainder of the integer division is dropped.
        int share = cap / candidates.size();

        // When the cap is smaller than the candidate count, the share rounds to 0 and nothing is
        // repaired.
        if (share <= 0) return 0;

        int totalRepaired = 0;
        for (ItemStack stack : candidates) {
            int repairAmount = Math.min(stack.getDamageValue(), share);
            if (repairAmount > 0) {
                stack.setDamageValue(stack.getDamageValue() - repairAmount);
                totalRepaired += repairAmount;
            }
        }

        if (totalRepaired <= 0) return 0;

        // XP is charged from what was actually repaired: 3 and 5 points at ratio 2.0 cost floor(8
        // / 2.0) = 4, leaving a 10-point orb at 6. Because the repaired total never exceeds
        // xpForRepair times the ratio, the charge never exceeds xpForRepair.
        return (int) Math.floor(totalRepaired / ratio);
    }

    private static List<ItemStack> collectCandidates(ServerPlayer player, Server config) {
        List<ItemStack> candidates = new ArrayList<>();

        for (EquipmentSlot slot : EquipmentSlot.VALUES) {
            addIfEligible(candidates, player.getItemBySlot(slot), config);
        }

        // repairEquippedOnly overrides repairInventoryItems: the inventory is scanned only when
        // the first is false and the second true.
        if (!config.repairEquippedOnly.get() && config.repairInventoryItems.get()) {
            Inventory inventory = player.getInventory();
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                addIfEligible(candidates, inventory.getItem(i), config);
            }
        }

        return candidates;
    }

    private static void addIfEligible(List<ItemStack> candidates, ItemStack stack, Server config) {
        // The contains check keeps a stack reached through both its equipment slot and its
        // inventory index from being added, and repaired, twice.
        if (stack.isEmpty() || !stack.isDamaged() || candidates.contains(stack)) return;

        if (isBlacklisted(stack, config)) return;

        boolean hasMending = hasMending(stack);

        // With requiresMendingEnchant on, ignoreItemsWithMending is not consulted; with it off,
        // Mending items are dropped only when that flag is set.
        if (config.requiresMendingEnchant.get()) {
            if (!hasMending) return;
        } else {
            if (hasMending && config.ignoreItemsWithMending.get()) return;
        }

        candidates.add(stack);
    }

    private static boolean hasMending(ItemStack stack) {
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);

        for (Holder<Enchantment> holder : enchantments.keySet()) {
            if (holder.is(Enchantments.MENDING)) return true;
        }

        return false;
    }

    private static boolean isBlacklisted(ItemStack stack, Server config) {
        // The key is compared as its full namespace:path string, so blacklist entries must match
        // exactly, namespace included.
        String itemIdStr = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        for (String blacklisted : config.blacklistedItems.get()) {
            if (itemIdStr.equals(blacklisted)) return true;
        }

        for (String tagStr : config.blacklistedTags.get()) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.parse(tagStr));
            if (stack.is(tag)) return true;
        }

        return false;
    }

}
