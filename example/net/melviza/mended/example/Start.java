// The host's part: loads Mended as the loader would and posts XP pickups as the server would.
package net.melviza.mended.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.melviza.mended.Mended;
import net.melviza.mended.event.CommonEventHandler;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public class Start {
    /**
     * Parses SLOT=ID/MAX_DAMAGE/DAMAGE[+mending][#TAG]...; for "feet=boots/100/50+mending#a:b"
     * groups 1 to 6 are "feet", "boots", "100", "50", "+mending" (null if absent) and "#a:b"
     * (empty if there are no tags).
     */
    private static final Pattern ITEM = Pattern.compile("(\\w+)=([^/]+)/(\\d+)/(\\d+)(\\+mending)?((#[^#]+)*)");

    // Registers the item that an argument describes and puts it in its slot.
    public static ItemStack give(Player player, String arg) {
        var item = ITEM.matcher(arg);
        if (!item.matches()) throw new IllegalArgumentException(arg);
        // Registers a new Item on each call. Its tags come from splitting group 6 at "#": "#a#b"
        // gives "", "a", "b", and skip(1) drops the leading blank. An empty group gives one blank
        // piece, so the item gets no tags.
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.register(Identifier.parse(item.group(2)), new Item(Integer.parseInt(item.group(3)),
                Pattern.compile("#").splitAsStream(item.group(6)).skip(1).map(tag -> TagKey.<Item>create(Registries.ITEM, Identifier.parse(tag))).collect(Collectors.toSet()))));
        // Damage is kept as given and is not checked against the maximum.
        stack.setDamageValue(Integer.parseInt(item.group(4)));
        if (item.group(5) != null) stack.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(Set.of(new Holder<>(Enchantments.MENDING))));
        // Digits name a raw inventory index. Other text is upper-cased to an EquipmentSlot name,
        // and an unknown name throws from valueOf.
        if (item.group(1).matches("\\d+")) player.getInventory().setItem(Integer.parseInt(item.group(1)), stack);
        else player.setItemSlot(EquipmentSlot.valueOf(item.group(1).toUpperCase()), stack);
        return stack;
    }

    /**
     * Every item is placed while the arguments are read, before the mod is built; orbs are then
     * posted in argument order.
     */
    public static void main(String[] args) throws Exception {
        ServerPlayer player = new ServerPlayer();
        List<ItemStack> items = new ArrayList<>();
        List<Integer> orbs = new ArrayList<>();
        try {
            for (String arg : args) {
                if (arg.matches("\\d+")) orbs.add(Integer.parseInt(arg));
                else items.add(give(player, arg));
            }
        } catch (RuntimeException e) {
            System.err.println("usage: [SLOT=ID/MAX_DAMAGE/DAMAGE[+mending][#TAG]...]... [ORB_XP]...");
            System.exit(2);
        }
        // The mod gets an event bus of its own and run/serverconfig as its config folder, which is
        // created first.
        new Mended(BusBuilder.builder().build(), new ModContainer(Mended.MODID, Files.createDirectories(Path.of("run/serverconfig"))));
        var gameBus = BusBuilder.builder().build();
        gameBus.register(CommonEventHandler.class);
        for (int xp : orbs) {
            // Each value gets a fresh orb, so what the orb holds after posting is what the
            // handlers left. With default settings, 7 XP on a pick damaged 50 of 100 leaves 4 XP
            // and damage 44.
            ExperienceOrb orb = new ExperienceOrb(xp);
            gameBus.post(new PlayerXpEvent.PickupXp(player, orb));
            // Stacks persist across orbs, so each line shows the damage so far, with each item
            // named by its registered id.
            System.out.println("orb " + xp + ": player gets " + orb.getValue() + " XP; " + items.stream()
                    .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()) + " damage " + stack.getDamageValue()).collect(Collectors.joining(", ")));
        }
    }
}
