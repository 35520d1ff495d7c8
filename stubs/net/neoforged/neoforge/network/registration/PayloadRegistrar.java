// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.*;

public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> PAYLOADS = new HashMap<>();
    private static final Deque<Runnable> WAITING = new ArrayDeque<>();
    private static int serverWork;

    public PayloadRegistrar(String version) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { PAYLOADS.put(type, new Registration<>(true, codec, handler)); return this; }
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { PAYLOADS.put(type, new Registration<>(false, codec, handler)); return this; }

    // Stand-in: one process, so "sending" encodes, decodes and runs the receiving side's handler with the given player.
    @SuppressWarnings("unchecked") public static <T extends CustomPacketPayload> void deliver(T payload, boolean toClient, Player player) {
        Registration<T> registration = (Registration<T>) PAYLOADS.get(payload.type());
        if (registration == null || registration.toClient != toClient) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the " + (toClient ? "client" : "server"));
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        registration.codec.encode(buffer, payload); T decoded = registration.codec.decode(buffer);
        // Real: a reply reaches the client's main thread only after the client code that sent the request has returned.
        if (toClient && serverWork > 0) { WAITING.add(() -> registration.handler.handle(decoded, new Context(player))); return; }
        if (!toClient) serverWork++;
        try { registration.handler.handle(decoded, new Context(player)); } finally { if (!toClient) serverWork--; }
    }

    // Stand-in for the host: after each client action, handles the client-bound packets that waited for it.
    public static void runWaiting() { while (!WAITING.isEmpty()) WAITING.poll().run(); }

    private record Registration<T extends CustomPacketPayload>(boolean toClient, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private record Context(Player player) implements IPayloadContext {
        @Override public CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return CompletableFuture.completedFuture(null); }
    }
}
