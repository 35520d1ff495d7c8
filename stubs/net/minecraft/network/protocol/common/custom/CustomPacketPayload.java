// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.network.codec.*;
import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    static <B, T extends CustomPacketPayload> StreamCodec<B, T> codec(StreamMemberEncoder<B, T> encoder, StreamDecoder<B, T> decoder) { return StreamCodec.ofMember(encoder, decoder); }

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {}
}
