// Stand-in for NeoForge's PlayerXpEvent.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class PlayerXpEvent {
    /**
     * Not cancellable here, unlike NeoForge's PickupXp.
     */
    public static class PickupXp extends Event {
        private final Player player;
        private final ExperienceOrb orb;

        public PickupXp(Player player, ExperienceOrb orb) {
            this.player = player;
            this.orb = orb;
        }

        public Player getEntity() {
            return player;
        }

        public ExperienceOrb getOrb() {
            return orb;
        }
    }
}
