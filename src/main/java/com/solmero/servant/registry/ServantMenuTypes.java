/*
 * Registers the servant inventory menu type under the servant namespace through a deferred
 * register, which must be attached to the mod event bus.
 */
package com.solmero.servant.registry;

import com.solmero.servant.menu.ServantInventoryMenu;
import com.solmero.servant.menu.ServantInventoryMenuData;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ServantMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.MENU, "servant");

    /**
     * The factory rebuilds the menu from the extra data buffer sent when the menu is opened, so
     * ServantInventoryMenuData.decode must read exactly what the opening side wrote.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ServantInventoryMenu>> SERVANT_INVENTORY = MENU_TYPES.register("servant_inventory",
            () -> IMenuTypeExtension.create((containerId, inventory, buffer) -> new ServantInventoryMenu(
                    containerId,
                    inventory,
                    ServantInventoryMenuData.decode(buffer)
            )));

    private ServantMenuTypes() {
    }

    /**
     * The holder above cannot be resolved until this register is attached and registration has
     * run.
     */
    public static void register(IEventBus modEventBus) {
        MENU_TYPES.register(modEventBus);
    }
}
