/*
 * Covers binding seals and both servant screens: sealing a prisoner, taking the seal out of its
 * slot, claiming with a held seal, the assistant rules of the reinforced seal, the inventory
 * menu's slots, the management buttons, the order of the server-side payload checks, and saving.
 * bound sets the shared id field that the interact, entity and payload steps use, and tests that
 * don't call it assign id themselves. In the inventory menu, equipment is at 0 to 5 and the seal
 * at 6. The servant inventory starts at 8, since menu slot 12 moves servant slot 4, and the player
 * inventory follows it, with 44 as the main-hand hotbar slot.
 */
package com.solmero.servant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmero.servant.entity.ServantEntity;
import com.solmero.servant.entity.ServantOrder;
import com.solmero.servant.item.BindingSealData;
import com.solmero.servant.network.ServantActionPayload;
import com.solmero.servant.network.SetServantOrderPayload;
import com.solmero.servant.registry.ServantItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class SealsAndMenusTest extends HostTestBase {
    /**
     * Entity id of the servant under test, set by bound or by the test before any verb uses it.
     */
    private int id;

    /**
     * Spawns a prisoner from the egg used at 3 63 3, binds it with a seal and returns it. The
     * assertion fails the test at once if binding did not happen.
     */
    private ServantEntity bound() {
        run("give servant:servant_spawn_egg", "use 3 63 3", "give servant:seal");
        id = idOf("servant:servant");
        assertTrue(run("interact " + id).contains("Servant is now bound to you."));
        return (ServantEntity) host.server.overworld().getEntity(id);
    }

    private ItemStack seal(ServantEntity servant) {
        // Slot 0 of the binding seal container is the slot the menu shows as #6.
        return servant.bindingSealContainer().getItem(0);
    }

    private void hold(ItemStack stack) {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    private ItemStack find(Item item) {
        // Returns the first matching stack in slot order, or ItemStack.EMPTY if there is none.
        for (int slot = 0; slot < host.player.getInventory().getContainerSize(); slot++) {
            if (host.player.getInventory().getItem(slot).is(item)) return host.player.getInventory().getItem(slot);
        }
        return ItemStack.EMPTY;
    }

    private String send(CustomPacketPayload payload) {
        // The tests search the text returned by running "#" for the server's reply to the payload.
        PacketDistributor.sendToServer(payload);
        return run("#");
    }

    /**
     * Binding turns an unowned prisoner into a following servant owned by Dev and uses one of two
     * seals. Rebinding with the second seal keeps the Guard order and hands back a seal that still
     * names the servant's UUID. The servant now refuses that stale seal and accepts the one in its
     * slot.
     */
    @Test
    void sealBindsPrisonerAndRebindingMakesOldSealStale() {
        run("give servant:servant_spawn_egg", "use 3 63 3");
        id = idOf("servant:servant");
        assertTrue(entity(id).contains("order=PRISONER owner=none"));
        run("give servant:seal 2");
        assertTrue(run("interact " + id).contains("Servant is now bound to you."));
        assertTrue(entity(id).contains("order=FOLLOW owner=Dev"));
        assertEquals(1, host.player.getMainHandItem().getCount());
        ServantEntity servant = (ServantEntity) host.server.overworld().getEntity(id);
        run("/servant guard", "interact " + id);
        assertEquals(ServantOrder.GUARD, servant.getCurrentOrder());
        assertTrue(BindingSealData.isBoundTo(find(ServantItems.SEAL.get()), servant.getUUID()));
        assertFalse(servant.canAcceptBindingSealInSlot(find(ServantItems.SEAL.get())));
        assertTrue(servant.canAcceptBindingSealInSlot(seal(servant)));
    }

    @Test
    void sealOutOfItsSlotSuspendsTheServant() {
        ServantEntity servant = bound();
        run("interact " + id, "slot 6", "slot 45");
        assertTrue(servant.isBindingSuspended());
        // Each triple of clicks picks up the main-hand item from 44, tries to drop it in seal slot
        // 6, then puts it back in 44.
        run("give servant:seal", "slot 44", "slot 6", "slot 44", "give minecraft:dirt", "slot 44", "slot 6", "slot 44");
        assertTrue(seal(servant).isEmpty());
        run("close", "tp 20 64 0", "tick 20");
        assertEquals(3.5, servant.getX());
        run("tp 0 64 0", "sneak on");
        assertTrue(run("interact " + id, "screen").contains("Status: Suspended"));
        assertTrue(run("click Stay").contains("its binding is suspended"));
        assertEquals(ServantOrder.FOLLOW, servant.getCurrentOrder());
        run("sneak off", "interact " + id, "slot 45 quick");
        assertFalse(servant.isBindingSuspended());
    }

    /**
     * The owner holding the bound seal is told they already own the servant. After Dev drops it
     * and Eve picks it up, her first use still leaves Dev as owner, and the next use transfers the
     * servant to her.
     */
    @Test
    void heldBoundSealClaimsTheServant() {
        bound();
        run("interact " + id, "slot 6", "slot 44", "close");
        assertTrue(run("useitem").contains("You already own this servant."));
        run("join Eve", "as Dev", "drop", "tp 20 64 0", "as Eve", "tp 0 64 0", "tick 45", "useitem 10");
        assertTrue(entity(id).contains("owner=Dev"));
        assertTrue(run("useitem").contains("You now own Servant."));
        assertTrue(entity(id).contains("owner=Eve"));
    }

    /**
     * A claim fails for a stack of two seals, for a seal made stale when Dev rebinds with a new
     * one, and for a seal whose servant has been discarded.
     */
    @Test
    void claimRefusesStacksStaleSealsAndMissingServants() {
        ServantEntity servant = bound();
        // The copy keeps the binding as it is now, so it becomes stale once Dev rebinds below.
        ItemStack seal = seal(servant).copy();
        run("join Eve");
        hold(seal.copyWithCount(2));
        assertTrue(run("useitem").contains("Hold a single seal to claim its servant."));
        run("as Dev", "give servant:seal", "interact " + id, "as Eve");
        hold(seal);
        assertTrue(run("useitem").contains("This seal no longer binds its servant."));
        hold(seal(servant).copy());
        servant.discard();
        assertTrue(run("useitem").contains("The servant of this seal was not found."));
    }

    /**
     * A reinforced seal makes the servant an assistant with a 36-slot inventory, so the menu grows
     * to 6 + 1 + 1 + 36 + 36 = 80 slots and its last is #79. From then on the order is fixed
     * against commands, payloads and the screen. A player who already has an assistant is refused
     * another, and a payload cannot turn a seal-bound servant into one.
     */
    @Test
    void reinforcedSealMakesTheOnlyAssistant() {
        ServantEntity servant = bound();
        run("give servant:reinforced_seal", "interact " + id);
        assertEquals(ServantOrder.ASSISTANT, servant.getCurrentOrder());
        assertEquals(36, servant.inventoryContainer().getContainerSize());
        assertTrue(run("interact " + id, "screen", "close").contains("#79"));
        assertTrue(run("/servant stay").contains("An assistant's order cannot be changed."));
        assertTrue(send(new SetServantOrderPayload(id, ServantOrder.GUARD)).contains("An assistant's order cannot be changed."));
        assertFalse(run("sneak on", "interact " + id, "screen").contains("Follow"));
        run("sneak off", "give servant:servant_spawn_egg", "use 5 63 5", "give servant:reinforced_seal");
        int second = idOf("PRISONER");
        assertTrue(run("interact " + second).contains("You already have an assistant."));
        run("give servant:seal", "interact " + second);
        assertTrue(send(new SetServantOrderPayload(second, ServantOrder.ASSISTANT)).contains("Only a reinforced seal makes an assistant."));
        // Eve, with an assistant of her own, may not claim Dev's.
        run("join Eve", "give servant:servant_spawn_egg", "use 7 63 7", "give servant:reinforced_seal");
        run("interact " + idOf("PRISONER"));
        // Eve already has her own assistant, so claiming Dev's with a copy of its seal is refused
        // and Dev stays owner.
        hold(seal(servant).copy());
        assertTrue(run("useitem").contains("You already have an assistant."));
        assertTrue(entity(id).contains("owner=Dev"));
    }

    /**
     * A bound seal names its servant in the inventory line and has a foil glint that an unbound
     * seal lacks. Its advanced tooltip shows the servant's UUID.
     */
    @Test
    void boundSealShowsItsServantAndGlints() {
        ServantEntity servant = bound();
        run("/servant rename Alfred", "interact " + id, "slot 6", "slot 44", "close");
        assertTrue(run("inv").contains("0: 1 Seal | Binds Alfred"));
        ItemStack seal = host.player.getMainHandItem();
        assertTrue(seal.hasFoil());
        assertFalse(new ItemStack(ServantItems.SEAL.get()).hasFoil());
        String advanced = seal.getTooltipLines(Item.TooltipContext.of(host.player.level()), host.player, TooltipFlag.ADVANCED).toString();
        assertTrue(advanced.contains(servant.getUUID().toString()));
    }

    /**
     * Quick-moving the seal out and back toggles suspension. Offering a stack of two swords to
     * slot 2 and then slot 0 leaves one sword in the main hand and the head slot empty.
     * Quick-moving menu slot 12 returns the dirt in servant slot 4 to the player. The screen's
     * Rename and Stay act on the servant, and another player who interacts is refused.
     */
    @Test
    void inventoryMenuShowsSlotsAndMovesItems() {
        ServantEntity servant = bound();
        String screen = run("interact " + id, "screen");
        for (String text : new String[] {"ServantInventoryScreen \"Servant\"", "\"Equipment\"", "\"Seal\"", "#6 1 Seal", "\"Servant Inventory\"", "\"Inventory\""}) {
            assertTrue(screen.contains(text), text);
        }
        // For a 9-slot servant: six equipment slots, the seal, one more slot, nine inventory slots
        // and the player's 36.
        assertEquals(6 + 1 + 1 + 9 + 36, host.player.containerMenu.slots.size());
        run("slot 6 quick");
        assertTrue(servant.isBindingSuspended());
        run("slot 52 quick");
        assertFalse(servant.isBindingSuspended());
        run("give minecraft:iron_sword 2", "slot 44", "slot 2", "slot 0");
        assertEquals(1, servant.getMainHandItem().getCount());
        assertTrue(servant.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        servant.inventoryContainer().setItem(4, new ItemStack(Items.DIRT, 3));
        run("slot 12 quick", "type Alfred", "click Rename", "click Stay");
        assertTrue(!find(Items.DIRT).isEmpty());
        assertEquals("Alfred", servant.getServantName());
        assertEquals(ServantOrder.STAY, servant.getCurrentOrder());
        assertTrue(run("close", "join Eve", "interact " + id).contains("You do not own this servant."));
    }

    /**
     * The management screen lists the servant's state and carries out its buttons: order change,
     * rename, equip from the main hand, taking an item back by clicking it, and collecting the
     * inventory. The click at 362 196 lands on the helmet and returns it to the player.
     */
    @Test
    void managementScreenActsAndRefreshes() {
        ServantEntity servant = bound();
        String screen = run("sneak on", "interact " + id, "screen");
        for (String text : new String[] {"Origin: Player", "Order: Follow", "Owner: Dev", "Health: 20.0 / 20.0", "Home: 3, 64, 3", "Workbench: None", "Inventory: 0 / 9"}) {
            assertTrue(screen.contains(text), text);
        }
        // The background is drawn once, under the panel.
        assertTrue(screen.indexOf("background") == screen.lastIndexOf("background") && screen.indexOf("background") < screen.indexOf("Origin:"), screen);
        assertTrue(run("click Guard", "screen").contains("Order: Guard"));
        assertTrue(run("type Alfred", "click Rename").contains("Servant renamed to Alfred."));
        assertTrue(run("click Equip").contains("Hold the item to equip in your main hand."));
        assertTrue(run("give minecraft:dirt", "click Equip").contains("The servant cannot equip that item."));
        assertTrue(run("give minecraft:iron_helmet", "click Equip", "screen").contains("\"Iron Helmet\""));
        assertTrue(run("mouse 362 196").contains("Item taken back."));
        assertTrue(!find(Items.IRON_HELMET).isEmpty());
        // Collect on an empty inventory only reports it. With 3 dirt in slot 0 it moves them and
        // leaves 0 used slots.
        assertTrue(run("click Collect").contains("The servant's inventory is empty."));
        servant.inventoryContainer().setItem(0, new ItemStack(Items.DIRT, 3));
        assertTrue(run("click Collect").contains("Collected the servant's inventory."));
        assertEquals(0, servant.inventoryUsedSlots());
        // The ninth inventory column ends left of the equipment column: its edge is no legs slot.
        servant.inventoryContainer().setItem(8, new ItemStack(Items.DIRT));
        servant.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.IRON_LEGGINGS));
        assertFalse(run("click Guard", "mouse 350 260").contains("Item taken back."));
        // With the owner 20 blocks away, Follow and Rename are each refused, one message per
        // click.
        assertTrue(run("tp 20 64 0", "click Follow", "click Rename").contains("too far away.\nThe servant is too far away."));
    }

    /**
     * Pins the order of the checks. Eve, 30 blocks away, hears that she is not the owner rather
     * than that she is too far. Dev, 30 blocks away with a suspended binding, hears too far rather
     * than suspended. Up close, suspension blocks the rename and the name stays Servant, and a
     * discarded servant is reported as unavailable.
     */
    @Test
    void handlersCheckOwnerThenDistanceThenSuspension() {
        ServantEntity servant = bound();
        run("interact " + id, "slot 6", "slot 45", "close", "join Eve", "tp 30 64 0");
        assertTrue(send(new SetServantOrderPayload(id, ServantOrder.STAY)).contains("You do not own this servant."));
        run("as Dev", "tp 30 64 0");
        assertTrue(send(new ServantActionPayload(id, "collect_inventory")).contains("The servant is too far away."));
        run("tp 0 64 0");
        assertTrue(send(new ServantActionPayload(id, "rename", "Bob")).contains("its binding is suspended"));
        assertEquals("Servant", servant.getServantName());
        servant.discard();
        assertTrue(send(new SetServantOrderPayload(id, ServantOrder.STAY)).contains("The servant is no longer available."));
    }

    /**
     * Saving and loading into a fresh entity keeps the name, owner, assistant order, home,
     * workbench, the items at index 30 of the 36-slot inventory, and an active binding. The seal
     * copied before the reinforced rebinding is still refused.
     */
    @Test
    void savedServantKeepsItsState() {
        ServantEntity servant = bound();
        ItemStack stale = seal(servant).copy();
        run("give servant:reinforced_seal", "interact " + id, "/servant rename Alfred");
        servant.setHomePos(new BlockPos(5, 64, 6));
        servant.setAssignedWorkbenchPos(new BlockPos(7, 64, 7));
        servant.inventoryContainer().setItem(30, new ItemStack(Items.DIRT, 5));
        CompoundTag tag = servant.saveWithoutId(new CompoundTag());
        // The fresh entity is created for the overworld but is never added to it; load fills it
        // from the tag.
        ServantEntity loaded = (ServantEntity) servant.getType().create(host.server.overworld());
        loaded.load(tag);
        assertEquals("Alfred", loaded.getServantName());
        assertEquals(host.player.getUUID(), loaded.getOwnerUuid());
        assertEquals(ServantOrder.ASSISTANT, loaded.getCurrentOrder());
        assertEquals(new BlockPos(5, 64, 6), loaded.getHomePos());
        assertEquals(new BlockPos(7, 64, 7), loaded.getAssignedWorkbenchPos().orElseThrow());
        assertEquals(5, loaded.inventoryContainer().getItem(30).getCount());
        assertFalse(loaded.isBindingSuspended());
        assertFalse(loaded.canAcceptBindingSealInSlot(stale));
    }
}
