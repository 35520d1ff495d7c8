/*
 * Tracks a mining deposit's remaining charges, a refill cooldown and a claim by at most one
 * servant. extractCharge spends charges one at a time. Spending the last one calls startCooldown,
 * which takes the cooldown length from the deposit type, drops the claim and sets the block's
 * DEPLETED property. serverTick then counts the cooldown down and calls refill when it reaches
 * zero. The fields persist through saveAdditional/loadAdditional, and getUpdateTag sends the same
 * custom data to clients whenever syncToClient pushes a block update.
 */
package com.solmero.servant.block.entity;

import com.solmero.servant.block.MiningDepositBlock;
import com.solmero.servant.block.MiningDepositType;
import com.solmero.servant.registry.ServantBlockEntityTypes;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MiningDepositBlockEntity extends BlockEntity {
    private MiningDepositType depositType;
    private int remainingCharges;
    private int cooldownTicks;
    /**
     * Null means unclaimed; startCooldown and refill reset it to null.
     */
    private UUID claimedByServantUuid;

    public MiningDepositBlockEntity(BlockPos pos, BlockState state) {
        super(ServantBlockEntityTypes.MINING_DEPOSIT.get(), pos, state);
        // Charges start full for the type carried by the block this entity is created for.
        this.depositType = depositTypeFromState(state);
        this.remainingCharges = depositType.maxCharges();
    }

    public MiningDepositType depositType() {
        return depositType;
    }

    public int remainingCharges() {
        return remainingCharges;
    }

    public int maxCharges() {
        return depositType.maxCharges();
    }

    public int cooldownTicks() {
        return cooldownTicks;
    }

    public boolean isDepleted() {
        // A positive cooldown also counts as depleted, so a loaded tag with charges left and a
        // running cooldown still blocks extraction until the cooldown ends.
        return remainingCharges <= 0 || cooldownTicks > 0;
    }

    public Optional<UUID> claimedByServantUuid() {
        return Optional.ofNullable(claimedByServantUuid);
    }

    /**
     * Succeeds when the deposit is unclaimed or already held by the same servant; a null UUID is
     * refused. The claim is saved but not pushed to clients here.
     */
    public boolean claim(UUID servantUuid) {
        if (servantUuid == null || (claimedByServantUuid != null && !claimedByServantUuid.equals(servantUuid))) {
            return false;
        }

        claimedByServantUuid = servantUuid;
        setChanged();
        return true;
    }

    public void releaseClaim(UUID servantUuid) {
        // Only the current claimant can release; any other UUID, or null, leaves the claim
        // unchanged.
        if (servantUuid == null || !servantUuid.equals(claimedByServantUuid)) {
            return;
        }

        claimedByServantUuid = null;
        setChanged();
    }

    public boolean extractCharge() {
        if (isDepleted()) {
            return false;
        }

        // Example: with 1 charge left this sets 0 and starts the cooldown, so the next call fails
        // through isDepleted.
        remainingCharges = Math.max(0, remainingCharges - 1);
        if (remainingCharges == 0) {
            startCooldown();
        }

        setChanged();
        syncToClient();
        return true;
    }

    /**
     * Called by serverTick when the cooldown ends; it also clears any claim and resets the
     * DEPLETED property.
     */
    public void refill() {
        remainingCharges = depositType.maxCharges();
        cooldownTicks = 0;
        claimedByServantUuid = null;
        setDepletedBlockState(false);
        setChanged();
        syncToClient();
    }

    public static void serverTick(
            Level level,
            BlockPos pos,
            BlockState state,
            MiningDepositBlockEntity deposit
    ) {
        // Does nothing unless a cooldown is running.
        if (deposit.cooldownTicks <= 0) {
            return;
        }

        deposit.cooldownTicks--;
        if (deposit.cooldownTicks <= 0) {
            deposit.refill();
            return;
        }

        // Example: a cooldown of 100 syncs at 80, 60, 40 and 20 and refills at 0, so clients
        // receive the remaining cooldown every 20 ticks rather than every tick.
        if (deposit.cooldownTicks % 20 == 0) {
            deposit.setChanged();
            deposit.syncToClient();
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("depositType", depositType.serializedName());
        tag.putInt("remainingCharges", remainingCharges);
        tag.putInt("cooldownTicks", cooldownTicks);
        if (claimedByServantUuid != null) {
            // The claim key is omitted when unclaimed, and loadAdditional reads its absence as
            // null.
            tag.putString("claimedByServantUuid", claimedByServantUuid.toString());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing or unrecognised type name falls back to the type of the block the entity sits
        // on.
        depositType = tag.contains("depositType")
                ? MiningDepositType.fromSerializedName(tag.getString("depositType"))
                        .orElseGet(() -> depositTypeFromState(getBlockState()))
                : depositTypeFromState(getBlockState());
        // Clamps stored charges into 0..maxCharges; a missing key loads as full.
        remainingCharges = Math.max(0, Math.min(
                tag.contains("remainingCharges") ? tag.getInt("remainingCharges") : depositType.maxCharges(),
                depositType.maxCharges()
        ));
        // A negative stored cooldown loads as 0, which means no cooldown.
        cooldownTicks = Math.max(0, tag.contains("cooldownTicks") ? tag.getInt("cooldownTicks") : 0);
        claimedByServantUuid = tag.contains("claimedByServantUuid")
                ? parseUuid(tag.getString("claimedByServantUuid")).orElse(null)
                : null;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Sends only this entity's custom fields, the same ones saveAdditional writes, including
        // the claim.
        return saveCustomOnly(provider);
    }

    private void startCooldown() {
        cooldownTicks = depositType.cooldownTicks();
        claimedByServantUuid = null;
        setDepletedBlockState(true);
        syncToClient();
    }

    private void setDepletedBlockState(boolean depleted) {
        // Level is null before the entity is placed in a world, so the block state cannot be
        // changed yet.
        if (level == null) {
            return;
        }

        BlockState state = getBlockState();
        // Skips blocks without the property and states already holding the value, which avoids
        // redundant block updates.
        if (!state.hasProperty(MiningDepositBlock.DEPLETED)
                || state.getValue(MiningDepositBlock.DEPLETED) == depleted) {
            return;
        }

        // UPDATE_ALL notifies neighbours and sends the new state to clients.
        level.setBlock(
                worldPosition,
                state.setValue(MiningDepositBlock.DEPLETED, depleted),
                Block.UPDATE_ALL
        );
    }

    private void syncToClient() {
        if (level == null || level.isClientSide()) {
            return;
        }

        BlockState state = getBlockState();
        // Old and new state are identical, so no block changes; on a server level this makes
        // clients receive the entity's update packet.
        level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
    }

    private static MiningDepositType depositTypeFromState(BlockState state) {
        if (state.getBlock() instanceof MiningDepositBlock depositBlock) {
            return depositBlock.depositType();
        }

        // Falls back to COAL when the block is not a MiningDepositBlock.
        return MiningDepositType.COAL;
    }

    /**
     * A malformed string yields empty instead of throwing.
     */
    private static Optional<UUID> parseUuid(String value) {
        try {
            return Optional.of(UUID.fromString(value));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
