// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

// A flat world: unset positions below y 64 are stone, the rest air.
public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    private static final int GROUND_Y = 64;

    public final RandomSource random = RandomSource.create();
    /**
     * Fixed to false, so this level always acts as the server side; the game sets it for each
     * level.
     */
    public final boolean isClientSide = false;
    private final ResourceKey<Level> dimension;
    private final WorldBorder worldBorder = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public abstract MinecraftServer getServer();
    public abstract RegistryAccess registryAccess();
    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public DamageSources damageSources() { return damageSources; }
    /**
     * Always true here; the game answers by whether the chunk holding the position is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    @Override public BlockState getBlockState(BlockPos pos) { BlockState state = blocks.get(pos); return state != null ? state : (pos.getY() < GROUND_Y ? Blocks.STONE : Blocks.AIR).defaultBlockState(); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * Unlike the game, there is no build-height check, onPlace call or neighbour update; only the
     * old state's onRemove runs.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable(); BlockState old = getBlockState(key);
        if (old == state) return false;
        blocks.put(key, state); old.onRemove(this, key, state, (flags & 64) != 0);
        if (state.hasBlockEntity()) {
            BlockEntity blockEntity = blockEntities.get(key);
            if (blockEntity != null) blockEntity.setBlockState(state);
            else if ((blockEntity = ((EntityBlock) state.getBlock()).newBlockEntity(key, state)) != null) setBlockEntity(blockEntity);
        }
        return true;
    }
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this); blockEntity.clearRemoved(); BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
    }
    public void removeBlockEntity(BlockPos pos) { BlockEntity removed = blockEntities.remove(pos); if (removed != null) removed.setRemoved(); }
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (isMoving ? 64 : 0)); }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) { return capability.getCapability(this, pos, state, blockEntity, context); }

    protected boolean isPresent(Entity entity) { return !entity.isRemoved() && entity.level() == this; }
    public Entity getEntity(int id) { Entity entity = entities.get(id); return entity != null && isPresent(entity) ? entity : null; }
    /**
     * An entity whose id is already stored replaces the old one; the game's server level refuses
     * an entity whose UUID is already present.
     */
    public boolean addFreshEntity(Entity entity) { if (entity.isRemoved()) return false; entities.put(entity.getId(), entity); return true; }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) if (type.isInstance(entity) && isPresent(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        return found;
    }
}
