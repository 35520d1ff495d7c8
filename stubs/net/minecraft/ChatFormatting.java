// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY('8'), LIGHT_PURPLE('d');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    @Override public String toString() { return "\u00a7" + code; }
}
