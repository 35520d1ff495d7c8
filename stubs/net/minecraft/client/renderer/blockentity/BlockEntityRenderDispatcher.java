// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityRenderDispatcher {
    private final Font font;

    public BlockEntityRenderDispatcher(Font font) { this.font = font; }

    @SuppressWarnings("unchecked") public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        BlockEntityRendererProvider<?> provider = BlockEntityRenderers.PROVIDERS.get(blockEntity.getType());
        return provider == null ? null : (BlockEntityRenderer<E>) provider.create(new BlockEntityRendererProvider.Context(font));
    }

    // Stand-in for the host and tests: each line the block entity's renderer drew (empty when none is registered).
    public List<String> draw(BlockEntity blockEntity) {
        BlockEntityRenderer<BlockEntity> renderer = getRenderer(blockEntity);
        if (renderer == null) return List.of();
        MultiBufferSource.Recording buffer = new MultiBufferSource.Recording(); renderer.render(blockEntity, 0.0F, new PoseStack(), buffer, 0xF000F0, 655360);
        return buffer.drawn;
    }
}
