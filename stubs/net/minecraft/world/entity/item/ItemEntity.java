// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    /**
     * The item starts at rest here, whereas Minecraft gives a newly created item entity a small
     * random motion.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) { this(EntityType.ITEM, level); setPos(x, y, z); setItem(stack); setYRot(random.nextFloat() * 360.0F); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    @Override protected Component getTypeName() { return item.isEmpty() ? super.getTypeName() : item.getHoverName(); }

    /**
     * Only counts down and despawns; Minecraft's tick also applies gravity and friction, moves the
     * item and merges nearby stacks.
     */
    @Override public void tick() { super.tick(); if (item.isEmpty()) { discard(); return; } if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--; if (++age >= 6000) discard(); }

    @Override public void playerTouch(Player player) { if (pickupDelay != 0 || isRemoved()) return; player.getInventory().add(item); if (item.isEmpty()) discard(); }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age); tag.putShort("PickupDelay", (short) pickupDelay); if (!item.isEmpty()) tag.put("Item", item.save(registryAccess()));
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age"); pickupDelay = tag.getShort("PickupDelay");
        item = ItemStack.parseOptional(registryAccess(), tag.getCompound("Item")); if (item.isEmpty()) discard();
    }
}
