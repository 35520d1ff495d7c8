/*
 * Enumerates the deposit kinds. Each pairs a serialized name with the vanilla ore block it
 * represents, a number of charges, a cooldown in ticks and a sound type. fromSerializedName maps a
 * stored name back to its constant.
 */
package com.solmero.servant.block;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;

public enum MiningDepositType {
    /**
     * Cooldowns are written in seconds and stored as ticks, for example COAL gets 30 * 20 = 600
     * ticks and ANCIENT_DEBRIS gets 270 * 20 = 5400.
     */
    COAL("coal", Blocks.DEEPSLATE_COAL_ORE, 12, seconds(30), SoundType.DEEPSLATE),
    COPPER("copper", Blocks.DEEPSLATE_COPPER_ORE, 10, seconds(42), SoundType.DEEPSLATE),
    IRON("iron", Blocks.DEEPSLATE_IRON_ORE, 8, seconds(48), SoundType.DEEPSLATE),
    GOLD("gold", Blocks.DEEPSLATE_GOLD_ORE, 6, seconds(60), SoundType.DEEPSLATE),
    REDSTONE("redstone", Blocks.DEEPSLATE_REDSTONE_ORE, 6, seconds(60), SoundType.DEEPSLATE),
    LAPIS("lapis", Blocks.DEEPSLATE_LAPIS_ORE, 6, seconds(60), SoundType.DEEPSLATE),
    DIAMOND("diamond", Blocks.DEEPSLATE_DIAMOND_ORE, 3, seconds(120), SoundType.DEEPSLATE),
    EMERALD("emerald", Blocks.DEEPSLATE_EMERALD_ORE, 3, seconds(120), SoundType.DEEPSLATE),
    QUARTZ("quartz", Blocks.NETHER_QUARTZ_ORE, 8, seconds(48), SoundType.NETHER_ORE),
    ANCIENT_DEBRIS("ancient_debris", Blocks.ANCIENT_DEBRIS, 1, seconds(270), SoundType.ANCIENT_DEBRIS);

    private final String serializedName;
    private final Block representedBlock;
    private final int maxCharges;
    private final int cooldownTicks;
    private final SoundType soundType;

    MiningDepositType(String serializedName, Block representedBlock, int maxCharges, int cooldownTicks, SoundType soundType) {
        this.serializedName = serializedName;
        this.representedBlock = representedBlock;
        this.maxCharges = maxCharges;
        this.cooldownTicks = cooldownTicks;
        this.soundType = soundType;
    }

    public String serializedName() {
        return serializedName;
    }

    public Block representedBlock() {
        return representedBlock;
    }

    public int maxCharges() {
        return maxCharges;
    }

    public int cooldownTicks() {
        return cooldownTicks;
    }

    public SoundType soundType() {
        return soundType;
    }

    public static Optional<MiningDepositType> fromSerializedName(String value) {
        // Matching is exact and case-sensitive; a null or unknown name matches nothing and yields
        // an empty Optional.
        return Arrays.stream(values()).filter(type -> type.serializedName.equals(value)).findFirst();
    }

    /**
     * Converts seconds to game ticks at the standard 20 ticks per second.
     */
    private static int seconds(int seconds) {
        return seconds * 20;
    }
}
