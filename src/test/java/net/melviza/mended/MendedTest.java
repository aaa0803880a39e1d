/*
 * Drives Mended through the stubs. Each test gives items with Start.give, then calls load to write
 * a [repair] table and build the mod on a temporary config folder. It then calls pickup, which
 * posts a PickupXp event on a bus holding CommonEventHandler and returns what is left on the orb.
 * A test can call load again to change settings, and stack damage keeps adding up across pickups.
 */
package net.melviza.mended;

import static net.melviza.mended.example.Start.give;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.melviza.mended.event.CommonEventHandler;
import net.melviza.mended.init.MendedConfig;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MendedTest {
    /**
     * JUnit makes a fresh instance and a fresh temporary folder for each test, so config files
     * never carry over between tests.
     */
    @TempDir
    Path dir;
    final IEventBus gameBus = BusBuilder.builder().build();
    /**
     * This field is not final so that a test can swap in a plain Player before giving items.
     */
    Player player = new ServerPlayer();

    MendedTest() {
        gameBus.register(CommonEventHandler.class);
    }

    void load(String repairSettings) throws Exception {
        // Overwrites the whole file, so any setting an earlier load changed falls back to its
        // default. "" leaves only the header, so every setting takes its default, and null writes
        // nothing.
        if (repairSettings != null) Files.writeString(dir.resolve("mended-server.toml"), "[repair]\n" + repairSettings);
        new Mended(BusBuilder.builder().build(), new ModContainer(Mended.MODID, dir));
    }

    int pickup(int xp) {
        ExperienceOrb orb = new ExperienceOrb(xp);
        gameBus.post(new PlayerXpEvent.PickupXp(player, orb));
        return orb.getValue();
    }

    static List<Integer> damage(ItemStack... stacks) {
        return Arrays.stream(stacks).map(ItemStack::getDamageValue).toList();
    }

    @Test
    void serverConfigIsWrittenReadAndCorrected() throws Exception {
        // With no file present, loading writes one that holds every default and its comment.
        load(null);
        Path file = dir.resolve("mended-server.toml");
        assertTrue(Files.readString(file).contains("#Settings controlling Mended's XP-based passive item repair\n[repair]\n"
                + "\t#If true, only items enchanted with vanilla Mending are eligible for repair."));
        // 0 is refused, so the default of 32 comes back and is saved. The list that holds a number
        // is replaced by an empty one.
        load("xpRepairPercent = 75\nmaxRepairPerXpEvent = 0\nblacklistedTags = [\"a\", 1]");
        assertEquals(75.0, MendedConfig.SERVER.xpRepairPercent.get());
        assertEquals(32, MendedConfig.SERVER.maxRepairPerXpEvent.get());
        assertEquals(List.of(), MendedConfig.SERVER.blacklistedTags.get());
        assertTrue(Files.readString(file).contains("maxRepairPerXpEvent = 32"));
    }

    @Test
    void pickupRepairsMainHandFromShareOfOrb() throws Exception {
        ItemStack pick = give(player, "mainhand=pick/100/50");
        load("");
        // 3 of the 7 XP went to the pick, which lost 6 damage.
        assertEquals(4, pickup(7));
        assertEquals(44, pick.getDamageValue());
    }

    @Test
    void nonServerPlayerIsLeftAlone() throws Exception {
        player = new Player();
        ItemStack pick = give(player, "mainhand=pick/100/50");
        load("");
        // A plain Player is not a ServerPlayer, so the orb keeps all 7 XP and the pick stays at
        // 50.
        assertEquals(7, pickup(7));
        assertEquals(50, pick.getDamageValue());
    }

    @Test
    void shareIsSplitEvenlyAndZeroWhenCandidatesOutnumberCap() throws Exception {
        ItemStack pick = give(player, "mainhand=pick/100/50");
        ItemStack boots = give(player, "feet=boots/100/50");
        load("");
        // With two items, the same 3 XP still buys 6 points of repair, split 3 and 3.
        assertEquals(4, pickup(7));
        assertEquals(List.of(47, 47), damage(pick, boots));
        load("maxRepairPerXpEvent = 1");
        // A cap of 1 over two damaged items repairs neither item and leaves the whole orb.
        assertEquals(7, pickup(7));
        assertEquals(List.of(47, 47), damage(pick, boots));
    }

    @Test
    void inventoryItemsOnlyWhenNotEquippedOnlyAndMainHandCountedOnce() throws Exception {
        ItemStack pick = give(player, "mainhand=pick/100/50");
        ItemStack shears = give(player, "20=shears/100/50");
        load("repairEquippedOnly = true\nrepairInventoryItems = true");
        pickup(7);
        load("repairEquippedOnly = false\nrepairInventoryItems = false");
        pickup(7);
        // The equipped-only setting outranks the inventory setting, so both of the first pickups
        // repaired only the pick: 50 to 44, then 44 to 38.
        assertEquals(List.of(38, 50), damage(pick, shears));
        load("repairEquippedOnly = false\nrepairInventoryItems = true");
        pickup(7);
        // This time 6 points split 3 and 3. The pick sits both in the main hand and in inventory
        // slot 0, and it is counted once.
        assertEquals(List.of(35, 47), damage(pick, shears));
    }

    @Test
    void mendingIsRequiredOrIgnoredAsSet() throws Exception {
        ItemStack bow = give(player, "mainhand=bow/100/50");
        ItemStack helmet = give(player, "head=helmet/100/50+mending");
        load("");
        // By default the helmet with Mending is skipped, so only the bow is repaired.
        pickup(7);
        assertEquals(List.of(44, 50), damage(bow, helmet));
        load("requiresMendingEnchant = true");
        pickup(7);
        // Requiring Mending now skips the bow instead.
        assertEquals(List.of(44, 44), damage(bow, helmet));
        load("ignoreItemsWithMending = false");
        pickup(7);
        // This load also returns requiresMendingEnchant to its default, so with the Mending skip
        // off, both items are repaired.
        assertEquals(List.of(41, 41), damage(bow, helmet));
    }

    @Test
    void blacklistedItemsAndTagsAreSkipped() throws Exception {
        ItemStack pick = give(player, "mainhand=pick/100/50");
        ItemStack elytra = give(player, "chest=elytra/100/50");
        ItemStack shears = give(player, "offhand=shears/100/50#minecraft:tools");
        load("blacklistedItems = [\"minecraft:elytra\"]\nblacklistedTags = [\"minecraft:tools\"]");
        // The elytra is skipped by its id and the shears by their minecraft:tools tag, which
        // leaves only the pick.
        pickup(7);
        assertEquals(List.of(44, 50, 50), damage(pick, elytra, shears));
        load("blacklistedTags = [\"Minecraft:Tools\"]");
        // The upper-case tag cannot parse as an identifier, yet the pickup still runs and leaves 4
        // XP.
        assertEquals(4, pickup(7));
    }
}
