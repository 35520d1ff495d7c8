// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
