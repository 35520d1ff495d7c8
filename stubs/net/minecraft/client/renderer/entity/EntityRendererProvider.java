// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final ModelManager modelManager;
        private final ItemInHandRenderer itemInHandRenderer;
        public Context(ModelManager modelManager, ItemInHandRenderer itemInHandRenderer, Font font) { this.modelManager = modelManager; this.itemInHandRenderer = itemInHandRenderer; }
        /**
         * Wraps only the layer location, with no geometry, unlike Minecraft, which bakes the part
         * from loaded models.
         */
        public ModelPart bakeLayer(ModelLayerLocation layer) { return new ModelPart(layer); }
        public ModelManager getModelManager() { return modelManager; }
        public ItemInHandRenderer getItemInHandRenderer() { return itemInHandRenderer; }

    }
}
