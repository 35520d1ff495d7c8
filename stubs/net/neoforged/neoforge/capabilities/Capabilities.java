// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.ChestBlock;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class Capabilities {
    public static final class ItemHandler {
        private static final ResourceLocation NAME = ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler");
        public static final BlockCapability<IItemHandler, Direction> BLOCK = BlockCapability.createSided(NAME, IItemHandler.class);
        public static final ItemCapability<IItemHandler, Void> ITEM = ItemCapability.createVoid(NAME, IItemHandler.class);

        static {
            BLOCK.providers.add((level, pos, state, blockEntity, side) -> {
                // Any Container block entity is wrapped whole and the side is ignored, while
                // NeoForge wraps sided containers such as furnaces per face.
                Container container = state.getBlock() instanceof ChestBlock chest ? ChestBlock.getContainer(chest, state, level, pos, true) : blockEntity instanceof Container own ? own : null;
                return container == null ? null : new InvWrapper(container);
            });
        }
    }
}
