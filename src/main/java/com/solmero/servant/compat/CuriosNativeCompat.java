/*
 * Talks to the curios API directly, and CuriosCompat calls it only after checking that the mod is
 * loaded. Every lookup goes through inventory, which is empty for a null entity or one without a
 * curios inventory. In that case each public method returns its fallback, false, an empty list or
 * null. Slots of all slot types are treated as one flat sequence in the iteration order of the
 * curios map.
 */
package com.solmero.servant.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosNativeCompat {
    private CuriosNativeCompat() {
    }

    public static IItemHandler itemHandler(LivingEntity entity, IItemHandler fallback) {
        // The equipped-curios handler is cast up to IItemHandler so it can stand in for the
        // capability fallback.
        return inventory(entity)
                .map(ICuriosItemHandler::getEquippedCurios)
                .map(IItemHandler.class::cast)
                .orElse(fallback);
    }

    public static int slotCount(LivingEntity entity, int fallback) {
        return inventory(entity).map(ICuriosItemHandler::getSlots).orElse(fallback);
    }

    public static boolean tryEquipOne(LivingEntity entity, ItemStack stack) {
        if (entity == null || stack.isEmpty()) {
            return false;
        }

        Optional<ICuriosItemHandler> inventory = inventory(entity);
        if (inventory.isEmpty()) {
            return false;
        }

        // A one-item copy is offered so the caller's stack stays untouched, and each insert gets a
        // fresh copy of it.
        ItemStack single = stack.copyWithCount(1);
        // Slot types are tried in map order. Within each type, the first empty slot whose validity
        // check accepts the item takes it.
        for (Map.Entry<String, ICurioStacksHandler> entry : inventory.get().getCurios().entrySet()) {
            IDynamicStackHandler stacks = entry.getValue().getStacks();
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                if (!stacks.getStackInSlot(slot).isEmpty() || !stacks.isItemValid(slot, single)) {
                    continue;
                }
                ItemStack remaining = stacks.insertItem(slot, single.copy(), false);
                if (remaining.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<ItemStack> equippedStacks(LivingEntity entity) {
        Optional<ICuriosItemHandler> inventory = inventory(entity);
        if (inventory.isEmpty()) {
            // Returns an immutable empty list here, while the path below returns a new ArrayList.
            return List.of();
        }

        List<ItemStack> stacks = new ArrayList<>();
        for (ICurioStacksHandler stacksHandler : inventory.get().getCurios().values()) {
            IDynamicStackHandler curioStacks = stacksHandler.getStacks();
            for (int slot = 0; slot < curioStacks.getSlots(); slot++) {
                ItemStack stack = curioStacks.getStackInSlot(slot);
                if (!stack.isEmpty()) {
                    stacks.add(stack);
                }
            }
        }
        return stacks;
    }

    public static SlotItemHandler slot(LivingEntity entity, int flatSlot, int x, int y) {
        Optional<ICuriosItemHandler> inventory = inventory(entity);
        if (inventory.isEmpty()) {
            return null;
        }

        // Counts slots across all slot types in map order until the running index reaches
        // flatSlot. For example, if the first type has two slots, flat slot 2 is slot 0 of the
        // second type.
        int currentFlatSlot = 0;
        for (Map.Entry<String, ICurioStacksHandler> entry : inventory.get().getCurios().entrySet()) {
            ICurioStacksHandler stacksHandler = entry.getValue();
            IDynamicStackHandler stacks = stacksHandler.getStacks();
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                if (currentFlatSlot == flatSlot) {
                    return new NativeCurioSlot(entity, stacks, slot, entry.getKey(), x, y);
                }
                currentFlatSlot++;
            }
        }
        // Returns null when flatSlot is past the last slot, which lets CuriosCompat fall back to
        // its own slot class.
        return null;
    }

    private static Optional<ICuriosItemHandler> inventory(LivingEntity entity) {
        return entity == null ? Optional.empty() : CuriosApi.getCuriosInventory(entity);
    }

    private static final class NativeCurioSlot extends SlotItemHandler {
        private NativeCurioSlot(LivingEntity entity, IDynamicStackHandler itemHandler, int index, String identifier, int x, int y) {
            super(itemHandler, index, x, y);
            // When the identifier resolves to a slot type in this level, that type's icon from the
            // block atlas is shown as the empty-slot background.
            CuriosApi.getSlot(identifier, entity.level())
                    .ifPresent(slotType -> setBackground(InventoryMenu.BLOCK_ATLAS, slotType.getIcon()));
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Defers to the curio handler's validation, so only items the slot type accepts can be
            // placed.
            return !stack.isEmpty() && getItemHandler().isItemValid(getSlotIndex(), stack);
        }

        @Override
        public int getMaxStackSize() {
            // Each curio slot holds a single item, matching the one-item equipping above.
            return 1;
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return 1;
        }
    }
}
