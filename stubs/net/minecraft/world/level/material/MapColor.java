// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.material;

public final class MapColor { public static final MapColor WOOD = new MapColor(), COLOR_BLACK = new MapColor(), DEEPSLATE = new MapColor(); }
