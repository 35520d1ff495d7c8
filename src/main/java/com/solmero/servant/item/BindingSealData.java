/*
 * Records on an item stack's custom data which servant a seal is bound to, and uses that record to
 * find the live servant and hand it to a new owner. refresh writes the servant's id, name, current
 * order, owner and an optional binding token. The readers parse these entries back and treat a
 * missing or unparseable UUID as unbound. findTransferTarget sits in front of both the claim check
 * and the transfer itself: the seal must be a single item and its servant must be alive in a
 * loaded server level before the servant entity decides the outcome.
 */
package com.solmero.servant.item;

import com.solmero.servant.entity.ServantEntity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public final class BindingSealData {
	/**
	 * These are the keys under the stack's custom data. Renaming any of them makes seals written
	 * earlier read as unbound or lose fields.
	 */
	private static final String TAG_BOUND = "servantBound";
	private static final String TAG_SERVANT_UUID = "servantUuid";
	private static final String TAG_SERVANT_NAME = "servantName";
	private static final String TAG_SERVANT_ORDER = "servantOrder";
	private static final String TAG_OWNER_UUID = "ownerUuid";
	private static final String TAG_BINDING_TOKEN = "bindingToken";

	private BindingSealData() {
	}

	public static ItemStack createBoundCopy(ItemStack source, ServantEntity servant, ServerPlayer owner) {
		return createBoundCopy(source, servant, owner, null);
	}

	public static ItemStack createBoundCopy(ItemStack source, ServantEntity servant, ServerPlayer owner, UUID bindingToken) {
		// Copying with a count of one makes the bound seal a single item, which findTransferTarget
		// later requires.
		ItemStack boundSeal = source.copyWithCount(1);
		refresh(boundSeal, servant, owner, bindingToken);
		return boundSeal;
	}

	public static void refresh(ItemStack stack, ServantEntity servant, ServerPlayer owner) {
		refresh(stack, servant, owner, null);
	}

	public static void refresh(ItemStack stack, ServantEntity servant, ServerPlayer owner, UUID bindingToken) {
		// An empty stack or a null servant leaves the stack unchanged.
		if (stack.isEmpty() || servant == null) {
			return;
		}

		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
			tag.putBoolean(TAG_BOUND, true);
			tag.putString(TAG_SERVANT_UUID, servant.getUUID().toString());
			tag.putString(TAG_SERVANT_NAME, servant.getServantName());
			tag.putString(TAG_SERVANT_ORDER, servant.getCurrentOrder().name());
			// The owner comes from the given player, then from the servant's stored owner. With
			// neither, an older owner entry is removed so it does not outlive an unowned binding.
			if (owner != null) {
				tag.putString(TAG_OWNER_UUID, owner.getUUID().toString());
			} else if (servant.getOwnerUuid() != null) {
				tag.putString(TAG_OWNER_UUID, servant.getOwnerUuid().toString());
			} else {
				tag.remove(TAG_OWNER_UUID);
			}
			// A null token leaves any token already on the stack in place rather than clearing it.
			if (bindingToken != null) {
				tag.putString(TAG_BINDING_TOKEN, bindingToken.toString());
			}
		});
	}

	public static boolean isBound(ItemStack stack) {
		// Both the flag and a parseable servant UUID are required, so a seal whose UUID string is
		// damaged reads as unbound.
		return customData(stack).getBoolean(TAG_BOUND) && boundServantUuid(stack).isPresent();
	}

	public static boolean isBoundTo(ItemStack stack, UUID servantUuid) {
		return servantUuid != null && boundServantUuid(stack).filter(servantUuid::equals).isPresent();
	}

	public static boolean isBoundTo(ItemStack stack, UUID servantUuid, UUID bindingToken) {
		if (!isBoundTo(stack, servantUuid)) {
			return false;
		}
		// A null expected token skips the token check. Otherwise the stack must carry the same
		// token, so a seal without one fails.
		return bindingToken == null || boundBindingToken(stack).filter(bindingToken::equals).isPresent();
	}

	public static Optional<UUID> boundServantUuid(ItemStack stack) {
		CompoundTag tag = customData(stack);
		if (!tag.contains(TAG_SERVANT_UUID)) {
			return Optional.empty();
		}

		// A malformed string yields empty instead of throwing, so tooltips and use checks keep
		// working on damaged data.
		try {
			return Optional.of(UUID.fromString(tag.getString(TAG_SERVANT_UUID)));
		} catch (IllegalArgumentException exception) {
			return Optional.empty();
		}
	}

	public static Optional<UUID> boundBindingToken(ItemStack stack) {
		CompoundTag tag = customData(stack);
		if (!tag.contains(TAG_BINDING_TOKEN)) {
			return Optional.empty();
		}

		try {
			return Optional.of(UUID.fromString(tag.getString(TAG_BINDING_TOKEN)));
		} catch (IllegalArgumentException exception) {
			return Optional.empty();
		}
	}

	public static void appendTooltip(ItemStack stack, List<Component> tooltip, TooltipFlag flag) {
		if (!isBound(stack)) {
			return;
		}

		// boundServantName treats a blank name as absent, so a servant with a blank name shows the
		// fallback text.
		String servantName = boundServantName(stack).orElse("Unknown");
		tooltip.add(Component.translatable("tooltip.servant.seal.enslaves", servantName)
				.withStyle(ChatFormatting.LIGHT_PURPLE));

		if (flag.isAdvanced()) {
			boundServantUuid(stack).ifPresent(uuid -> tooltip.add(
					Component.translatable("tooltip.servant.seal.servant_uuid", uuid.toString())
							.withStyle(ChatFormatting.DARK_GRAY)));
		}
	}

	public static boolean canStartOwnershipTransfer(ItemStack stack, ServerPlayer newOwner) {
		Optional<ServantEntity> servant = findTransferTarget(stack, newOwner);
		// This uses the same lookup as transferOwnership, then lets the servant decide whether
		// this player may claim it.
		return servant.isPresent() && servant.get().canAcceptBindingSealClaim(newOwner, stack, true);
	}

	public static boolean transferOwnership(ItemStack stack, ServerPlayer newOwner) {
		Optional<ServantEntity> servant = findTransferTarget(stack, newOwner);
		if (servant.isEmpty()) {
			return false;
		}

		return servant.get().transferOwnershipFromBindingSeal(newOwner, stack);
	}

	private static Optional<ServantEntity> findTransferTarget(ItemStack stack, ServerPlayer newOwner) {
		if (stack.isEmpty() || newOwner == null || !isBound(stack)) {
			return Optional.empty();
		}

		// A stack of more than one seal is refused with a message to the player.
		if (stack.getCount() != 1) {
			newOwner.sendSystemMessage(Component.translatable("message.servant.binding_seal.stack_count"));
			return Optional.empty();
		}

		Optional<UUID> servantUuid = boundServantUuid(stack);
		if (servantUuid.isEmpty()) {
			return Optional.empty();
		}

		Optional<ServantEntity> servant = findServant(newOwner, servantUuid.get());
		if (servant.isEmpty()) {
			newOwner.sendSystemMessage(Component.translatable("message.servant.binding_seal.servant_not_found"));
		}

		return servant;
	}

	public static boolean isSealItem(ItemStack stack) {
		return stack.getItem() instanceof ServantSealItem;
	}

	private static Optional<String> boundServantName(ItemStack stack) {
		CompoundTag tag = customData(stack);
		if (tag.contains(TAG_SERVANT_NAME) && !tag.getString(TAG_SERVANT_NAME).isBlank()) {
			return Optional.of(tag.getString(TAG_SERVANT_NAME));
		}
		return Optional.empty();
	}

	private static CompoundTag customData(ItemStack stack) {
		// copyTag returns a copy, so the readers never change the stored data. Missing custom data
		// reads as an empty tag.
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
	}

	private static Optional<ServantEntity> findServant(ServerPlayer player, UUID servantUuid) {
		if (!(player.level() instanceof ServerLevel serverLevel)) {
			return Optional.empty();
		}

		// This scans every entity in every server level and returns the first live one with the
		// UUID. A servant in any loaded dimension is found, but not one whose entity is not
		// loaded. The cost grows with the loaded entity count and is paid on each use check and
		// each transfer.
		for (ServerLevel level : serverLevel.getServer().getAllLevels()) {
			for (Entity entity : level.getAllEntities()) {
				if (entity instanceof ServantEntity servant && servant.isAlive() && servantUuid.equals(servant.getUUID())) {
					return Optional.of(servant);
				}
			}
		}

		return Optional.empty();
	}

}
