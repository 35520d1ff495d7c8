// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.fml;

import java.util.List;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

// Stand-in: what FML posts on the mod bus after the mod is constructed, in loading order.
public final class ModLoader {
    // Vanilla's registry order: entity types come before items, so spawn eggs can take their type.
    public static void postLoadingEvents(IEventBus modBus) {
        for (var registry : List.of(Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB)) modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent()); modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers()); modBus.post(new RegisterMenuScreensEvent());
    }
}
