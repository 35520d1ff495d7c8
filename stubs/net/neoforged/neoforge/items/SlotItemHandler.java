// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) { super(new SimpleContainer(0), index, x, y); this.itemHandler = itemHandler; }

    public IItemHandler getItemHandler() { return itemHandler; }
    @Override public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(getSlotIndex(), stack); }
    @Override public ItemStack getItem() { return itemHandler.getStackInSlot(getSlotIndex()); }
    @Override public void set(ItemStack stack) { ((IItemHandlerModifiable) itemHandler).setStackInSlot(getSlotIndex(), stack); setChanged(); }
    @Override public void initialize(ItemStack stack) { ((IItemHandlerModifiable) itemHandler).setStackInSlot(getSlotIndex(), stack); setChanged(); }
    /**
     * This stub overrides only the stack-free limit; NeoForge's SlotItemHandler also overrides
     * getMaxStackSize(ItemStack), finding that limit by a simulated insert.
     */
    @Override public int getMaxStackSize() { return itemHandler.getSlotLimit(getSlotIndex()); }
    @Override public boolean mayPickup(Player player) { return !itemHandler.extractItem(getSlotIndex(), 1, true).isEmpty(); }
    @Override public ItemStack remove(int amount) { return itemHandler.extractItem(getSlotIndex(), amount, false); }
}
