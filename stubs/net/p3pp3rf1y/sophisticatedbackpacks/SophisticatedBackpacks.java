// Stand-in for Sophisticated Backpacks (not the real mod): only what the servant mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.*;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.*;
import net.p3pp3rf1y.sophisticatedbackpacks.client.BackpackScreen;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.*;

// The mod: the backpack item (worn on the back, tag curios:back), its item handler and its menu.
@Mod(SophisticatedBackpacks.MOD_ID)
public class SophisticatedBackpacks {
    public static final String MOD_ID = "sophisticatedbackpacks";
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MOD_ID);
    public static final DeferredItem<BackpackItem> BACKPACK = ITEMS.register("backpack",
            () -> { BackpackItem item = new BackpackItem(); TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", "back")).add(item); return item; });
    public static final DeferredHolder<MenuType<?>, MenuType<BackpackContainer>> BACKPACK_CONTAINER_TYPE = MENUS.register("backpack",
            () -> IMenuTypeExtension.create((containerId, inventory, buffer) -> new BackpackContainer(containerId, inventory.player, BackpackContext.fromBuffer(buffer))));

    public SophisticatedBackpacks(IEventBus modBus) {
        ITEMS.register(modBus); MENUS.register(modBus);
        modBus.addListener(RegisterMenuScreensEvent.class, event -> event.register(BACKPACK_CONTAINER_TYPE.get(), BackpackScreen::new));
        // Adds the provider directly at construction, where NeoForge takes item capabilities only
        // through RegisterCapabilitiesEvent.
        Capabilities.ItemHandler.ITEM.providers.add((stack, context) -> stack.getItem() instanceof BackpackItem ? BackpackStorage.of(stack) : null);
    }
}
