// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; }

    /**
     * Always returns true and stores a straight-line target, unlike Minecraft, which builds a path
     * and returns false when none is found.
     */
    public boolean moveTo(double x, double y, double z, double speed) { targetEntity = null; target = new Vec3(x, y, z); speedModifier = speed; return true; }
    public boolean moveTo(Entity entity, double speed) { targetEntity = entity; target = entity.position(); speedModifier = speed; return true; }
    public void stop() { target = null; targetEntity = null; }

    /**
     * Moves the mob by setting its position each tick; Minecraft steers it through its move
     * control instead.
     */
    public void tick() {
        if (target == null) return;
        if (targetEntity != null) { if (!targetEntity.isAlive() || targetEntity.level() != mob.level()) { stop(); return; } target = targetEntity.position(); }
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ(), distance = Math.sqrt(dx * dx + dz * dz);
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        if (distance > 1.0E-6) mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        double fraction = distance <= step ? 1.0 : step / distance; double x = mob.getX() + dx * fraction, z = mob.getZ() + dz * fraction;
        mob.setPos(x, groundY(x, mob.getY(), z), z);
        if (distance <= step) stop();
    }

    private double groundY(double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        for (int i = 0; i < 16 && solid(pos); i++) pos = pos.above();
        for (int i = 0; i < 64 && !solid(pos.below()); i++) pos = pos.below();
        return pos.getY();
    }

    private boolean solid(BlockPos pos) { Level at = mob.level(); return !at.getBlockState(pos).getCollisionShape(at, pos).isEmpty(); }
}
