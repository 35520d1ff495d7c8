// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class HangingEntity extends Entity {
    protected BlockPos pos = BlockPos.ZERO;
    protected Direction direction = Direction.SOUTH;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) { super(type, level); }
    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level, BlockPos pos) { this(type, level); this.pos = pos; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public BlockPos getPos() { return pos; }
    public Direction getDirection() { return direction; }
    /**
     * In this stub only the direction and position are set; Minecraft also sets the yaw from the
     * facing and recomputes the bounding box.
     */
    protected void setDirection(Direction facing) {
        direction = facing; setPos(pos.getX() + 0.5 - facing.getStepX() * 0.46875, pos.getY() + 0.5 - facing.getStepY() * 0.46875, pos.getZ() + 0.5 - facing.getStepZ() * 0.46875);
    }
    @Override protected AABB makeBoundingBox() {
        double x = direction.getStepX() == 0 ? 0.375 : 0.03125, y = direction.getStepY() == 0 ? 0.375 : 0.03125, z = direction.getStepZ() == 0 ? 0.375 : 0.03125;
        return new AABB(getX() - x, getY() - y, getZ() - z, getX() + x, getY() + y, getZ() + z);
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("TileX", pos.getX()); tag.putInt("TileY", pos.getY()); tag.putInt("TileZ", pos.getZ()); tag.putByte("Facing", (byte) direction.get3DDataValue());
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        pos = new BlockPos(tag.getInt("TileX"), tag.getInt("TileY"), tag.getInt("TileZ")); setDirection(Direction.from3DDataValue(tag.getByte("Facing")));
    }
}
