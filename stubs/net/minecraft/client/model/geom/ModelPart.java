// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.model.geom;

// Stand-in: a baked model part only knows the layer it was baked from.
public record ModelPart(ModelLayerLocation layer) {}
