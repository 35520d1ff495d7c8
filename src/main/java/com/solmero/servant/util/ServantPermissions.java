/*
 * Decides who may manage a servant or a workbench: server operators, the single-player host, or
 * the recorded owner.
 */
package com.solmero.servant.util;

import com.solmero.servant.block.entity.ServantWorkbenchBlockEntity;
import com.solmero.servant.entity.ServantEntity;
import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class ServantPermissions {
    private ServantPermissions() {
    }

    /**
     * Only a server-side player can qualify. Any other Player object is never treated as an
     * operator.
     */
    public static boolean isOperator(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            MinecraftServer server = serverPlayer.level().getServer();
            GameProfile profile = serverPlayer.getGameProfile();
            // The second check covers the host of an integrated server, who may not be on the op
            // list.
            return server.getPlayerList().isOp(profile) || server.isSingleplayerOwner(profile);
        }

        return false;
    }

    /**
     * Null arguments deny access. A null owner UUID never equals the player's UUID, which leaves
     * only operators able to manage that servant.
     */
    public static boolean canManageServant(Player player, ServantEntity servant) {
        return player != null
                && servant != null
                && (isOperator(player) || player.getUUID().equals(servant.getOwnerUuid()));
    }

    /**
     * Ownership is decided by the workbench's own isOwner check.
     */
    public static boolean canManageWorkbench(Player player, ServantWorkbenchBlockEntity workbench) {
        return player != null
                && workbench != null
                && (isOperator(player) || workbench.isOwner(player.getUUID()));
    }
}
