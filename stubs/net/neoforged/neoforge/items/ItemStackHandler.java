// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * Slot indexes are not checked, so a bad one fails inside the list, while NeoForge's handler
 * throws a RuntimeException naming the valid range.
 */
public class ItemStackHandler implements IItemHandlerModifiable {
    protected NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) { this.stacks = NonNullList.withSize(size, ItemStack.EMPTY); }

    @Override public int getSlots() { return stacks.size(); }
    @Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
    @Override public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); onContentsChanged(slot); }
    @Override public int getSlotLimit(int slot) { return 64; }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }
    protected void onContentsChanged(int slot) {}

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack present = stacks.get(slot);
        if (!isItemValid(slot, stack) || !present.isEmpty() && !ItemStack.isSameItemSameComponents(present, stack)) return stack;
        int moved = Math.min(stack.getCount(), Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - present.getCount());
        if (moved <= 0) return stack;
        if (!simulate) { stacks.set(slot, stack.copyWithCount(present.getCount() + moved)); onContentsChanged(slot); }
        return stack.copyWithCount(stack.getCount() - moved);
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack present = stacks.get(slot); int moved = Math.min(amount, present.getCount());
        if (moved <= 0) return ItemStack.EMPTY;
        if (!simulate) { stacks.set(slot, present.copyWithCount(present.getCount() - moved)); onContentsChanged(slot); }
        return present.copyWithCount(moved);
    }
}
