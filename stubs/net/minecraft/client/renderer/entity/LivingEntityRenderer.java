// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.renderer.MultiBufferSource;
import org.joml.Vector3f;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    /**
     * The shadow radius is dropped here, unlike Minecraft, which keeps it as the entity's shadow
     * size.
     */
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { super(context); this.model = model; }
    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }
    protected void scale(T entity, PoseStack poseStack, float partialTick) {}
    // Stand-in: records the model with its texture and scale, then runs each layer.
    @Override public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose(); scale(entity, poseStack, partialTick);
        Vector3f scale = poseStack.last().pose().getScale(new Vector3f());
        buffer.record(String.format(Locale.ROOT, "model %s texture %s scale %.4f", model, getTextureLocation(entity), scale.y));
        for (RenderLayer<T, M> layer : layers) layer.render(poseStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTick, entity.tickCount + partialTick, 0.0F, entity.getXRot());
        poseStack.popPose();
    }
}
