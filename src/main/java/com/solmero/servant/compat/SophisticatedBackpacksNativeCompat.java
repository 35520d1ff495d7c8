/*
 * Lets the Sophisticated Backpacks library open backpacks worn by a servant entity. It does so
 * through a named player-inventory handler whose identifiers encode a servant entity id and a
 * source, either the chest slot or the curio slots. openServantBackpack checks permission and
 * reach, picks the first backpack found (chest slot before curios), and opens a BackpackContainer
 * with a ServantBackpackContext that carries the identifier and slot. Every later lookup parses
 * the identifier again and resolves the entity in the player's level. A servant that died, is
 * gone, or no longer holds a backpack in that slot therefore yields zero slots, an empty stack, or
 * a failed interaction check.
 */
package com.solmero.servant.compat;

import com.solmero.servant.entity.ServantEntity;
import com.solmero.servant.util.ServantPermissions;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContext;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;

public final class SophisticatedBackpacksNativeCompat {
	/**
	 * Used both when registering the handler and in every ServantBackpackContext, so contexts
	 * built here name the same handler.
	 */
	private static final String SERVANT_BACKPACK_HANDLER = "servant_backpack";
	private static final String CHEST_SOURCE = "chest";
	private static final String CURIOS_SOURCE = "curios";
	/**
	 * Squared distance, so the limit is 8 blocks between player and servant.
	 */
	private static final double MAX_BACKPACK_INTERACTION_DISTANCE_SQUARED = 64.0D;
	/**
	 * Set only after the handler has been added, so later calls to registerPlayerInventoryHandler
	 * return without adding it again.
	 */
	private static boolean registered;

	private SophisticatedBackpacksNativeCompat() {
	}

	public static void registerPlayerInventoryHandler() {
		if (registered) return;
		// The identifier supplier always returns an empty set, and the four flags are all passed
		// as false. Slot counts and stacks come from servantBackpackSlotCount and servantBackpack,
		// keyed by identifiers built by ServantBackpackLocation.identifier().
		PlayerInventoryProvider.get().addPlayerInventoryHandler(
			SERVANT_BACKPACK_HANDLER,
			player -> Set.of(),
			SophisticatedBackpacksNativeCompat::servantBackpackSlotCount,
			SophisticatedBackpacksNativeCompat::servantBackpack,
			false,
			false,
			false,
			false
		);
		registered = true;
	}

	/**
	 * Returns false when the interaction check fails or no backpack is found, and true once the
	 * menu has been requested.
	 */
	public static boolean openServantBackpack(ServerPlayer player, ServantEntity servant) {
		if (!canInteractWithServantBackpack(player, servant)) return false;

		ServantBackpackLocation location = firstServantBackpack(servant);
		if (location == null) return false;

		// For example, servant id 42 with a backpack in curio slot 3 gives identifier "42:curios"
		// and slot 3; a chest-slot backpack gives "42:chest" and slot 0.
		BackpackContext context = new ServantBackpackContext(servant.getId(), location.identifier(), location.slot());
		// The menu title is the backpack's hover name at opening time, and context::toBuffer
		// writes the context into the open-menu extra data.
		player.openMenu(new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new BackpackContainer(containerId, menuPlayer, context), location.stack().getHoverName()), context::toBuffer);
		return true;
	}

	/**
	 * Returns 0 for a malformed identifier, an entity that is missing or not a servant, or an
	 * unknown source. Otherwise it returns 1 for the chest source and the servant's curio slot
	 * count for the curios source.
	 */
	private static int servantBackpackSlotCount(Player player, String identifier) {
		ServantBackpackIdentifier parsedIdentifier = parseIdentifier(identifier);
		if (parsedIdentifier == null) return 0;
		Entity entity = player.level().getEntity(parsedIdentifier.servantEntityId());
		if (!(entity instanceof ServantEntity servant)) return 0;
		if (CHEST_SOURCE.equals(parsedIdentifier.source())) return 1;
		if (CURIOS_SOURCE.equals(parsedIdentifier.source())) return CuriosCompat.slotCount(servant);
		return 0;
	}

	/**
	 * The chest source accepts only slot 0. Any stack whose item is not a BackpackItem is reported
	 * as empty, so an unrelated chest item or curio is never treated as a backpack.
	 */
	private static ItemStack servantBackpack(Player player, String identifier, int slot) {
		ServantBackpackIdentifier parsedIdentifier = parseIdentifier(identifier);
		if (parsedIdentifier == null) return ItemStack.EMPTY;
		Entity entity = player.level().getEntity(parsedIdentifier.servantEntityId());
		if (!(entity instanceof ServantEntity servant)) return ItemStack.EMPTY;
		ItemStack stack = switch (parsedIdentifier.source()) {
			case CHEST_SOURCE -> slot == 0 ? servant.getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY;
			case CURIOS_SOURCE -> curioStack(servant, slot);
			default -> ItemStack.EMPTY;
		};
		return stack.getItem() instanceof BackpackItem ? stack : ItemStack.EMPTY;
	}

	private static ItemStack curioStack(ServantEntity servant, int slot) {
		// Negative slots and slots at or past the curio handler's size give an empty stack rather
		// than an out-of-range lookup.
		if (slot < 0) return ItemStack.EMPTY;
		IItemHandler curios = CuriosCompat.itemHandler(servant);
		return slot < curios.getSlots() ? curios.getStackInSlot(slot) : ItemStack.EMPTY;
	}

	// Identifiers have the form "<servantEntityId>:<source>".
	private static ServantBackpackIdentifier parseIdentifier(String identifier) {
		int separator = identifier.indexOf(':');
		// A separator at index 0 means an empty id part, and one at the last index means an empty
		// source, so ":chest" and "42:" both return null. "42:chest" splits into 42 and "chest".
		if (separator <= 0 || separator >= identifier.length() - 1) return null;
		try {
			// Only the first colon splits, so "1:a:b" gives source "a:b", which later matches
			// neither source. A non-numeric id such as "abc:chest" throws NumberFormatException
			// and yields null.
			return new ServantBackpackIdentifier(Integer.parseInt(identifier.substring(0, separator)), identifier.substring(separator + 1));
		} catch (NumberFormatException ignored) {
			return null;
		}
	}

	/**
	 * Gate used before opening: the servant must be alive, manageable by the player, within 8
	 * blocks, and hold a backpack somewhere.
	 */
	private static boolean canInteractWithServantBackpack(Player player, ServantEntity servant) {
		return servant != null
			&& servant.isAlive()
			&& ServantPermissions.canManageServant(player, servant)
			&& player.distanceToSqr(servant) <= MAX_BACKPACK_INTERACTION_DISTANCE_SQUARED
			&& firstServantBackpack(servant) != null;
	}

	/**
	 * Re-check for an open container. It resolves the servant by id each time and requires the
	 * exact identifier and slot recorded in the context to still hold a BackpackItem, so moving
	 * the backpack to another slot fails the check.
	 */
	private static boolean canInteractWithServantBackpack(Player player, int servantEntityId, String identifier, int slot) {
		Entity entity = player.level().getEntity(servantEntityId);
		if (!(entity instanceof ServantEntity servant) || !servant.isAlive() || !ServantPermissions.canManageServant(player, servant) || player.distanceToSqr(servant) > MAX_BACKPACK_INTERACTION_DISTANCE_SQUARED) return false;
		return servantBackpack(player, identifier, slot).getItem() instanceof BackpackItem;
	}

	/**
	 * The chest slot wins over curios, and curio slots are scanned in ascending order. Returns
	 * null when the servant is null or holds no backpack.
	 */
	private static ServantBackpackLocation firstServantBackpack(ServantEntity servant) {
		if (servant == null) return null;
		ItemStack chestStack = servant.getItemBySlot(EquipmentSlot.CHEST);
		if (chestStack.getItem() instanceof BackpackItem) return new ServantBackpackLocation(servant.getId(), CHEST_SOURCE, 0, chestStack);
		IItemHandler curios = CuriosCompat.itemHandler(servant);
		for (int slot = 0; slot < curios.getSlots(); slot++) {
			ItemStack stack = curios.getStackInSlot(slot);
			if (stack.getItem() instanceof BackpackItem) return new ServantBackpackLocation(servant.getId(), CURIOS_SOURCE, slot, stack);
		}
		return null;
	}

	private record ServantBackpackIdentifier(int servantEntityId, String source) {
	}

	/**
	 * The stack is captured at lookup time and is only used for the menu title.
	 */
	private record ServantBackpackLocation(int servantEntityId, String source, int slot, ItemStack stack) {
		private String identifier() {
			return servantEntityId + ":" + source;
		}
	}

	/**
	 * Backpack context that routes slot lookups through the servant handler, using the identifier
	 * and backpackSlotIndex fields inherited from BackpackContext.Item.
	 */
	private static final class ServantBackpackContext extends BackpackContext.Item {
		private final int servantEntityId;

		private ServantBackpackContext(int servantEntityId, String identifier, int slot) {
			super(SERVANT_BACKPACK_HANDLER, identifier, slot);
			this.servantEntityId = servantEntityId;
		}

		public boolean canInteractWith(Player player) {
			return SophisticatedBackpacksNativeCompat.canInteractWithServantBackpack(player, servantEntityId, identifier, backpackSlotIndex);
		}

		@Override
		public Component getDisplayName(Player player) {
			// Falls back to the superclass name when the backpack is no longer found.
			ItemStack backpack = SophisticatedBackpacksNativeCompat.servantBackpack(player, identifier, backpackSlotIndex);
			return backpack.isEmpty() ? super.getDisplayName(player) : backpack.getHoverName();
		}
	}
}
