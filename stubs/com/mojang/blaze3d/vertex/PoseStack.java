// Stand-in for Blaze3D (not the real library): only what the servant mod calls.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();
    public PoseStack() { poses.push(new Pose(new Matrix4f(), new Matrix3f())); }
    public void pushPose() { Pose p = poses.peek(); poses.push(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }
    public void popPose() { poses.pop(); }
    public Pose last() { return poses.peek(); }
    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
    public void translate(float x, float y, float z) { poses.peek().pose.translate(x, y, z); }
    /**
     * Normals take only the signs of the factors here, while Minecraft's PoseStack scales them by
     * the inverse factors when the scaling is non-uniform.
     */
    public void scale(float x, float y, float z) { poses.peek().pose.scale(x, y, z); poses.peek().normal.scale(Math.signum(x), Math.signum(y), Math.signum(z)); }
    public void mulPose(Quaternionf q) { poses.peek().pose.rotate(q); poses.peek().normal.rotate(q); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f pose() { return pose; }

    }
}
