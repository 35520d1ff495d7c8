// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;
    private List<ContainerListener> listeners;

    public SimpleContainer(int size) { this.size = size; this.items = NonNullList.withSize(size, ItemStack.EMPTY); }
    public SimpleContainer(ItemStack... stacks) { this.size = stacks.length; this.items = NonNullList.of(ItemStack.EMPTY, stacks); }

    public void addListener(ContainerListener listener) { if (listeners == null) listeners = new ArrayList<>(); listeners.add(listener); }
    public void removeListener(ContainerListener listener) { if (listeners != null) listeners.remove(listener); }
    public NonNullList<ItemStack> getItems() { return items; }
    @Override public int getContainerSize() { return size; }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < size ? items.get(slot) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = slot >= 0 && slot < size && !items.get(slot).isEmpty() && amount > 0 ? items.get(slot).split(amount) : ItemStack.EMPTY;
        if (!taken.isEmpty()) setChanged();
        return taken;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = items.get(slot);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        items.set(slot, ItemStack.EMPTY);
        return stack;
    }
    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }
    public List<ItemStack> removeAllItems() {
        List<ItemStack> removed = items.stream().filter(stack -> !stack.isEmpty()).toList();
        clearContent();
        return removed;
    }
    public boolean canAddItem(ItemStack stack) {
        for (ItemStack existing : items) {
            if (existing.isEmpty() || ItemStack.isSameItemSameComponents(existing, stack) && existing.getCount() < getMaxStackSize(existing)) return true;
        }
        return false;
    }
    public ItemStack addItem(ItemStack stack) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack remaining = stack.copy();
        for (int i = 0; i < size && !remaining.isEmpty(); i++) {
            ItemStack existing = items.get(i);
            if (ItemStack.isSameItemSameComponents(existing, remaining)) {
                int moved = Math.min(remaining.getCount(), getMaxStackSize(existing) - existing.getCount());
                if (moved > 0) { existing.grow(moved); remaining.shrink(moved); setChanged(); }
            }
        }
        for (int i = 0; i < size && !remaining.isEmpty(); i++) {
            if (items.get(i).isEmpty()) { setItem(i, remaining.split(getMaxStackSize(remaining))); }
        }
        return remaining.isEmpty() ? ItemStack.EMPTY : remaining;
    }
    @Override public void setChanged() { if (listeners != null) for (ContainerListener listener : List.copyOf(listeners)) listener.containerChanged(this); }
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void clearContent() { for (int i = 0; i < size; i++) items.set(i, ItemStack.EMPTY); setChanged(); }
    public void fromTag(ListTag tag, HolderLookup.Provider registries) {
        clearContent();
        for (int i = 0; i < tag.size(); i++) ItemStack.parse(registries, tag.getCompound(i)).ifPresent(this::addItem);
    }
    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (ItemStack stack : items) if (!stack.isEmpty()) list.add(stack.save(registries));
        return list;
    }
    @Override public String toString() { return items.stream().filter(stack -> !stack.isEmpty()).toList().toString(); }
}
