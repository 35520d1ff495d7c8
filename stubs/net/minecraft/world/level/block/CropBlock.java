// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class CropBlock extends Block {
    public static final MapCodec<CropBlock> CODEC = simpleCodec(CropBlock::new);
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) { super(properties); registerDefaultState(stateDefinition.any().setValue(getAgeProperty(), 0)); }

    @Override protected MapCodec<? extends CropBlock> codec() { return CODEC; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
    /**
     * Only the block below is checked here; the game's crop also needs a light level of at least 8
     * or a view of the sky to stay in place.
     */
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return level.getBlockState(pos.below()).is(Blocks.FARMLAND); }
    protected IntegerProperty getAgeProperty() { return AGE; }
    public int getMaxAge() { return MAX_AGE; }
    public int getAge(BlockState state) { return state.getValue(getAgeProperty()); }
    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(getAgeProperty(), age); }
    public final boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }
    protected ItemLike getBaseSeedId() { return Items.WHEAT_SEEDS; }

    // The wheat loot table: unripe drops one seed; ripe drops wheat and 1 + binomial(3, 0.5714) seeds.
    @Override protected List<ItemStack> lootDrops(BlockState state, RandomSource random) {
        if (!isMaxAge(state)) return List.of(new ItemStack(getBaseSeedId()));
        int seeds = 1;
        for (int i = 0; i < 3; i++) if (random.nextFloat() < 0.5714F) seeds++;
        List<ItemStack> drops = new ArrayList<>(); drops.add(new ItemStack(Items.WHEAT)); drops.add(new ItemStack(getBaseSeedId(), seeds)); return drops;
    }
}
