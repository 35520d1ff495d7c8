/*
 * Defines a custom network payload that names a target entity by id and carries an action string
 * and an optional value string. CODEC pairs the private write method with the private buffer
 * constructor, so both must handle the same three fields in the same order: varint id, then
 * action, then value. Each string is capped at 32 characters.
 */
package com.solmero.servant.network;

import com.solmero.servant.Servant;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ServantActionPayload(int entityId, String action, String value) implements CustomPacketPayload {
    public static final String COLLECT_INVENTORY = "collect_inventory";
    public static final String EQUIP_HELD_ITEM = "equip_held_item";
    public static final String OPEN_BACKPACK = "open_backpack";
    public static final String TAKE_EQUIPMENT_PREFIX = "take_equipment:";
    public static final String RENAME = "rename";

    private static final int MAX_ACTION_LENGTH = 32;
    private static final int MAX_VALUE_LENGTH = 32;

    public static final Type<ServantActionPayload> TYPE =
            new Type<>(Servant.id("servant_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServantActionPayload> CODEC =
            CustomPacketPayload.codec(ServantActionPayload::write, ServantActionPayload::new);

    /**
     * Null action or value become empty strings, so write always has a string to encode and
     * receivers never get null.
     */
    public ServantActionPayload {
        action = action == null ? "" : action;
        value = value == null ? "" : value;
    }

    public ServantActionPayload(int entityId, String action) {
        this(entityId, action, "");
    }

    private ServantActionPayload(RegistryFriendlyByteBuf buffer) {
        // Reads in the same order that write emits. An incoming string over 32 characters fails
        // decoding rather than being cut short.
        this(buffer.readVarInt(), buffer.readUtf(MAX_ACTION_LENGTH), buffer.readUtf(MAX_VALUE_LENGTH));
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(entityId);
        buffer.writeUtf(action, MAX_ACTION_LENGTH);
        buffer.writeUtf(value, MAX_VALUE_LENGTH);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
