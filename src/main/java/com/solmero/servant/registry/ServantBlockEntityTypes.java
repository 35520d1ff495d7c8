/*
 * Registers the block entity types for the servant namespace in a deferred register, which
 * register(IEventBus) attaches to the mod event bus. Each type's supplier resolves the
 * ServantBlocks holders only when the registry fires, so those blocks must be registered by then.
 * The workbench type is bound to all three workbench tiers, and the deposit type to every block in
 * ServantBlocks.MINING_DEPOSITS.
 */
package com.solmero.servant.registry;

import com.solmero.servant.block.entity.MiningDepositBlockEntity;
import com.solmero.servant.block.entity.ServantWorkbenchBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ServantBlockEntityTypes {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "servant");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ServantWorkbenchBlockEntity>> SERVANT_WORKBENCH =
            BLOCK_ENTITY_TYPES.register("servant_workbench", () -> BlockEntityType.Builder.of(
                    ServantWorkbenchBlockEntity::new,
                    ServantBlocks.SERVANT_WORKBENCH.get(),
                    ServantBlocks.ADVANCED_SERVANT_WORKBENCH.get(),
                    ServantBlocks.ULTIMATE_SERVANT_WORKBENCH.get()
            ).build(null));

    /**
     * Built from the MINING_DEPOSITS list rather than from named fields. A deposit block left out
     * of that list is not among the valid blocks for this type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MiningDepositBlockEntity>> MINING_DEPOSIT =
            BLOCK_ENTITY_TYPES.register("mining_deposit", () -> BlockEntityType.Builder.of(
                    MiningDepositBlockEntity::new,
                    ServantBlocks.MINING_DEPOSITS.stream()
                            .map(DeferredHolder::get)
                            .toArray(Block[]::new)
            ).build(null));

    private ServantBlockEntityTypes() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
