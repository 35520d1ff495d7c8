/*
 * Carries a workbench action aimed at a block position, optionally with a worker slot index, a
 * servant UUID and a task. The compact constructor replaces null or negative inputs with defaults,
 * and the shorter constructors fill unused fields with those same defaults, so write never meets a
 * null field. Fields travel as position, action name, varint slot, UUID and then task name, and
 * the buffer constructor reads them in that order.
 */
package com.solmero.servant.network;

import com.solmero.servant.Servant;
import com.solmero.servant.block.WorkbenchTask;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record WorkbenchActionPayload(BlockPos workbenchPos, WorkbenchAction action, int workerSlot, UUID servantUuid, WorkbenchTask task) implements CustomPacketPayload {
    /**
     * Sentinel meaning that no servant is chosen. The shorter constructors send it when no servant
     * applies.
     */
    public static final UUID NO_SERVANT_UUID = new UUID(0L, 0L);
    public static final Type<WorkbenchActionPayload> TYPE =
            new Type<>(Servant.id("workbench_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WorkbenchActionPayload> CODEC =
            CustomPacketPayload.codec(WorkbenchActionPayload::write, WorkbenchActionPayload::new);

    public WorkbenchActionPayload {
        action = action == null ? WorkbenchAction.ASSIGN_NEAREST : action;
        // Negative slots clamp to zero; for example, -2 becomes slot 0.
        workerSlot = Math.max(0, workerSlot);
        servantUuid = servantUuid == null ? NO_SERVANT_UUID : servantUuid;
        task = task == null ? WorkbenchTask.NONE : task;
    }

    public WorkbenchActionPayload(BlockPos workbenchPos, WorkbenchAction action, UUID servantUuid, WorkbenchTask task) {
        this(workbenchPos, action, 0, servantUuid, task);
    }

    public WorkbenchActionPayload(BlockPos workbenchPos, WorkbenchAction action) {
        this(workbenchPos, action, 0, NO_SERVANT_UUID, WorkbenchTask.NONE);
    }

    public WorkbenchActionPayload(BlockPos workbenchPos, WorkbenchAction action, int workerSlot) {
        this(workbenchPos, action, workerSlot, NO_SERVANT_UUID, WorkbenchTask.NONE);
    }

    private WorkbenchActionPayload(RegistryFriendlyByteBuf buffer) {
        this(
                buffer.readBlockPos(),
                WorkbenchAction.fromSerializedName(buffer.readUtf(32)),
                buffer.readVarInt(),
                buffer.readUUID(),
                WorkbenchTask.fromSerializedName(buffer.readUtf(32)));
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(workbenchPos);
        // The action is sent by its enum name, which WorkbenchAction.fromSerializedName maps back
        // regardless of case.
        buffer.writeUtf(action.name(), 32);
        buffer.writeVarInt(workerSlot);
        buffer.writeUUID(servantUuid);
        buffer.writeUtf(task.serializedName(), 32);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
