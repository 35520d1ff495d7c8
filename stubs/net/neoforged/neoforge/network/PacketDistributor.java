// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /**
     * Delivers in the same process through PayloadRegistrar.deliver, where NeoForge sends the
     * payload over the player's network connection.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.deliver(payload, true, player); for (CustomPacketPayload more : payloads) PayloadRegistrar.deliver(more, true, player);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.deliver(payload, false, Minecraft.getInstance().player); for (CustomPacketPayload more : payloads) PayloadRegistrar.deliver(more, false, Minecraft.getInstance().player);
    }
}
