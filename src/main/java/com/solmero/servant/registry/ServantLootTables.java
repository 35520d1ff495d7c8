/*
 * Adds a chance-based seal drop to a fixed set of vanilla chest loot tables as they load. The map
 * below pairs each table key with a drop probability. modifyLootTable looks up the loading table's
 * key and, on a match, appends one extra pool holding the seal item.
 */
package com.solmero.servant.registry;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.neoforged.neoforge.event.LootTableLoadEvent;

public final class ServantLootTables {
    /**
     * Drop probability per chest table, from 0 to 1. Map.ofEntries rejects duplicate keys when the
     * class initializes, so each table appears only once.
     */
    private static final Map<ResourceKey<LootTable>, Float> SERVANT_SEAL_CHESTS = Map.ofEntries(
            Map.entry(BuiltInLootTables.ANCIENT_CITY, 0.08F),
            Map.entry(BuiltInLootTables.BASTION_TREASURE, 0.08F),
            Map.entry(BuiltInLootTables.END_CITY_TREASURE, 0.08F),
            Map.entry(BuiltInLootTables.WOODLAND_MANSION, 0.06F),
            Map.entry(BuiltInLootTables.STRONGHOLD_LIBRARY, 0.05F),
            Map.entry(BuiltInLootTables.STRONGHOLD_CROSSING, 0.03F),
            Map.entry(BuiltInLootTables.NETHER_BRIDGE, 0.03F),
            Map.entry(BuiltInLootTables.TRIAL_CHAMBERS_REWARD_UNIQUE, 0.05F),
            Map.entry(BuiltInLootTables.TRIAL_CHAMBERS_REWARD_OMINOUS_UNIQUE, 0.08F)
    );

    private ServantLootTables() {
    }

    public static void modifyLootTable(LootTableLoadEvent event) {
        Float chance = SERVANT_SEAL_CHESTS.get(event.getKey());
        // Tables not in the map are left unchanged.
        if (chance == null) {
            return;
        }

        // Adds a new pool and leaves the existing pools alone. It makes one roll that only counts
        // if the random check passes, so an ancient city chest gains one seal about 8 times in
        // 100.
        event.getTable().addPool(LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0F))
                .when(LootItemRandomChanceCondition.randomChance(chance))
                .add(LootItem.lootTableItem(ServantItems.SEAL.get()))
                .build());
    }
}
