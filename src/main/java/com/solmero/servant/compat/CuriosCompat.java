/*
 * Gives one entry point to an entity's curios slots that works whether or not the curios mod is
 * loaded. When the mod is present, each operation first tries the native API path in
 * CuriosNativeCompat. Otherwise it falls back to the handler exposed under the curios item_handler
 * entity capability, or to an empty handler when there is none. Menu slots are built the same way,
 * and CurioSlot is used only when no native slot can be made.
 */
package com.solmero.servant.compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.items.wrapper.EmptyItemHandler;

public final class CuriosCompat {
    /**
     * Refers to the curios item handler capability by its id alone, using only NeoForge types.
     */
    private static final EntityCapability<IItemHandler, Void> CURIOS_INVENTORY =
            EntityCapability.createVoid(ResourceLocation.fromNamespaceAndPath("curios", "item_handler"), IItemHandler.class);

    private CuriosCompat() {
    }

    public static IItemHandler itemHandler(LivingEntity entity) {
        // The fallback is computed first so the native path can return it when the entity has no
        // curios inventory.
        IItemHandler fallback = capabilityItemHandler(entity);
        if (isCuriosLoaded()) {
            return CuriosNativeCompat.itemHandler(entity, fallback);
        }
        return fallback;
    }

    public static IItemHandler capabilityItemHandler(LivingEntity entity) {
        if (entity == null) {
            return EmptyItemHandler.INSTANCE;
        }
        IItemHandler handler = entity.getCapability(CURIOS_INVENTORY);
        return handler == null ? EmptyItemHandler.INSTANCE : handler;
    }

    public static int slotCount(LivingEntity entity) {
        IItemHandler fallback = capabilityItemHandler(entity);
        // With curios loaded, the native count is used, and the capability's slot count only
        // applies when the entity has no curios inventory.
        return isCuriosLoaded() ? CuriosNativeCompat.slotCount(entity, fallback.getSlots()) : fallback.getSlots();
    }

    public static boolean tryEquipOne(LivingEntity entity, ItemStack stack) {
        if (entity == null || stack.isEmpty()) {
            return false;
        }
        // Native equipping is tried first; if it fails, the loop below still tries the capability
        // handler.
        if (isCuriosLoaded() && CuriosNativeCompat.tryEquipOne(entity, stack)) {
            return true;
        }

        IItemHandler handler = capabilityItemHandler(entity);
        // Puts a single item into the first empty slot that takes it fully. The passed stack is
        // not shrunk, so the caller must remove the item when this returns true.
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            if (!handler.getStackInSlot(slot).isEmpty()) {
                continue;
            }
            ItemStack remaining = handler.insertItem(slot, stack.copyWithCount(1), false);
            if (remaining.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static List<ItemStack> equippedStacks(LivingEntity entity) {
        // When curios is loaded, the native result is returned directly, even if empty, without
        // consulting the capability.
        if (isCuriosLoaded()) {
            return CuriosNativeCompat.equippedStacks(entity);
        }

        IItemHandler handler = capabilityItemHandler(entity);
        List<ItemStack> stacks = new ArrayList<>();
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                stacks.add(stack);
            }
        }
        return stacks;
    }

    public static SlotItemHandler slot(LivingEntity entity, IItemHandler handler, int slot, int x, int y) {
        if (isCuriosLoaded()) {
            SlotItemHandler nativeSlot = CuriosNativeCompat.slot(entity, slot, x, y);
            if (nativeSlot != null) {
                return nativeSlot;
            }
        }

        // Used when curios is absent, or when the native lookup found no slot at this flat index.
        return new CurioSlot(handler, slot, x, y);
    }

    private static boolean isCuriosLoaded() {
        return ModList.get().isLoaded("curios");
    }

    /**
     * A menu slot that changes its contents only through the handler's insert and extract calls,
     * so the handler's own acceptance rules still apply.
     */
    private static final class CurioSlot extends SlotItemHandler {
        private CurioSlot(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
            super(itemHandler, index, xPosition, yPosition);
        }

        @Override
        public void set(ItemStack stack) {
            replaceStack(stack);
        }

        @Override
        public void initialize(ItemStack stack) {
            replaceStack(stack);
        }

        private void replaceStack(ItemStack stack) {
            // Both stacks are copied so later handler calls cannot change the values compared
            // below.
            ItemStack current = getItem().copy();
            ItemStack target = stack.copy();
            // The target is clamped to the slot's limit for that item; for example, 80 of an item
            // whose limit is 64 becomes 64.
            if (!target.isEmpty() && target.getCount() > getMaxStackSize(target)) {
                target.setCount(getMaxStackSize(target));
            }

            // An empty target clears the slot by extracting everything currently present.
            if (target.isEmpty()) {
                extractCurrent(current.getCount());
                setChanged();
                return;
            }

            if (current.isEmpty()) {
                getItemHandler().insertItem(getSlotIndex(), target, false);
                setChanged();
                return;
            }

            // For the same item and components, only the count difference moves. With 5 present, a
            // target of 8 inserts 3 and a target of 2 extracts 3.
            if (ItemStack.isSameItemSameComponents(current, target)) {
                int difference = target.getCount() - current.getCount();
                if (difference > 0) {
                    getItemHandler().insertItem(getSlotIndex(), target.copyWithCount(difference), false);
                } else if (difference < 0) {
                    extractCurrent(-difference);
                }
                setChanged();
                return;
            }

            // A different item needs the whole current stack removed first. A dry run checks that;
            // if it cannot all come out, the slot is left as it is.
            ItemStack simulatedExtract = getItemHandler().extractItem(getSlotIndex(), current.getCount(), true);
            if (simulatedExtract.getCount() != current.getCount()) {
                return;
            }

            ItemStack extracted = getItemHandler().extractItem(getSlotIndex(), current.getCount(), false);
            ItemStack remaining = getItemHandler().insertItem(getSlotIndex(), target, false);
            // If the new stack did not fully fit, the part that went in is pulled back out and the
            // old stack is reinserted.
            if (!remaining.isEmpty()) {
                extractCurrent(target.getCount() - remaining.getCount());
                getItemHandler().insertItem(getSlotIndex(), extracted, false);
                return;
            }

            setChanged();
        }

        private void extractCurrent(int amount) {
            // Zero or negative amounts do nothing, so callers can pass a raw count difference.
            if (amount > 0) {
                getItemHandler().extractItem(getSlotIndex(), amount, false);
            }
        }
    }
}
