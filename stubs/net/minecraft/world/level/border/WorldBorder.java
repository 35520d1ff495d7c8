// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

// The vanilla default border: centred on 0 0, 59999968 blocks wide.
public class WorldBorder {
    private static final double HALF_SIZE = 5.9999968E7 / 2;

    public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(pos.getX(), pos.getZ()); }
    public boolean isWithinBounds(double x, double z) { return x >= -HALF_SIZE && x + 1 <= HALF_SIZE && z >= -HALF_SIZE && z + 1 <= HALF_SIZE; }
}
