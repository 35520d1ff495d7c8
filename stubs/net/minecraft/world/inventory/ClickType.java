// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE }
