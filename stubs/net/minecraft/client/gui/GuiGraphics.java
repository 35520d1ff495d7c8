// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    // Stand-in: one line per thing drawn, e.g. "text 12,30 \"Order: Follow\"".
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    /**
     * Only the pose's translation is applied, cut to int; scale and rotation are ignored, unlike
     * the game.
     */
    public void record(String kind, int x, int y, String detail) {
        Vector3f t = pose.last().pose().getTranslation(new Vector3f());
        drawn.add(kind + " " + (x + (int) t.x) + "," + (y + (int) t.y) + (detail.isEmpty() ? "" : " " + detail));
    }

    public static String describe(ItemStack stack) { return stack.getCount() + " " + stack.getHoverName().getString(); }

    public void fill(int x1, int y1, int x2, int y2, int color) { record("fill", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + "x" + Math.abs(y2 - y1) + String.format(" #%08X", color)); }

    public void renderOutline(int x, int y, int width, int height, int color) { record("outline", x, y, width + "x" + height + String.format(" #%08X", color)); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) { record("text", x, y, "\"" + text + "\""); return x + font.width(text); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawString(font, text.getString(), x - font.width(text) / 2, y, color, true); }

    public void renderItem(ItemStack stack, int x, int y) { if (!stack.isEmpty()) record("item", x, y, describe(stack)); }

    /**
     * Records the count only; the game also draws the durability bar and cooldown overlay.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) { if (!stack.isEmpty() && stack.getCount() != 1) record("count", x, y, Integer.toString(stack.getCount())); }

    /**
     * Only the item's name is recorded; the game shows the stack's full tooltip lines.
     */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) { record("tooltip", mouseX, mouseY, "\"" + stack.getHoverName().getString() + "\""); }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { record("blit", x, y, width + "x" + height + " " + texture + " uv " + u + "," + v); }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { record("blit", x, y, width + "x" + height + " " + texture + " uv " + (int) u + "," + (int) v); }
}
