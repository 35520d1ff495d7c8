// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32, cursor;
    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    public String getValue() { return value; }
    public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; cursor = value.length(); }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; if (value.length() > maxLength) setValue(value); }
    @Override public void onClick(double mouseX, double mouseY) { cursor = value.length(); }

    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Needs only focus; the game also requires the box to be visible and editable.
        if (!isFocused()) return false;
        switch (keyCode) {
            // Only backspace, delete, arrows, Home and End, with no selection or Ctrl shortcuts as
            // in the game.
            case 259 -> { if (cursor > 0) { value = value.substring(0, cursor - 1) + value.substring(cursor); cursor--; } }
            case 261 -> { if (cursor < value.length()) value = value.substring(0, cursor) + value.substring(cursor + 1); }
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused()) return false;
        if (codePoint >= ' ' && codePoint != 127 && codePoint != '\u00a7' && value.length() < maxLength) { value = value.substring(0, cursor) + codePoint + value.substring(cursor); cursor++; }
        // Returns true even for a rejected character; the game returns false for characters not
        // allowed in chat.
        return true;
    }

    @Override protected String kind() { return "editbox"; }
    @Override public String text() { return value; }
}
