// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

    public MenuType<?> getType() { if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type"); return menuType; }
    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
    }
    protected Slot addSlot(Slot slot) { slots.add(slot); return slot; }
    public Slot getSlot(int index) { return slots.get(index); }
    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }
    /**
     * Ignores stateId; Minecraft stores it as the menu's state id.
     */
    public void setItem(int slotId, int stateId, ItemStack stack) { getSlot(slotId).set(stack); }

    /**
     * Copies changed slots and the carried stack straight into the remote menu; Minecraft instead
     * compares against its remembered last slots and sends changes through its listeners and
     * synchronizer.
     */
    public void broadcastChanges() {
        if (remote == null) return;
        for (int i = 0; i < Math.min(slots.size(), remote.slots.size()); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (!ItemStack.matches(stack, remote.slots.get(i).getItem())) remote.setItem(i, 0, stack.copy());
        }
        if (!ItemStack.matches(carried, remote.carried)) remote.setCarried(carried.copy());
    }

    public void removed(Player player) {
        if (!(player instanceof ServerPlayer) || carried.isEmpty()) return;
        // Checks only isRemoved; Minecraft drops the carried stack when the player is dead or has
        // disconnected.
        if (player.isRemoved()) player.drop(carried, false); else player.getInventory().placeItemBackInInventory(carried);
        setCarried(ItemStack.EMPTY);
    }

    /**
     * Handles only pickup and shift-click with the left or right button; Minecraft also handles
     * hotbar swaps, cloning, throwing, dragging and double-click collecting.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE && (button == 0 || button == 1)) {
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
        } else if (clickType == ClickType.PICKUP && (button == 0 || button == 1)) {
            if (slotId == SLOT_CLICKED_OUTSIDE) { if (!carried.isEmpty()) player.drop(button == 0 ? carried : carried.split(1), true); if (button == 0) setCarried(ItemStack.EMPTY); return; }
            if (slotId < 0) return;
            Slot slot = slots.get(slotId); ItemStack inSlot = slot.getItem();
            if (inSlot.isEmpty()) {
                if (!carried.isEmpty()) setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
            } else if (slot.mayPickup(player)) {
                if (carried.isEmpty()) {
                    Optional<ItemStack> taken = slot.tryRemove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2, Integer.MAX_VALUE, player);
                    taken.ifPresent(stack -> { setCarried(stack); slot.onTake(player, stack); });
                } else if (slot.mayPlace(carried)) {
                    if (ItemStack.isSameItemSameComponents(inSlot, carried)) setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
                    else if (carried.getCount() <= slot.getMaxStackSize(carried)) { slot.setByPlayer(carried); setCarried(inSlot); }
                } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    slot.tryRemove(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount(), player)
                            .ifPresent(stack -> { carried.grow(stack.getCount()); slot.onTake(player, stack); });
                }
            }
            slot.setChanged();
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.isEmpty() && (reverseDirection ? i >= startIndex : i < endIndex); i += reverseDirection ? -1 : 1) {
                Slot slot = slots.get(i); ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int room = slot.getMaxStackSize(target) - target.getCount();
                    if (room > 0) { int amount = Math.min(room, stack.getCount()); stack.shrink(amount); target.grow(amount); slot.setChanged(); moved = true; }
                }
            }
        }
        for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.isEmpty() && (reverseDirection ? i >= startIndex : i < endIndex); i += reverseDirection ? -1 : 1) {
            Slot slot = slots.get(i);
            if (!slot.getItem().isEmpty() || !slot.mayPlace(stack)) continue;
            slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack)))); slot.setChanged(); moved = true; break;
        }
        return moved;
    }
}
