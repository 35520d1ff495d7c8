// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends HangingEntity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) { super(type, level); }
    public ItemFrame(Level level, BlockPos pos, Direction facing) { super(EntityType.ITEM_FRAME, level, pos); setDirection(facing); }

    public ItemStack getItem() { return item; }
    /**
     * Only stores the one-item copy; Minecraft also plays the add-item sound and updates
     * neighbouring blocks.
     */
    public void setItem(ItemStack stack) { item = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1); }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); if (!item.isEmpty()) tag.put("Item", item.save(registryAccess())); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); item = ItemStack.parseOptional(registryAccess(), tag.getCompound("Item")); }
}
