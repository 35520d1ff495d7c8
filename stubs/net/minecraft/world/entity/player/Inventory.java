// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public Component getDisplayName() { return Component.translatable("container.inventory"); }
    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }
    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
    @Override public boolean isEmpty() { return compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::isEmpty)); }
    private NonNullList<ItemStack> compartment(int slot) { for (NonNullList<ItemStack> list : compartments) { if (slot < list.size()) return list; slot -= list.size(); } return null; }
    private int offset(int slot) { for (NonNullList<ItemStack> list : compartments) { if (slot < list.size()) return slot; slot -= list.size(); } return slot; }
    @Override public ItemStack getItem(int slot) { NonNullList<ItemStack> list = compartment(slot); return list == null || slot < 0 ? ItemStack.EMPTY : list.get(offset(slot)); }
    @Override public void setItem(int slot, ItemStack stack) { NonNullList<ItemStack> list = compartment(slot); if (list != null && slot >= 0) list.set(offset(slot), stack); }
    @Override public ItemStack removeItem(int slot, int amount) { ItemStack stack = getItem(slot); return stack.isEmpty() || amount <= 0 ? ItemStack.EMPTY : stack.split(amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack stack = getItem(slot); setItem(slot, ItemStack.EMPTY); return stack; }
    public int getFreeSlot() { for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i; return -1; }
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getSelected(), stack)) return selected;
        if (hasRemainingSpaceForItem(offhand.get(0), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }
    private boolean hasRemainingSpaceForItem(ItemStack existing, ItemStack stack) {
        return !existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack) && existing.isStackable() && existing.getCount() < getMaxStackSize(existing);
    }
    public boolean add(ItemStack stack) { return add(-1, stack); }
    /**
     * Treats every stack alike; Minecraft puts a damaged stack only into a single empty slot and,
     * for a creative player, accepts it without storing it.
     */
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        if (slot >= 0 && getItem(slot).isEmpty()) { setItem(slot, stack.copyAndClear()); return true; }
        while (!stack.isEmpty()) {
            int target = getSlotWithRemainingSpace(stack);
            if (target < 0) target = getFreeSlot();
            if (target < 0) break;
            ItemStack existing = getItem(target);
            if (existing.isEmpty()) { setItem(target, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack)))); continue; }
            int moved = Math.min(stack.getCount(), getMaxStackSize(existing) - existing.getCount()); existing.grow(moved); stack.shrink(moved);
        }
        return stack.getCount() < before;
    }
    public void placeItemBackInInventory(ItemStack stack) { add(stack); if (!stack.isEmpty()) player.drop(stack.copyAndClear(), false); }
    public void dropAll() {
        for (NonNullList<ItemStack> list : compartments) for (int i = 0; i < list.size(); i++) {
            ItemStack stack = list.get(i);
            if (!stack.isEmpty()) { player.drop(stack, true, false); list.set(i, ItemStack.EMPTY); }
        }
    }
    /**
     * Empty here, while Minecraft's inventory increments its change counter.
     */
    @Override public void setChanged() { }
    @Override public boolean stillValid(Player player) { return this.player.isAlive() && player.distanceToSqr(this.player) <= 64.0; }
    @Override public void clearContent() { for (NonNullList<ItemStack> list : compartments) for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.EMPTY); }
    public ListTag save(ListTag tag) {
        HolderLookup.Provider registries = player.registryAccess();
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).isEmpty()) continue;
            CompoundTag slot = new CompoundTag(); slot.putByte("Slot", (byte) (i < 36 ? i : i < 40 ? 100 + i - 36 : 150));
            tag.add(getItem(i).save(registries, slot));
        }
        return tag;
    }
    public void load(ListTag tag) {
        clearContent();
        for (int i = 0; i < tag.size(); i++) {
            CompoundTag slot = tag.getCompound(i); int index = slot.getByte("Slot") & 255;
            ItemStack stack = ItemStack.parseOptional(player.registryAccess(), slot);
            setItem(index < 36 ? index : index < 150 ? 36 + index - 100 : SLOT_OFFHAND, stack);
        }
    }
}
