// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;

/**
 * Yields one single item and ignores the random source, while the game's LootItem passes the stack
 * through its item functions.
 */
public class LootItem extends LootPoolEntryContainer {
    private final Item item;

    LootItem(Item item) { this.item = item; }
    public static LootPoolEntryContainer.Builder<?> lootTableItem(ItemLike item) { return new ItemBuilder(item.asItem()); }
    @Override public void createItemStack(Consumer<ItemStack> output, RandomSource random) { output.accept(new ItemStack(item)); }

    private static final class ItemBuilder extends LootPoolEntryContainer.Builder<ItemBuilder> {
        private final Item item;

        ItemBuilder(Item item) { this.item = item; }
        @Override public LootPoolEntryContainer build() { return new LootItem(item); }
    }
}
