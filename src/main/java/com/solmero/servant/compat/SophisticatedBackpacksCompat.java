/*
 * Finds and fills storage from the sophisticatedbackpacks mod, either on an entity or in a loose
 * item stack. A stack counts as a backpack by its registry namespace alone. Its storage is used
 * only when it exposes an item handler capability with at least one slot. Equipped storages are
 * gathered from the chest slot first, then from every curios stack, and the insert and capacity
 * checks walk that list in order.
 */
package com.solmero.servant.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public final class SophisticatedBackpacksCompat {
    private static final String MOD_ID = "sophisticatedbackpacks";

    private SophisticatedBackpacksCompat() {
    }

    public static List<IItemHandler> equippedBackpackStorages(LivingEntity entity) {
        if (entity == null) {
            return List.of();
        }

        List<IItemHandler> storages = new ArrayList<>();
        // The chest slot is added before curios stacks, so inserts fill a chest-worn backpack
        // first.
        addBackpackStorage(entity.getItemBySlot(EquipmentSlot.CHEST), storages);
        // This works with or without curios, because CuriosCompat falls back to the capability
        // handler or an empty one.
        for (ItemStack stack : CuriosCompat.equippedStacks(entity)) {
            addBackpackStorage(stack, storages);
        }
        return storages;
    }

    public static boolean hasChestBackpack(LivingEntity entity) {
        // Checks only the item's namespace, not whether it has usable storage.
        return entity != null && isSophisticatedBackpack(entity.getItemBySlot(EquipmentSlot.CHEST));
    }

    public static boolean hasEquippedBackpack(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        if (hasChestBackpack(entity)) {
            return true;
        }

        for (ItemStack stack : CuriosCompat.equippedStacks(entity)) {
            if (isSophisticatedBackpack(stack)) {
                return true;
            }
        }
        return false;
    }

    public static Optional<IItemHandler> chestBackpackStorage(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return itemStorage(entity.getItemBySlot(EquipmentSlot.CHEST));
    }

    public static ItemStack insertIntoEquippedBackpacks(LivingEntity entity, ItemStack stack) {
        // Works on a copy and returns whatever did not fit in any backpack. An empty input comes
        // back empty, since the loop stops at once.
        ItemStack remaining = stack.copy();
        for (IItemHandler storage : equippedBackpackStorages(entity)) {
            if (remaining.isEmpty()) {
                break;
            }
            // insertItemStacked tops up matching stacks before using empty slots, one backpack at
            // a time.
            remaining = ItemHandlerHelper.insertItemStacked(storage, remaining, false);
        }
        return remaining;
    }

    public static boolean canStoreAnyInEquippedBackpacks(LivingEntity entity, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        for (IItemHandler storage : equippedBackpackStorages(entity)) {
            // Returns true as soon as one backpack would take at least one item, judged by a
            // simulated leftover smaller than the input. For example, offering 10 and having 7
            // left over counts.
            if (ItemHandlerHelper.insertItemStacked(storage, stack.copy(), true).getCount() < stack.getCount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each non-empty stack is checked on its own and passes only if some single backpack can take
     * all of it. An empty list gives true.
     */
    public static boolean canStoreAllInEquippedBackpacks(LivingEntity entity, List<ItemStack> stacks) {
        for (ItemStack stack : stacks) {
            if (stack.isEmpty()) {
                continue;
            }
            if (!canStoreAllInEquippedBackpacks(entity, stack)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasStoredItems(LivingEntity entity) {
        for (IItemHandler storage : equippedBackpackStorages(entity)) {
            for (int slot = 0; slot < storage.getSlots(); slot++) {
                if (!storage.getStackInSlot(slot).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A slot counts as available when it is empty or below the smaller of the item's max stack
     * size and the slot's limit. For example, 20 items with a max of 64 and a slot limit of 32
     * give a limit of 32, so the slot is available.
     */
    public static boolean hasAvailableStorageSlot(LivingEntity entity) {
        for (IItemHandler storage : equippedBackpackStorages(entity)) {
            for (int slot = 0; slot < storage.getSlots(); slot++) {
                ItemStack stack = storage.getStackInSlot(slot);
                if (stack.isEmpty()) {
                    return true;
                }

                int limit = Math.min(stack.getMaxStackSize(), storage.getSlotLimit(slot));
                if (stack.getCount() < limit) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean canStoreAllInBackpack(ItemStack backpack, List<ItemStack> stacks) {
        // Inserts run for real against the storage of a copied backpack stack, and the first stack
        // that does not fully fit gives false. A backpack without usable storage also gives false.
        ItemStack simulatedBackpack = backpack.copy();
        Optional<IItemHandler> storage = itemStorage(simulatedBackpack);
        if (storage.isEmpty()) {
            return false;
        }

        for (ItemStack stack : stacks) {
            if (stack.isEmpty()) {
                continue;
            }
            ItemStack remaining = ItemHandlerHelper.insertItemStacked(storage.get(), stack.copy(), false);
            if (!remaining.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static ItemStack insertIntoBackpack(ItemStack backpack, ItemStack stack) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // Returns the leftover. A stack that is not a backpack, or has no usable storage, gets the
        // whole input back as a copy.
        return itemStorage(backpack)
                .map(storage -> ItemHandlerHelper.insertItemStacked(storage, stack.copy(), false))
                .orElse(stack.copy());
    }

    private static boolean canStoreAllInEquippedBackpacks(LivingEntity entity, ItemStack stack) {
        for (IItemHandler storage : equippedBackpackStorages(entity)) {
            // Each backpack is simulated separately, and this is true only when one backpack alone
            // leaves nothing over.
            if (ItemHandlerHelper.insertItemStacked(storage, stack.copy(), true).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static void addBackpackStorage(ItemStack stack, List<IItemHandler> storages) {
        itemStorage(stack).ifPresent(storages::add);
    }

    public static Optional<IItemHandler> itemStorage(ItemStack stack) {
        if (!isSophisticatedBackpack(stack)) {
            return Optional.empty();
        }

        IItemHandler storage = stack.getCapability(Capabilities.ItemHandler.ITEM);
        // Null or zero-slot handlers are treated as no storage, so callers never walk an empty
        // backpack.
        return storage == null || storage.getSlots() <= 0 ? Optional.empty() : Optional.of(storage);
    }

    public static boolean isSophisticatedBackpack(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Matching on the registry namespace alone means any item from that mod qualifies.
        return MOD_ID.equals(itemId.getNamespace());
    }
}
