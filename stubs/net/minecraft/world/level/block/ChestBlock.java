// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * Unlike the game's chest, this one has no chest-type or waterlogged property; pairing is worked
 * out from the neighbours on each getContainer call.
 */
public class ChestBlock extends BaseEntityBlock {
    public static final MapCodec<ChestBlock> CODEC = simpleCodec(ChestBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public ChestBlock(Properties properties) { super(properties); registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)); }

    @Override protected MapCodec<? extends ChestBlock> codec() { return CODEC; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    @Override protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof Container container) Containers.dropContents(level, pos, container);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    // A chest pairs with a chest of the same facing beside it (left or right) that pairs back with it.
    public static Container getContainer(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlockedLid) {
        // ignoreBlockedLid is unused; the game returns null when the lid is blocked unless it is
        // set.
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) return null;
        BlockPos other = neighbour(level, pos, state);
        if (other == null || !pos.equals(neighbour(level, other, level.getBlockState(other))) || !(level.getBlockEntity(other) instanceof ChestBlockEntity second)) return chest;
        boolean first = pos.getX() != other.getX() ? pos.getX() < other.getX() : pos.getZ() < other.getZ();
        return first ? new CompoundContainer(chest, second) : new CompoundContainer(second, chest);
    }

    private static BlockPos neighbour(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(FACING);
        for (Direction side : new Direction[] {facing.getClockWise(), facing.getCounterClockWise()}) {
            BlockState other = level.getBlockState(pos.relative(side));
            if (other.getBlock() instanceof ChestBlock && other.getValue(FACING) == facing) return pos.relative(side);
        }
        return null;
    }
}
