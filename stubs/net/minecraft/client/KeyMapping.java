// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client;

public class KeyMapping {
    private final int key;

    public KeyMapping(String name, int key, String category) { this.key = key; }

    public boolean matches(int keyCode, int scanCode) { return keyCode == key; }
}
