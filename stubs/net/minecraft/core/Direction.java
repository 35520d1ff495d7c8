// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.*;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int stepX, stepY, stepZ, data2d;
    Direction(int stepX, int stepY, int stepZ, int data2d) { this.stepX = stepX; this.stepY = stepY; this.stepZ = stepZ; this.data2d = data2d; }
    /**
     * Negatives wrap by floorMod (-1 gives EAST), unlike Minecraft's absolute remainder.
     */
    public static Direction from3DDataValue(int value) { return values()[Math.floorMod(value, 6)]; }
    public static Direction from2DDataValue(int value) { return BY_2D[Math.floorMod(value, 4)]; }
    public static Direction fromYRot(double yRot) { return from2DDataValue(Mth.floor(yRot / 90.0 + 0.5) & 3); }
    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }
    public int get3DDataValue() { return ordinal(); }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    /**
     * UP and DOWN get a side here and below; Minecraft throws.
     */
    public Direction getClockWise() { return from2DDataValue(data2d + 1); }
    public Direction getCounterClockWise() { return from2DDataValue(data2d + 3); }
    @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
