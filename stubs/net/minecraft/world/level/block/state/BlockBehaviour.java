// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    protected final Properties properties;

    public BlockBehaviour(Properties properties) { this.properties = properties; }

    /**
     * The game's codec decodes the Properties from data; this one always builds the block from
     * default Properties.
     */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return MapCodec.unit(() -> factory.apply(Properties.of())); }
    protected abstract MapCodec<? extends Block> codec();
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) { return InteractionResult.PASS; }
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) { return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION; }
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos); }
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) { return properties.replaceable && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(state.getBlock().asItem())); }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    /**
     * With collision on, this is always a full cube; the game uses the block's own outline shape
     * instead.
     */
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) { return properties.hasCollision ? Shapes.block() : Shapes.empty(); }
    protected List<ItemStack> lootDrops(BlockState state, RandomSource random) { ItemStack self = new ItemStack(state.getBlock()); return self.isEmpty() ? List.of() : List.of(self); }

    public static class Properties {
        boolean hasCollision = true, isAir, replaceable;

        public static Properties of() { return new Properties(); }
        /**
         * Map colour, sound, strength, occlusion and the tool requirement are accepted and ignored
         * here, while the game stores each of them on the block.
         */
        public Properties mapColor(MapColor mapColor) { return this; }
        public Properties sound(SoundType soundType) { return this; }
        public Properties strength(float strength) { return strength(strength, strength); }
        public Properties strength(float destroyTime, float explosionResistance) { return this; }
        public Properties instabreak() { return strength(0.0F); }
        public Properties noCollission() { hasCollision = false; return this; }
        public Properties noOcclusion() { return this; }
        public Properties requiresCorrectToolForDrops() { return this; }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
    }
}
