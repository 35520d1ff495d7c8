// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = lootTable().build();
    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) { this.pools = pools; }

    public static Builder lootTable() { return new Builder(); }
    public void addPool(LootPool pool) { pools.add(pool); }
    // Stand-in for getRandomItems(LootParams): rolls every pool with the given random.
    public List<ItemStack> getRandomItems(RandomSource random) { List<ItemStack> items = new ArrayList<>(); for (LootPool pool : pools) pool.addRandomItems(items::add, random); return items; }

    public static class Builder { public LootTable build() { return new LootTable(new ArrayList<>()); } }
}
