// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.*;

public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final NumberProvider rolls;

    private LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, NumberProvider rolls) { this.entries = entries; this.conditions = conditions; this.rolls = rolls; }

    public static Builder lootPool() { return new Builder(); }
    public void addRandomItems(Consumer<ItemStack> output, RandomSource random) {
        if (entries.isEmpty() || !conditions.stream().allMatch(condition -> condition.test(random))) return;
        // Each roll picks an entry with equal odds, and conditions see only the random source; the
        // game weighs entries, adds luck-based bonus rolls and tests conditions against the full
        // loot context.
        for (int roll = rolls.getInt(random); roll > 0; roll--) entries.get(random.nextInt(entries.size())).createItemStack(output, random);
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);

        public Builder setRolls(NumberProvider rolls) { this.rolls = rolls; return this; }
        public Builder when(LootItemCondition.Builder condition) { conditions.add(condition.build()); return this; }
        public Builder add(LootPoolEntryContainer.Builder<?> entry) { entries.add(entry.build()); return this; }
        public LootPool build() { return new LootPool(List.copyOf(entries), List.copyOf(conditions), rolls); }
    }
}
