// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) { super(renderer); }
    // Stand-in: records "held <hand> <item id>" for each non-empty hand.
    @Override public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!entity.getMainHandItem().isEmpty()) buffer.record("held mainhand " + BuiltInRegistries.ITEM.getKey(entity.getMainHandItem().getItem()));
        if (!entity.getOffhandItem().isEmpty()) buffer.record("held offhand " + BuiltInRegistries.ITEM.getKey(entity.getOffhandItem().getItem()));
    }
}
