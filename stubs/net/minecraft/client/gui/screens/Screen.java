// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    // Stand-in: whether shift is held (the host sets it; the game reads the keyboard).
    public static boolean shiftDown;
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    protected Screen(Component title) { this.title = title; }
    /**
     * Reads the host-set field; the game asks the window whether either shift key is held.
     */
    public static boolean hasShiftDown() { return shiftDown; }
    public final void init(Minecraft minecraft, int width, int height) { this.minecraft = minecraft; this.font = minecraft.font; this.width = width; this.height = height; rebuildWidgets(); }
    protected void init() {}
    protected void rebuildWidgets() { children.clear(); renderables.clear(); focused = null; init(); }
    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) { children.add(widget); renderables.add(widget); return widget; }
    public void setFocused(GuiEventListener listener) { if (focused != null && focused != listener) focused.setFocused(false); focused = listener; if (listener != null) listener.setFocused(true); }
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { renderBackground(guiGraphics, mouseX, mouseY, partialTick); for (Renderable r : List.copyOf(renderables)) r.render(guiGraphics, mouseX, mouseY, partialTick); }
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { guiGraphics.record("background", 0, 0, width + "x" + height); }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) { if (child.mouseClicked(mouseX, mouseY, button)) { if (children.contains(child)) setFocused(child); return true; } }
        setFocused(null); return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) { onClose(); return true; }
        // Tab and arrow keys never move focus here, unlike the game's screen.
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char codePoint, int modifiers) { return focused != null && focused.charTyped(codePoint, modifiers); }
    public boolean shouldCloseOnEsc() { return true; }
    public void onClose() { minecraft.setScreen(null); }
    public void removed() {}
    public boolean isPauseScreen() { return true; }

    // Stand-in for the host (to the end): the title, then what render drew, fills, outlines and textures left out.
    public List<String> dump() {
        GuiGraphics g = new GuiGraphics(); render(g, -1, -1, 0.0F); List<String> lines = new ArrayList<>();
        lines.add("screen " + getClass().getSimpleName() + " \"" + title.getString() + "\" " + width + "x" + height);
        for (String line : g.drawn) if (!line.startsWith("fill ") && !line.startsWith("outline ") && !line.startsWith("blit ")) lines.add(line);
        return lines;
    }

    public boolean clickWidget(String text) {
        for (GuiEventListener child : children) if (child instanceof AbstractWidget w && w.text().contains(text)) return mouseClicked(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
        return false;
    }

    public boolean typeText(String text) {
        for (GuiEventListener child : children) {
            if (child instanceof EditBox box) {
                // Only the first EditBox gets the text; a click at its centre focuses it, then End
                // and one backspace per existing character empty it.
                mouseClicked(box.getX() + box.getWidth() / 2.0, box.getY() + box.getHeight() / 2.0, 0); keyPressed(269, 0, 0);
                for (int i = box.getValue().length(); i > 0; i--) keyPressed(259, 0, 0);
                for (char c : text.toCharArray()) charTyped(c, 0);
                return true;
            }
        }
        return false;
    }
}
