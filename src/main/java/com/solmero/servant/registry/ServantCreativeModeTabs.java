/*
 * Registers one creative mode tab under the servant namespace, with a translatable title and the
 * wand's default stack as its icon. The display-items callback lists the entries explicitly, in
 * the order players see them. register(IEventBus) attaches the deferred register to the mod bus.
 */
package com.solmero.servant.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ServantCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "servant");

    /**
     * The icon is given as a supplier, so the wand item is looked up only when the tab asks for
     * its icon, not while the tab is being registered.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = CREATIVE_MODE_TABS.register(
            "main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.servant.main"))
                    .icon(() -> ServantItems.SERVANT_WAND.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // Entries appear in call order: the three workbenches, the ten deposits,
                        // then the wand, the seal, the reinforced seal and the spawn egg. The list
                        // is written by hand, so a new block or item appears only if added here.
                        // LEGACY_SERVANT_SEAL is not listed.
                        output.accept(ServantItems.SERVANT_WORKBENCH.get());
                        output.accept(ServantItems.ADVANCED_SERVANT_WORKBENCH.get());
                        output.accept(ServantItems.ULTIMATE_SERVANT_WORKBENCH.get());
                        output.accept(ServantItems.COAL_MINING_DEPOSIT.get());
                        output.accept(ServantItems.COPPER_MINING_DEPOSIT.get());
                        output.accept(ServantItems.IRON_MINING_DEPOSIT.get());
                        output.accept(ServantItems.GOLD_MINING_DEPOSIT.get());
                        output.accept(ServantItems.REDSTONE_MINING_DEPOSIT.get());
                        output.accept(ServantItems.LAPIS_MINING_DEPOSIT.get());
                        output.accept(ServantItems.DIAMOND_MINING_DEPOSIT.get());
                        output.accept(ServantItems.EMERALD_MINING_DEPOSIT.get());
                        output.accept(ServantItems.QUARTZ_MINING_DEPOSIT.get());
                        output.accept(ServantItems.ANCIENT_DEBRIS_MINING_DEPOSIT.get());
                        output.accept(ServantItems.SERVANT_WAND.get());
                        output.accept(ServantItems.SEAL.get());
                        output.accept(ServantItems.REINFORCED_SEAL.get());
                        output.accept(ServantItems.SERVANT_SPAWN_EGG.get());
                    })
                    .build()
    );

    private ServantCreativeModeTabs() {
    }

    public static void register(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
