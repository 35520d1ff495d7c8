// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollission().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    public static final Block FARMLAND = register("farmland", new Dropping(Properties.of().strength(0.6F), () -> Items.DIRT, 1, 1));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollission().instabreak()));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F).sound(SoundType.WOOD)));
    public static final Block BARREL = register("barrel", new BarrelBlock(Properties.of().strength(2.5F).sound(SoundType.WOOD)));
    public static final Block COAL_ORE = register("coal_ore", ore(3.0F, SoundType.STONE, () -> Items.COAL, 1, 1));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", ore(4.5F, SoundType.DEEPSLATE, () -> Items.COAL, 1, 1));
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", ore(4.5F, SoundType.DEEPSLATE, () -> Items.RAW_COPPER, 2, 5));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", ore(4.5F, SoundType.DEEPSLATE, () -> Items.RAW_IRON, 1, 1));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", ore(4.5F, SoundType.DEEPSLATE, () -> Items.RAW_GOLD, 1, 1));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", ore(4.5F, SoundType.DEEPSLATE, () -> Items.REDSTONE, 4, 5));
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", ore(4.5F, SoundType.DEEPSLATE, () -> Items.LAPIS_LAZULI, 4, 9));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", ore(4.5F, SoundType.DEEPSLATE, () -> Items.DIAMOND, 1, 1));
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", ore(4.5F, SoundType.DEEPSLATE, () -> Items.EMERALD, 1, 1));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", ore(3.0F, SoundType.NETHER_ORE, () -> Items.QUARTZ, 1, 1));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", new Block(Properties.of().strength(30.0F, 1200.0F).sound(SoundType.ANCIENT_DEBRIS).requiresCorrectToolForDrops()));

    static {
        // The game fills tags from data packs; here each tag holds just the blocks added in this
        // block.
        BlockTags.LOGS.add(OAK_LOG);
        Tags.Blocks.ORES.add(COAL_ORE, DEEPSLATE_COAL_ORE, DEEPSLATE_COPPER_ORE, DEEPSLATE_IRON_ORE, DEEPSLATE_GOLD_ORE, DEEPSLATE_REDSTONE_ORE, DEEPSLATE_LAPIS_ORE, DEEPSLATE_DIAMOND_ORE, DEEPSLATE_EMERALD_ORE, NETHER_QUARTZ_ORE, ANCIENT_DEBRIS);
    }

    private static Block register(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block); }
    private static Block ore(float strength, SoundType sound, Supplier<ItemLike> drop, int min, int max) { return new Dropping(Properties.of().strength(strength, 3.0F).sound(sound).requiresCorrectToolForDrops(), drop, min, max); }

    // A block whose loot table drops min..max of another item (ores, farmland).
    private static final class Dropping extends Block {
        private final Supplier<ItemLike> drop;
        private final int min, max;

        Dropping(Properties properties, Supplier<ItemLike> drop, int min, int max) { super(properties); this.drop = drop; this.min = min; this.max = max; }
        /**
         * The count is uniform over min..max whatever the tool, unlike the game's ore loot tables,
         * where fortune can raise it and silk touch drops the ore block itself.
         */
        @Override protected List<ItemStack> lootDrops(BlockState state, RandomSource random) { return List.of(new ItemStack(drop.get(), min + random.nextInt(max - min + 1))); }
    }
}
