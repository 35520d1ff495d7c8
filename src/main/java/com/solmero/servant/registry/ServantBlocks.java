/*
 * Declares the mod's blocks in a deferred block register. There are three workbench tiers that
 * differ in strength, colour and the tier enum passed in, and one mining deposit per listed
 * MiningDepositType, built by a shared helper. Static fields initialize in textual order, so
 * BLOCKS must come before every register call and MINING_DEPOSITS after the deposit fields it
 * collects. register(IEventBus) must run before any holder can resolve.
 */
package com.solmero.servant.registry;

import com.solmero.servant.block.MiningDepositBlock;
import com.solmero.servant.block.MiningDepositType;
import com.solmero.servant.block.ServantWorkbenchBlock;
import com.solmero.servant.block.ServantWorkbenchTier;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ServantBlocks {
    /**
     * Every holder below is created against this register. Their get() works only after the
     * register is attached to the bus and block registration has run.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("servant");

    /**
     * A single strength value sets both hardness and blast resistance, so this tier has 2.5 for
     * each. The advanced tier below has 3.0 for each.
     */
    public static final DeferredBlock<ServantWorkbenchBlock> SERVANT_WORKBENCH = BLOCKS.register(
            "servant_workbench",
            () -> new ServantWorkbenchBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.WOOD)
                            .strength(2.5F)
                            .sound(SoundType.WOOD),
                    ServantWorkbenchTier.BASIC
            )
    );

    public static final DeferredBlock<ServantWorkbenchBlock> ADVANCED_SERVANT_WORKBENCH = BLOCKS.register(
            "advanced_servant_workbench",
            () -> new ServantWorkbenchBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.WOOD)
                            .strength(3.0F)
                            .sound(SoundType.WOOD),
                    ServantWorkbenchTier.ADVANCED
            )
    );

    /**
     * The two-argument strength splits the values into 4.0 hardness and 8.0 blast resistance. This
     * is the only workbench whose resistance exceeds its hardness.
     */
    public static final DeferredBlock<ServantWorkbenchBlock> ULTIMATE_SERVANT_WORKBENCH = BLOCKS.register(
            "ultimate_servant_workbench",
            () -> new ServantWorkbenchBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_BLACK)
                            .strength(4.0F, 8.0F)
                            .sound(SoundType.WOOD),
                    ServantWorkbenchTier.ULTIMATE
            )
    );

    public static final DeferredBlock<MiningDepositBlock> COAL_MINING_DEPOSIT = registerMiningDeposit(MiningDepositType.COAL);
    public static final DeferredBlock<MiningDepositBlock> COPPER_MINING_DEPOSIT = registerMiningDeposit(MiningDepositType.COPPER);
    public static final DeferredBlock<MiningDepositBlock> IRON_MINING_DEPOSIT = registerMiningDeposit(MiningDepositType.IRON);
    public static final DeferredBlock<MiningDepositBlock> GOLD_MINING_DEPOSIT = registerMiningDeposit(MiningDepositType.GOLD);
    public static final DeferredBlock<MiningDepositBlock> REDSTONE_MINING_DEPOSIT = registerMiningDeposit(MiningDepositType.REDSTONE);
    public static final DeferredBlock<MiningDepositBlock> LAPIS_MINING_DEPOSIT = registerMiningDeposit(MiningDepositType.LAPIS);
    public static final DeferredBlock<MiningDepositBlock> DIAMOND_MINING_DEPOSIT = registerMiningDeposit(MiningDepositType.DIAMOND);
    public static final DeferredBlock<MiningDepositBlock> EMERALD_MINING_DEPOSIT = registerMiningDeposit(MiningDepositType.EMERALD);
    public static final DeferredBlock<MiningDepositBlock> QUARTZ_MINING_DEPOSIT = registerMiningDeposit(MiningDepositType.QUARTZ);
    public static final DeferredBlock<MiningDepositBlock> ANCIENT_DEBRIS_MINING_DEPOSIT = registerMiningDeposit(MiningDepositType.ANCIENT_DEBRIS);

    /**
     * Holds the ten deposits in a fixed order. ServantBlockEntityTypes turns this list into the
     * block set of the deposit block entity type, so a new deposit field must also be appended
     * here. List.of rejects null elements, so the list must stay below the fields it names.
     */
    public static final List<DeferredBlock<MiningDepositBlock>> MINING_DEPOSITS = List.of(
            COAL_MINING_DEPOSIT,
            COPPER_MINING_DEPOSIT,
            IRON_MINING_DEPOSIT,
            GOLD_MINING_DEPOSIT,
            REDSTONE_MINING_DEPOSIT,
            LAPIS_MINING_DEPOSIT,
            DIAMOND_MINING_DEPOSIT,
            EMERALD_MINING_DEPOSIT,
            QUARTZ_MINING_DEPOSIT,
            ANCIENT_DEBRIS_MINING_DEPOSIT
    );

    private ServantBlocks() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }

    /**
     * A null state returns false instead of failing. Otherwise the state's block must be one of
     * the three tiers.
     */
    public static boolean isServantWorkbench(BlockState state) {
        return state != null && (
                state.is(SERVANT_WORKBENCH.get())
                        || state.is(ADVANCED_SERVANT_WORKBENCH.get())
                        || state.is(ULTIMATE_SERVANT_WORKBENCH.get())
        );
    }

    /**
     * The registry name is the type's serialized name plus a suffix, so a serialized name of x
     * yields x_mining_deposit. ServantItems registers the matching block items under literal
     * names. Deposits do not occlude neighbouring faces, drop only when mined with the correct
     * tool, have 4.5 hardness and 6.0 blast resistance, and use the sound their type supplies.
     */
    private static DeferredBlock<MiningDepositBlock> registerMiningDeposit(MiningDepositType type) {
        return BLOCKS.register(
                type.serializedName() + "_mining_deposit",
                () -> new MiningDepositBlock(
                        type,
                        BlockBehaviour.Properties.of()
                                .mapColor(MapColor.DEEPSLATE)
                                .noOcclusion()
                                .requiresCorrectToolForDrops()
                                .strength(4.5F, 6.0F)
                                .sound(type.soundType())
                )
        );
    }
}
