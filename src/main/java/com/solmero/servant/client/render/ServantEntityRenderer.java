/*
 * Renders servant mobs with the slim player model, scaled slightly below player size. Layers draw
 * armour and held items, and a curios layer is added when that mod is loaded. The texture comes
 * from the entity's role flags, checked in a fixed priority order. Guards get one of several
 * variants picked from their UUID hash, so a given guard always maps to the same variant.
 */
package com.solmero.servant.client.render;

import com.solmero.servant.Servant;
import com.solmero.servant.entity.ServantEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

public class ServantEntityRenderer extends MobRenderer<ServantEntity, PlayerModel<ServantEntity>> {
    private static final ResourceLocation SERVANT_TEXTURE = Servant.id("textures/entity/assistant.png");
    private static final ResourceLocation PRISONER_TEXTURE = Servant.id("textures/entity/prisoner.png");
    private static final ResourceLocation FARMER_TEXTURE = Servant.id("textures/entity/farmer.png");
    private static final ResourceLocation MINER_TEXTURE = Servant.id("textures/entity/miner.png");
    private static final ResourceLocation[] GUARD_RANGED_TEXTURES = {
            Servant.id("textures/entity/guard_ranged_0.png"),
            Servant.id("textures/entity/guard_ranged_1.png"),
            Servant.id("textures/entity/guard_ranged_2.png"),
            Servant.id("textures/entity/guard_ranged_3.png")
    };
    private static final ResourceLocation[] GUARD_MELEE_TEXTURES = {
            Servant.id("textures/entity/guard_melee_0.png"),
            Servant.id("textures/entity/guard_melee_1.png"),
            Servant.id("textures/entity/guard_melee_2.png"),
            Servant.id("textures/entity/guard_melee_3.png"),
            Servant.id("textures/entity/guard_melee_4.png"),
            Servant.id("textures/entity/guard_melee_5.png"),
            Servant.id("textures/entity/guard_melee_6.png")
    };

    public ServantEntityRenderer(EntityRendererProvider.Context context) {
        // The true flag selects the slim-arm player model, and 0.5 is the shadow radius.
        super(context,
                new PlayerModel<>(
                        context.bakeLayer(ModelLayers.PLAYER_SLIM),
                        true
                ),
                0.5F
        );

        // The inner and outer armour models are baked from the slim player's armour layers, so
        // armour fits the slim body.
        addLayer(new HumanoidArmorLayer<>(
                this,
                new HumanoidArmorModel<>(context.bakeLayer(ModelLayers.PLAYER_SLIM_INNER_ARMOR)),
                new HumanoidArmorModel<>(context.bakeLayer(ModelLayers.PLAYER_SLIM_OUTER_ARMOR)),
                context.getModelManager()
        ));
        addLayer(new ItemInHandLayer<>(this, context.getItemInHandRenderer()));
        // The curios layer is added only when the curios mod is present.
        if (ModList.get().isLoaded("curios")) {
            addLayer(new ServantCuriosLayer<>(this));
        }
    }

    @Override
    public ResourceLocation getTextureLocation(ServantEntity entity) {
        // Checks run in this order, so an entity with several flags set gets the first match. An
        // entity with none of them set falls back to the plain servant texture.
        if (entity.usesPrisonerTexture()) {
            return PRISONER_TEXTURE;
        }
        if (entity.usesFarmerTexture()) {
            return FARMER_TEXTURE;
        }
        if (entity.usesMinerTexture()) {
            return MINER_TEXTURE;
        }
        if (entity.usesRangedGuardTexture()) {
            // floorMod keeps the index in 0..3 even for a negative hash; for example, a hash of -5
            // gives index 3.
            return GUARD_RANGED_TEXTURES[Math.floorMod(entity.getUUID().hashCode(), GUARD_RANGED_TEXTURES.length)];
        }
        if (entity.usesMeleeGuardTexture()) {
            // The same UUID-based pick is made over the seven melee variants; here a hash of -5
            // gives index 2.
            return GUARD_MELEE_TEXTURES[Math.floorMod(entity.getUUID().hashCode(), GUARD_MELEE_TEXTURES.length)];
        }
        return SERVANT_TEXTURE;
    }

    @Override
    protected void scale(ServantEntity entity, PoseStack poseStack, float partialTickTime) {
        // Scales the whole model to 0.9375, which is 15/16 of player size.
        poseStack.scale(0.9375F, 0.9375F, 0.9375F);
    }
}
