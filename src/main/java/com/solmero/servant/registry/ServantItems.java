/*
 * Registers the mod's items: two plain seals under separate ids, a reinforced seal, a wand that
 * stacks to one, a spawn egg for the SERVANT type, and one block item for each workbench and
 * deposit block. Block items go through registerBlockItem under literal names that mirror the
 * ServantBlocks ids. isEasementSeal and isReinforcedEasementSeal classify a stack by comparing its
 * item with these holders.
 */
package com.solmero.servant.registry;

import com.solmero.servant.item.ReinforcedEasementSealItem;
import com.solmero.servant.item.ServantSealItem;
import com.solmero.servant.item.ServantWandItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ServantItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("servant");

    public static final DeferredItem<ServantSealItem> SEAL = ITEMS.register(
            "seal",
            () -> new ServantSealItem(new Item.Properties())
    );

    /**
     * Kept as its own item under the servant_seal id. It is a separate item from SEAL, but
     * isEasementSeal accepts both.
     */
    public static final DeferredItem<ServantSealItem> LEGACY_SERVANT_SEAL = ITEMS.register(
            "servant_seal",
            () -> new ServantSealItem(new Item.Properties())
    );

    /**
     * An alias of the SEAL holder, not of LEGACY_SERVANT_SEAL. Code using this name gets the item
     * registered as seal.
     */
    @Deprecated(forRemoval = false)
    public static final DeferredItem<ServantSealItem> SERVANT_SEAL = SEAL;

    public static final DeferredItem<ReinforcedEasementSealItem> REINFORCED_SEAL = ITEMS.register(
            "reinforced_seal",
            () -> new ReinforcedEasementSealItem(new Item.Properties())
    );

    public static final DeferredItem<ServantWandItem> SERVANT_WAND = ITEMS.register(
            "servant_wand",
            () -> new ServantWandItem(new Item.Properties().stacksTo(1))
    );

    /**
     * The two hex values are the egg's base and spot colours. The entity type is read inside the
     * supplier, at the time the item is built.
     */
    public static final DeferredItem<SpawnEggItem> SERVANT_SPAWN_EGG = ITEMS.register(
            "servant_spawn_egg",
            () -> new SpawnEggItem(ServantEntityTypes.SERVANT.get(), 0x6B4D2E, 0xD7C59A, new Item.Properties())
    );

    /**
     * Each name repeats the block's id by hand rather than reading it from the holder.
     */
    public static final DeferredItem<BlockItem> SERVANT_WORKBENCH = registerBlockItem(
            "servant_workbench",
            ServantBlocks.SERVANT_WORKBENCH
    );
    public static final DeferredItem<BlockItem> ADVANCED_SERVANT_WORKBENCH = registerBlockItem(
            "advanced_servant_workbench",
            ServantBlocks.ADVANCED_SERVANT_WORKBENCH
    );
    public static final DeferredItem<BlockItem> ULTIMATE_SERVANT_WORKBENCH = registerBlockItem(
            "ultimate_servant_workbench",
            ServantBlocks.ULTIMATE_SERVANT_WORKBENCH
    );
    public static final DeferredItem<BlockItem> COAL_MINING_DEPOSIT = registerBlockItem(
            "coal_mining_deposit",
            ServantBlocks.COAL_MINING_DEPOSIT
    );
    public static final DeferredItem<BlockItem> COPPER_MINING_DEPOSIT = registerBlockItem(
            "copper_mining_deposit",
            ServantBlocks.COPPER_MINING_DEPOSIT
    );
    public static final DeferredItem<BlockItem> IRON_MINING_DEPOSIT = registerBlockItem(
            "iron_mining_deposit",
            ServantBlocks.IRON_MINING_DEPOSIT
    );
    public static final DeferredItem<BlockItem> GOLD_MINING_DEPOSIT = registerBlockItem(
            "gold_mining_deposit",
            ServantBlocks.GOLD_MINING_DEPOSIT
    );
    public static final DeferredItem<BlockItem> REDSTONE_MINING_DEPOSIT = registerBlockItem(
            "redstone_mining_deposit",
            ServantBlocks.REDSTONE_MINING_DEPOSIT
    );
    public static final DeferredItem<BlockItem> LAPIS_MINING_DEPOSIT = registerBlockItem(
            "lapis_mining_deposit",
            ServantBlocks.LAPIS_MINING_DEPOSIT
    );
    public static final DeferredItem<BlockItem> DIAMOND_MINING_DEPOSIT = registerBlockItem(
            "diamond_mining_deposit",
            ServantBlocks.DIAMOND_MINING_DEPOSIT
    );
    public static final DeferredItem<BlockItem> EMERALD_MINING_DEPOSIT = registerBlockItem(
            "emerald_mining_deposit",
            ServantBlocks.EMERALD_MINING_DEPOSIT
    );
    public static final DeferredItem<BlockItem> QUARTZ_MINING_DEPOSIT = registerBlockItem(
            "quartz_mining_deposit",
            ServantBlocks.QUARTZ_MINING_DEPOSIT
    );
    public static final DeferredItem<BlockItem> ANCIENT_DEBRIS_MINING_DEPOSIT = registerBlockItem(
            "ancient_debris_mining_deposit",
            ServantBlocks.ANCIENT_DEBRIS_MINING_DEPOSIT
    );

    private ServantItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    /**
     * True for either plain seal item. The reinforced seal does not count here; it has its own
     * test below.
     */
    public static boolean isEasementSeal(ItemStack stack) {
        var item = stack.getItem();
        return item == SEAL.get() || item == LEGACY_SERVANT_SEAL.get();
    }

    public static boolean isReinforcedEasementSeal(ItemStack stack) {
        return stack.getItem() == REINFORCED_SEAL.get();
    }

    /**
     * The block holder is resolved only inside the supplier, when item registration runs. That is
     * why a DeferredBlock is passed rather than the block itself.
     */
    private static DeferredItem<BlockItem> registerBlockItem(String name, DeferredBlock<? extends Block> block) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
