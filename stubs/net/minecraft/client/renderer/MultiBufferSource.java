// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.renderer;

import java.util.*;

public interface MultiBufferSource {
    // Stand-in: what a renderer would draw, as one line each (a no-op unless recording).
    default void record(String line) {}

    class Recording implements MultiBufferSource {
        public final List<String> drawn = new ArrayList<>();

        @Override
        public void record(String line) { drawn.add(line); }
    }
}
