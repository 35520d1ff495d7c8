// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.*;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Minecraft minecraft;
    private final ModelManager modelManager = new ModelManager();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

    public EntityRenderDispatcher(Minecraft minecraft) { this.minecraft = minecraft; }

    public Quaternionf cameraOrientation() { return minecraft.gameRenderer.getMainCamera().rotation(); }

    @SuppressWarnings("unchecked") public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        EntityRendererProvider<?> provider = EntityRenderers.PROVIDERS.get(entity.getType());
        return provider == null ? null : (EntityRenderer<? super T>) provider.create(new EntityRendererProvider.Context(modelManager, itemInHandRenderer, minecraft.font));
    }
    // Stand-in for the host and tests: "texture <location>" then each line the renderer and its layers drew (empty when no renderer).
    public List<String> draw(Entity entity) {
        EntityRenderer<? super Entity> renderer = getRenderer(entity);
        if (renderer == null) return List.of();
        MultiBufferSource.Recording buffer = new MultiBufferSource.Recording(); buffer.record("texture " + renderer.getTextureLocation(entity));
        renderer.render(entity, entity.getYRot(), 0.0F, new PoseStack(), buffer, 0xF000F0); return buffer.drawn;
    }
}
