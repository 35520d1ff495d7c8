/*
 * Draws each non-empty curio the entity wears by walking every slot group of its Curios inventory
 * and handing each stack to the renderer registered for that item. Items without a registered
 * renderer are skipped. Each draw happens inside its own pushed pose on the shared PoseStack.
 */
package com.solmero.servant.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Draws worn curios through the renderer each curio item registered with Curios. Only added when
 * Curios is loaded, so the Curios API is safe to call here.
 */
public class ServantCuriosLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    /**
     * Kept because each curio renderer is given the parent, not this layer.
     */
    private final RenderLayerParent<T, M> renderLayerParent;

    public ServantCuriosLayer(RenderLayerParent<T, M> renderLayerParent) {
        super(renderLayerParent);
        this.renderLayerParent = renderLayerParent;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing,
                       float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // An entity without a Curios inventory gives an empty Optional, so nothing is drawn. Each
        // map entry pairs a slot identifier with that slot group's handler.
        CuriosApi.getCuriosInventory(entity).ifPresent(inventory -> inventory.getCurios().forEach((identifier, stacksHandler) -> {
            IDynamicStackHandler stacks = stacksHandler.getStacks();
            // The slot index goes into the SlotContext below, so the renderer knows which slot of
            // this identifier it is drawing.
            for (int index = 0; index < stacks.getSlots(); index++) {
                ItemStack stack = stacks.getStackInSlot(index);
                if (stack.isEmpty()) {
                    continue;
                }
                // Describes a regular, visible slot: the cosmetic flag is false and the visible
                // flag is true.
                SlotContext slotContext = new SlotContext(identifier, entity, index, false, true);
                // Each curio gets its own pose, so one renderer's transforms do not leak into the next.
                CuriosRendererRegistry.getRenderer(stack.getItem()).ifPresent(renderer -> {
                    poseStack.pushPose();
                    renderer.render(stack, slotContext, poseStack, this.renderLayerParent, bufferSource, packedLight,
                            limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
                    poseStack.popPose();
                });
            }
        }));
    }
}
