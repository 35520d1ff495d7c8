/*
 * Implements the servant workbench: a horizontal-facing block with a tier that owns a
 * ServantWorkbenchBlockEntity. Right-clicking, with or without an item, goes through
 * openWorkbench. On the server, that method sets an owner on the entity if none is present, checks
 * ServantPermissions, and then either sends a refusal message or asks ServantNetworking to open
 * the screen. When the block is replaced by a different block, each live servant assigned to one
 * of the entity's worker slots is detached and told to stay at the old position before the vanilla
 * removal runs.
 */
package com.solmero.servant.block;

import com.solmero.servant.block.entity.ServantWorkbenchBlockEntity;
import com.solmero.servant.entity.ServantEntity;
import com.solmero.servant.entity.ServantOrder;
import com.solmero.servant.network.ServantNetworking;
import com.solmero.servant.util.ServantPermissions;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

public class ServantWorkbenchBlock extends BaseEntityBlock {
    public static final MapCodec<ServantWorkbenchBlock> CODEC = simpleCodec(ServantWorkbenchBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    private final ServantWorkbenchTier tier;

    public ServantWorkbenchBlock(Properties properties) {
        this(properties, ServantWorkbenchTier.BASIC);
    }

    public ServantWorkbenchBlock(Properties properties, ServantWorkbenchTier tier) {
        super(properties);
        // A null tier falls back to BASIC, so tier() never returns null.
        this.tier = tier == null ? ServantWorkbenchTier.BASIC : tier;
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public ServantWorkbenchTier tier() {
        return tier;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Uses the opposite of the player's facing, so a player looking north places a block whose
        // front faces south, toward them.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult result) {
        return openWorkbench(level, pos, player);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult result) {
        // openWorkbench returns SUCCESS on both sides, so a held item never falls through to its
        // default interaction; sidedSuccess gives SUCCESS with an arm swing on the client and
        // CONSUME on the server.
        return openWorkbench(level, pos, player).consumesAction() ? ItemInteractionResult.sidedSuccess(level.isClientSide()) : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    private InteractionResult openWorkbench(Level level, BlockPos pos, Player player) {
        // The client does nothing here and still returns SUCCESS; all ownership, permission and
        // screen logic runs on the server, and only when the entity at pos is a workbench.
        if (level instanceof ServerLevel && level.getBlockEntity(pos) instanceof ServantWorkbenchBlockEntity workbench) {
            // Runs before the permission check, so that check sees any owner this call has just
            // recorded.
            workbench.setOwnerIfMissing(player.getUUID(), player.getName().getString());
            if (!ServantPermissions.canManageWorkbench(player, workbench)) {
                player.sendSystemMessage(Component.translatable("message.servant.workbench.not_owner"));
                // A refused player still gets SUCCESS, so the click is consumed rather than passed
                // on to other interactions.
                return InteractionResult.SUCCESS;
            }
            // Opening the screen needs a ServerPlayer to send the data to, so other Player
            // instances get no screen.
            if (player instanceof ServerPlayer serverPlayer) {
                ServantNetworking.openWorkbenchScreen(serverPlayer, workbench);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Release assigned servants so they stay at the former workbench position
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel serverLevel) {
            // The block entity can still be read here because super.onRemove, which removes it,
            // runs after this block.
            if (level.getBlockEntity(pos) instanceof ServantWorkbenchBlockEntity workbench) {
                for (int slot = 0; slot < workbench.getMaxWorkerSlots(); slot++) {
                    if (serverLevel.getEntity(workbench.getAssignedServantUuid(slot)) instanceof ServantEntity servant && servant.isAlive()) {
                        // Clearing the assignment, ordering STAY and setting the home to pos keeps
                        // each servant waiting where the workbench stood.
                        servant.setAssignedWorkbenchPos(null);
                        servant.setCurrentOrder(ServantOrder.STAY);
                        servant.setHomePos(pos);
                    }
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ServantWorkbenchBlockEntity(pos, state);
    }
}
