/*
 * Defines an ore-deposit block whose behaviour comes from a MiningDepositType and whose block
 * state carries a DEPLETED flag, which starts false. Each placed block creates a
 * MiningDepositBlockEntity. On the server, the ticker forwards every tick to that entity's static
 * serverTick, while the client gets no ticker at all.
 */
package com.solmero.servant.block;

import com.solmero.servant.block.entity.MiningDepositBlockEntity;
import com.solmero.servant.registry.ServantBlockEntityTypes;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class MiningDepositBlock extends BaseEntityBlock {
    /**
     * Block-state flag stored with the block; this class only sets its default, and the block
     * entity is what changes it.
     */
    public static final BooleanProperty DEPLETED = BooleanProperty.create("depleted");

    private final MiningDepositType depositType;

    public MiningDepositBlock(MiningDepositType depositType, BlockBehaviour.Properties properties) {
        super(properties);
        this.depositType = depositType;
        this.registerDefaultState(this.stateDefinition.any().setValue(DEPLETED, false));
    }

    public MiningDepositType depositType() {
        return depositType;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The codec is built per instance so it captures this block's deposit type, which
        // simpleCodec cannot read from the block properties alone.
        return simpleCodec(properties -> new MiningDepositBlock(this.depositType, properties));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DEPLETED);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MiningDepositBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A null ticker on the client means deposits only advance on the logical server.
        if (level.isClientSide()) {
            return null;
        }
        // createTickerHelper returns the lambda only when the requested type is the MINING_DEPOSIT
        // entity type and null otherwise, so serverTick never receives a different block entity.
        return createTickerHelper(type, ServantBlockEntityTypes.MINING_DEPOSIT.get(), (tickLevel, tickPos, tickState, blockEntity) ->
                MiningDepositBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }
}
