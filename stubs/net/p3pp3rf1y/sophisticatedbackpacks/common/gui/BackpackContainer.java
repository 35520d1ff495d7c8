// Stand-in for Sophisticated Backpacks (not the real mod): only what the servant mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage;

// The backpack's 27 slots (0-26), then the player's inventory (27-53) and hotbar (54-62).
public class BackpackContainer extends AbstractContainerMenu {
    private final BackpackContext context;
    private final BackpackStorage storage;

    public BackpackContainer(int containerId, Player player, BackpackContext context) {
        super(SophisticatedBackpacks.BACKPACK_CONTAINER_TYPE.get(), containerId); this.context = context;
        this.storage = BackpackStorage.of(context.getBackpack(player));
        // Always 27 backpack slots here; in the real mod the count depends on the backpack tier.
        for (int i = 0; i < 27; i++) addSlot(new SlotItemHandler(storage, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        for (int i = 0; i < 27; i++) addSlot(new Slot(player.getInventory(), 9 + i, 8 + i % 9 * 18, 85 + i / 9 * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(player.getInventory(), i, 8 + i * 18, 143));
    }

    @Override public boolean stillValid(Player player) { return context.canInteractWith(player); }

    @Override public void broadcastChanges() { storage.save(); super.broadcastChanges(); }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), original = stack.copy();
        if (!(index < 27 ? moveItemStackTo(stack, 27, 63, true) : moveItemStackTo(stack, 0, 27, false))) return ItemStack.EMPTY;
        slot.setByPlayer(stack.isEmpty() ? ItemStack.EMPTY : stack); return original;
    }
}
