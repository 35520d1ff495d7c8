/*
 * Handles the network traffic for servant management and servant workbenches. Two payloads go from
 * server to client and open or refresh the management and workbench screens. Three go from client
 * to server and carry order changes, servant actions and workbench actions. Each server handler
 * runs on the main thread through enqueueWork, checks the sender, the target, ownership, distance
 * and suspension, then changes the servant or workbench and usually sends a fresh screen payload
 * back. Private helpers keep a servant's assigned workbench position, order and home in step with
 * the UUIDs stored in the workbench's worker slots.
 */
package com.solmero.servant.network;

import com.solmero.servant.block.WorkbenchTask;
import com.solmero.servant.block.entity.ServantWorkbenchBlockEntity;
import com.solmero.servant.client.gui.ServantManagementScreen;
import com.solmero.servant.client.gui.ServantWorkbenchScreen;
import com.solmero.servant.compat.CuriosCompat;
import com.solmero.servant.compat.SophisticatedBackpacksCompat;
import com.solmero.servant.compat.SophisticatedBackpacksNativeCompat;
import com.solmero.servant.entity.ServantEntity;
import com.solmero.servant.entity.ServantOrder;
import com.solmero.servant.menu.ServantInventoryMenu;
import com.solmero.servant.menu.ServantInventoryMenuData;
import com.solmero.servant.util.ServantPermissions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ServantNetworking {
    /**
     * Squared distance, so the limit is 8 blocks. A servant 9 blocks away gives 81, which is above
     * 64 and is rejected. The same limit applies to the workbench block's center in
     * handleWorkbenchAction.
     */
    private static final double MAX_MANAGEMENT_DISTANCE_SQUARED = 64.0D;
    /**
     * Lower bound for the nearest-servant search. assignNearestServant takes the larger of this
     * and the workbench's max work radius, so a max radius of 10 still searches 16 blocks and a
     * max radius of 24 searches 24.
     */
    private static final double WORKBENCH_SEARCH_RADIUS = 16.0D;

    /**
     * Static-only holder; never instantiated.
     */
    private ServantNetworking() {
    }

    /**
     * Hooks registerPayloads onto the mod bus. It has to be called before
     * RegisterPayloadHandlersEvent fires, or none of the five payloads get handlers.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ServantNetworking::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads are registered under network version "1". The playToClient handlers run on
        // the receiving client, and the playToServer handlers run on the server for the sending
        // player.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(ServantScreenPayload.TYPE, ServantScreenPayload.CODEC, ServantNetworking::handleServantScreen);
        registrar.playToClient(WorkbenchScreenPayload.TYPE, WorkbenchScreenPayload.CODEC, ServantNetworking::handleWorkbenchScreen);
        registrar.playToServer(SetServantOrderPayload.TYPE, SetServantOrderPayload.CODEC, ServantNetworking::handleSetOrder);
        registrar.playToServer(WorkbenchActionPayload.TYPE, WorkbenchActionPayload.CODEC, ServantNetworking::handleWorkbenchAction);
        registrar.playToServer(ServantActionPayload.TYPE, ServantActionPayload.CODEC, ServantNetworking::handleServantAction);
    }

    /**
     * Opens a real container menu, unlike openServantManagementScreen, which only sends a data
     * snapshot. The extra-data lambda writes the entity id, inventory size, curio slot count and
     * assistant flag into the open packet, so the client can build a menu with the same slot
     * layout. This is why handleSetOrder reopens the menu when the inventory size changes.
     */
    public static void openServantScreen(ServerPlayer player, ServantEntity servant) {
        var data = new ServantInventoryMenuData(
            servant.getId(),
            servant.inventorySize(),
            CuriosCompat.slotCount(servant),
            servant.getCurrentOrder() == ServantOrder.ASSISTANT
        );
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                // The title is the servant's own name as a literal, not a translation key.
                return Component.literal(servant.getServantName());
            }

            @Override
            public AbstractContainerMenu createMenu(
                int containerId,
                Inventory inventory,
                Player player
            ) {
                return new ServantInventoryMenu(containerId, inventory, servant);
            }
        }, buffer -> ServantInventoryMenuData.CODEC.encode(buffer, data));
    }

    /**
     * Sends a ServantScreenPayload snapshot with no menu attached. handleServantScreen receives it
     * on the client.
     */
    public static void openServantManagementScreen(ServerPlayer player, ServantEntity servant) {
        PacketDistributor.sendToPlayer(player, createScreenPayload(player, servant));
    }

    /**
     * The isLoaded check comes first, so when the backpack mod is absent neither compat class is
     * reached. A false result makes handleServantAction report that the backpack is unavailable.
     */
    public static boolean openServantBackpack(ServerPlayer player, ServantEntity servant) {
        if (!ModList.get().isLoaded("sophisticatedbackpacks")
            || !SophisticatedBackpacksCompat.hasEquippedBackpack(servant)) {
            return false;
        }
        return SophisticatedBackpacksNativeCompat.openServantBackpack(player, servant);
    }

    /**
     * The cast holds because a ServerPlayer's level is a ServerLevel.
     */
    public static void openWorkbenchScreen(ServerPlayer player, ServantWorkbenchBlockEntity workbench) {
        PacketDistributor.sendToPlayer(
            player,
            createWorkbenchScreenPayload(player, (ServerLevel) player.level(), workbench)
        );
    }

    /**
     * Network handlers run off the client's main thread, so the screen work is queued onto it with
     * enqueueWork.
     */
    private static void handleServantScreen(ServantScreenPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> openServantManagementScreen(payload));
    }

    private static void handleWorkbenchScreen(WorkbenchScreenPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ServantNetworking.openServantWorkbenchScreen(payload));
    }

    /**
     * The same path serves the first open and every later refresh sent after an action.
     */
    private static void openServantManagementScreen(ServantScreenPayload payload) {
        ServantManagementScreen.openOrUpdate(Minecraft.getInstance(), payload);
    }

    private static void openServantWorkbenchScreen(WorkbenchScreenPayload payload) {
        ServantWorkbenchScreen.openOrUpdate(Minecraft.getInstance(), payload);
    }

    /**
     * The guards run in a fixed order, and each failure sends exactly one message and stops. The
     * last two enforce the assistant rules: a servant can't be switched into ASSISTANT here, and a
     * servant already in ASSISTANT only accepts ASSISTANT again. For example, STAY→ASSISTANT is
     * rejected, ASSISTANT→STAY is rejected, and ASSISTANT→ASSISTANT passes.
     */
    private static void handleSetOrder(SetServantOrderPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // A context with no server player is dropped silently, with no message to send.
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            // The id is the session-local entity id. It is resolved only in the sender's current
            // level, so a servant in another dimension counts as unavailable.
            Entity entity = player.level().getEntity(payload.entityId());
            if (!(entity instanceof ServantEntity servant) || !servant.isAlive()) {
                player.sendSystemMessage(Component.translatable("message.servant.unavailable"));
                return;
            }

            if (!ServantPermissions.canManageServant(player, servant)) {
                player.sendSystemMessage(Component.translatable("message.servant.not_owner"));
                return;
            }

            if (player.distanceToSqr(servant) > MAX_MANAGEMENT_DISTANCE_SQUARED) {
                player.sendSystemMessage(Component.translatable("message.servant.too_far"));
                return;
            }

            if (servant.isBindingSuspended()) {
                player.sendSystemMessage(Component.translatable("message.servant.suspended"));
                return;
            }

            if (payload.order() == ServantOrder.ASSISTANT
                && servant.getCurrentOrder() != ServantOrder.ASSISTANT) {
                player.sendSystemMessage(Component.translatable("message.servant.assistant_requires_reinforced_seal"));
                return;
            }

            if (servant.getCurrentOrder() == ServantOrder.ASSISTANT
                && payload.order() != ServantOrder.ASSISTANT) {
                player.sendSystemMessage(Component.translatable("message.servant.assistant_order_locked"));
                return;
            }

            // The size is read before the order changes so that the two sizes can be compared
            // afterwards.
            int previousInventorySize = servant.inventorySize();
            servant.setCurrentOrder(payload.order());
            // An open inventory menu was laid out for the old size, so it is reopened only if the
            // size changed. When the menu is open and the size is the same, nothing is sent. With
            // any other screen open, a management snapshot is sent instead.
            if (player.containerMenu instanceof ServantInventoryMenu) {
                if (servant.inventorySize() != previousInventorySize) {
                    openServantScreen(player, servant);
                }
            } else {
                PacketDistributor.sendToPlayer(player, createScreenPayload(player, servant));
            }
        });
    }

    /**
     * Runs the same guard chain as handleSetOrder, minus the assistant rules, then dispatches on
     * the action string. An action string that matches no branch changes nothing, but it still
     * gets the trailing refresh.
     */
    private static void handleServantAction(ServantActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            Entity entity = player.level().getEntity(payload.entityId());
            if (!(entity instanceof ServantEntity servant) || !servant.isAlive()) {
                player.sendSystemMessage(Component.translatable("message.servant.unavailable"));
                return;
            }

            if (!ServantPermissions.canManageServant(player, servant)) {
                player.sendSystemMessage(Component.translatable("message.servant.not_owner"));
                return;
            }

            if (player.distanceToSqr(servant) > MAX_MANAGEMENT_DISTANCE_SQUARED) {
                player.sendSystemMessage(Component.translatable("message.servant.too_far"));
                return;
            }

            if (servant.isBindingSuspended()) {
                player.sendSystemMessage(Component.translatable("message.servant.suspended"));
                return;
            }

            if (ServantActionPayload.COLLECT_INVENTORY.equals(payload.action())) {
                boolean transferred = servant.transferInventoryTo(player);
                player.sendSystemMessage(Component.translatable(transferred
                    ? "message.servant.inventory.collected"
                    : "message.servant.inventory.empty"));
            } else if (ServantActionPayload.RENAME.equals(payload.action())) {
                servant.setServantName(payload.value());
                player.sendSystemMessage(Component.translatable(
                    "message.servant.renamed",
                    servant.getServantName()
                ));
            } else if (ServantActionPayload.EQUIP_HELD_ITEM.equals(payload.action())) {
                // Results other than the three listed send no message.
                switch (servant.equipHeldItem(player)) {
                    case EQUIPPED -> player.sendSystemMessage(Component.translatable("message.servant.equipment.equipped"));
                    case EMPTY_HAND -> player.sendSystemMessage(Component.translatable("message.servant.equipment.empty_hand"));
                    case INVALID_ITEM -> player.sendSystemMessage(Component.translatable("message.servant.equipment.invalid_item"));
                    default -> {
                    }
                }
            } else if (ServantActionPayload.OPEN_BACKPACK.equals(payload.action())) {
                // This branch returns early, so it is the only action that skips the trailing
                // screen refresh.
                if (!openServantBackpack(player, servant)) {
                    player.sendSystemMessage(Component.translatable("message.servant.backpack.unavailable"));
                }
                // No management screen refresh is sent for backpack requests.
                return;
            } else if (payload.action().startsWith(ServantActionPayload.TAKE_EQUIPMENT_PREFIX)) {
                // The text after the prefix is an EquipmentSlot name. If it is unknown or not a
                // managed slot, the Optional is empty and the player gets the empty-slot message,
                // just as when the slot holds nothing.
                Optional<EquipmentSlot> equipmentSlot = parseManagedEquipmentSlot(
                    payload.action().substring(ServantActionPayload.TAKE_EQUIPMENT_PREFIX.length())
                );
                boolean transferred = equipmentSlot.isPresent()
                    && servant.unequipToPlayer(player, equipmentSlot.get());
                player.sendSystemMessage(Component.translatable(transferred
                    ? "message.servant.equipment.taken"
                    : "message.servant.equipment.empty_slot"));
            }

            // While the inventory menu is open, the container already syncs its own contents, so
            // the snapshot is sent only for the management screen.
            if (!(player.containerMenu instanceof ServantInventoryMenu)) {
                PacketDistributor.sendToPlayer(player, createScreenPayload(player, servant));
            }
        });
    }

    /**
     * Only the workbench position is trusted from the packet after the distance check. The block
     * there must actually be a workbench and the player must be allowed to manage it. After the
     * action runs, a fresh workbench snapshot is always sent, even when the action was refused
     * with a message, so the client shows the real state.
     */
    private static void handleWorkbenchAction(WorkbenchActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            // The distance is checked first, so a far position never loads a chunk for the lookup.
            if (player.distanceToSqr(payload.workbenchPos().getCenter()) > MAX_MANAGEMENT_DISTANCE_SQUARED) {
                player.sendSystemMessage(Component.translatable("message.servant.workbench.too_far"));
                return;
            }

            // The cast holds because the sender is a ServerPlayer.
            ServerLevel level = (ServerLevel) player.level();
            BlockEntity blockEntity = level.getBlockEntity(payload.workbenchPos());
            if (!(blockEntity instanceof ServantWorkbenchBlockEntity workbench)) {
                player.sendSystemMessage(Component.translatable("message.servant.workbench.unavailable"));
                return;
            }

            if (!ServantPermissions.canManageWorkbench(player, workbench)) {
                player.sendSystemMessage(Component.translatable("message.servant.workbench.not_owner"));
                return;
            }

            switch (payload.action()) {
                case ASSIGN_NEAREST -> assignNearestServant(player, level, workbench, payload.workerSlot());
                case APPLY_SETTINGS -> applyWorkbenchSettings(
                    player,
                    level,
                    workbench,
                    payload.workerSlot(),
                    payload.servantUuid(),
                    payload.task()
                );
                case UNASSIGN -> unassignServant(player, level, workbench, payload.workerSlot());
                case RECALL -> recallAssignedServant(player, level, workbench, payload.workerSlot());
                case TOGGLE_ACTIVE -> toggleWorkbenchActive(player, level, workbench);
                case SET_TASK_FARMER -> setWorkbenchTaskFarmer(player, level, workbench, payload.workerSlot());
            }

            PacketDistributor.sendToPlayer(player, createWorkbenchScreenPayload(player, level, workbench));
        });
    }

    /**
     * A null task or UUID is treated as NONE or NO_SERVANT_UUID. Either of these clears the slot
     * instead of assigning. Otherwise the chosen servant must be alive, manageable, not suspended
     * and not an assistant. The slot's previous occupant is released, the servant is removed from
     * any other loaded workbench, and then the slot, task and active flag are written and the
     * servant is sent to work.
     */
    private static void applyWorkbenchSettings(
        ServerPlayer player,
        ServerLevel level,
        ServantWorkbenchBlockEntity workbench,
        int workerSlot,
        UUID servantUuid,
        WorkbenchTask task
    ) {
        if (!workbench.isValidWorkerSlot(workerSlot)) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.slot_unavailable"));
            return;
        }

        WorkbenchTask selectedTask = task == null ? WorkbenchTask.NONE : task;
        UUID selectedServantUuid = servantUuid == null ? WorkbenchActionPayload.NO_SERVANT_UUID : servantUuid;
        // Clearing releases the current occupant before wiping the slot, because
        // detachAssignedServant reads the slot's UUID. The workbench turns off once no slot can
        // run.
        if (selectedTask == WorkbenchTask.NONE || selectedServantUuid.equals(WorkbenchActionPayload.NO_SERVANT_UUID)) {
            detachAssignedServant(player, level, workbench, workerSlot);
            workbench.clearWorkerSlot(workerSlot);
            if (!workbench.hasRunnableWorker()) {
                workbench.setActive(false);
            }
            player.sendSystemMessage(Component.translatable("message.servant.workbench.settings_saved"));
            return;
        }

        // Looked up by UUID within this level only, so a servant that isn't loaded here counts as
        // missing.
        Entity entity = level.getEntity(selectedServantUuid);
        if (!(entity instanceof ServantEntity servant) || !servant.isAlive()) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.assigned_servant_missing"));
            return;
        }

        if (!ServantPermissions.canManageServant(player, servant)) {
            player.sendSystemMessage(Component.translatable("message.servant.not_owner"));
            return;
        }

        if (servant.isBindingSuspended()) {
            player.sendSystemMessage(Component.translatable("message.servant.suspended"));
            return;
        }

        if (servant.getCurrentOrder() == ServantOrder.ASSISTANT) {
            player.sendSystemMessage(Component.translatable("message.servant.assistant_order_locked"));
            return;
        }

        // The previous occupant is released only if it is a different servant, which avoids
        // sending the re-selected servant to STAY, and only if this player may manage it.
        findAssignedServant(level, workbench, workerSlot)
            .filter(previousServant -> !previousServant.getUUID().equals(servant.getUUID()))
            .filter(previousServant -> ServantPermissions.canManageServant(player, previousServant))
            .ifPresent(previousServant -> {
                previousServant.setAssignedWorkbenchPos(null);
                previousServant.setCurrentOrder(ServantOrder.STAY);
                previousServant.setHomePos(workbench.getBlockPos());
            });

        // This runs before the new UUID is written. It returns early when the servant's old
        // workbench is this one, so a servant held in another slot of this same workbench keeps
        // that slot.
        clearPreviousWorkbenchAssignment(level, servant, workbench);
        workbench.setAssignedServantUuid(workerSlot, servant.getUUID());
        workbench.setCurrentTask(workerSlot, selectedTask);
        // Reaching here means suspension and assistant were ruled out above, so
        // setServantToWorkbench will not skip this servant.
        workbench.setActive(true);
        setServantToWorkbench(servant, workbench.getBlockPos());
        player.sendSystemMessage(Component.translatable("message.servant.workbench.settings_saved"));
    }

    /**
     * Searches a box around the workbench block for live, manageable servants that are not
     * assistants, not suspended and not already in any slot of this workbench. It picks the one
     * closest to the block center by squared distance; with candidates at 3 and 5 blocks, 9 beats
     * 25.
     */
    private static void assignNearestServant(
        ServerPlayer player,
        ServerLevel level,
        ServantWorkbenchBlockEntity workbench,
        int workerSlot
    ) {
        if (!workbench.isValidWorkerSlot(workerSlot)) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.slot_unavailable"));
            return;
        }

        var workbenchPos = workbench.getBlockPos();
        double searchRadius = Math.max(WORKBENCH_SEARCH_RADIUS, workbench.getMaxWorkRadius());
        ServantEntity servant = level.getEntitiesOfClass(
                ServantEntity.class,
                new AABB(workbenchPos).inflate(searchRadius),
                candidate -> candidate.isAlive()
                    && candidate.getCurrentOrder() != ServantOrder.ASSISTANT
                    && !candidate.isBindingSuspended()
                    && !workbench.isAssignedServant(candidate.getUUID())
                    && ServantPermissions.canManageServant(player, candidate)
            ).stream()
            .min(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(workbenchPos.getCenter())))
            .orElse(null);

        if (servant == null) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.no_owned_servant_nearby"));
            return;
        }

        // The slot's current occupant is released first. An empty task defaults to FARMER so the
        // new worker has something to run.
        detachAssignedServant(player, level, workbench, workerSlot);
        if (workbench.getCurrentTask(workerSlot) == WorkbenchTask.NONE) {
            workbench.setCurrentTask(workerSlot, WorkbenchTask.FARMER);
        }
        clearPreviousWorkbenchAssignment(level, servant, workbench);
        workbench.setAssignedServantUuid(workerSlot, servant.getUUID());
        workbench.setActive(true);
        setServantToWorkbench(servant, workbenchPos);
        player.sendSystemMessage(Component.translatable(
            "message.servant.workbench.assigned",
            servant.getServantName()
        ));
    }

    /**
     * Same clearing sequence as the NONE case of applyWorkbenchSettings, but with its own message.
     */
    private static void unassignServant(
        ServerPlayer player,
        ServerLevel level,
        ServantWorkbenchBlockEntity workbench,
        int workerSlot
    ) {
        if (!workbench.isValidWorkerSlot(workerSlot)) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.slot_unavailable"));
            return;
        }

        detachAssignedServant(player, level, workbench, workerSlot);
        workbench.clearWorkerSlot(workerSlot);
        if (!workbench.hasRunnableWorker()) {
            workbench.setActive(false);
        }
        player.sendSystemMessage(Component.translatable("message.servant.workbench.unassigned"));
    }

    /**
     * Releases only a live servant that this player may manage. It stays near the bench with order
     * STAY and home at the workbench. The slot itself is left untouched; callers clear or
     * overwrite it.
     */
    private static void detachAssignedServant(
        ServerPlayer player,
        ServerLevel level,
        ServantWorkbenchBlockEntity workbench,
        int workerSlot
    ) {
        findAssignedServant(level, workbench, workerSlot)
            .filter(servant -> ServantPermissions.canManageServant(player, servant))
            .ifPresent(servant -> {
                servant.setAssignedWorkbenchPos(null);
                servant.setCurrentOrder(ServantOrder.STAY);
                servant.setHomePos(workbench.getBlockPos());
            });
    }

    /**
     * Puts the slot's servant back into workstation mode and also starts pathing it to the block's
     * horizontal center (x+0.5, z+0.5) at speed 1.15. A missing or unmanageable servant and a
     * suspended servant each get their own message.
     */
    private static void recallAssignedServant(
        ServerPlayer player,
        ServerLevel level,
        ServantWorkbenchBlockEntity workbench,
        int workerSlot
    ) {
        if (!workbench.isValidWorkerSlot(workerSlot)) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.slot_unavailable"));
            return;
        }

        Optional<ServantEntity> servant = findAssignedServant(level, workbench, workerSlot)
            .filter(candidate -> ServantPermissions.canManageServant(player, candidate));
        if (servant.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.assigned_servant_missing"));
            return;
        }

        if (servant.get().isBindingSuspended()) {
            player.sendSystemMessage(Component.translatable("message.servant.suspended"));
            return;
        }

        var workbenchPos = workbench.getBlockPos();
        setServantToWorkbench(servant.get(), workbenchPos);
        servant.get().getNavigation().moveTo(workbenchPos.getX() + 0.5D, workbenchPos.getY(), workbenchPos.getZ() + 0.5D, 1.15D);
        player.sendSystemMessage(Component.translatable(
            "message.servant.workbench.recalled",
            servant.get().getServantName()
        ));
    }

    /**
     * The target state is the inverse of the current one. Turning on needs a runnable slot, and it
     * is refused if any manageable assigned servant is suspended or an assistant. Turning off is
     * always allowed. Afterwards every manageable assigned servant is updated to match the new
     * state.
     */
    private static void toggleWorkbenchActive(
        ServerPlayer player,
        ServerLevel level,
        ServantWorkbenchBlockEntity workbench
    ) {
        boolean active = !workbench.isActive();
        if (active && !workbench.hasRunnableWorker()) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.no_task_selected"));
            return;
        }
        if (active) {
            List<ServantEntity> assignedServants = findAssignedServants(level, workbench).stream()
                .filter(servant -> ServantPermissions.canManageServant(player, servant))
                .toList();
            if (assignedServants.stream().anyMatch(ServantEntity::isBindingSuspended)) {
                player.sendSystemMessage(Component.translatable("message.servant.suspended"));
                return;
            }
            if (assignedServants.stream().anyMatch(servant -> servant.getCurrentOrder() == ServantOrder.ASSISTANT)) {
                player.sendSystemMessage(Component.translatable("message.servant.assistant_order_locked"));
                return;
            }
        }
        workbench.setActive(active);

        findAssignedServants(level, workbench).stream()
            .filter(servant -> ServantPermissions.canManageServant(player, servant))
            .filter(servant -> {
                // On activation a suspended servant is reported and left as it is instead of being
                // given the workstation order.
                if (active && servant.isBindingSuspended()) {
                    player.sendSystemMessage(Component.translatable("message.servant.suspended"));
                    return false;
                }

                return true;
            })
            .forEach(servant -> {
                // The assigned position is written in both branches. When turning off, servants
                // stay tied to this workbench with order STAY, unlike detachAssignedServant, which
                // clears the link.
                servant.setAssignedWorkbenchPos(workbench.getBlockPos());
                if (active) {
                    setServantToWorkbench(servant, workbench.getBlockPos());
                } else {
                    servant.setCurrentOrder(ServantOrder.STAY);
                    servant.setHomePos(workbench.getBlockPos());
                }
            });
        player.sendSystemMessage(Component.translatable(
            active ? "message.servant.workbench.active" : "message.servant.workbench.inactive"
        ));
    }

    /**
     * The task is stored even when the slot has no servant or the servant is suspended or an
     * assistant. Only a servant that can work here also turns the workbench on.
     */
    private static void setWorkbenchTaskFarmer(
        ServerPlayer player,
        ServerLevel level,
        ServantWorkbenchBlockEntity workbench,
        int workerSlot
    ) {
        if (!workbench.isValidWorkerSlot(workerSlot)) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.slot_unavailable"));
            return;
        }

        Optional<ServantEntity> assignedServant = findAssignedServant(level, workbench, workerSlot)
            .filter(servant -> ServantPermissions.canManageServant(player, servant));
        workbench.setCurrentTask(workerSlot, WorkbenchTask.FARMER);

        assignedServant
            .filter(servant -> {
                if (servant.isBindingSuspended()) {
                    player.sendSystemMessage(Component.translatable("message.servant.suspended"));
                    return false;
                }

                if (servant.getCurrentOrder() == ServantOrder.ASSISTANT) {
                    player.sendSystemMessage(Component.translatable("message.servant.assistant_order_locked"));
                    return false;
                }

                return true;
            })
            .ifPresent(servant -> {
                workbench.setActive(true);
                setServantToWorkbench(servant, workbench.getBlockPos());
            });
        player.sendSystemMessage(Component.translatable("message.servant.workbench.task_farmer"));
    }

    /**
     * Skips suspended and assistant servants, so callers can use it without checking. Otherwise it
     * sets the link, the WORKSTATION order and the home, and clears the current target.
     */
    private static void setServantToWorkbench(ServantEntity servant, BlockPos workbenchPos) {
        if (servant.isBindingSuspended()) {
            return;
        }

        if (servant.getCurrentOrder() == ServantOrder.ASSISTANT) {
            return;
        }

        servant.setAssignedWorkbenchPos(workbenchPos);
        servant.setCurrentOrder(ServantOrder.WORKSTATION);
        servant.setHomePos(workbenchPos);
        servant.setTarget(null);
    }

    /**
     * Removes the servant from the worker slot of the workbench it was assigned to before. Nothing
     * happens if it had none, if that is the target workbench, or if the old position's chunk
     * isn't loaded; in that last case the old workbench keeps its UUID. A negative slot from
     * getSlotForServant means that workbench no longer lists the servant.
     */
    private static void clearPreviousWorkbenchAssignment(
        ServerLevel level,
        ServantEntity servant,
        ServantWorkbenchBlockEntity targetWorkbench
    ) {
        var previousPos = servant.getAssignedWorkbenchPos().orElse(null);
        if (previousPos == null || previousPos.equals(targetWorkbench.getBlockPos()) || !level.isLoaded(previousPos)) {
            return;
        }

        BlockEntity previousBlockEntity = level.getBlockEntity(previousPos);
        if (previousBlockEntity instanceof ServantWorkbenchBlockEntity previousWorkbench) {
            int previousSlot = previousWorkbench.getSlotForServant(servant.getUUID());
            if (previousSlot >= 0) {
                previousWorkbench.clearWorkerSlot(previousSlot);
                if (!previousWorkbench.hasRunnableWorker()) {
                    previousWorkbench.setActive(false);
                }
            }
        }
    }

    /**
     * Empty when the slot holds no UUID, when no entity with that UUID is loaded in this level, or
     * when the entity is not a live servant.
     */
    private static Optional<ServantEntity> findAssignedServant(
        ServerLevel level,
        ServantWorkbenchBlockEntity workbench,
        int workerSlot
    ) {
        UUID assignedServantUuid = workbench.getAssignedServantUuid(workerSlot);
        if (assignedServantUuid == null) {
            return Optional.empty();
        }

        Entity entity = level.getEntity(assignedServantUuid);
        return entity instanceof ServantEntity servant && servant.isAlive()
            ? Optional.of(servant)
            : Optional.empty();
    }

    /**
     * Walks slots 0 to getMaxWorkerSlots()-1 in order. Slots whose servant can't be found are
     * skipped, so the list can be shorter than the slot count.
     */
    private static List<ServantEntity> findAssignedServants(
        ServerLevel level,
        ServantWorkbenchBlockEntity workbench
    ) {
        List<ServantEntity> servants = new ArrayList<>();
        for (int slot = 0; slot < workbench.getMaxWorkerSlots(); slot++) {
            findAssignedServant(level, workbench, slot).ifPresent(servants::add);
        }
        return servants;
    }

    /**
     * Snapshot for the management screen. When no workbench is assigned, the flag is false and the
     * position field carries BlockPos.ZERO.
     */
    private static ServantScreenPayload createScreenPayload(ServerPlayer player, ServantEntity servant) {
        return new ServantScreenPayload(
            servant.getId(),
            servant.getServantName(),
            servant.getOriginType(),
            servant.getCurrentOrder(),
            servant.isBindingSuspended(),
            getOwnerName(player, servant),
            servant.getHealth(),
            servant.getMaxHealth(),
            servant.getHomePos(),
            servant.getAssignedWorkbenchPos().isPresent(),
            servant.getAssignedWorkbenchPos().orElse(BlockPos.ZERO),
            servant.inventoryUsedSlots(),
            servant.inventorySize(),
            inventoryEntries(servant),
            equipmentEntries(servant)
        );
    }

    /**
     * Pairs each stack with its index, so the entries are numbered 0 to size-1 in inventory order.
     */
    private static List<ServantScreenPayload.InventoryEntry> inventoryEntries(ServantEntity servant) {
        List<ItemStack> stacks = servant.inventorySlotItems();
        return IntStream.range(0, stacks.size())
            .mapToObj(slot -> new ServantScreenPayload.InventoryEntry(slot, stacks.get(slot)))
            .toList();
    }

    /**
     * One entry per managed slot, in the order of MANAGED_EQUIPMENT_SLOTS, each holding a copy of
     * the equipped stack.
     */
    private static List<ServantScreenPayload.EquipmentEntry> equipmentEntries(ServantEntity servant) {
        return ServantEntity.MANAGED_EQUIPMENT_SLOTS.stream()
            .map(slot -> new ServantScreenPayload.EquipmentEntry(slot, servant.getItemBySlot(slot).copy()))
            .toList();
    }

    /**
     * An unknown name, which makes byName throw, and a known slot outside the managed set both
     * come back empty.
     */
    private static Optional<EquipmentSlot> parseManagedEquipmentSlot(String slotName) {
        try {
            EquipmentSlot slot = EquipmentSlot.byName(slotName);
            return ServantEntity.MANAGED_EQUIPMENT_SLOTS.contains(slot)
                ? Optional.of(slot)
                : Optional.empty();
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    /**
     * The first worker slot is also flattened into the payload's single-servant fields. When the
     * workbench reports zero slots, an empty slot 0 with task NONE fills those fields.
     */
    private static WorkbenchScreenPayload createWorkbenchScreenPayload(
        ServerPlayer player,
        ServerLevel level,
        ServantWorkbenchBlockEntity workbench
    ) {
        List<WorkbenchScreenPayload.WorkerSlot> workerSlots = createWorkerSlots(level, workbench);
        WorkbenchScreenPayload.WorkerSlot firstSlot = workerSlots.isEmpty()
            ? new WorkbenchScreenPayload.WorkerSlot(
                0,
                false,
                WorkbenchScreenPayload.NO_SERVANT_UUID,
                "",
                WorkbenchTask.NONE
            )
            : workerSlots.getFirst();

        return new WorkbenchScreenPayload(
            workbench.getBlockPos(),
            workbench.getOwnerName(),
            firstSlot.hasAssignedServant(),
            firstSlot.assignedServantUuid(),
            firstSlot.assignedServantName(),
            workbench.getWorkRadius(),
            workbench.getMaxWorkRadius(),
            workbench.getMaxWorkerSlots(),
            firstSlot.task(),
            workbench.isActive(),
            workerSlots,
            workbench.getDepositContainerPositions(),
            availableServants(level, player)
        );
    }

    /**
     * Whether a slot counts as assigned depends only on the stored UUID. So a stored servant that
     * isn't loaded still shows as assigned, named "Unknown Servant", while an empty slot has the
     * no-servant UUID and an empty name.
     */
    private static List<WorkbenchScreenPayload.WorkerSlot> createWorkerSlots(
        ServerLevel level,
        ServantWorkbenchBlockEntity workbench
    ) {
        List<WorkbenchScreenPayload.WorkerSlot> workerSlots = new ArrayList<>();
        for (int slot = 0; slot < workbench.getMaxWorkerSlots(); slot++) {
            UUID servantUuid = workbench.getAssignedServantUuid(slot);
            Optional<ServantEntity> servant = findAssignedServant(level, workbench, slot);
            workerSlots.add(new WorkbenchScreenPayload.WorkerSlot(
                slot,
                servantUuid != null,
                servantUuid == null ? WorkbenchScreenPayload.NO_SERVANT_UUID : servantUuid,
                servant.map(ServantEntity::getServantName).orElse(servantUuid == null ? "" : "Unknown Servant"),
                workbench.getCurrentTask(slot)
            ));
        }
        return workerSlots;
    }

    /**
     * Scans every entity in the level with no distance limit. It keeps live, manageable servants
     * that are not assistants and not suspended, including servants already working elsewhere. The
     * list is sorted by name ignoring case, so "alice" comes before "Bob".
     */
    private static List<WorkbenchScreenPayload.ServantOption> availableServants(ServerLevel level, ServerPlayer player) {
        List<ServantEntity> servants = new ArrayList<>();
        for (Entity entity : level.getAllEntities()) {
            if (!(entity instanceof ServantEntity servant)) {
                continue;
            }

            if (servant.isAlive()
                && ServantPermissions.canManageServant(player, servant)
                && servant.getCurrentOrder() != ServantOrder.ASSISTANT
                && !servant.isBindingSuspended()) {
                servants.add(servant);
            }
        }

        servants.sort(Comparator.comparing(ServantEntity::getServantName, String.CASE_INSENSITIVE_ORDER));
        return servants.stream()
            .map(servant -> new WorkbenchScreenPayload.ServantOption(
                servant.getUUID(),
                servant.getServantName(),
                servant.getOriginType()
            ))
            .toList();
    }

    /**
     * If the servant's owner can't be found, the name of the player who asked is shown instead.
     */
    private static String getOwnerName(ServerPlayer requestingPlayer, ServantEntity servant) {
        return servant.findOwner()
            .map(owner -> owner.getName().getString())
            .orElse(requestingPlayer.getName().getString());
    }
}
