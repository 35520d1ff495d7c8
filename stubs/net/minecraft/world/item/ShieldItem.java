// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ShieldItem extends Item implements Equipable {
    public ShieldItem(Properties properties) { super(properties.stacksTo(1)); }
    @Override public EquipmentSlot getEquipmentSlot() { return EquipmentSlot.OFFHAND; }
}
