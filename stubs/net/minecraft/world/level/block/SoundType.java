// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType(), STONE = new SoundType(), NETHER_ORE = new SoundType(), ANCIENT_DEBRIS = new SoundType(), DEEPSLATE = new SoundType();
}
