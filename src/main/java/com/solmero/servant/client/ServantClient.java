/*
 * Hooks into client-only registration events to attach a renderer to each servant-family entity
 * type and to the mining deposit block entity, and to bind the servant inventory menu type to the
 * screen that draws it.
 */
package com.solmero.servant.client;

import com.solmero.servant.client.gui.ServantInventoryScreen;
import com.solmero.servant.client.render.MiningDepositBlockEntityRenderer;
import com.solmero.servant.client.render.ServantEntityRenderer;
import com.solmero.servant.registry.ServantBlockEntityTypes;
import com.solmero.servant.registry.ServantEntityTypes;
import com.solmero.servant.registry.ServantMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "servant", value = Dist.CLIENT)
public final class ServantClient {
    /**
     * Holds only static event handlers, so it is never instantiated.
     */
    private ServantClient() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The five entity types all share one renderer class, so they are drawn the same way and
        // differ only in the entity state that renderer reads.
        event.registerEntityRenderer(ServantEntityTypes.SERVANT.get(), ServantEntityRenderer::new);
        event.registerEntityRenderer(ServantEntityTypes.PRISONER.get(), ServantEntityRenderer::new);
        event.registerEntityRenderer(ServantEntityTypes.PRISONNER.get(), ServantEntityRenderer::new);
        event.registerEntityRenderer(ServantEntityTypes.ASSISTANT.get(), ServantEntityRenderer::new);
        event.registerEntityRenderer(ServantEntityTypes.ASSIST.get(), ServantEntityRenderer::new);
        // Ties the mining deposit block entity type to its own renderer, built through the
        // renderer's constructor reference.
        event.registerBlockEntityRenderer(
                ServantBlockEntityTypes.MINING_DEPOSIT.get(),
                MiningDepositBlockEntityRenderer::new
        );
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // When the server opens a servant inventory menu, the client builds a
        // ServantInventoryScreen for it through this binding.
        event.register(
                ServantMenuTypes.SERVANT_INVENTORY.get(),
                ServantInventoryScreen::new
        );
    }
}
