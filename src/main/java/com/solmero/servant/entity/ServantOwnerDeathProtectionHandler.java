/*
 * Lets an assistant servant secure a dying owner's drops. When a real server player dies with
 * drops, only the single nearest servant within range is chosen. That servant must be alive, in
 * ASSISTANT order, owned by the player and not binding-suspended. It receives the drop list
 * through secureOwnerDeathDrops, after which drops that were removed or emptied are pruned from
 * the event's list.
 */
package com.solmero.servant.entity;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public final class ServantOwnerDeathProtectionHandler {
	private static final double OWNER_DEATH_ASSISTANT_RANGE = 32.0D;

	private ServantOwnerDeathProtectionHandler() {
	}

	public static void onLivingDrops(LivingDropsEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer owner) || owner.isFakePlayer() || !(owner.level() instanceof ServerLevel serverLevel) || event.getDrops().isEmpty()) return;
		// The box grows 32 blocks in every axis around the owner's bounding box.
		AABB searchBox = owner.getBoundingBox().inflate(OWNER_DEATH_ASSISTANT_RANGE);
		serverLevel.getEntitiesOfClass(ServantEntity.class, searchBox, servant -> isEligibleAssistant(owner, servant)).stream()
			.min(Comparator.comparingDouble(servant -> servant.distanceToSqr(owner)))
			.ifPresent(assistant -> {
				assistant.secureOwnerDeathDrops(owner, event.getDrops());
				// Pruning runs only if an assistant was found, so with no assistant the drop list
				// is left untouched.
				event.getDrops().removeIf(drop -> drop.isRemoved() || drop.getItem().isEmpty());
			});
	}

	private static boolean isEligibleAssistant(ServerPlayer owner, ServantEntity servant) {
		return servant != null
			&& servant.isAlive()
			&& servant.getCurrentOrder() == ServantOrder.ASSISTANT
			&& owner.getUUID().equals(servant.getOwnerUuid())
			&& !servant.isBindingSuspended();
	}
}
