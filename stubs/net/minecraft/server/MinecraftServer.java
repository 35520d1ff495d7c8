// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.*;

// Stand-in: constructing the server starts it (levels, commands, loot tables); tickServer() runs one tick.
public class MinecraftServer {
    private final RegistryAccess registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private int tickCount;

    public MinecraftServer() {
        // Unlike the game, no end level is created, so getLevel gives null for it.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD)); levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher())); Map<ResourceKey<LootTable>, LootTable> tables = new LinkedHashMap<>();
        for (ResourceKey<LootTable> key : BuiltInLootTables.all()) {
            // Tables start empty instead of being loaded from data packs, so only
            // LootTableLoadEvent listeners can fill them.
            LootTable table = LootTable.lootTable().build(); NeoForge.EVENT_BUS.post(new LootTableLoadEvent(key.location(), table)); tables.put(key, table);
        }
        reloadableRegistries = new ReloadableServerRegistries.Holder(tables);
    }

    public RegistryAccess registryAccess() { return registryAccess; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    /**
     * Always false here, unlike the game for a singleplayer host.
     */
    public boolean isSingleplayerOwner(GameProfile profile) { return false; }
    public int getTickCount() { return tickCount; }
    public void tickServer() { tickCount++; for (ServerLevel level : levels.values()) level.tick(); }
}
