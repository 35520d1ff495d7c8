// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.item;

public class TieredItem extends Item {

    public TieredItem(Tier tier, Properties properties) { super(properties); }
}
