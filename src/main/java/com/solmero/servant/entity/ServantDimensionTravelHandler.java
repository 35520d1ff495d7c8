/*
 * Brings a player's following servants into the dimension the player moves to. When the player
 * starts a dimension change, the travel event records the source dimension, target dimension and
 * starting position, keyed by the player's UUID. When the player arrives, the changed-dimension
 * event removes that record and checks that it matches the actual move. It then gathers servants
 * near the recorded spot in the old level that are alive, owned by the player and ordered to
 * FOLLOW or ASSISTANT, and teleports each one next to the player. On logout the pending record is
 * dropped.
 */
package com.solmero.servant.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class ServantDimensionTravelHandler {
	private static final double FOLLOW_PORTAL_RADIUS = 32.0D;
	private static final double FOLLOW_PORTAL_VERTICAL_RADIUS = 16.0D;
	/**
	 * Horizontal offsets tried in order at the owner's own height: the four adjacent blocks first,
	 * then two blocks out, then diagonals and wider offsets.
	 */
	private static final int[][] FOLLOW_TELEPORT_OFFSETS = {
		{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {2, 0}, {-2, 0}, {0, 2}, {0, -2},
		{1, 1}, {1, -1}, {-1, 1}, {-1, -1}, {2, 1}, {2, -1}, {-2, 1}, {-2, -1},
		{1, 2}, {1, -2}, {-1, 2}, {-1, -2}
	};
	/**
	 * Shared static map with one pending trip per player. A new travel event overwrites the
	 * player's earlier entry.
	 */
	private static final Map<UUID, PendingPlayerDimensionTravel> PENDING_PLAYER_TRAVEL = new HashMap<>();

	private ServantDimensionTravelHandler() {
	}

	public static void onEntityTravelToDimension(EntityTravelToDimensionEvent event) {
		Entity entity = event.getEntity();
		if (!(entity instanceof ServerPlayer player)) return;
		// The starting position is recorded now because the player has already moved by the time
		// the changed-dimension event fires.
		PENDING_PLAYER_TRAVEL.put(player.getUUID(), new PendingPlayerDimensionTravel(player.level().dimension(), event.getDimension(), player.position()));
	}

	public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		Player eventPlayer = event.getEntity();
		if (!(eventPlayer instanceof ServerPlayer player)) return;
		PendingPlayerDimensionTravel pendingTravel = PENDING_PLAYER_TRAVEL.remove(player.getUUID());
		if (pendingTravel == null) return;
		// If the recorded trip does not match the reported from and to dimensions, the record is
		// discarded and no servants move.
		if (pendingTravel.fromDimension() != event.getFrom() || pendingTravel.toDimension() != event.getTo()) return;

		ServerLevel oldLevel = player.server.getLevel(event.getFrom());
		ServerLevel newLevel = player.server.getLevel(event.getTo());
		if (oldLevel == null || newLevel == null) return;

		// The search box is centred on the pre-travel position, reaching 32 blocks horizontally
		// and 16 vertically.
		AABB searchBox = new AABB(pendingTravel.fromPosition(), pendingTravel.fromPosition()).inflate(FOLLOW_PORTAL_RADIUS, FOLLOW_PORTAL_VERTICAL_RADIUS, FOLLOW_PORTAL_RADIUS);
		List<ServantEntity> servants = oldLevel.getEntitiesOfClass(ServantEntity.class, searchBox, servant -> shouldFollowPlayerAcrossDimensions(servant, player));
		// The list is collected before any teleport, so moving servants does not disturb the
		// query.
		for (ServantEntity servant : servants) teleportServantToOwnerDimension(servant, player, newLevel);
	}

	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		PENDING_PLAYER_TRAVEL.remove(event.getEntity().getUUID());
	}

	private static boolean shouldFollowPlayerAcrossDimensions(ServantEntity servant, ServerPlayer player) {
		return servant.isAlive()
			&& player.getUUID().equals(servant.getOwnerUuid())
			&& (servant.getCurrentOrder() == ServantOrder.FOLLOW || servant.getCurrentOrder() == ServantOrder.ASSISTANT);
	}

	/**
	 * Dismounts the servant, drops its passengers and clears its path and target, so it arrives
	 * without carrying vehicle, rider or combat state from the old dimension.
	 */
	private static void teleportServantToOwnerDimension(ServantEntity servant, ServerPlayer player, ServerLevel newLevel) {
		servant.stopRiding();
		servant.ejectPassengers();
		servant.getNavigation().stop();
		servant.setTarget(null);
		Vec3 targetPosition = findTeleportPositionNearOwner(servant, player, newLevel);
		// The empty relative-movement set makes the coordinates absolute, and the servant takes
		// the player's facing.
		servant.teleportTo(newLevel, targetPosition.x(), targetPosition.y(), targetPosition.z(), Set.of(), player.getYRot(), player.getXRot());
	}

	/**
	 * The first safe candidate wins. For example, an owner at (10, 64, 10) leads to checks of (11,
	 * 64, 10), then (9, 64, 10), and so on. If none is safe, the servant lands on the player's
	 * exact position.
	 */
	private static Vec3 findTeleportPositionNearOwner(ServantEntity servant, ServerPlayer player, ServerLevel level) {
		BlockPos ownerPos = player.blockPosition();
		for (int[] offset : FOLLOW_TELEPORT_OFFSETS) {
			BlockPos candidate = ownerPos.offset(offset[0], 0, offset[1]);
			if (isSafeTeleportPosition(level, candidate)) return Vec3.atBottomCenterOf(candidate);
		}
		return player.position();
	}

	/**
	 * A position counts as safe when it is inside the world border, the block below has a sturdy
	 * top face, and both the feet and head blocks have empty collision shapes.
	 */
	private static boolean isSafeTeleportPosition(ServerLevel level, BlockPos pos) {
		if (!level.getWorldBorder().isWithinBounds(pos)) return false;
		BlockPos below = pos.below();
		return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
			&& level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
			&& level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty();
	}

	private record PendingPlayerDimensionTravel(ResourceKey<Level> fromDimension, ResourceKey<Level> toDimension, Vec3 fromPosition) {
	}
}
