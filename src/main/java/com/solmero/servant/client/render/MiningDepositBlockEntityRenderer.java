/*
 * Draws a floating countdown above a depleted mining deposit while its cooldown runs. The renderer
 * checks depletion and remaining ticks, then skips deposits more than 64 blocks from the camera.
 * It then formats the ticks as seconds or minutes:seconds and draws the text centred above the
 * block, turned toward the viewer.
 */
package com.solmero.servant.client.render;

import com.solmero.servant.block.entity.MiningDepositBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import org.joml.Matrix4f;

public final class MiningDepositBlockEntityRenderer implements BlockEntityRenderer<MiningDepositBlockEntity> {
    /**
     * Kept squared so it can be compared with distanceToSqr without a square root; 64 blocks
     * matches getViewDistance.
     */
    private static final double TIMER_VIEW_DISTANCE_SQUARED = 64.0 * 64.0;

    private final Font font;

    public MiningDepositBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    @Override
    public void render(
            MiningDepositBlockEntity deposit,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        // Nothing is drawn unless the deposit is depleted and still has cooldown ticks left.
        if (!deposit.isDepleted() || deposit.cooldownTicks() <= 0) {
            return;
        }

        if (Minecraft.getInstance().gameRenderer.getMainCamera().getPosition()
                .distanceToSqr(deposit.getBlockPos().getCenter()) > TIMER_VIEW_DISTANCE_SQUARED) {
            return;
        }

        String text = formatCooldown(deposit.cooldownTicks());
        poseStack.pushPose();
        // Moves to the horizontal centre of the block and 1.35 blocks up, above the top face.
        poseStack.translate(0.5, 1.35, 0.5);
        // Rotating by the camera orientation makes the text face the viewer. The negative Y scale
        // below flips it, because font coordinates grow downward, and 0.025 shrinks font pixels to
        // world size.
        poseStack.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
        poseStack.scale(0.025F, -0.025F, 0.025F);
        Matrix4f matrix = poseStack.last().pose();
        // Starting at minus half the text width centres the text over the block.
        float x = -this.font.width(text) / 2.0F;
        this.font.drawInBatch(text, x, 0.0F, 0xFFFFFF, false, matrix, bufferSource, Font.DisplayMode.NORMAL, 0, packedLight);
        poseStack.popPose();
    }

    @Override
    public int getViewDistance() {
        return 64;
    }

    private static String formatCooldown(int cooldownTicks) {
        // Rounds ticks up to whole seconds at 20 ticks per second, with a floor of 1: 21 ticks
        // gives (21+19)/20 = 2, and 1 tick gives 1.
        int seconds = Math.max(1, (cooldownTicks + 19) / 20);
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        if (minutes <= 0) {
            return seconds + "s";
        }
        // Example: 1500 ticks is 75 seconds, shown as "1:15"; 1210 ticks is 61 seconds, shown as
        // "1:01" with the zero pad.
        return minutes + ":" + (remainingSeconds < 10 ? "0" : "") + remainingSeconds;
    }
}
