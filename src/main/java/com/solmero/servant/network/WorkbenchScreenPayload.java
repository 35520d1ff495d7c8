/*
 * Carries the state of one workbench: its owner, the primary assigned servant, work radius limits,
 * current task and active flag. It also holds lists of worker slots, deposit container positions
 * and selectable servants. The compact constructor replaces nulls, clamps limits, and can build a
 * single worker slot from the primary-servant fields. Write and the buffer constructor share one
 * field order and the same per-list caps, so each list is trimmed before sending and bounded again
 * on decode. The nested WorkerSlot and ServantOption records encode themselves using the same
 * string caps.
 */
package com.solmero.servant.network;

import com.solmero.servant.Servant;
import com.solmero.servant.block.WorkbenchTask;
import com.solmero.servant.entity.OriginType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record WorkbenchScreenPayload(
        BlockPos workbenchPos,
        String ownerName,
        boolean hasAssignedServant,
        UUID assignedServantUuid,
        String assignedServantName,
        int workRadius,
        int maxWorkRadius,
        int maxWorkerSlots,
        WorkbenchTask currentTask,
        boolean active,
        List<WorkerSlot> workerSlots,
        List<BlockPos> depositContainerPositions,
        List<ServantOption> availableServants
) implements CustomPacketPayload {
    /**
     * Sentinel UUID for no servant. It is the default for every servant UUID in this payload and
     * is what ServantOption.isNone tests against.
     */
    public static final UUID NO_SERVANT_UUID = new UUID(0L, 0L);
    private static final int MAX_OWNER_LENGTH = 64;
    private static final int MAX_SERVANT_LENGTH = 64;
    private static final int MAX_TASK_LENGTH = 32;
    private static final int MAX_DEPOSIT_CONTAINERS = 32;
    private static final int MAX_AVAILABLE_SERVANTS = 128;
    private static final int MAX_ORIGIN_LENGTH = 32;
    /**
     * List length caps. Write trims each list to these before sending, and the readers clamp the
     * announced count to the same values.
     */
    private static final int MAX_WORKER_SLOTS = 5;

    public static final Type<WorkbenchScreenPayload> TYPE =
            new Type<>(Servant.id("workbench_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WorkbenchScreenPayload> CODEC =
            CustomPacketPayload.codec(WorkbenchScreenPayload::write, WorkbenchScreenPayload::new);

    public WorkbenchScreenPayload {
        // This runs before the worker slot fallback below, so a built slot receives the
        // already-defaulted UUID and task.
        assignedServantUuid = assignedServantUuid == null ? NO_SERVANT_UUID : assignedServantUuid;
        currentTask = currentTask == null ? WorkbenchTask.NONE : currentTask;
        // A radius limit below 1 becomes 1, and the worker slot limit is clamped into 1..5; for
        // example, 0 becomes 1 and 9 becomes 5.
        maxWorkRadius = Math.max(1, maxWorkRadius);
        maxWorkerSlots = Math.max(1, Math.min(maxWorkerSlots, MAX_WORKER_SLOTS));
        // With null or no slots, one slot 0 is built from the primary assigned-servant fields, so
        // the list is never empty. Otherwise an unmodifiable copy is kept.
        workerSlots = workerSlots == null || workerSlots.isEmpty()
                ? List.of(new WorkerSlot(0, hasAssignedServant, assignedServantUuid, assignedServantName, currentTask))
                : List.copyOf(workerSlots);
        depositContainerPositions = depositContainerPositions == null
                ? List.of()
                : List.copyOf(depositContainerPositions);
        availableServants = availableServants == null ? List.of() : List.copyOf(availableServants);
    }

    /**
     * Each list reader relies on the previous one having consumed exactly its entries, so the
     * argument order here must match write.
     */
    private WorkbenchScreenPayload(RegistryFriendlyByteBuf buffer) {
        this(
                buffer.readBlockPos(),
                buffer.readUtf(MAX_OWNER_LENGTH),
                buffer.readBoolean(),
                buffer.readUUID(),
                buffer.readUtf(MAX_SERVANT_LENGTH),
                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readVarInt(),
                WorkbenchTask.fromSerializedName(buffer.readUtf(MAX_TASK_LENGTH)),
                buffer.readBoolean(),
                readWorkerSlots(buffer),
                readDepositContainerPositions(buffer),
                readAvailableServants(buffer));
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(workbenchPos);
        buffer.writeUtf(ownerName, MAX_OWNER_LENGTH);
        buffer.writeBoolean(hasAssignedServant);
        buffer.writeUUID(assignedServantUuid);
        buffer.writeUtf(assignedServantName, MAX_SERVANT_LENGTH);
        buffer.writeVarInt(workRadius);
        buffer.writeVarInt(maxWorkRadius);
        buffer.writeVarInt(maxWorkerSlots);
        buffer.writeUtf(currentTask.serializedName(), MAX_TASK_LENGTH);
        buffer.writeBoolean(active);
        // The written count equals the number of slots sent, because both use the same limit. The
        // reader expects these two to agree.
        buffer.writeVarInt(Math.min(workerSlots.size(), MAX_WORKER_SLOTS));
        for (WorkerSlot workerSlot : workerSlots.stream().limit(MAX_WORKER_SLOTS).toList()) {
            workerSlot.write(buffer);
        }
        buffer.writeVarInt(Math.min(depositContainerPositions.size(), MAX_DEPOSIT_CONTAINERS));
        for (BlockPos depositContainerPos : depositContainerPositions.stream().limit(MAX_DEPOSIT_CONTAINERS).toList()) {
            buffer.writeBlockPos(depositContainerPos);
        }
        buffer.writeVarInt(Math.min(availableServants.size(), MAX_AVAILABLE_SERVANTS));
        for (ServantOption servant : availableServants.stream().limit(MAX_AVAILABLE_SERVANTS).toList()) {
            servant.write(buffer);
        }
    }

    private static List<WorkerSlot> readWorkerSlots(RegistryFriendlyByteBuf buffer) {
        // The announced count is clamped to 5 before reading. Since write sends at most 5, every
        // announced entry is read.
        int count = Math.min(buffer.readVarInt(), MAX_WORKER_SLOTS);
        List<WorkerSlot> workerSlots = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            workerSlots.add(WorkerSlot.read(buffer));
        }
        return workerSlots;
    }

    private static List<BlockPos> readDepositContainerPositions(RegistryFriendlyByteBuf buffer) {
        int count = Math.min(buffer.readVarInt(), MAX_DEPOSIT_CONTAINERS);
        List<BlockPos> depositContainerPositions = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            depositContainerPositions.add(buffer.readBlockPos());
        }
        return depositContainerPositions;
    }

    private static List<ServantOption> readAvailableServants(RegistryFriendlyByteBuf buffer) {
        int count = Math.min(buffer.readVarInt(), MAX_AVAILABLE_SERVANTS);
        List<ServantOption> servants = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            servants.add(ServantOption.read(buffer));
        }
        return servants;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * One worker slot at the workbench. Negative slot numbers clamp to 0, and null fields get the
     * same defaults as in the outer payload.
     */
    public record WorkerSlot(int slot, boolean hasAssignedServant, UUID assignedServantUuid, String assignedServantName, WorkbenchTask task) {
        public WorkerSlot {
            slot = Math.max(0, slot);
            assignedServantUuid = assignedServantUuid == null ? NO_SERVANT_UUID : assignedServantUuid;
            assignedServantName = assignedServantName == null ? "" : assignedServantName;
            task = task == null ? WorkbenchTask.NONE : task;
        }

        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeVarInt(slot);
            buffer.writeBoolean(hasAssignedServant);
            buffer.writeUUID(assignedServantUuid);
            buffer.writeUtf(assignedServantName, MAX_SERVANT_LENGTH);
            buffer.writeUtf(task.serializedName(), MAX_TASK_LENGTH);
        }

        /**
         * Reads in the order write uses: slot, flag, UUID, name, then task name.
         */
        private static WorkerSlot read(RegistryFriendlyByteBuf buffer) {
            return new WorkerSlot(
                    buffer.readVarInt(),
                    buffer.readBoolean(),
                    buffer.readUUID(),
                    buffer.readUtf(MAX_SERVANT_LENGTH),
                    WorkbenchTask.fromSerializedName(buffer.readUtf(MAX_TASK_LENGTH)));
        }
    }

    /**
     * A selectable servant entry. Null fields are defaulted; a null origin becomes
     * OriginType.PLAYER.
     */
    public record ServantOption(UUID uuid, String name, OriginType originType) {
        public ServantOption {
            uuid = uuid == null ? NO_SERVANT_UUID : uuid;
            name = name == null ? "" : name;
            originType = originType == null ? OriginType.PLAYER : originType;
        }

        /**
         * True for the sentinel entry made by none() and for any entry built with a null UUID.
         */
        public boolean isNone() {
            return uuid.equals(NO_SERVANT_UUID);
        }

        public static ServantOption none() {
            return new ServantOption(NO_SERVANT_UUID, "", OriginType.PLAYER);
        }

        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeUUID(uuid);
            buffer.writeUtf(name, MAX_SERVANT_LENGTH);
            buffer.writeUtf(originType.serializedName(), MAX_ORIGIN_LENGTH);
        }

        private static ServantOption read(RegistryFriendlyByteBuf buffer) {
            return new ServantOption(
                    buffer.readUUID(),
                    buffer.readUtf(MAX_SERVANT_LENGTH),
                    OriginType.fromSerializedName(buffer.readUtf(MAX_ORIGIN_LENGTH)));
        }
    }
}
