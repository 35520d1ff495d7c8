// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.*;

public class GameRenderer {
    private final Camera mainCamera;

    public GameRenderer(Minecraft minecraft) { this.mainCamera = new Camera(minecraft); }

    public Camera getMainCamera() { return mainCamera; }
}
