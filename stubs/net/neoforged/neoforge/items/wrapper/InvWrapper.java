// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
    private final Container inv;

    public InvWrapper(Container inv) { this.inv = inv; }

    @Override public int getSlots() { return inv.getContainerSize(); }
    @Override public ItemStack getStackInSlot(int slot) { return inv.getItem(slot); }
    @Override public void setStackInSlot(int slot, ItemStack stack) { inv.setItem(slot, stack); }
    @Override public int getSlotLimit(int slot) { return inv.getMaxStackSize(); }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return inv.canPlaceItem(slot, stack); }

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack present = inv.getItem(slot);
        if (!inv.canPlaceItem(slot, stack) || !present.isEmpty() && !ItemStack.isSameItemSameComponents(present, stack)) return stack;
        int moved = Math.min(stack.getCount(), Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - present.getCount());
        if (moved <= 0) return stack;
        if (!simulate) { inv.setItem(slot, stack.copyWithCount(present.getCount() + moved)); inv.setChanged(); }
        return stack.copyWithCount(stack.getCount() - moved);
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack present = inv.getItem(slot); int moved = Math.min(amount, present.getCount());
        if (moved <= 0) return ItemStack.EMPTY;
        if (simulate) return present.copyWithCount(moved);
        ItemStack taken = inv.removeItem(slot, moved); inv.setChanged(); return taken;
    }
}
