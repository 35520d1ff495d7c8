// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One shared provider list is tried in order for every block and the first non-null result wins,
 * while NeoForge only asks providers registered for that block.
 */
public final class BlockCapability<T, C> {
    private static final Map<ResourceLocation, BlockCapability<?, ?>> ALL = new ConcurrentHashMap<>();
    public final List<IBlockCapabilityProvider<T, C>> providers = new CopyOnWriteArrayList<>();

    private BlockCapability() {}

    @SuppressWarnings("unchecked")
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) { return (BlockCapability<T, C>) ALL.computeIfAbsent(name, n -> new BlockCapability<>()); }
    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Direction.class); }

    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        if (state == null) state = level.getBlockState(pos);
        if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
        for (IBlockCapabilityProvider<T, C> provider : providers) { T found = provider.getCapability(level, pos, state, blockEntity, context); if (found != null) return found; }
        return null;
    }
}
