/*
 * Bootstraps the mod when NeoForge constructs it with the mod event bus. The constructor first
 * hands that bus to each registry holder and to the networking class, then hooks the backpack
 * compat only when that mod is present. It finally subscribes one static handler to the mod bus
 * and eight to the global NeoForge.EVENT_BUS. The static id helper builds resource locations in
 * this mod's namespace for use by other classes.
 */
package com.solmero.servant;

import com.solmero.servant.compat.SophisticatedBackpacksNativeCompat;
import com.solmero.servant.entity.ServantAssistantImitationHandler;
import com.solmero.servant.entity.ServantDimensionTravelHandler;
import com.solmero.servant.entity.ServantOwnerDeathProtectionHandler;
import com.solmero.servant.item.ServantWandItem;
import com.solmero.servant.network.ServantNetworking;
import com.solmero.servant.registry.ServantBlockEntityTypes;
import com.solmero.servant.registry.ServantBlocks;
import com.solmero.servant.registry.ServantCommands;
import com.solmero.servant.registry.ServantCreativeModeTabs;
import com.solmero.servant.registry.ServantEntityTypes;
import com.solmero.servant.registry.ServantItems;
import com.solmero.servant.registry.ServantLootTables;
import com.solmero.servant.registry.ServantMenuTypes;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(Servant.MOD_ID)
public class Servant {
    public static final String MOD_ID = "servant";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Servant(IEventBus modEventBus) {
        // Registry holders get the mod bus here during construction, which NeoForge requires so
        // their deferred entries are registered before the registry events fire.
        ServantBlocks.register(modEventBus);
        ServantItems.register(modEventBus);
        ServantBlockEntityTypes.register(modEventBus);
        ServantEntityTypes.register(modEventBus);
        ServantMenuTypes.register(modEventBus);
        ServantCreativeModeTabs.register(modEventBus);
        ServantNetworking.register(modEventBus);

        // The compat class is only called when the mod id "sophisticatedbackpacks" is loaded, so
        // nothing in it runs when that mod is absent.
        if (ModList.get().isLoaded("sophisticatedbackpacks")) {
            SophisticatedBackpacksNativeCompat.registerPlayerInventoryHandler();
        }

        // Entity attribute registration is delivered on the mod bus, whereas the listeners after
        // it handle game events posted on NeoForge.EVENT_BUS.
        modEventBus.addListener(ServantEntityTypes::registerAttributes);
        NeoForge.EVENT_BUS.addListener(ServantCommands::registerCommands);
        NeoForge.EVENT_BUS.addListener(ServantLootTables::modifyLootTable);
        NeoForge.EVENT_BUS.addListener(ServantWandItem::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(ServantAssistantImitationHandler::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(ServantOwnerDeathProtectionHandler::onLivingDrops);
        NeoForge.EVENT_BUS.addListener(ServantDimensionTravelHandler::onEntityTravelToDimension);
        NeoForge.EVENT_BUS.addListener(ServantDimensionTravelHandler::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(ServantDimensionTravelHandler::onPlayerLoggedOut);
        LOGGER.info("Servant NeoForge initialized");
    }

    /**
     * For example, id("workbench") yields servant:workbench; a path with characters that
     * ResourceLocation rejects makes fromNamespaceAndPath throw.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
