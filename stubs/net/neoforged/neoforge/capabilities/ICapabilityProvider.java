// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.capabilities;

@FunctionalInterface public interface ICapabilityProvider<O, C, T> { T getCapability(O object, C context); }
