/*
 * Mod entry point whose constructor registers the server-side spec from MendedConfig with the mod
 * container, so the repair settings that CommonEventHandler reads are loaded per world.
 */
package net.melviza.mended;

import com.mojang.logging.LogUtils;

import net.melviza.mended.init.MendedConfig;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(Mended.MODID)
public class Mended {
    public static final String MODID = "mended";

    public static final Logger LOGGER = LogUtils.getLogger();

    public Mended(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.SERVER, MendedConfig.SERVER_SPEC);
    }
}
