// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    static RegistryAccess fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) { return new RegistryAccess() {}; }
}
