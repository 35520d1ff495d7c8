// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int width, height;
    private int x, y;
    private Component message;
    private boolean focused;
    public AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setMessage(Component message) { this.message = message; }
    @Override public boolean isFocused() { return focused; }
    @Override public void setFocused(boolean focused) { this.focused = focused; }
    public boolean isMouseOver(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height; }
    /**
     * No active or visible check and no click sound, unlike the game's widget; only button 0
     * counts, as there.
     */
    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) { if (button != 0 || !isMouseOver(mouseX, mouseY)) return false; onClick(mouseX, mouseY); return true; }
    public void onClick(double mouseX, double mouseY) {}
    /**
     * Always draws; the game skips widgets that are not visible and tracks hover here.
     */
    @Override public final void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { renderWidget(guiGraphics, mouseX, mouseY, partialTick); }

    // Stand-in: widgets record themselves as "<kind> x,y wxh \"text\"".
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.record(kind(), x, y, width + "x" + height + " \"" + text() + "\"" + (focused ? " focused" : ""));
    }

    protected String kind() { return "widget"; }
    public String text() { return message.getString(); }
}
