// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private RemovalReason removalReason;
    private Component customName;
    private boolean shiftKeyDown;
    private Collection<ItemEntity> capturedDrops;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this); defineSynchedData(builder); entityData = builder.build(); }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public DamageSources damageSources() { return level.damageSources(); }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getEyeY() { return position.y + getBbHeight() * 0.85; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { position = pos; }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setYRot(yRot); setXRot(xRot); }
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        Vec3 target = new Vec3(relative.contains(RelativeMovement.X) ? getX() + x : x, relative.contains(RelativeMovement.Y) ? getY() + y : y, relative.contains(RelativeMovement.Z) ? getZ() + z : z);
        float yaw = relative.contains(RelativeMovement.Y_ROT) ? getYRot() + yRot : yRot, pitch = relative.contains(RelativeMovement.X_ROT) ? getXRot() + xRot : xRot;
        if (level == this.level) { moveTo(target.x, target.y, target.z, yaw, pitch); return true; }
        return changeDimension(new DimensionTransition(level, target, Vec3.ZERO, yaw, pitch, DimensionTransition.DO_NOTHING)) != null;
    }
    public Entity changeDimension(DimensionTransition transition) {
        if (isRemoved() || NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, transition.newLevel().dimension())).isCanceled()) return null;
        Entity moved = this;
        if (transition.newLevel() != level) {
            moved = type.create(transition.newLevel());
            if (moved == null) return null;
            moved.load(saveWithoutId(new CompoundTag())); setRemoved(RemovalReason.CHANGED_DIMENSION);
        }
        moved.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        moved.setDeltaMovement(transition.speed());
        if (moved != this) transition.newLevel().addFreshEntity(moved);
        transition.postDimensionTransition().onTransition(moved); return moved;
    }
    public Direction getDirection() { return Direction.fromYRot(getYRot()); }
    public float getYRot() { return yRot; }
    /**
     * Stores any float here; the game ignores a non-finite rotation.
     */
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public AABB getBoundingBox() { return makeBoundingBox(); }
    protected AABB makeBoundingBox() { double w = getBbWidth() / 2.0; return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w); }
    public double distanceToSqr(double x, double y, double z) { double dx = getX() - x, dy = getY() - y, dz = getZ() - z; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public void tick() { baseTick(); }
    /**
     * Empty in this stub, so a tick runs no fire, air, portal or fall handling, all of which the
     * game's base tick does.
     */
    public void baseTick() {}
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    /**
     * Only records the first reason given; the game's version also dismounts the entity and tells
     * its level to drop it, which never happens here.
     */
    public void setRemoved(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    protected void unsetRemoved() { removalReason = null; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }
    public boolean hurt(DamageSource source, float amount) { return false; }
    /**
     * Always false in this stub, while the game returns the entity's own invulnerable flag.
     */
    public boolean isInvulnerable() { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void playerTouch(Player player) {}
    /**
     * Both empty in this stub, whereas the game takes the entity off its vehicle and unmounts its
     * riders.
     */
    public void stopRiding() {}
    public void ejectPassengers() {}
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public void setCustomName(Component name) { customName = name; }
    public void sendSystemMessage(Component message) {}

    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        // There is no client-side check here; the game returns null without spawning when the
        // level is a client level.
        if (stack.isEmpty()) return null;
        ItemEntity drop = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack); drop.setDefaultPickUpDelay();
        if (capturedDrops != null) capturedDrops.add(drop); else level.addFreshEntity(drop);
        return drop;
    }
    public Collection<ItemEntity> captureDrops() { return capturedDrops; }
    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> value) { Collection<ItemEntity> old = capturedDrops; capturedDrops = value; return old; }

    public <T> T getCapability(EntityCapability<T, Void> capability) { return capability.getCapability(this, null); }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag(), motion = new ListTag(), rotation = new ListTag();
        pos.add(DoubleTag.valueOf(getX())); pos.add(DoubleTag.valueOf(getY())); pos.add(DoubleTag.valueOf(getZ()));
        motion.add(DoubleTag.valueOf(deltaMovement.x)); motion.add(DoubleTag.valueOf(deltaMovement.y)); motion.add(DoubleTag.valueOf(deltaMovement.z));
        rotation.add(FloatTag.valueOf(yRot)); rotation.add(FloatTag.valueOf(xRot));
        tag.put("Pos", pos); tag.put("Motion", motion); tag.put("Rotation", rotation); tag.putUUID("UUID", uuid);
        // The name is written as plain text and read back as a literal, so formatting and
        // translation keys are lost; the game stores the full serialized component and also saves
        // many more fields than position, motion, rotation, UUID and name.
        if (customName != null) tag.putString("CustomName", customName.getString());
        addAdditionalSaveData(tag); return tag;
    }
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE), motion = tag.getList("Motion", Tag.TAG_DOUBLE), rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (rotation.size() == 2) { setYRot(rotation.getFloat(0)); setXRot(rotation.getFloat(1)); }
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("CustomName")) customName = Component.literal(tag.getString("CustomName"));
        readAdditionalSaveData(tag);
    }

    @Override public String toString() { return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]"; }

    public enum RemovalReason { KILLED, DISCARDED, CHANGED_DIMENSION }
}
