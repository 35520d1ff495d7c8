// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension); this.server = server; this.dataStorage = new DimensionDataStorage(server.registryAccess()); }

    @Override public MinecraftServer getServer() { return server; }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public Entity getEntity(UUID uuid) { if (uuid == null) return null; for (Entity entity : entities.values()) if (isPresent(entity) && uuid.equals(entity.getUUID())) return entity; return null; }
    public Iterable<Entity> getAllEntities() { return entities.values().stream().filter(this::isPresent).toList(); }
    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) { player.remove(reason); entities.remove(player.getId()); }

    /**
     * Block entities tick before entities here, while the game's level tick runs entities first
     * and then block entities.
     */
    public void tick() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (!blockEntity.isRemoved() && blockEntity.getBlockState().getBlock() instanceof EntityBlock block) tick(blockEntity, block);
        }
        for (Entity entity : new ArrayList<>(entities.values())) { if (!isPresent(entity)) continue; entity.tick(); }
        entities.values().removeIf(entity -> !isPresent(entity));
    }
    @SuppressWarnings("unchecked") private <T extends BlockEntity> void tick(T blockEntity, EntityBlock block) {
        BlockEntityTicker<T> ticker = block.getTicker(this, blockEntity.getBlockState(), (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity);
    }
}
