// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    static Equipable get(ItemStack stack) {
        if (stack.getItem() instanceof Equipable equipable) return equipable;
        return stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof Equipable equipable ? equipable : null;
    }
}
