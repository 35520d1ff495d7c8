// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    WOOD(2.0F), IRON(6.0F), DIAMOND(8.0F);

    private final float speed;

    Tiers(float speed) { this.speed = speed; }
    @Override public float getSpeed() { return speed; }
}
