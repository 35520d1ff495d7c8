/*
 * Finds blocks that can receive deposited items and reads the item-frame filters hung on them. A
 * position is a target if it yields a vanilla Container or a NeoForge item-handler capability, and
 * both lookups return empty for unloaded positions. Filters are the items shown in frames attached
 * to the block, and allowsItem treats a block with no frames as accepting everything.
 */
package com.solmero.servant.util;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

public final class DepositTargets {
    private DepositTargets() {
    }

    /**
     * The Container lookup runs first, and the capability lookup is only tried when it finds
     * nothing.
     */
    public static boolean isValid(ServerLevel level, BlockPos pos) {
        return container(level, pos).isPresent() || storage(level, pos).isPresent();
    }

    public static Optional<Container> container(ServerLevel level, BlockPos pos) {
        // Checked first so that an unloaded chunk is neither read nor loaded.
        if (!level.isLoaded(pos)) {
            return Optional.empty();
        }

        BlockState state = level.getBlockState(pos);
        // Chests go through ChestBlock.getContainer so a double chest yields its combined
        // inventory. Passing true ignores a blocked lid, and a null result becomes empty.
        if (state.getBlock() instanceof ChestBlock chestBlock) {
            return Optional.ofNullable(ChestBlock.getContainer(chestBlock, state, level, pos, true));
        }

        return level.getBlockEntity(pos) instanceof Container container ? Optional.of(container) : Optional.empty();
    }

    public static Optional<IItemHandler> storage(ServerLevel level, BlockPos pos) {
        if (!level.isLoaded(pos)) {
            return Optional.empty();
        }

        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // Sides are tried in Direction.values() order (down, up, north, south, west, east), and
        // the first non-null handler wins.
        for (Direction direction : Direction.values()) {
            IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, state, blockEntity, direction);
            if (handler != null) {
                return Optional.of(handler);
            }
        }

        // Fallback for blocks that only answer the unsided query.
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, state, blockEntity, null);
        return Optional.ofNullable(handler);
    }

    public static boolean hasItemFrameFilter(ServerLevel level, BlockPos pos) {
        return !itemFrameFilters(level, pos).isEmpty();
    }

    public static List<ItemStack> itemFrameFilters(ServerLevel level, BlockPos pos) {
        if (!level.isLoaded(pos)) {
            return List.of();
        }

        // The block's unit box grown by 1.25 on every side, 3.5 blocks across, so it reaches
        // frames on any face. Copies keep callers from changing the items in the frames.
        AABB searchBox = new AABB(pos).inflate(1.25);
        return level.getEntitiesOfClass(ItemFrame.class, searchBox,
                        frame -> isAttachedTo(frame, pos) && !frame.getItem().isEmpty())
                .stream()
                .map(ItemFrame::getItem)
                .map(ItemStack::copy)
                .toList();
    }

    /**
     * Compares only the item type and ignores count and components.
     */
    public static boolean hasMatchingItemFrameFilter(ServerLevel level, BlockPos pos, ItemStack stack) {
        return itemFrameFilters(level, pos).stream()
                .anyMatch(filter -> filter.getItem() == stack.getItem());
    }

    /**
     * With no filters any stack is allowed. Otherwise the stack's item must match a framed item,
     * so frames holding iron ingots admit only iron ingots.
     */
    public static boolean allowsItem(ServerLevel level, BlockPos pos, ItemStack stack) {
        List<ItemStack> filters = itemFrameFilters(level, pos);
        return filters.isEmpty() || filters.stream().anyMatch(filter -> filter.getItem() == stack.getItem());
    }

    /**
     * A frame's direction is the way it faces, so one step the opposite way lands on the block it
     * hangs on: a frame facing north at z = -1 maps to z = 0.
     */
    private static boolean isAttachedTo(ItemFrame frame, BlockPos targetPos) {
        return frame.getPos().relative(frame.getDirection().getOpposite()).equals(targetPos);
    }
}
