// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) return stack;
        for (int pass = 0; pass < 2; pass++) {
            for (int slot = 0; slot < inventory.getSlots(); slot++) {
                ItemStack present = inventory.getStackInSlot(slot);
                if (pass == 0 ? !ItemStack.isSameItemSameComponents(present, stack) : !present.isEmpty()) continue;
                stack = inventory.insertItem(slot, stack, simulate);
                if (stack.isEmpty()) return ItemStack.EMPTY;
            }
        }
        return stack;
    }
}
