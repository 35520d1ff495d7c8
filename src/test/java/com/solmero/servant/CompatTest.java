/*
 * Checks the servant's support for Curios and Sophisticated Backpacks on a fresh host: the Curios
 * section of the servant inventory menu, curio rendering, opening a worn backpack, and the
 * servant_backpack inventory handler's identifiers. It also checks how the slot from CuriosCompat
 * replaces stacks, and the fallback when Curios is reported as not loaded. spawnBob stores the new
 * servant's entity id in the id field, which the console commands and handler identifiers then
 * use, so it must run before id is read. Tests that change global registrations undo them in
 * finally blocks so that later tests see the usual setup.
 */
package com.solmero.servant;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.solmero.servant.compat.CuriosCompat;
import com.solmero.servant.entity.ServantEntity;
import com.solmero.servant.menu.ServantInventoryMenu;
import com.solmero.servant.menu.ServantInventoryMenuData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.capabilities.ICapabilityProvider;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.items.wrapper.EmptyItemHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.api.client.ICurioRenderer;

class CompatTest extends HostTestBase {
    /**
     * Holds the entity id of the servant from the latest spawnBob call. It is 0 until then.
     */
    private int id;

    private ServantEntity spawnBob() {
        run("/servant spawn Bob");
        // This match is unquoted, so it takes the first entities line containing Bob anywhere.
        id = idOf("Bob");
        return (ServantEntity) host.server.overworld().getEntity(id);
    }

    private static ItemStack backpack() {
        return new ItemStack(SophisticatedBackpacks.BACKPACK.get());
    }

    @Test
    void curioSlotShowsInMenuAndEquipPutsBackpackThereWhenChestIsTaken() {
        ServantEntity bob = spawnBob();
        // The iron chestplate is equipped first so the chest slot is taken, which makes the second
        // Equip put the backpack into the curio slot.
        run("give minecraft:iron_chestplate", "sneak on", "interact " + id, "click Equip", "give sophisticatedbackpacks:backpack", "click Equip", "close", "sneak off");
        String out = run("interact " + id, "screen");
        // The Curios label and slot sit at y 200 and 212, the servant inventory label moves down
        // to 244, and menu slot 7 is the curio slot holding the backpack.
        assertTrue(out.contains("text 240,200 \"Curios\"") && out.contains("slot 240,212 #7 1 Backpack") && out.contains("text 240,244 \"Servant Inventory\""), out);
        // Quick-moving slot 7 sends the backpack to menu slot 52 and empties slot 7. Clicking slot
        // 52 then slot 7 puts it back.
        out = run("slot 7 quick", "screen");
        assertTrue(out.contains("#52 1 Backpack") && !out.contains("#7 1"), out);
        run("slot 52", "slot 7");
        assertTrue(CuriosCompat.equippedStacks(bob).get(0).is(SophisticatedBackpacks.BACKPACK.get()));
        // A client that lacks the servant still lays out the server's curios slot.
        ServantInventoryMenu client = new ServantInventoryMenu(1, host.player.getInventory(), new ServantInventoryMenuData(-1, 9, 1, false));
        assertEquals(host.player.containerMenu.slots.size(), client.slots.size());
    }

    @Test
    void curiosLayerDrawsWhatTheRegisteredRendererDraws() {
        Item item = SophisticatedBackpacks.BACKPACK.get();
        // The test renderer draws nothing but records the stack name, slot identifier and slot
        // index, so the draw list shows which curio was rendered where.
        CuriosRendererRegistry.register(item, () -> new ICurioRenderer() {
            public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slot, PoseStack pose, RenderLayerParent<T, M> parent,
                    MultiBufferSource buffer, int light, float a, float b, float c, float d, float e, float f) {
                buffer.record("curio " + stack.getHoverName().getString() + " in " + slot.identifier() + " " + slot.index());
            }
        });
        try {
            ServantEntity bob = spawnBob();
            // tryEquipOne places the backpack in the back slot at index 0, which is what the
            // recorded "back 0" line names.
            assertTrue(CuriosCompat.tryEquipOne(bob, backpack()));
            List<String> drawn = Minecraft.getInstance().getEntityRenderDispatcher().draw(bob);
            assertTrue(drawn.contains("curio Backpack in back 0"), drawn.toString());
        } finally {
            // Registering a supplier of null undoes the test renderer even when an assertion
            // fails.
            CuriosRendererRegistry.register(item, () -> null);
        }
    }

    @Test
    void openBackpackShowsItsMenuKeepsItemsAndClosesWhenAway() {
        ServantEntity bob = spawnBob();
        // Before any backpack is worn, Open Backpack only answers with this message.
        assertTrue(run("sneak on", "interact " + id, "click Open Backpack").contains("This servant wears no backpack you can open."));
        // Inside the backpack menu, slot 54 picks up the stone and slot 0 places it into the
        // backpack, and closing keeps it there.
        run("give sophisticatedbackpacks:backpack", "click Equip", "give minecraft:stone 5", "click Open Backpack", "slot 54", "slot 0", "close");
        String out = run("interact " + id, "click Open Backpack", "screen");
        assertTrue(out.contains("screen BackpackScreen") && out.contains("#0 5 Stone") && out.contains("#62"), out);
        // Moving the player 9 blocks away and running one tick closes the backpack screen.
        run("tp 9 64 0", "tick");
        assertEquals("no screen\n", run("screen"));
        // A backpack worn in the back curio slot opens the same way.
        bob.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        CuriosCompat.tryEquipOne(bob, backpack());
        assertTrue(run("tp 0 64 0", "interact " + id, "click Open Backpack", "screen").contains("screen BackpackScreen"));
    }

    @Test
    void backpackMenuStaysValidOnlyWhileWornAndTheOwnerKeepsIt() {
        ServantEntity bob = spawnBob();
        ServerPlayer dev = host.player;
        bob.setItemSlot(EquipmentSlot.CHEST, backpack());
        run("sneak on", "interact " + id, "click Open Backpack");
        BackpackContainer menu = (BackpackContainer) dev.containerMenu;
        // The menu is valid only while a backpack is still worn. Swapping it for a chestplate
        // makes stillValid false at once.
        assertTrue(menu.stillValid(dev));
        bob.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        assertFalse(menu.stillValid(dev));
        bob.setItemSlot(EquipmentSlot.CHEST, backpack());
        // Another player joining and ticking leaves Dev's backpack menu open.
        run("join Alice", "op Alice", "as Alice", "tick");
        assertSame(menu, dev.containerMenu);
        // Once Alice binds Bob with a plain seal and becomes his owner, the next tick closes Dev's
        // menu.
        run("give servant:seal", "interact " + id, "as Dev", "tick");
        assertTrue(entity(id).contains("owner=Alice"));
        assertNotSame(menu, dev.containerMenu);
    }

    @Test
    void backpackIdentifiersResolveChestAndFlatCurioSlots() {
        ServantEntity bob = spawnBob();
        ServerPlayer dev = host.player;
        // The handler is registered under servant_backpack and reads identifiers of the form
        // "<entity id>:chest" or "<entity id>:curios".
        PlayerInventoryHandler handler = PlayerInventoryProvider.get().getPlayerInventoryHandler("servant_backpack").orElseThrow();
        assertEquals(1, handler.slotCountGetter().getSlotCount(dev, id + ":chest"));
        assertEquals(1, handler.slotCountGetter().getSlotCount(dev, id + ":curios"));
        // Each of these gets zero slots: a missing id, a missing slot name, an id that is not a
        // number or is too large for an int, an unsupported slot name, the player's own id, and no
        // colon at all.
        for (String bad : List.of(":chest", id + ":", "x:chest", "99999999999:chest", id + ":head", dev.getId() + ":chest", "chest")) {
            assertEquals(0, handler.slotCountGetter().getSlotCount(dev, bad), bad);
        }
        // Flat curio index 0 holds the inserted backpack, indexes -1 and 1 fall outside the single
        // slot and read as empty, and the chest slot is still empty.
        CuriosCompat.itemHandler(bob).insertItem(0, backpack(), false);
        assertFalse(handler.getStackInSlot(dev, id + ":curios", 0).isEmpty());
        for (int slot : new int[] {-1, 1}) assertTrue(handler.getStackInSlot(dev, id + ":curios", slot).isEmpty());
        assertTrue(handler.getStackInSlot(dev, id + ":chest", 0).isEmpty());
        // Flat index 0 is the native back slot; past the last slot the menu's handler is used.
        ItemStackHandler own = new ItemStackHandler(2);
        SlotItemHandler back = CuriosCompat.slot(bob, own, 0, 0, 0), past = CuriosCompat.slot(bob, own, 1, 0, 0);
        // The native back slot takes only backpacks, one at a time.
        assertTrue(back.mayPlace(backpack()) && !back.mayPlace(new ItemStack(Items.STONE)) && back.getMaxStackSize() == 1);
        // Index 1 is past the last curio slot, so the slot falls back to the menu's own handler
        // and accepts any item.
        assertTrue(past.mayPlace(new ItemStack(Items.STONE)) && past.getItemHandler() == own);
    }

    @Test
    void curioSlotReplacesThroughInsertAndExtract() {
        ItemStackHandler handler = new ItemStackHandler(1);
        // A null entity is passed, so the slot works only on the given handler.
        SlotItemHandler slot = CuriosCompat.slot(null, handler, 0, 0, 0);
        slot.set(new ItemStack(Items.STONE, 100));
        // Setting 100 stone leaves 64 in the handler, the stack limit. Later sets of 3 stone, 2
        // dirt and empty each replace what was there.
        assertEquals(64, handler.getStackInSlot(0).getCount());
        slot.set(new ItemStack(Items.STONE, 3));
        assertEquals(3, handler.getStackInSlot(0).getCount());
        slot.set(new ItemStack(Items.DIRT, 2));
        assertTrue(handler.getStackInSlot(0).is(Items.DIRT) && handler.getStackInSlot(0).getCount() == 2);
        slot.set(ItemStack.EMPTY);
        assertTrue(handler.getStackInSlot(0).isEmpty());
        // A handler that gives up one item at a time keeps its stack rather than half-emptying it.
        ItemStackHandler stingy = new ItemStackHandler(1) {
            @Override
            public ItemStack extractItem(int index, int amount, boolean simulate) {
                // Extraction is capped at one item per call, so a two-item stack cannot be taken
                // out in one step.
                return super.extractItem(index, Math.min(amount, 1), simulate);
            }
        };
        stingy.setStackInSlot(0, new ItemStack(Items.DIRT, 2));
        CuriosCompat.slot(null, stingy, 0, 0, 0).set(new ItemStack(Items.STONE));
        // The stack cannot be fully extracted, so the stone is not put in and the two dirt stay.
        assertTrue(stingy.getStackInSlot(0).is(Items.DIRT) && stingy.getStackInSlot(0).getCount() == 2);
    }

    @Test
    void withoutCuriosTheMenuHasNoCuriosSectionAndCompatUsesTheCapability() {
        // A void entity capability under curios:item_handler stands in for Curios, and the
        // provider below answers only for servants, with a one-slot handler.
        EntityCapability<IItemHandler, Void> capability = EntityCapability.createVoid(ResourceLocation.fromNamespaceAndPath("curios", "item_handler"), IItemHandler.class);
        ItemStackHandler back = new ItemStackHandler(1);
        ICapabilityProvider<Entity, Void, IItemHandler> provider = (entity, context) -> entity instanceof ServantEntity ? back : null;
        // Curios is marked as not loaded for this test, and the finally block marks it loaded
        // again.
        ModList.setLoaded("curios", false);
        try {
            ServantEntity bob = spawnBob();
            String out = run("interact " + id, "screen", "close");
            // Without Curios the menu stops at slot 51, with no Curios label or slot 52, and
            // itemHandler falls back to the empty handler.
            assertTrue(!out.contains("Curios") && out.contains("#51\n") && !out.contains("#52"), out);
            assertSame(EmptyItemHandler.INSTANCE, CuriosCompat.itemHandler(bob));
            capability.providers.add(provider);
            // With the provider added, Equip moves one of the two stones into the handler's slot
            // 0, and the menu shows the Curios section again.
            assertTrue(run("give minecraft:stone 2", "sneak on", "interact " + id, "click Equip").contains("Item equipped."));
            assertEquals(1, back.getStackInSlot(0).getCount());
            out = run("close", "sneak off", "interact " + id, "screen");
            assertTrue(out.contains("text 240,200 \"Curios\"") && out.contains("slot 240,212 #7 1 Stone"), out);
            run("slot 7 quick");
            assertTrue(back.getStackInSlot(0).isEmpty());
            // Placed again through the menu, it goes to the handler's slot 0, not to the menu's slot number 7.
            run("slot 44", "slot 7");
            // Of the two stones, one was quick-moved back beside the one still held, so placing
            // them gives a count of 2.
            assertEquals(2, back.getStackInSlot(0).getCount());
        } finally {
            ModList.setLoaded("curios", true);
            // The provider is removed so that no later test sees it.
            capability.providers.remove(provider);
        }
    }
}
