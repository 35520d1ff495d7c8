/*
 * Exercises workbench jobs and mining deposits through the host. bench builds a standard layout
 * and assigns Bob, task cycles the open bench screen to a named task, and deposit places a deposit
 * block and returns its block entity. Tests then tick the server and read block states, chest
 * contents and servant inventories. task clicks the screen that bench leaves open after Assign, so
 * bench runs first.
 */
package com.solmero.servant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmero.servant.block.entity.MiningDepositBlockEntity;
import com.solmero.servant.block.entity.ServantWorkbenchBlockEntity;
import com.solmero.servant.block.WorkbenchTask;
import com.solmero.servant.compat.SophisticatedBackpacksCompat;
import com.solmero.servant.entity.ServantEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class WorkTest extends HostTestBase {
    /**
     * A basic bench at 0 64 5 whose route is the chests at 3 64 8 (if any) and 3 64 5, with Bob
     * assigned (task Farmer); the extra verbs run before the wand links the chests.
     */
    private ServantEntity bench(String... more) {
        // The workbench is used at 0 63 5 and so sits at 0 64 5, the spot that the wand and the
        // later clicks target.
        run("give servant:servant_workbench", "use 0 63 5", "/servant spawn Bob", "setblock 3 64 5 minecraft:chest");
        run(more);
        // The wand use order sets the route order: 3 64 8 is linked before 3 64 5 even when no
        // chest is there. The wand is dropped before the bench is used again to reach its Assign
        // button.
        run("give servant:servant_wand", "use 0 64 5", "use 3 64 8", "use 3 64 5", "drop", "use 0 64 5", "click Assign");
        return (ServantEntity) host.server.overworld().getEntity(idOf("\"Bob\""));
    }

    private void task(String name) {
        // Clicks Task at most four times, stopping once the named task shows. If it never shows,
        // Apply still applies whatever task the screen displays.
        for (int i = 0; i < 4 && !run("screen").contains("\"Task: " + name + "\""); i++) run("click Task");
        run("click Apply", "close");
    }

    private MiningDepositBlockEntity deposit(String type, int x, int z) {
        run("setblock " + x + " 64 " + z + " servant:" + type + "_mining_deposit");
        return (MiningDepositBlockEntity) host.server.overworld().getBlockEntity(new BlockPos(x, 64, z));
    }

    /**
     * Two ripe wheat plants on farmland, at x 2 and x 4, are replanted at age 0, and the two wheat
     * they gave end up in the route chest.
     */
    @Test
    void farmerHarvestsRipeCropsAndReplantsThem() {
        bench();
        task("Farmer");
        run("setblock 2 63 8 minecraft:farmland", "setblock 4 63 8 minecraft:farmland",
                "setblock 2 64 8 minecraft:wheat[age=7]", "setblock 4 64 8 minecraft:wheat[age=7]", "tick 70");
        assertTrue(run("block 2 64 8").contains("wheat[age=0]"));
        assertTrue(run("block 4 64 8").contains("wheat[age=0]"));
        assertTrue(run("block 3 64 5").contains("count:2,id:\"minecraft:wheat\""));
    }

    /**
     * Four stacked logs at y 64 to 67 are all cut, and all four logs end up in the chest.
     */
    @Test
    void lumberjackFellsLogsIntoTheChest() {
        bench();
        task("Lumberjack");
        for (int y = 64; y < 68; y++) run("setblock 6 " + y + " 6 minecraft:oak_log");
        run("tick 80");
        for (int y = 64; y < 68; y++) assertEquals("minecraft:air\n", run("block 6 " + y + " 6"));
        assertTrue(run("block 3 64 5").contains("count:4,id:\"minecraft:oak_log\""));
    }

    /**
     * Two miners from two benches share one coal deposit. After 10 of its 12 charges are drawn,
     * Bob claims it and mines one within 20 ticks, leaving 1. The last charge goes within the next
     * 60 ticks, so the chest holds 2 coal and Al carries nothing.
     */
    @Test
    void minersShareNoDepositAndCarryTheOre() {
        ServantEntity bob = bench("give servant:servant_workbench", "use 4 63 5", "/servant spawn Al");
        task("Miner");
        // Using the second bench at 4 64 5 opens its screen, where Slot 1 is clicked before the
        // Miner task is set there too.
        run("use 4 64 5", "click Slot 1");
        task("Miner");
        ServantEntity al = (ServantEntity) host.server.overworld().getEntity(idOf("\"Al\""));
        MiningDepositBlockEntity deposit = deposit("coal", 2, 2);
        for (int i = 0; i < 10; i++) deposit.extractCharge();
        run("tick 20");
        assertEquals(1, deposit.remainingCharges());
        assertEquals(bob.getUUID(), deposit.claimedByServantUuid().orElseThrow());
        run("tick 60");
        assertTrue(run("block 2 64 2").contains("depleted=true"));
        assertTrue(run("block 3 64 5").contains("count:2,id:\"minecraft:coal\""));
        assertEquals(0, al.inventoryUsedSlots());
    }

    /**
     * Moving a claiming miner to a bench 25 blocks away, with its own Miner task, frees the
     * deposit.
     */
    @Test
    void minerMovedToAnotherBenchReleasesItsClaim() {
        ServantEntity bob = bench("give servant:servant_workbench", "use 0 63 -20");
        task("Miner");
        MiningDepositBlockEntity deposit = deposit("coal", 2, 2);
        run("tick 20");
        assertEquals(bob.getUUID(), deposit.claimedByServantUuid().orElseThrow());
        run("tp 0 64 -18", "use 0 64 -20", "click Slot 1");
        task("Miner");
        assertTrue(deposit.claimedByServantUuid().isEmpty());
    }

    /**
     * Saved and reloaded under the same UUID, the servant still holds the claim. Switching it to
     * follow then releases the claim.
     */
    @Test
    void minerReleasesItsClaimAfterAReload() {
        ServantEntity bob = bench();
        task("Miner");
        MiningDepositBlockEntity deposit = deposit("coal", 2, 2);
        run("tick 20");
        CompoundTag tag = bob.saveWithoutId(new CompoundTag());
        bob.discard();
        ServantEntity loaded = (ServantEntity) bob.getType().create(host.server.overworld());
        loaded.load(tag);
        host.server.overworld().addFreshEntity(loaded);
        assertEquals(loaded.getUUID(), deposit.claimedByServantUuid().orElseThrow());
        run("/servant follow");
        assertTrue(deposit.claimedByServantUuid().isEmpty());
    }

    /**
     * Bob's nine slots are full (1 dirt, 8 wheat), so he starts delivering, and the loop ticks
     * until the dirt reaches the dirt-framed chest. The bench is then toggled off and on with 2
     * more dirt, and the trip restarts at the first container. That chest ends with 3 dirt and the
     * plain chest with none.
     */
    @Test
    void interruptedTripStartsAgainAtTheFirstContainer() {
        ServantEntity bob = bench("setblock 3 64 8 minecraft:chest", "frame 3 64 8 east minecraft:dirt");
        bob.inventoryContainer().setItem(0, new ItemStack(Items.DIRT));
        for (int slot = 1; slot < 9; slot++) bob.inventoryContainer().setItem(slot, new ItemStack(Items.WHEAT));
        for (int i = 0; i < 40 && !run("block 3 64 8").contains("dirt"); i++) run("tick");
        run("click Toggle");
        bob.inventoryContainer().setItem(0, new ItemStack(Items.DIRT, 2));
        run("click Toggle", "tick 100");
        assertTrue(run("block 3 64 8").contains("count:3,id:\"minecraft:dirt\""));
        assertFalse(run("block 3 64 5").contains("dirt"));
    }

    /**
     * A full inventory (3 seeds, 5 wheat and 7 dirt across all nine slots) is delivered before any
     * logging. The seeds-framed chest takes only the seeds, and the plain chest takes the rest.
     */
    @Test
    void carryingFollowsTheRouteAndItsFramesThenBackpacks() {
        // The framed chest at 3 64 8 is first on the route; the log is left for after the carrying.
        ServantEntity bob = bench("setblock 3 64 8 minecraft:chest", "frame 3 64 8 east minecraft:wheat_seeds");
        task("Lumberjack");
        run("setblock 6 64 6 minecraft:oak_log");
        bob.inventoryContainer().setItem(0, new ItemStack(Items.WHEAT_SEEDS, 3));
        bob.inventoryContainer().setItem(1, new ItemStack(Items.WHEAT, 5));
        for (int slot = 2; slot < 9; slot++) bob.inventoryContainer().setItem(slot, new ItemStack(Items.DIRT));
        run("tick 16");
        assertEquals("minecraft:oak_log\n", run("block 6 64 6"));
        assertTrue(run("block 3 64 8").contains("{Items:[{Slot:0b,count:3,id:\"minecraft:wheat_seeds\"}]}"));
        String plain = run("block 3 64 5");
        assertTrue(plain.contains("count:5,id:\"minecraft:wheat\"") && plain.contains("count:7,id:\"minecraft:dirt\"") && !plain.contains("seeds"), plain);
        // Without the plain chest, what the framed one refuses goes into the worn backpack.
        bob.setItemSlot(EquipmentSlot.CHEST, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("sophisticatedbackpacks:backpack"))));
        run("setblock 3 64 5 minecraft:air", "tick 40");
        assertEquals("minecraft:air\n", run("block 6 64 6"));
        assertEquals(0, bob.inventoryUsedSlots());
        // Slot 0 of the worn backpack's storage holds the log once the servant's own inventory is
        // empty.
        assertTrue(SophisticatedBackpacksCompat.chestBackpackStorage(bob).orElseThrow().getStackInSlot(0).is(Items.OAK_LOG));
    }

    /**
     * Logging waits while the bench is inactive and while it has no task. With no task, Bob stays
     * within 1.5 blocks of the bench centre (0.5, 64, 5.5), since 1.5 squared is 2.25. Setting
     * Lumberjack again gets the log cut.
     */
    @Test
    void workerWaitsAtTheBenchWhenInactiveOrWithoutTask() {
        ServantEntity bob = bench();
        task("Lumberjack");
        var bench = (ServantWorkbenchBlockEntity) host.server.overworld().getBlockEntity(new BlockPos(0, 64, 5));
        run("setblock 6 64 6 minecraft:oak_log");
        bench.setActive(false);
        run("tick 60");
        assertEquals("minecraft:oak_log\n", run("block 6 64 6"));
        bench.setActive(true);
        bench.setCurrentTask(WorkbenchTask.NONE);
        run("tick 60");
        assertEquals("minecraft:oak_log\n", run("block 6 64 6"));
        assertTrue(bob.distanceToSqr(0.5, 64, 5.5) <= 2.25);
        bench.setCurrentTask(WorkbenchTask.LUMBERJACK);
        run("tick 60");
        assertEquals("minecraft:air\n", run("block 6 64 6"));
    }

    /**
     * Claims: the holder may claim again, another UUID is refused, and releaseClaim from a
     * non-holder frees nothing. Coal gives 12 draws before one fails, and after a tick the deposit
     * is depleted with its claim dropped. At that point 599 ticks remain, shown as 30s, so seconds
     * round up. After 598 more ticks, 1 tick shows as 1s, and the next tick refills it to 12 with
     * no text.
     */
    @Test
    void depositRunsOutCoolsDownShowsItsTimerAndRefills() {
        MiningDepositBlockEntity deposit = deposit("coal", 2, 2);
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        assertTrue(deposit.claim(a) && deposit.claim(a));
        assertFalse(deposit.claim(b));
        deposit.releaseClaim(b);
        assertFalse(deposit.claim(b));
        for (int i = 0; i < 12; i++) assertTrue(deposit.extractCharge());
        assertFalse(deposit.extractCharge());
        run("tick 1");
        String block = run("block 2 64 2");
        assertTrue(block.contains("depleted=true") && block.contains("cooldownTicks:599") && block.contains("text \"30s\""), block);
        assertTrue(deposit.claimedByServantUuid().isEmpty());
        run("tick 598");
        assertTrue(run("block 2 64 2").contains("text \"1s\""));
        run("tick 1");
        block = run("block 2 64 2");
        assertTrue(block.contains("depleted=false") && block.contains("remainingCharges:12") && !block.contains("text"), block);
        // One draw from an ancient debris deposit is enough to start its timer. The timer shows as
        // 4:30, minutes and seconds, where coal's showed plain seconds.
        deposit("ancient_debris", 5, 5).extractCharge();
        run("tick 1");
        assertTrue(run("block 5 64 5").contains("text \"4:30\""));
    }

    /**
     * Iron has 8 charges: one draw leaves 7, which survive a save and load together with the
     * claim. Loaded values are clamped into range, so 99 becomes 8 and -4 becomes 0. An unparsable
     * claim UUID loads as no claim, and a diamond deposit type read from the tag gives 3 maximum
     * charges.
     */
    @Test
    void depositSavesAndLoadsWithClampedCharges() {
        MiningDepositBlockEntity deposit = deposit("iron", 2, 2);
        UUID servant = UUID.randomUUID();
        deposit.claim(servant);
        deposit.extractCharge();
        var registries = host.server.registryAccess();
        CompoundTag tag = deposit.saveWithoutMetadata(registries);
        // Built directly at the same position and state, so the values checked come from the tag.
        MiningDepositBlockEntity loaded = new MiningDepositBlockEntity(deposit.getBlockPos(), deposit.getBlockState());
        loaded.loadWithComponents(tag, registries);
        assertEquals(7, loaded.remainingCharges());
        assertEquals(servant, loaded.claimedByServantUuid().orElseThrow());
        // The same tag is edited in place and loaded again into the same block entity.
        tag.putInt("remainingCharges", 99);
        tag.putString("claimedByServantUuid", "not a uuid");
        loaded.loadWithComponents(tag, registries);
        assertEquals(8, loaded.remainingCharges());
        assertTrue(loaded.claimedByServantUuid().isEmpty());
        tag.putInt("remainingCharges", -4);
        tag.putString("depositType", "diamond");
        loaded.loadWithComponents(tag, registries);
        assertEquals(0, loaded.remainingCharges());
        assertEquals(3, loaded.maxCharges());
    }
}
