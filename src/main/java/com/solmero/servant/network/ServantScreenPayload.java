/*
 * Carries a snapshot of one servant's state: name, origin, current order, owner, health, home and
 * workbench positions, inventory fill, and the stacks in its inventory and equipment slots. The
 * buffer constructor reads fields in exactly the order write emits them. The nested entry records
 * each encode their own slot key followed by an optional item stack. Lists are copied on
 * construction and bounded on decode, and each string field has its own length cap shared by both
 * directions.
 */
package com.solmero.servant.network;

import com.solmero.servant.Servant;
import com.solmero.servant.entity.OriginType;
import com.solmero.servant.entity.ServantOrder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public record ServantScreenPayload(
        int entityId,
        String servantName,
        OriginType originType,
        ServantOrder currentOrder,
        boolean bindingSuspended,
        String ownerName,
        float health,
        float maxHealth,
        BlockPos homePos,
        boolean hasAssignedWorkbench,
        BlockPos assignedWorkbenchPos,
        int inventoryUsedSlots,
        int inventorySize,
        List<InventoryEntry> inventory,
        List<EquipmentEntry> equipment) implements CustomPacketPayload {
    /**
     * These length caps are used on both write and read. Encoding a longer string fails, and so
     * does decoding a longer incoming string.
     */
    private static final int MAX_NAME_LENGTH = 32;
    private static final int MAX_ORIGIN_LENGTH = 32;
    private static final int MAX_ORDER_LENGTH = 16;
    private static final int MAX_OWNER_LENGTH = 64;
    /**
     * Upper bounds on how many decoded entries are kept. Extra entries are still read from the
     * buffer but thrown away.
     */
    private static final int MAX_INVENTORY_SLOTS = 64;
    private static final int MAX_EQUIPMENT_SLOTS = 16;
    private static final int MAX_EQUIPMENT_SLOT_LENGTH = 16;

    public static final Type<ServantScreenPayload> TYPE =
            new Type<>(Servant.id("servant_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServantScreenPayload> CODEC =
            CustomPacketPayload.codec(ServantScreenPayload::write, ServantScreenPayload::new);

    /**
     * A null workbench position becomes BlockPos.ZERO, and the lists become unmodifiable copies,
     * so later changes to the caller's lists do not alter the payload. List.copyOf also rejects
     * null elements.
     */
    public ServantScreenPayload {
        assignedWorkbenchPos = assignedWorkbenchPos == null ? BlockPos.ZERO : assignedWorkbenchPos;
        inventory = inventory == null ? List.of() : List.copyOf(inventory);
        equipment = equipment == null ? List.of() : List.copyOf(equipment);
    }

    private ServantScreenPayload(RegistryFriendlyByteBuf buffer) {
        this(
                buffer.readVarInt(),
                buffer.readUtf(MAX_NAME_LENGTH),
                OriginType.fromSerializedName(buffer.readUtf(MAX_ORIGIN_LENGTH)),
                ServantOrder.fromSerializedName(buffer.readUtf(MAX_ORDER_LENGTH)),
                buffer.readBoolean(),
                buffer.readUtf(MAX_OWNER_LENGTH),
                buffer.readFloat(),
                buffer.readFloat(),
                buffer.readBlockPos(),
                buffer.readBoolean(),
                buffer.readBlockPos(),
                buffer.readVarInt(),
                buffer.readVarInt(),
                readInventory(buffer),
                readEquipment(buffer));
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(entityId);
        buffer.writeUtf(servantName, MAX_NAME_LENGTH);
        buffer.writeUtf(originType.serializedName(), MAX_ORIGIN_LENGTH);
        buffer.writeUtf(currentOrder.name(), MAX_ORDER_LENGTH);
        buffer.writeBoolean(bindingSuspended);
        buffer.writeUtf(ownerName, MAX_OWNER_LENGTH);
        buffer.writeFloat(health);
        buffer.writeFloat(maxHealth);
        buffer.writeBlockPos(homePos);
        buffer.writeBoolean(hasAssignedWorkbench);
        // When no workbench is assigned, ZERO is written in place of the stored position. The
        // position field is therefore always present, and the reader's field count stays fixed.
        buffer.writeBlockPos(hasAssignedWorkbench ? assignedWorkbenchPos : BlockPos.ZERO);
        buffer.writeVarInt(inventoryUsedSlots);
        buffer.writeVarInt(inventorySize);
        // Each list is prefixed by its size. Write does not cap it, so more than 64 inventory or
        // 16 equipment entries are sent in full and trimmed only on read.
        buffer.writeVarInt(inventory.size());
        for (InventoryEntry entry : inventory) {
            entry.write(buffer);
        }
        buffer.writeVarInt(equipment.size());
        for (EquipmentEntry entry : equipment) {
            entry.write(buffer);
        }
    }

    private static List<InventoryEntry> readInventory(RegistryFriendlyByteBuf buffer) {
        int count = buffer.readVarInt();
        // Capacity is capped so that a large claimed count cannot force a large allocation before
        // any entry is read.
        List<InventoryEntry> entries = new ArrayList<>(Math.min(count, MAX_INVENTORY_SLOTS));
        // Every announced entry is decoded, even past the cap, so the buffer ends at the right
        // spot for readEquipment; only the first 64 are kept. Example: a count of 70 reads 70
        // entries and returns 64.
        for (int i = 0; i < count; i++) {
            InventoryEntry entry = InventoryEntry.read(buffer);
            if (entries.size() < MAX_INVENTORY_SLOTS) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private static List<EquipmentEntry> readEquipment(RegistryFriendlyByteBuf buffer) {
        int count = buffer.readVarInt();
        List<EquipmentEntry> entries = new ArrayList<>(Math.min(count, MAX_EQUIPMENT_SLOTS));
        for (int i = 0; i < count; i++) {
            EquipmentEntry entry = EquipmentEntry.read(buffer);
            if (entries.size() < MAX_EQUIPMENT_SLOTS) {
                entries.add(entry);
            }
        }
        return entries;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Pairs an inventory slot index with its stack. OPTIONAL_STREAM_CODEC allows empty stacks, so
     * empty slots can be sent.
     */
    public record InventoryEntry(int slot, ItemStack stack) {
        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeVarInt(slot);
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
        }

        private static InventoryEntry read(RegistryFriendlyByteBuf buffer) {
            return new InventoryEntry(buffer.readVarInt(), ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer));
        }
    }

    /**
     * Equipment slots travel by their string name and are mapped back with EquipmentSlot.byName on
     * read.
     */
    public record EquipmentEntry(EquipmentSlot slot, ItemStack stack) {
        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeUtf(slot.getName(), MAX_EQUIPMENT_SLOT_LENGTH);
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
        }

        private static EquipmentEntry read(RegistryFriendlyByteBuf buffer) {
            return new EquipmentEntry(
                    EquipmentSlot.byName(buffer.readUtf(MAX_EQUIPMENT_SLOT_LENGTH)),
                    ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer));
        }
    }
}
