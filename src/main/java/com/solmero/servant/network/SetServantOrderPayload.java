/*
 * Carries a new order for the entity with the given id, encoded as a varint id followed by the
 * order's enum name, capped at 16 characters.
 */
package com.solmero.servant.network;

import com.solmero.servant.Servant;
import com.solmero.servant.entity.ServantOrder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record SetServantOrderPayload(int entityId, ServantOrder order) implements CustomPacketPayload {
    public static final Type<SetServantOrderPayload> TYPE =
            new Type<>(Servant.id("set_servant_order"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SetServantOrderPayload> CODEC =
            CustomPacketPayload.codec(SetServantOrderPayload::write, SetServantOrderPayload::new);

    private SetServantOrderPayload(RegistryFriendlyByteBuf buffer) {
        // Decodes the name through ServantOrder.fromSerializedName. This 16-character cap must
        // stay equal to the one write uses.
        this(buffer.readVarInt(), ServantOrder.fromSerializedName(buffer.readUtf(16)));
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(entityId);
        buffer.writeUtf(order.name(), 16);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
