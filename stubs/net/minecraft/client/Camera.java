// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

/**
 * Reads the player's eyes live; the game's camera returns its last frame-setup position.
 */
public class Camera {
    private final Minecraft minecraft;
    public Camera(Minecraft minecraft) { this.minecraft = minecraft; }
    private Entity entity() { return minecraft.player; }
    public Vec3 getPosition() { Entity e = entity(); return e == null ? Vec3.ZERO : new Vec3(e.getX(), e.getEyeY(), e.getZ()); }

    public Quaternionf rotation() {
        Entity e = entity();
        return e == null ? new Quaternionf() : new Quaternionf().rotationYXZ((float) Math.toRadians(-e.getYRot()), (float) Math.toRadians(e.getXRot()), 0.0F);
    }
}
