// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.gui;

import java.util.Locale;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    /**
     * Counts every character, formatting codes included, as six pixels; the game measures each
     * glyph and skips codes.
     */
    public int width(String text) { return text.length() * 6; }
    public int width(Component text) { return width(text.getString()); }
    public String plainSubstrByWidth(String text, int maxWidth) { return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / 6)); }

    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        Vector3f at = matrix.getTranslation(new Vector3f()); buffer.record(String.format(Locale.ROOT, "text \"%s\" at %.2f %.2f %.2f", text, at.x, at.y, at.z));
        return (int) x + width(text);
    }

    public enum DisplayMode { NORMAL }
}
