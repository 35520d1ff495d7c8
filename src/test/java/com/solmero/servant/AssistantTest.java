/*
 * Checks, through a fresh host server driven by console verbs, how a servant bound with the
 * reinforced seal acts as its owner's assistant. It finishes the logs and ores its owner starts
 * breaking, takes the owner's death drops, and follows rules on which assistant qualifies. The
 * helpers spawn and bind a servant, find servants by their quoted name in the entities listing,
 * and fill or count blocks one position at a time through setblock and block commands. Assertions
 * compare the servant's inventory as a list of "count name" strings, the world's entity listing,
 * and ownership data reloaded into a new host.
 */
package com.solmero.servant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmero.servant.compat.SophisticatedBackpacksCompat;
import com.solmero.servant.data.ServantOwnershipData;
import com.solmero.servant.entity.ServantEntity;
import com.solmero.servant.entity.ServantOrder;

import host.ExampleHost;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class AssistantTest extends HostTestBase {
    /** The current player spawns a servant and binds it with a reinforced seal. */
    private ServantEntity assistant(String name) {
        // The seal is given before the interact step so that it is in hand when the player
        // interacts with the new servant.
        run("/servant spawn " + name, "give servant:reinforced_seal");
        run("interact " + idOf('"' + name + '"'));
        return servant(name);
    }

    private ServantEntity servant(String name) {
        // The name is wrapped in quotes so that idOf matches the name field of an entities line
        // exactly, e.g. "\"Bob\"" and not some other text that contains Bob.
        return (ServantEntity) host.server.overworld().getEntity(idOf('"' + name + '"'));
    }

    private String items(ServantEntity servant) {
        // Empty slots are skipped and each other stack becomes its count and display name, in slot
        // order, so an empty inventory prints "[]" and two stacks print "[5 Coal, 64 Dirt]".
        return servant.inventorySlotItems().stream().filter(s -> !s.isEmpty()).map(s -> s.getCount() + " " + s.getHoverName().getString()).toList().toString();
    }

    /** Sets blocks of one kind over a box. */
    private void fill(String block, int x0, int y0, int z0, int x1, int y1, int z1) {
        // Both corners are inclusive and each block costs one setblock command, so the column
        // 5,64,5 to 5,68,5 is five commands.
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) run("setblock " + x + " " + y + " " + z + " " + block);
    }

    private long count(String block, int x0, int y0, int z0, int x1, int y1, int z1) {
        long n = 0;
        // Matching is by substring of the block command's reply, so "oak_log" counts a reply
        // naming minecraft:oak_log.
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) n += run("block " + x + " " + y + " " + z).contains(block) ? 1 : 0;
        return n;
    }

    @Test
    void assistantBreaksTheRestOfTheLogsItsOwnerStartedAndKeepsThem() {
        ServantEntity bob = assistant("Bob");
        // Five logs stand from y 64 to 68. The player breaks the bottom one, which leaves four for
        // the assistant to break and keep, hence "[4 Oak Log]".
        fill("minecraft:oak_log", 5, 64, 5, 5, 68, 5);
        run("tp 4 64 4", "break 5 64 5", "tick 400");
        assertEquals(0, count("oak_log", 5, 64, 5, 5, 68, 5));
        assertEquals("[4 Oak Log]", items(bob));
    }

    @Test
    void assistantTakesItsOwnersDeathDropsForHimToCollect() {
        ServantEntity bob = assistant("Bob");
        // The dirt is dropped into the world before death and the coal is still held at death, yet
        // both end up with Bob and no item entity is left.
        run("give minecraft:dirt 64", "drop", "give minecraft:coal 5", "tick 60", "die");
        assertEquals("[5 Coal, 64 Dirt]", items(bob));
        assertFalse(run("entities").contains("minecraft:item"));
        // Sneaking while interacting opens the servant's actions, and Collect Inventory moves
        // every stack back to the player, leaving Bob empty.
        run("sneak on", "interact " + bob.getId(), "click Collect Inventory");
        assertEquals("[]", items(bob));
        String inv = run("inv");
        assertTrue(inv.contains("5 Coal") && inv.contains("64 Dirt"), inv);
    }

    @Test
    void onlyLogsAndOresAreImitatedAtMostEightBlocksAndUnreachableOnesAreGivenUp() {
        ServantEntity bob = assistant("Bob");
        fill("minecraft:dirt", 0, 63, 3, 2, 63, 3);
        fill("minecraft:coal_ore", 3, 62, 3, 5, 63, 5);
        run("break 0 63 3", "tick 100");
        // Breaking one of the three dirt blocks leaves two, because dirt is not imitated.
        assertEquals(2, count("dirt", 0, 63, 3, 2, 63, 3));
        // The ore box is 3 by 2 by 3, or 18 blocks. Breaking one leaves 17, and with at most eight
        // imitated, 9 remain and Bob holds 8 coal.
        run("break 4 63 4", "tick 300");
        assertEquals(9, count("coal_ore", 3, 62, 3, 5, 63, 5));
        assertEquals("[8 Coal]", items(bob));
        // The top log is 5 blocks above the broken one, out of a standing servant's reach.
        fill("minecraft:oak_log", 8, 64, 8, 8, 69, 8);
        // Six logs run from y 64 to 69. After the player breaks the bottom one the servant can
        // take four, one stays, and once the player moves to 20,64,20 the servant gives up and
        // comes within 10 blocks of him.
        run("tp 8 64 7", "break 8 64 8", "tick 400", "tp 20 64 20", "tick 100");
        assertEquals(1, count("oak_log", 8, 64, 8, 8, 69, 8));
        assertTrue(bob.distanceToSqr(host.player) < 100, entity(bob.getId()));
    }

    @Test
    void followingSuspendedOrOtherPlayersServantsDoNotImitate() {
        run("/servant spawn Bob");
        fill("minecraft:oak_log", 3, 64, 3, 3, 65, 3);
        // A servant made by the spawn command follows but is not an assistant, so the upper log at
        // y 65 survives.
        run("break 3 64 3", "tick 200");
        assertEquals(1, count("oak_log", 3, 65, 3, 3, 65, 3));
        int bob = idOf("\"Bob\"");
        // The second interaction and the click on slot 6 leave Bob's binding suspended, as the
        // next assertion checks, and a suspended servant does not imitate.
        run("give servant:reinforced_seal", "interact " + bob, "interact " + bob, "slot 6", "close");
        assertTrue(servant("Bob").isBindingSuspended());
        run("setblock 3 64 3 minecraft:oak_log", "break 3 64 3", "tick 200");
        assertEquals(1, count("oak_log", 3, 65, 3, 3, 65, 3));
        // A new reinforced seal lifts the suspension, but the log is now broken by Ann, who does
        // not own Bob, so it still survives.
        run("give servant:reinforced_seal", "interact " + bob, "join Ann", "as Ann", "setblock 3 64 3 minecraft:oak_log", "break 3 64 3", "tick 200");
        assertFalse(servant("Bob").isBindingSuspended());
        assertEquals(1, count("oak_log", 3, 65, 3, 3, 65, 3));
    }

    @Test
    void onlyTheNearestEligibleAssistantWithin32BlocksTakesTheDrops() {
        run("join Ann", "as Ann");
        // Amy belongs to Ann and stands nearest to where Dev dies, Cid is Dev's but only a
        // follower, and Bob at x 10 is the only eligible assistant, so the coal goes to Bob.
        assistant("Amy").setPos(0, 64, 1);
        run("as Dev", "/servant spawn Cid");
        ServantEntity bob = assistant("Bob"), cid = servant("Cid");
        bob.setPos(10, 64, 0);
        cid.setPos(1, 64, 0);
        run("give minecraft:coal 5", "die");
        assertEquals("[5 Coal]", items(bob));
        assertEquals("[][]", items(servant("Amy")) + items(cid));
        // Once Cid's order is set to ASSISTANT directly, Cid at x 1 is nearer than Bob and takes
        // the dirt.
        cid.setCurrentOrder(ServantOrder.ASSISTANT);
        run("give minecraft:dirt 3", "die");
        assertEquals("[3 Dirt]", items(cid));
        assertEquals("[5 Coal]", items(bob));
        // Dying at 0,64,40 puts Bob about 41 blocks away and Cid 40, both past 32, so the logs
        // stay as an item entity.
        run("give minecraft:oak_log 2", "tp 0 64 40", "die");
        assertTrue(run("entities").contains("item=2 Oak Log"));
    }

    @Test
    void dropsTheAssistantCannotHoldGoToItsBackpackElseStayInTheWorld() {
        ServantEntity bob = assistant("Bob");
        // Slots 0 to 34 are full of dirt and slot 35 has room for only 4 more coal. Of the 10
        // coal, 4 fit and 6 stay in the world with the 5 dropped logs.
        for (int slot = 0; slot < 35; slot++) bob.inventoryContainer().setItem(slot, new ItemStack(Items.DIRT, 64));
        bob.inventoryContainer().setItem(35, new ItemStack(Items.COAL, 60));
        run("give minecraft:oak_log 5", "drop", "give minecraft:coal 10", "tick 60", "die");
        assertEquals(64, bob.inventoryContainer().getItem(35).getCount());
        String world = run("entities");
        assertTrue(world.contains("item=6 Coal") && world.contains("item=5 Oak Log"), world);
        // With a backpack in the chest slot, drops the inventory cannot hold go into the
        // backpack's first slot instead.
        bob.setItemSlot(EquipmentSlot.CHEST, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("sophisticatedbackpacks:backpack"))));
        run("give minecraft:oak_log 7", "die");
        assertEquals(7, SophisticatedBackpacksCompat.chestBackpackStorage(bob).orElseThrow().getStackInSlot(0).getCount());
    }

    @Test
    void ownershipDataSavedAndLoadedKeepsEachOwnersAssistantAndSkipsMalformedEntries() {
        UUID bob = assistant("Bob").getUUID(), dev = host.player.getUUID();
        run("join Ann", "as Ann");
        UUID amy = assistant("Amy").getUUID(), ann = host.player.getUUID();
        // The data storage is saved so that the ownership tag can be read from its files map and
        // altered before it is loaded again.
        host.server.overworld().getDataStorage().save();
        CompoundTag saved = host.server.overworld().getDataStorage().files.get("servant_ownership");
        ListTag entries = saved.getList("assistants", Tag.TAG_COMPOUND);
        // Two malformed entries are appended, one with an owner that is not a UUID and one with no
        // fields, beside the two real ones.
        CompoundTag bad = new CompoundTag();
        bad.putString("servantUuid", UUID.randomUUID().toString());
        bad.putString("ownerUuid", "not-a-uuid");
        entries.add(bad);
        entries.add(new CompoundTag());
        // A new host replaces the old one, and the altered tag is put into its storage before
        // ServantOwnershipData.get reads it.
        host = ExampleHost.start();
        host.server.overworld().getDataStorage().files.put("servant_ownership", saved);
        ServantOwnershipData data = ServantOwnershipData.get(host.server.overworld());
        // Of the four entries only the two well-formed ones survive loading and saving again.
        assertEquals(2, data.save(new CompoundTag(), host.server.registryAccess()).getList("assistants", Tag.TAG_COMPOUND).size());
        assertTrue(data.ownerHasAssistant(dev, amy) && !data.ownerHasAssistant(dev, bob));
        assertTrue(data.ownerHasAssistant(ann, bob) && !data.ownerHasAssistant(ann, amy));
        run("/servant spawn Eve", "give servant:reinforced_seal");
        // The reloaded data already records an assistant for the new host's player, so a second
        // reinforced seal is refused.
        assertTrue(run("interact " + idOf("\"Eve\"")).contains("You already have an assistant."));
    }
}
