/*
 * Links storage blocks to a servant workbench with a wand. Clicking a workbench claims it if it
 * has no owner and, when the player may manage it, stores its dimension and packed position in the
 * wand's custom data. Clicking any other block then checks that selection, the player's rights,
 * whether the block is a deposit target and whether it lies in range. It links the block, or
 * unlinks it while sneaking. Clicks arrive through onRightClickBlock, which cancels the normal
 * block interaction whenever the wand handled the click.
 */
package com.solmero.servant.item;

import com.solmero.servant.block.entity.ServantWorkbenchBlockEntity;
import com.solmero.servant.registry.ServantBlocks;
import com.solmero.servant.registry.ServantItems;
import com.solmero.servant.util.DepositTargets;
import com.solmero.servant.util.ServantPermissions;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServantWandItem extends Item {
	/**
	 * These are the custom-data keys for the selected workbench, and selectedWorkbench needs both
	 * to be present.
	 */
	private static final String TAG_WORKBENCH_DIMENSION = "servantWorkbenchDimension";
	private static final String TAG_WORKBENCH_POS = "servantWorkbenchPos";

	public ServantWandItem(Properties properties) {
		super(properties);
	}

	public static InteractionResult tryUseOnBlock(Player player, Level level, InteractionHand hand, BlockHitResult hitResult) {
		ItemStack stack = player.getItemInHand(hand);
		// The held item is compared with the registered wand item, so any other item in hand
		// passes through untouched.
		if (stack.getItem() != ServantItems.SERVANT_WAND.get()) {
			return InteractionResult.PASS;
		}

		if (player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
			return ((ServantWandItem) stack.getItem()).useOnBlock(stack, serverPlayer, serverLevel, hitResult.getBlockPos());
		}

		// The client returns SUCCESS without checking anything, so it consumes the click just as
		// the server does; the server returns SUCCESS from every branch of useOnBlock and
		// selectWorkbench.
		return InteractionResult.SUCCESS;
	}

	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		InteractionResult result = tryUseOnBlock(event.getEntity(), event.getLevel(), event.getHand(), event.getHitVec());
		// PASS does not consume the action, so only wand clicks cancel the event. Cancelling stops
		// the clicked block's own right-click behaviour, such as opening a chest, from running.
		if (result.consumesAction()) {
			event.setCancellationResult(result);
			event.setCanceled(true);
		}
	}

	private InteractionResult useOnBlock(ItemStack stack, ServerPlayer player, ServerLevel level, BlockPos clickedPos) {
		// Clicking a workbench reselects it rather than trying to link it as a container.
		if (ServantBlocks.isServantWorkbench(level.getBlockState(clickedPos))) {
			return selectWorkbench(stack, player, level, clickedPos);
		}

		Optional<SelectedWorkbench> selectedWorkbench = selectedWorkbench(stack);
		if (selectedWorkbench.isEmpty()) {
			player.sendSystemMessage(Component.translatable("message.servant.wand.select_workbench_first"));
			return InteractionResult.SUCCESS;
		}

		// Dimension ids are strings such as minecraft:overworld. A selection made in another
		// dimension stays stored but is refused here.
		if (!selectedWorkbench.get().dimension().equals(dimensionId(level))) {
			player.sendSystemMessage(Component.translatable("message.servant.wand.different_dimension"));
			return InteractionResult.SUCCESS;
		}

		BlockPos workbenchPos = selectedWorkbench.get().pos();
		// Both the block entity and the block state must still be a workbench. Otherwise the
		// stored selection is cleared, so the next click asks the player to select a workbench
		// first.
		if (!(level.getBlockEntity(workbenchPos) instanceof ServantWorkbenchBlockEntity workbench)
				|| !ServantBlocks.isServantWorkbench(level.getBlockState(workbenchPos))) {
			player.sendSystemMessage(Component.translatable("message.servant.wand.workbench_missing"));
			clearSelectedWorkbench(stack);
			return InteractionResult.SUCCESS;
		}

		if (!ServantPermissions.canManageWorkbench(player, workbench)) {
			player.sendSystemMessage(Component.translatable("message.servant.workbench.not_owner"));
			return InteractionResult.SUCCESS;
		}

		// Because of this order, a click on a block that is not a container gets the container
		// message before range is tested. Unlinking also needs a valid target in range.
		if (!DepositTargets.isValid(level, clickedPos)) {
			player.sendSystemMessage(Component.translatable("message.servant.wand.select_container"));
			return InteractionResult.SUCCESS;
		}

		if (!workbench.isInsideWorkRadius(clickedPos)) {
			player.sendSystemMessage(Component.translatable("message.servant.wand.container_out_of_range"));
			return InteractionResult.SUCCESS;
		}

		// Sneaking unlinks instead of linking, and the message reports whether the position had
		// been linked.
		if (player.isSecondaryUseActive()) {
			if (workbench.removeDepositContainerPos(clickedPos)) {
				player.sendSystemMessage(Component.translatable("message.servant.wand.container_unlinked", positionText(clickedPos)));
			} else {
				player.sendSystemMessage(Component.translatable("message.servant.wand.container_not_linked", positionText(clickedPos)));
			}
			return InteractionResult.SUCCESS;
		}

		if (workbench.hasDepositContainerPos(clickedPos)) {
			player.sendSystemMessage(Component.translatable("message.servant.wand.container_already_linked", positionText(clickedPos)));
			return InteractionResult.SUCCESS;
		}

		// Duplicates were ruled out above, so a false result here is reported as reaching
		// MAX_DEPOSIT_CONTAINERS.
		if (!workbench.addDepositContainerPos(clickedPos)) {
			player.sendSystemMessage(Component.translatable("message.servant.wand.container_limit_reached",
					Integer.toString(ServantWorkbenchBlockEntity.MAX_DEPOSIT_CONTAINERS)));
			return InteractionResult.SUCCESS;
		}

		player.sendSystemMessage(Component.translatable("message.servant.wand.container_linked", positionText(clickedPos)));
		return InteractionResult.SUCCESS;
	}

	private InteractionResult selectWorkbench(ItemStack stack, ServerPlayer player, ServerLevel level, BlockPos pos) {
		if (!(level.getBlockEntity(pos) instanceof ServantWorkbenchBlockEntity workbench)) {
			player.sendSystemMessage(Component.translatable("message.servant.workbench.unavailable"));
			return InteractionResult.SUCCESS;
		}

		// The claim runs before the permission check, so the first player to select a workbench
		// with no owner becomes its owner and passes the check.
		workbench.setOwnerIfMissing(player.getUUID(), player.getName().getString());
		if (!ServantPermissions.canManageWorkbench(player, workbench)) {
			player.sendSystemMessage(Component.translatable("message.servant.workbench.not_owner"));
			return InteractionResult.SUCCESS;
		}

		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
			tag.putString(TAG_WORKBENCH_DIMENSION, dimensionId(level));
			// asLong packs x, y and z into one long, and BlockPos.of unpacks it when the selection
			// is read back.
			tag.putLong(TAG_WORKBENCH_POS, pos.asLong());
		});
		player.sendSystemMessage(Component.translatable("message.servant.wand.workbench_selected", positionText(pos)));
		return InteractionResult.SUCCESS;
	}

	private Optional<SelectedWorkbench> selectedWorkbench(ItemStack stack) {
		CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		if (!tag.contains(TAG_WORKBENCH_DIMENSION) || !tag.contains(TAG_WORKBENCH_POS)) {
			return Optional.empty();
		}

		String dimension = tag.getString(TAG_WORKBENCH_DIMENSION);
		// A blank dimension counts as no selection, since it could never equal a real level's id.
		if (dimension.isBlank()) {
			return Optional.empty();
		}

		return Optional.of(new SelectedWorkbench(dimension, BlockPos.of(tag.getLong(TAG_WORKBENCH_POS))));
	}

	private void clearSelectedWorkbench(ItemStack stack) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
			tag.remove(TAG_WORKBENCH_DIMENSION);
			tag.remove(TAG_WORKBENCH_POS);
		});
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		// Only the position is shown, not the dimension.
		selectedWorkbench(stack).ifPresent(selected ->
				tooltip.add(Component.translatable("tooltip.servant.servant_wand.selected_workbench", positionText(selected.pos()))));
	}

	private static String dimensionId(Level level) {
		return level.dimension().location().toString();
	}

	private static String positionText(BlockPos pos) {
		// For x 10, y 64 and z -3 this gives "10, 64, -3", which is passed into the chat messages.
		return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
	}

	/**
	 * Pairs the stored dimension id with the unpacked position.
	 */
	private record SelectedWorkbench(String dimension, BlockPos pos) {
	}

}
