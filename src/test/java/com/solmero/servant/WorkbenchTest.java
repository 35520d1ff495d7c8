/*
 * Drives a servant workbench through scripted console lines and checks the printed text, the
 * bench's block entity and the servants' orders. Each test places a bench at 0 64 5, which also
 * opens its screen for the owner. It then clicks screen widgets, uses the wand, breaks the bench
 * or sends action packets, and asserts on the text that comes back. The helpers read the live
 * server, so bench and servant only make sense once place has run. The last test saves and reloads
 * the bench's tag, then loads a tag in the older single-worker layout.
 */
package com.solmero.servant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmero.servant.block.WorkbenchTask;
import com.solmero.servant.block.entity.ServantWorkbenchBlockEntity;
import com.solmero.servant.entity.ServantEntity;
import com.solmero.servant.network.WorkbenchAction;
import com.solmero.servant.network.WorkbenchActionPayload;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class WorkbenchTest extends HostTestBase {
    /**
     * The bench lands here because place uses the block one below it at 0 63 5.
     */
    private static final BlockPos BENCH = new BlockPos(0, 64, 5);

    /**
     * Returns the text of all three steps. The second use hits the new bench and opens its screen,
     * which is why tests can click widgets right after placing.
     */
    private String place(String item) {
        return run("give servant:" + item, "use 0 63 5", "use 0 64 5");
    }

    private ServantEntity servant(String name) {
        // The name is passed in quotes because entity lines print names that way, as in #5 ...
        // "Bob".
        return (ServantEntity) host.server.overworld().getEntity(idOf("\"" + name + "\""));
    }

    private ServantWorkbenchBlockEntity bench() {
        // Gives null once the bench has been broken, so callers only use it while the bench
        // stands.
        return (ServantWorkbenchBlockEntity) host.server.overworld().getBlockEntity(BENCH);
    }

    @Test
    void placedWorkbenchFacesThePlayerAndOpensForItsOwnerOnly() {
        // Yaw 90 faces the player west, so a bench that faces the player points east.
        host.player.setYRot(90);
        place("servant_workbench");
        assertTrue(run("block 0 64 5").contains("servant:servant_workbench[facing=east]"));
        String screen = run("screen");
        // Each label is checked on its own so a failure names the missing text. The quoted ones
        // must appear as whole quoted strings.
        for (String text : List.of("Owner: Dev", "Worker slots: 1", "Work radius: 16/16", "Active: false", "\"Slot 1: None\"",
                "\"Task: None\"", "Apply", "Worker Slot: Slot 1", "Assign Nearest", "Recall", "Toggle Active", "Unassign", "Close")) {
            assertTrue(screen.contains(text), text);
        }
        // split returns one more piece than there are matches, so "a Task: b" gives 2 pieces, a
        // count of 1. The one-slot bench must show exactly one task row and draw its background
        // once.
        assertEquals(1, screen.split("Task: ").length - 1);
        assertEquals(1, screen.split("background").length - 1);
        // A second player uses the bench and gets a refusal, and no screen opens for her.
        String eve = run("join Eve", "as Eve", "use 0 64 5", "screen");
        assertTrue(eve.contains("You do not own this workbench.") && eve.contains("no screen"), eve);
    }

    @Test
    void screenActionsAssignToggleApplyRecallAndUnassign() {
        place("servant_workbench");
        // Assign fills slot 1 with the owner's servant. The screen then shows the default Farmer
        // task and an active bench.
        String out = run("/servant spawn Bob", "click Assign", "screen");
        assertTrue(out.contains("Assigned Bob to the workbench.") && out.contains("Slot 1: Bob") && out.contains("Task: Farmer")
                && out.contains("Active: true"), out);
        // The order follows the bench state: active gives WORKSTATION, inactive gives STAY, and
        // each Toggle flips it.
        assertTrue(run("entities").contains("order=WORKSTATION"));
        assertTrue(run("click Toggle").contains("Workbench inactive."));
        assertTrue(run("entities").contains("order=STAY"));
        assertTrue(run("click Toggle").contains("Workbench active."));
        assertTrue(run("entities").contains("order=WORKSTATION"));
        // One Task click from Farmer gives Lumberjack, and Apply stores it on the bench.
        out = run("click Task", "click Apply", "screen");
        assertTrue(out.contains("Workbench settings saved.") && out.contains("Task: Lumberjack"), out);
        assertEquals(WorkbenchTask.LUMBERJACK, bench().getCurrentTask(0));
        assertTrue(run("click Recall").contains("Recalled Bob to the workbench."));
        assertTrue(run("click Unassign").contains("Servant unassigned."));
        assertTrue(run("entities").contains("order=STAY"));
        // After unassigning, the servant keeps the bench as its home and stays. So Recall finds no
        // servant, and Toggle refuses because no worker has a task.
        assertEquals(BENCH, servant("Bob").getHomePos());
        assertTrue(run("click Recall").contains("No assigned servant found."));
        assertTrue(run("click Toggle").contains("No worker has a task."));
    }

    @Test
    void servantSelectorOffersTheOwnersServantsAndApplyAssignsTheChoice() {
        // Eve's servant Zed exists first, so the cycle below shows that other owners' servants are
        // left out.
        run("join Eve", "as Eve", "/servant spawn Zed", "as Dev");
        place("servant_workbench");
        // The choices are those the server sent; servants spawned while the screen is open show after a refresh.
        assertTrue(run("/servant spawn Cat", "/servant spawn Bob", "click Slot 1:", "screen").contains("Slot 1: None"));
        // Reopening the screen is the refresh. From then on the choices cycle None, Bob, Cat,
        // None.
        run("use 0 64 5");
        assertTrue(run("click Slot 1:", "screen").contains("Slot 1: Bob - Player"));
        assertTrue(run("click Slot 1:", "screen").contains("Slot 1: Cat - Player"));
        assertTrue(run("click Slot 1:", "screen").contains("Slot 1: None"));
        // Two slot clicks from None reach Cat, and three Task clicks from Farmer reach Miner.
        // Apply then assigns Cat and sets the task together.
        String out = run("click Slot 1:", "click Slot 1:", "click Task", "click Task", "click Task", "click Apply", "screen");
        assertTrue(out.contains("Workbench settings saved.") && out.contains("Slot 1: Cat") && out.contains("Task: Miner"), out);
        assertEquals(Optional.of(BENCH), servant("Cat").getAssignedWorkbenchPos());
        // Choosing None and applying empties the slot. The task clears, the bench goes inactive
        // and Cat falls back to STAY.
        out = run("click Slot 1:", "click Apply", "screen");
        assertTrue(out.contains("Slot 1: None") && out.contains("Task: None") && out.contains("Active: false"), out);
        assertTrue(run("entities").contains("\"Cat\" order=STAY"));
    }

    @Test
    void breakingTheWorkbenchLeavesItsServantStayingThere() {
        place("servant_workbench");
        // Breaking the bench must leave Bob at STAY, with the bench spot as his home and no
        // workbench link. The assertions below check each of these.
        run("/servant spawn Bob", "click Assign", "close", "break 0 64 5");
        ServantEntity bob = servant("Bob");
        assertTrue(entity(bob.getId()).contains("order=STAY"));
        assertEquals(BENCH, bob.getHomePos());
        assertEquals(Optional.empty(), bob.getAssignedWorkbenchPos());
    }

    @Test
    void servantLeavesItsWorkbenchWhenItBecomesAnAssistantOrIsClaimed() {
        place("servant_workbench");
        // Using the reinforced seal on Bob makes him an assistant. That must free his slot and
        // deactivate the bench, and the later break must not change his ASSISTANT order.
        run("/servant spawn Bob", "click Assign", "close", "give servant:reinforced_seal");
        run("interact " + servant("Bob").getId());
        assertTrue(bench().getSlotForServant(servant("Bob").getUUID()) < 0 && !bench().isActive());
        run("break 0 64 5");
        assertTrue(entity(servant("Bob").getId()).contains("order=ASSISTANT"));

        place("servant_workbench");
        run("/servant spawn Cat", "click Assign", "close", "give servant:seal");
        run("interact " + servant("Cat").getId(), "join Eve", "as Eve");
        ServantEntity cat = servant("Cat");
        // Eve holds a copy of the seal kept in Cat's binding container. Using it claims Cat, which
        // must free the slot just as the assistant case did.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, cat.bindingSealContainer().getItem(0).copy());
        assertTrue(run("useitem").contains("You now own Cat."));
        assertTrue(bench().getSlotForServant(cat.getUUID()) < 0 && !bench().isActive());
        run("as Dev", "break 0 64 5");
        // Cat now follows her new owner, not the bench.
        assertTrue(entity(cat.getId()).contains("order=FOLLOW owner=Eve"));
    }

    @Test
    void wandSelectsAWorkbenchAndLinksAndUnlinksContainers() {
        // With no bench selected, the wand refuses a container.
        assertTrue(run("give servant:servant_wand", "use 3 64 5").contains("Select a workbench first."));
        place("servant_workbench");
        run("close", "give servant:servant_wand", "setblock 3 64 5 minecraft:chest");
        // Using the wand on the bench selects it. Later uses on a container link it, report that
        // it is already linked, or unlink it while sneaking.
        assertTrue(run("use 0 64 5").contains("Selected workbench at 0, 64, 5."));
        assertTrue(run("use 3 64 5").contains("Linked container at 3, 64, 5."));
        assertTrue(run("use 3 64 5").contains("already linked"));
        assertTrue(run("sneak on", "use 3 64 5").contains("Unlinked container at 3, 64, 5."));
        assertTrue(run("sneak off", "use 3 63 5").contains("Click a container to link it."));
        // The selection shows in the wand's tooltip.
        assertTrue(run("inv").contains("Servant Wand | Selected workbench: 0, 64, 5"));
        // The same coordinates in the Nether are refused by dimension.
        assertTrue(run("travel minecraft:the_nether", "setblock 3 64 5 minecraft:chest", "use 3 64 5").contains("in another dimension"));
        // Once the bench is gone, the next use says so and clears the selection from the tooltip.
        assertTrue(run("travel minecraft:overworld", "break 0 64 5", "use 3 64 5").contains("The selected workbench is gone."));
        assertFalse(run("inv").contains("Selected workbench"));
    }

    @Test
    void tiersGiveWorkerRowsAndACubeOfWorkRadius() {
        // The advanced tier gives two slots and radius 32, and the ultimate tier five slots and
        // 64. The basic bench has one slot and radius 16.
        String out = place("advanced_servant_workbench") + run("screen");
        assertTrue(out.contains("Slot 2: None") && !out.contains("Slot 3") && out.contains("Work radius: 32/32"), out);
        run("break 0 64 5");
        out = place("ultimate_servant_workbench") + run("screen");
        assertTrue(out.contains("\"Slot 5: None\"") && out.contains("Work radius: 64/64"), out);
        // Worker Slot picks the row that Assign fills. Two clicks move from Slot 1 to Slot 3, so
        // Cat lands there while Bob holds slot 1.
        out = run("/servant spawn Bob", "/servant spawn Cat", "click Assign", "click Worker Slot", "click Worker Slot", "click Assign", "screen");
        assertTrue(out.contains("Slot 1: Bob") && out.contains("Slot 3: Cat"), out);
        // The radius is a cube: (64, 0, -59) is 64 off on every axis from 0 64 5 and still inside,
        // while x 65 is one past it.
        assertTrue(bench().isInsideWorkRadius(new BlockPos(64, 0, -59)) && !bench().isInsideWorkRadius(new BlockPos(65, 64, 5)));
        run("close", "give servant:servant_wand", "use 0 64 5", "setblock 20 64 5 minecraft:chest");
        // A container 20 blocks away links on the 64-radius bench. Below, the same spot is outside
        // the basic bench's radius of 16.
        assertTrue(run("use 20 64 5").contains("Linked container at 20, 64, 5."));
        run("break 0 64 5");
        place("servant_workbench");
        // On the basic bench, x 17 is one block too far, while 16 80 21 is 16 off on every axis
        // and still links.
        run("close", "give servant:servant_wand", "use 0 64 5", "setblock 16 80 21 minecraft:barrel", "setblock 17 64 5 minecraft:barrel");
        assertTrue(run("use 20 64 5").contains("outside the workbench's work radius"));
        assertTrue(run("use 17 64 5").contains("outside the workbench's work radius"));
        assertTrue(run("use 16 80 21").contains("Linked container"));
    }

    @Test
    void workbenchActionsAreGuarded() {
        place("servant_workbench");
        // Standing 9 blocks off in z is refused, while 7 blocks at z 12 is accepted.
        assertTrue(run("tp 0 64 14", "click Recall").contains("The workbench is too far away."));
        run("tp 0 64 12");
        // The packets are sent straight to the server, to hit checks the screen never offers: slot
        // index 1 on a one-slot bench, a non-owner and a far position. An empty run then collects
        // the reply.
        PacketDistributor.sendToServer(new WorkbenchActionPayload(BENCH, WorkbenchAction.UNASSIGN, 1));
        assertTrue(run("").contains("That worker slot is not available."));
        run("join Eve", "as Eve", "tp 0 64 6");
        PacketDistributor.sendToServer(new WorkbenchActionPayload(BENCH, WorkbenchAction.TOGGLE_ACTIVE));
        assertTrue(run("").contains("You do not own this workbench."));
        // A far position is turned away before it is looked up.
        PacketDistributor.sendToServer(new WorkbenchActionPayload(BENCH.offset(5000, 0, 0), WorkbenchAction.TOGGLE_ACTIVE));
        assertTrue(run("").contains("The workbench is too far away."));
        // Dev reopens the screen and then breaks the bench, so Recall from that screen finds the
        // bench gone.
        run("as Dev", "use 0 64 5", "break 0 64 5");
        assertTrue(run("click Recall").contains("The workbench is no longer available."));
    }

    @Test
    void routeHoldsAtMost32Containers() {
        place("servant_workbench");
        run("close", "give servant:servant_wand", "use 0 64 5");
        // x from -16 to 15 is 32 barrels, each within 16 of the bench, which fills the route.
        for (int x = -16; x < 16; x++) assertTrue(run("setblock " + x + " 64 10 minecraft:barrel", "use " + x + " 64 10").contains("Linked"));
        // The 33rd barrel is within radius, so only the cap refuses it.
        assertTrue(run("setblock 16 64 10 minecraft:barrel", "use 16 64 10").contains("at most 32 containers"));
        // Unlinking the first barrel frees a place, and the new one joins at the end, so -15 is
        // now first.
        assertTrue(run("sneak on", "use -16 64 10", "sneak off", "use 16 64 10").contains("Linked container at 16, 64, 10."));
        assertEquals(new BlockPos(-15, 64, 10), bench().getDepositContainerPositions().getFirst());
    }

    @Test
    void savedWorkbenchKeepsItsStateAndTheOldFormatLoads() {
        place("ultimate_servant_workbench");
        // mouse: slot 2's task to Lumberjack; Apply sends a packet per slot, the refresh must not reset slot 2 before its own.
        run("/servant spawn Bob", "/servant spawn Cat", "click Assign", "click Worker Slot", "click Assign",
                "mouse 400 205", "click Apply", "close", "give servant:servant_wand", "use 0 64 5", "setblock 5 64 5 minecraft:chest", "use 5 64 5",
                "setblock 9 64 5 minecraft:barrel", "use 9 64 5");
        // The state is saved, loaded into a fresh block entity at the same spot, and then compared
        // field by field.
        ServantWorkbenchBlockEntity saved = bench();
        var registries = host.server.registryAccess();
        ServantWorkbenchBlockEntity loaded = new ServantWorkbenchBlockEntity(BENCH, saved.getBlockState());
        loaded.loadWithComponents(saved.saveCustomOnly(registries), registries);
        assertTrue(loaded.isOwner(host.player.getUUID()) && loaded.isActive());
        assertEquals("Dev", loaded.getOwnerName());
        assertEquals(servant("Bob").getUUID(), loaded.getAssignedServantUuid(0));
        assertEquals(servant("Cat").getUUID(), loaded.getAssignedServantUuid(1));
        assertEquals(List.of(WorkbenchTask.FARMER, WorkbenchTask.LUMBERJACK), List.of(loaded.getCurrentTask(0), loaded.getCurrentTask(1)));
        assertEquals(List.of(new BlockPos(5, 64, 5), new BlockPos(9, 64, 5)), loaded.getDepositContainerPositions());
        // Saving the loaded bench again must give the same tag, so a round trip neither drops nor
        // adds data.
        assertEquals(saved.saveCustomOnly(registries), loaded.saveCustomOnly(registries));

        // The old format holds one worker, one task and one deposit chest, with the chest under
        // separate x, y and z keys.
        UUID owner = UUID.randomUUID(), worker = UUID.randomUUID();
        CompoundTag old = new CompoundTag();
        old.putString("ownerUuid", owner.toString());
        old.putString("ownerName", "Old");
        old.putString("assignedServantUuid", worker.toString());
        old.putString("selectedTask", "LUMBERJACK");
        old.putInt("depositChestX", 3);
        old.putInt("depositChestY", 64);
        old.putInt("depositChestZ", 5);
        old.putBoolean("active", true);
        // This loads into the bench that already held two workers. Slot 1 must be empty
        // afterwards, so the load replaces the old state rather than merging into it.
        loaded.loadWithComponents(old, registries);
        assertTrue(loaded.isOwner(owner) && loaded.isActive() && loaded.hasRunnableWorker());
        assertEquals(worker, loaded.getAssignedServantUuid(0));
        assertEquals(WorkbenchTask.LUMBERJACK, loaded.getCurrentTask(0));
        assertEquals(List.of(new BlockPos(3, 64, 5)), loaded.getDepositContainerPositions());
        assertEquals(null, loaded.getAssignedServantUuid(1));
    }
}
