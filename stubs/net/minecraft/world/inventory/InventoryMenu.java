// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.inventory;

import java.util.Arrays;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

/**
 * Lays out the player inventory menu's 46 slots: five crafting, four armor, 27 main, nine hotbar
 * and the offhand at 45. Unlike the game, the crafting slots are plain slots on a five-slot
 * container, so nothing is ever crafted.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final int ARMOR_SLOT_START = 5, INV_SLOT_START = 9, SHIELD_SLOT = 45;
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0); SimpleContainer crafting = new SimpleContainer(5);
        for (int i = 0; i < 5; i++) addSlot(new Slot(crafting, i, i == 0 ? 154 : 98 + (i - 1) % 2 * 18, i == 0 ? 28 : 18 + (i - 1) / 2 * 18));
        for (int i = 0; i < 4; i++) {
            EquipmentSlot equipmentSlot = ARMOR_SLOTS[i];
            addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                // Unlike the game's armor slots, this slot lets any item be taken out, with no
                // curse-of-binding check.
                @Override public int getMaxStackSize() { return 1; }
                @Override public boolean mayPlace(ItemStack stack) { Equipable equipable = Equipable.get(stack); return equipable != null && equipable.getEquipmentSlot() == equipmentSlot; }
            });
        }
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column + (row + 1) * 9, 8 + column * 18, 84 + row * 18));
        for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        addSlot(new Slot(inventory, 40, 77, 62));
    }

    @Override public boolean stillValid(Player player) { return true; }
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(); ItemStack original = stack.copy(); Equipable equipable = Equipable.get(stack);
        int armorIndex = equipable == null ? -1 : Arrays.asList(ARMOR_SLOTS).indexOf(equipable.getEquipmentSlot()); boolean moved;
        if (index < INV_SLOT_START || index == SHIELD_SLOT) moved = moveItemStackTo(stack, INV_SLOT_START, SHIELD_SLOT, false);
        else if (armorIndex >= 0 && !slots.get(ARMOR_SLOT_START + armorIndex).hasItem()) moved = moveItemStackTo(stack, ARMOR_SLOT_START + armorIndex, ARMOR_SLOT_START + armorIndex + 1, false);
        else if (index < 36) moved = moveItemStackTo(stack, 36, SHIELD_SLOT, false);
        else moved = moveItemStackTo(stack, INV_SLOT_START, 36, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }
}
