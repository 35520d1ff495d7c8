/*
 * Carries the entity id, storage size, curios slot count and assistant flag from server to client,
 * so the client menu is built with the same slot layout.
 */
package com.solmero.servant.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record ServantInventoryMenuData(
        int entityId,
        int servantInventorySize,
        int curiosSlotCount,
        boolean assistant) {
    /**
     * Written as three VarInts then a boolean; read must consume them in exactly that order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ServantInventoryMenuData> CODEC =
            StreamCodec.ofMember(ServantInventoryMenuData::write, ServantInventoryMenuData::read);

    public static ServantInventoryMenuData read(final RegistryFriendlyByteBuf buffer) {
        return new ServantInventoryMenuData(buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(),
                buffer.readBoolean());
    }

    /**
     * Goes through CODEC, which in turn calls read.
     */
    public static ServantInventoryMenuData decode(final RegistryFriendlyByteBuf buffer) {
        return CODEC.decode(buffer);
    }

    private void write(final RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(this.entityId);
        buffer.writeVarInt(this.servantInventorySize);
        buffer.writeVarInt(this.curiosSlotCount);
        buffer.writeBoolean(this.assistant);
    }
}
