// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.flag;

public class FeatureFlags { public static final FeatureFlagSet DEFAULT_FLAGS = new FeatureFlagSet(); }
