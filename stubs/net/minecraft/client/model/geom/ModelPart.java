// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.model.geom;

public record ModelPart(ModelLayerLocation layer) {}
