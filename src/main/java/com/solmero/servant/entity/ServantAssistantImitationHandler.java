/*
 * Forwards an owner's block breaks to nearby servants so they can imitate the owner. Only a real
 * server player breaking a block that ServantEntity.isAssistantImitationCue accepts triggers this,
 * and only servants whose canImitateOwner accepts the player are notified.
 */
package com.solmero.servant.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class ServantAssistantImitationHandler {
	private static final double SEARCH_RADIUS = 24.0D;
	private static final double VERTICAL_SEARCH_RADIUS = 12.0D;

	private ServantAssistantImitationHandler() {
	}

	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		Player eventPlayer = event.getPlayer();
		// Client-side levels, non-server players and fake players are ignored.
		if (!(event.getLevel() instanceof ServerLevel serverLevel) || !(eventPlayer instanceof ServerPlayer owner) || owner.isFakePlayer()) return;
		BlockState state = event.getState();
		if (!ServantEntity.isAssistantImitationCue(serverLevel, event.getPos(), state)) return;

		// The player's bounding box is grown by 24 blocks horizontally and 12 vertically.
		AABB searchBox = owner.getBoundingBox().inflate(SEARCH_RADIUS, VERTICAL_SEARCH_RADIUS, SEARCH_RADIUS);
		for (ServantEntity servant : serverLevel.getEntitiesOfClass(ServantEntity.class, searchBox, servant -> servant.canImitateOwner(owner))) {
			servant.observeOwnerBlockBreak(owner, event.getPos(), state);
		}
	}
}
