/*
 * Makes a bound seal an item the player holds to use. Right-clicking it in the main hand starts a
 * 32-tick use, and finishing that use asks BindingSealData to hand the servant to the user.
 * Unbound seals pass on use, show no glint and add no tooltip lines.
 */
package com.solmero.servant.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class ServantSealItem extends Item {
	private static final int BOUND_SEAL_USE_DURATION_TICKS = 32;

	public ServantSealItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
		ItemStack stack = player.getItemInHand(usedHand);
		if (usedHand != InteractionHand.MAIN_HAND || !BindingSealData.isBound(stack)) {
			return InteractionResultHolder.pass(stack);
		}

		// Only the server looks up the servant. The client starts using the item without a check,
		// and the server returns fail early when the claim cannot start.
		if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
				&& !BindingSealData.canStartOwnershipTransfer(stack, serverPlayer)) {
			return InteractionResultHolder.fail(stack);
		}

		player.startUsingItem(usedHand);
		return InteractionResultHolder.consume(stack);
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
		// transferOwnership looks the servant up again here, so a servant that died or unloaded
		// during the 32 ticks ends the use without a transfer.
		if (!level.isClientSide() && livingEntity instanceof ServerPlayer serverPlayer) {
			BindingSealData.transferOwnership(stack, serverPlayer);
		}
		return stack;
	}

	@Override
	public UseAnim getUseAnimation(ItemStack stack) {
		return BindingSealData.isBound(stack) ? UseAnim.BOW : UseAnim.NONE;
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		// 32 ticks is 1.6 seconds at the normal 20 ticks per second.
		return BindingSealData.isBound(stack) ? BOUND_SEAL_USE_DURATION_TICKS : 0;
	}

	@Override
	public boolean isFoil(ItemStack stack) {
		return super.isFoil(stack) || BindingSealData.isBound(stack);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		BindingSealData.appendTooltip(stack, tooltip, flag);
	}

}
