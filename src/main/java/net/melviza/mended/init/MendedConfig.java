/*
 * Declares the server-side repair settings and builds their spec once, in a static initializer.
 * The builder's configure call runs the Server constructor, which defines every key inside a
 * repair section, and returns the Server holding the value handles together with the built spec.
 * Mended registers SERVER_SPEC, and CommonEventHandler reads the current values through SERVER
 * with get() on each pickup.
 */
package net.melviza.mended.init;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

import org.apache.commons.lang3.tuple.Pair;

public class MendedConfig {
    public static final Server SERVER;
    public static final ModConfigSpec SERVER_SPEC;

    static {
        // configure hands a fresh builder to the Server constructor and then builds the spec from
        // what it defined, so both halves of the pair describe the same keys.
        final Pair<Server, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(Server::new);
        SERVER = specPair.getLeft();
        SERVER_SPEC = specPair.getRight();
    }

    public static class Server {
        public final BooleanValue requiresMendingEnchant;
        public final BooleanValue repairEquippedOnly;
        public final BooleanValue repairInventoryItems;
        public final DoubleValue xpToDurabilityRatio;
        public final DoubleValue xpRepairPercent;
        public final IntValue maxRepairPerXpEvent;
        public final BooleanValue ignoreItemsWithMending;
        public final ConfigValue<List<? extends String>> blacklistedItems;
        public final ConfigValue<List<? extends String>> blacklistedTags;

        /**
         * The constructor is private, so the only instance is the one configure creates for
         * SERVER.
         */
        private Server(ModConfigSpec.Builder builder) {
            // Every key below is nested under the repair section; the pop at the end closes it, so
            // the push and pop must stay paired.
            builder.comment("Settings controlling Mended's XP-based passive item repair")
                    .push("repair");

            requiresMendingEnchant = builder.comment(
                            "If true, only items enchanted with vanilla Mending are eligible for repair.",
                            "If false, any damaged item is eligible regardless of enchantments."
                    )
                    .define("requiresMendingEnchant", false);

            repairEquippedOnly = builder.comment(
                            "If true, only equipped items (main hand, off hand, armor) are eligible for repair.",
                            "Takes priority over repairInventoryItems."
                    )
                    .define("repairEquippedOnly", true);

            repairInventoryItems = builder.comment(
                            "If true (and repairEquippedOnly is false), items in the player's general inventory",
                            "are also eligible for repair, in addition to equipped items."
                    )
                    .define("repairInventoryItems", false);

            // The 0.01 lower bound keeps the ratio positive, which repair relies on when it
            // divides the repaired durability by it to charge XP.
            xpToDurabilityRatio = builder.comment(
                            "Durability points repaired per XP point spent on repair. Vanilla Mending uses 2.0."
                    )
                    .defineInRange("xpToDurabilityRatio", 2.0, 0.01, 1000.0);

            // repair divides this by 100.0 and floors its product with the orb value.
            xpRepairPercent = builder.comment(
                            "Percentage (0-100) of each XP orb's value set aside for repair.",
                            "The remainder is always granted to the player as experience."
                    )
                    .defineInRange("xpRepairPercent", 50.0, 0.0, 100.0);

            // A minimum of 1 keeps the cap positive; it can only limit, never add to, what the
            // reserved XP buys.
            maxRepairPerXpEvent = builder.comment(
                            "Maximum durability that can be repaired from a single XP orb pickup,",
                            "regardless of how much XP is available."
                    )
                    .defineInRange("maxRepairPerXpEvent", 32, 1, Integer.MAX_VALUE);

            ignoreItemsWithMending = builder.comment(
                            "If true, items enchanted with vanilla Mending are skipped by this mod's repair logic",
                            "and left for vanilla Mending to handle on its own. If false, this mod's repair logic",
                            "can also select items that have vanilla Mending."
                    )
                    .define("ignoreItemsWithMending", true);

            // Entries are only checked to be strings, so a malformed item ID is accepted and
            // simply never matches a registry key.
            blacklistedItems = builder.comment(
                            "Item IDs (e.g. \"minecraft:elytra\") that are never eligible for repair."
                    )
                    .defineListAllowEmpty("blacklistedItems", List.of(),
                            () -> "minecraft:example_item",
                            o -> o instanceof String
                    );

            // Unlike item IDs, tag entries must parse as identifiers, which lets isBlacklisted
            // call Identifier.parse on them.
            blacklistedTags = builder.comment(
                            "Item tags (e.g. \"minecraft:trim_templates\") that are never eligible for repair."
                    )
                    .defineListAllowEmpty("blacklistedTags", List.of(),
                            () -> "minecraft:example_tag",
                            o -> o instanceof String s && Identifier.tryParse(s) != null
                    );

            builder.pop();
        }
    }
}
