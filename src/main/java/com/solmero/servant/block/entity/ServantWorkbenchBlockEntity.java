/*
 * Stores a servant workbench's owner, a set of worker slots that each pair a servant UUID with a
 * task, an ordered route of deposit containers, and an active flag. The number of usable slots and
 * the reach both come from the tier of the block the entity sits on. The arrays have
 * MAX_WORKER_SLOTS entries, and only the first getMaxWorkerSlots of them are read or written.
 * Methods without a slot argument act on slot 0. saveAdditional writes both the per-slot and route
 * keys and the single-servant and single-chest keys, and loadAdditional accepts either layout.
 */
package com.solmero.servant.block.entity;

import com.solmero.servant.block.ServantWorkbenchBlock;
import com.solmero.servant.block.ServantWorkbenchTier;
import com.solmero.servant.block.WorkbenchTask;
import com.solmero.servant.registry.ServantBlockEntityTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServantWorkbenchBlockEntity extends BlockEntity {
    public static final int DEFAULT_WORK_RADIUS = 16;
    public static final int MAX_DEPOSIT_CONTAINERS = 32;
    public static final int MAX_WORKER_SLOTS = 5;

    /**
     * Parallel with workerTasks: index i holds the servant and task of slot i.
     */
    private final UUID[] assignedServantUuids = new UUID[MAX_WORKER_SLOTS];
    private final WorkbenchTask[] workerTasks = new WorkbenchTask[MAX_WORKER_SLOTS];

    private UUID ownerUuid;
    /**
     * Empty means no name is known; getOwnerName then returns "Unknown".
     */
    private String ownerName = "";
    /**
     * loadAdditional restores this field clamped to 1..tier maximum, while getWorkRadius and
     * saveAdditional use the tier's maximum rather than this field.
     */
    private int workRadius = DEFAULT_WORK_RADIUS;
    /**
     * Order is kept; the first entry is what getDepositChestPos returns and what is saved under
     * the depositChest keys.
     */
    private final List<BlockPos> depositContainerPositions = new ArrayList<>();
    private boolean active;

    public ServantWorkbenchBlockEntity(BlockPos pos, BlockState state) {
        super(ServantBlockEntityTypes.SERVANT_WORKBENCH.get(), pos, state);
        // Servant slots start null and tasks start NONE, so an empty slot never carries a task.
        Arrays.fill(workerTasks, WorkbenchTask.NONE);
    }

    public void setOwnerUuidIfMissing(UUID ownerUuid) {
        setOwnerIfMissing(ownerUuid, "");
    }

    public void setOwnerIfMissing(UUID ownerUuid, String ownerName) {
        // The first non-null owner wins, and later calls are ignored even with a different UUID. A
        // null name is stored as "".
        if (this.ownerUuid == null && ownerUuid != null) {
            this.ownerUuid = ownerUuid;
            this.ownerName = ownerName == null ? "" : ownerName;
            setChanged();
        }
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public String getOwnerName() {
        return ownerName.isBlank() ? "Unknown" : ownerName;
    }

    public boolean hasOwner() {
        return ownerUuid != null;
    }

    public boolean isOwner(UUID playerUuid) {
        // A null player is never the owner.
        return playerUuid != null && playerUuid.equals(ownerUuid);
    }

    public UUID getAssignedServantUuid() {
        return getAssignedServantUuid(0);
    }

    public void setAssignedServantUuid(UUID assignedServantUuid) {
        setAssignedServantUuid(0, assignedServantUuid);
    }

    public void clearAssignedServantUuid() {
        clearWorkerSlot(0);
    }

    public UUID getAssignedServantUuid(int slot) {
        return isValidWorkerSlot(slot) ? assignedServantUuids[slot] : null;
    }

    public void setAssignedServantUuid(int slot, UUID assignedServantUuid) {
        if (!isValidWorkerSlot(slot)) {
            return;
        }

        // Keeps each servant in at most one slot. Example: with servant A in slot 2, assigning A
        // to slot 0 empties slot 2, sets its task to NONE and puts A in slot 0. Only slots within
        // the tier's count are scanned.
        if (assignedServantUuid != null) {
            for (int index = 0; index < getMaxWorkerSlots(); index++) {
                if (index != slot && assignedServantUuid.equals(assignedServantUuids[index])) {
                    assignedServantUuids[index] = null;
                    workerTasks[index] = WorkbenchTask.NONE;
                }
            }
        }

        assignedServantUuids[slot] = assignedServantUuid;
        // Assigning a non-null servant keeps the slot's existing task; clearing the slot resets
        // the task to NONE.
        if (assignedServantUuid == null) {
            workerTasks[slot] = WorkbenchTask.NONE;
        }

        setChanged();
    }

    public void clearWorkerSlot(int slot) {
        if (!isValidWorkerSlot(slot)) {
            return;
        }

        assignedServantUuids[slot] = null;
        workerTasks[slot] = WorkbenchTask.NONE;
        setChanged();
    }

    public int getWorkRadius() {
        // Returns the tier's maximum rather than the stored workRadius field.
        return getMaxWorkRadius();
    }

    public ServantWorkbenchTier getTier() {
        // Falls back to BASIC when the block is not a ServantWorkbenchBlock.
        return getBlockState().getBlock() instanceof ServantWorkbenchBlock workbenchBlock
                ? workbenchBlock.tier()
                : ServantWorkbenchTier.BASIC;
    }

    public int getMaxWorkerSlots() {
        return getTier().maxWorkers();
    }

    public int getMaxWorkRadius() {
        return getTier().maxWorkRadius();
    }

    public boolean isValidWorkerSlot(int slot) {
        return slot >= 0 && slot < getMaxWorkerSlots();
    }

    /**
     * Returns the first slot holding the servant, or -1 for null or an unassigned servant. Slots
     * beyond the tier's count are not searched.
     */
    public int getSlotForServant(UUID servantUuid) {
        if (servantUuid == null) {
            return -1;
        }

        for (int index = 0; index < getMaxWorkerSlots(); index++) {
            if (servantUuid.equals(assignedServantUuids[index])) {
                return index;
            }
        }

        return -1;
    }

    public boolean isAssignedServant(UUID servantUuid) {
        return getSlotForServant(servantUuid) >= 0;
    }

    public WorkbenchTask getTaskForServant(UUID servantUuid) {
        int slot = getSlotForServant(servantUuid);
        return slot < 0 ? WorkbenchTask.NONE : getCurrentTask(slot);
    }

    public boolean hasRunnableWorker() {
        for (int index = 0; index < getMaxWorkerSlots(); index++) {
            // A slot is runnable only with both a servant and a task other than NONE, since
            // setCurrentTask can put a task on an empty slot.
            if (assignedServantUuids[index] != null && workerTasks[index] != WorkbenchTask.NONE) {
                return true;
            }
        }

        return false;
    }

    public Optional<BlockPos> getDepositChestPos() {
        return depositContainerPositions.stream().findFirst();
    }

    /**
     * Replaces the whole route with one position, or empties it when the position is null. It
     * marks the entity changed in either case.
     */
    public void setDepositChestPos(BlockPos depositChestPos) {
        depositContainerPositions.clear();
        addLoadedDepositContainerPos(depositChestPos);
        setChanged();
    }

    public List<BlockPos> getDepositContainerPositions() {
        // Returns an unmodifiable copy, so callers cannot change the route through it.
        return List.copyOf(depositContainerPositions);
    }

    /**
     * Returns true when the given block is already part of this workbench's deposit route.
     */
    public boolean hasDepositContainerPos(BlockPos depositContainerPos) {
        return depositContainerPos != null
                && depositContainerPositions.contains(depositContainerPos.immutable());
    }

    /**
     * Adds a container to this workbench's ordered deposit route.
     *
     * @return true when the position is held by this workbench after the call, including duplicates
     */
    public boolean addDepositContainerPos(BlockPos depositContainerPos) {
        // A full route refuses even a position it already holds, so the method returns false for a
        // duplicate once there are 32 entries.
        if (depositContainerPos == null
                || depositContainerPositions.size() >= MAX_DEPOSIT_CONTAINERS) {
            return false;
        }

        BlockPos immutablePos = depositContainerPos.immutable();
        if (!depositContainerPositions.contains(immutablePos)) {
            depositContainerPositions.add(immutablePos);
            setChanged();
        }

        return true;
    }

    /**
     * Removes a container from this workbench's ordered deposit route.
     *
     * @return true when a container was removed
     */
    public boolean removeDepositContainerPos(BlockPos depositContainerPos) {
        if (depositContainerPos == null) {
            return false;
        }

        // Removes by coordinate equality; the order of the remaining entries is kept.
        boolean removed = depositContainerPositions.remove(depositContainerPos.immutable());
        if (removed) {
            setChanged();
        }

        return removed;
    }

    /**
     * Returns true when the block is inside the current servant work radius.
     */
    public boolean isInsideWorkRadius(BlockPos pos) {
        if (pos == null) {
            return false;
        }

        // A box test per axis, covering a cube of side 2r+1. Example: with radius 16 and the bench
        // at (0,64,0), (16,48,-16) is inside and (17,64,0) is outside.
        int dx = pos.getX() - worldPosition.getX();
        int dy = Math.abs(pos.getY() - worldPosition.getY());
        int dz = pos.getZ() - worldPosition.getZ();
        // Radius is at least 1, so the bench's neighbours are always in range.
        int radius = Math.max(1, getWorkRadius());

        return Math.abs(dx) <= radius
                && dy <= radius
                && Math.abs(dz) <= radius;
    }

    public WorkbenchTask getCurrentTask() {
        return getCurrentTask(0);
    }

    public void setCurrentTask(WorkbenchTask currentTask) {
        setCurrentTask(0, currentTask);
    }

    public WorkbenchTask getCurrentTask(int slot) {
        // Slots outside the tier's count read as NONE.
        return isValidWorkerSlot(slot) ? workerTasks[slot] : WorkbenchTask.NONE;
    }

    public void setCurrentTask(int slot, WorkbenchTask currentTask) {
        if (!isValidWorkerSlot(slot)) {
            return;
        }

        // A null task is stored as NONE.
        workerTasks[slot] = currentTask == null ? WorkbenchTask.NONE : currentTask;
        setChanged();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Slot 0's servant and task are also written under the single-servant keys.
        putUuid(tag, "assignedServantUuid", getAssignedServantUuid());
        putUuid(tag, "ownerUuid", ownerUuid);
        tag.putString("ownerName", ownerName);
        // Saves the tier's maximum, which loadAdditional clamps again against the current tier.
        tag.putInt("workRadius", getWorkRadius());
        tag.putString("currentTask", getCurrentTask().serializedName());
        // loadAdditional checks for this key to choose the per-slot layout over the single-servant
        // keys.
        tag.putInt("workerSlotCount", getMaxWorkerSlots());

        for (int index = 0; index < getMaxWorkerSlots(); index++) {
            String key = "worker" + index;
            putUuid(tag, key + "Uuid", assignedServantUuids[index]);
            tag.putString(key + "Task", workerTasks[index].serializedName());
        }

        tag.putInt("depositContainerCount", depositContainerPositions.size());
        for (int index = 0; index < depositContainerPositions.size(); index++) {
            BlockPos depositContainerPos = depositContainerPositions.get(index);
            String key = "depositContainer" + index;
            tag.putInt(key + "X", depositContainerPos.getX());
            tag.putInt(key + "Y", depositContainerPos.getY());
            tag.putInt(key + "Z", depositContainerPos.getZ());
        }

        // The first route entry is duplicated under the single-chest keys.
        if (!depositContainerPositions.isEmpty()) {
            BlockPos legacyDepositChestPos = depositContainerPositions.getFirst();
            tag.putInt("depositChestX", legacyDepositChestPos.getX());
            tag.putInt("depositChestY", legacyDepositChestPos.getY());
            tag.putInt("depositChestZ", legacyDepositChestPos.getZ());
        }
        tag.putBoolean("active", active);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Resets every slot first, so slots missing from the tag do not keep earlier values.
        Arrays.fill(assignedServantUuids, null);
        Arrays.fill(workerTasks, WorkbenchTask.NONE);
        ownerUuid = tag.contains("ownerUuid") ? parseUuid(tag.getString("ownerUuid")).orElse(null) : null;
        ownerName = tag.contains("ownerName") ? tag.getString("ownerName") : "";
        // The clamp uses the tier of the current block state.
        workRadius = clampWorkRadius(tag.contains("workRadius")
                ? tag.getInt("workRadius")
                : DEFAULT_WORK_RADIUS);

        if (tag.contains("workerSlotCount")) {
            readWorkerSlots(tag);
        } else {
            assignedServantUuids[0] = tag.contains("assignedServantUuid")
                    ? parseUuid(tag.getString("assignedServantUuid")).orElse(null)
                    : null;

            // Prefers currentTask, then selectedTask, and passes null when neither key exists.
            String taskName = tag.contains("currentTask")
                    ? tag.getString("currentTask")
                    : tag.contains("selectedTask") ? tag.getString("selectedTask") : null;
            workerTasks[0] = WorkbenchTask.fromSerializedName(taskName);
        }

        depositContainerPositions.clear();
        readDepositContainerPositions(tag);
        // The single-chest keys are used only when no route entries loaded, so when both layouts
        // are present the route wins.
        if (depositContainerPositions.isEmpty()) {
            readDepositChestPos(tag).ifPresent(this::addLoadedDepositContainerPos);
        }
        // A missing key loads as inactive.
        active = tag.contains("active") && tag.getBoolean("active");
    }

    private void readWorkerSlots(CompoundTag tag) {
        // Capping at MAX_WORKER_SLOTS keeps indexes inside the arrays; a zero or negative count
        // reads nothing, and unread slots stay empty.
        int count = Math.min(tag.getInt("workerSlotCount"), MAX_WORKER_SLOTS);
        for (int index = 0; index < count; index++) {
            String key = "worker" + index;
            assignedServantUuids[index] = tag.contains(key + "Uuid")
                    ? parseUuid(tag.getString(key + "Uuid")).orElse(null)
                    : null;
            workerTasks[index] = WorkbenchTask.fromSerializedName(tag.contains(key + "Task")
                    ? tag.getString(key + "Task")
                    : null);
            // A task stored for a slot without a valid servant UUID is dropped.
            if (assignedServantUuids[index] == null) {
                workerTasks[index] = WorkbenchTask.NONE;
            }
        }
    }

    private int clampWorkRadius(int radius) {
        // Example: with a tier maximum of 16, 40 becomes 16 and 0 becomes 1.
        return Math.max(1, Math.min(radius, getMaxWorkRadius()));
    }

    private void putUuid(CompoundTag tag, String key, UUID uuid) {
        // Null writes nothing, and loading reads the absent key back as null.
        if (uuid != null) {
            tag.putString(key, uuid.toString());
        }
    }

    private static Optional<BlockPos> readDepositChestPos(CompoundTag tag) {
        // All three coordinates must be present; otherwise no position is read.
        if (tag.contains("depositChestX") && tag.contains("depositChestY") && tag.contains("depositChestZ")) {
            return Optional.of(new BlockPos(
                    tag.getInt("depositChestX"),
                    tag.getInt("depositChestY"),
                    tag.getInt("depositChestZ")
            ));
        }

        return Optional.empty();
    }

    private void readDepositContainerPositions(CompoundTag tag) {
        // The count is capped at 32. An index missing any coordinate is skipped, and
        // addLoadedDepositContainerPos drops duplicates.
        int count = Math.min(
                tag.contains("depositContainerCount") ? tag.getInt("depositContainerCount") : 0,
                MAX_DEPOSIT_CONTAINERS
        );

        for (int index = 0; index < count; index++) {
            String key = "depositContainer" + index;
            if (tag.contains(key + "X") && tag.contains(key + "Y") && tag.contains(key + "Z")) {
                addLoadedDepositContainerPos(new BlockPos(
                        tag.getInt(key + "X"),
                        tag.getInt(key + "Y"),
                        tag.getInt(key + "Z")
                ));
            }
        }
    }

    /**
     * Same rules as addDepositContainerPos but without setChanged, for use while loading and by
     * setDepositChestPos.
     */
    private void addLoadedDepositContainerPos(BlockPos depositContainerPos) {
        if (depositContainerPos == null
                || depositContainerPositions.size() >= MAX_DEPOSIT_CONTAINERS) {
            return;
        }

        BlockPos immutablePos = depositContainerPos.immutable();
        if (!depositContainerPositions.contains(immutablePos)) {
            depositContainerPositions.add(immutablePos);
        }
    }

    /**
     * A malformed string yields empty instead of throwing.
     */
    private static Optional<UUID> parseUuid(String value) {
        try {
            return Optional.of(UUID.fromString(value));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
