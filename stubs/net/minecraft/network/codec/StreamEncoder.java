// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.network.codec;

@FunctionalInterface public interface StreamEncoder<O, T> { void encode(O buffer, T value); }
