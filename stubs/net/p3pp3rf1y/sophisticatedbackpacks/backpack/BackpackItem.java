// Stand-in for Sophisticated Backpacks (not the real mod): only what the servant mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;

public class BackpackItem extends Item implements Equipable {
    public BackpackItem() { super(new Item.Properties().stacksTo(1)); }

    @Override public EquipmentSlot getEquipmentSlot() { return EquipmentSlot.CHEST; }
}
