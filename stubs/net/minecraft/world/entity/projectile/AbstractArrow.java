// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean inGround;
    private int life;
    private ItemStack pickupItemStack;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); pickupItemStack = getDefaultPickupItem(); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickupItem, ItemStack firedFromWeapon) {
        this(type, level); pickupItemStack = pickupItem.copy(); setPos(x, y, z);
    }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack firedFromWeapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItem, firedFromWeapon); setOwner(owner);
    }

    protected abstract ItemStack getDefaultPickupItem();
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    /**
     * Samples points along the motion instead of raycasting, and with no playerTouch override a
     * stuck arrow cannot be picked up, unlike in Minecraft.
     */
    @Override public void tick() {
        super.tick();
        if (inGround) { if (++life >= 1200) discard(); return; }
        if (tickCount > 1200) { discard(); return; }
        Vec3 from = position(), motion = getDeltaMovement(); Entity owner = getOwner();
        List<LivingEntity> candidates = level().getEntitiesOfClass(LivingEntity.class, new AABB(from, from.add(motion)).inflate(1.0), e -> e.isAlive() && e != owner);
        int steps = Math.max(1, (int) Math.ceil(motion.length() / 0.25));
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.add(motion.scale(i / (double) steps));
            for (LivingEntity candidate : candidates) if (candidate.getBoundingBox().inflate(0.3).contains(point)) { setPos(point); onHitEntity(candidate); return; }
            BlockPos blockPos = BlockPos.containing(point);
            if (!level().getBlockState(blockPos).getCollisionShape(level(), blockPos).isEmpty()) { setPos(point); setDeltaMovement(Vec3.ZERO); inGround = true; return; }
        }
        setPos(from.add(motion)); setDeltaMovement(motion.scale(0.99).subtract(0.0, 0.05, 0.0));
    }

    /**
     * Always removes the arrow; Minecraft's arrow bounces back when the hit deals no damage and
     * adds random extra damage on a critical shot.
     */
    protected void onHitEntity(LivingEntity target) {
        int damage = (int) Math.ceil(Math.min(getDeltaMovement().length() * baseDamage, Integer.MAX_VALUE)); Entity owner = getOwner();
        target.hurt(damageSources().arrow(this, owner == null ? this : owner), damage); discard();
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag); tag.putShort("life", (short) life); tag.putBoolean("inGround", inGround); tag.putDouble("damage", baseDamage);
        if (!pickupItemStack.isEmpty()) tag.put("item", pickupItemStack.save(registryAccess()));
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag); life = tag.getShort("life"); inGround = tag.getBoolean("inGround");
        if (tag.contains("damage")) baseDamage = tag.getDouble("damage");
        if (tag.contains("item")) pickupItemStack = ItemStack.parseOptional(registryAccess(), tag.getCompound("item"));
    }
}
