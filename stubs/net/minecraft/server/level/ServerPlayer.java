// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    // Stand-in: what the player's client would show in chat; the host prints and clears it.
    public final List<Component> receivedMessages = new ArrayList<>();
    private int containerCounter;

    // Stand-in for ServerPlayer(MinecraftServer, ServerLevel, GameProfile, ClientInformation).
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile); this.server = server; this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public void sendSystemMessage(Component message) { receivedMessages.add(message); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(serverLevel(), this); }

    @Override public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1; AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu; Minecraft minecraft = Minecraft.getInstance();
        // The game sends the open-screen packet and extra data to the player's client. Here the
        // client menu is built in-process, and only when this player is the local client player.
        if (minecraft.player == this) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess()); extraDataWriter.accept(buffer);
            AbstractContainerMenu clientMenu = menu.getType().create(menu.containerId, getInventory(), buffer); menu.remote = clientMenu;
            MenuScreens.open(clientMenu, getInventory(), provider.getDisplayName());
        }
        menu.broadcastChanges(); return OptionalInt.of(containerCounter);
    }
    @Override public void closeContainer() {
        if (containerMenu == inventoryMenu) return;
        AbstractContainerMenu closing = containerMenu; containerMenu = inventoryMenu; closing.removed(this); Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == this && minecraft.screen != null) minecraft.setScreen(null);
    }

    @Override public void tick() { super.tick(); containerMenu.broadcastChanges(); }

    @Override public Entity changeDimension(DimensionTransition transition) {
        ServerLevel from = serverLevel(), to = transition.newLevel();
        if (isRemoved() || NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, to.dimension())).isCanceled()) return null;
        moveToLevel(to); moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        if (from != to) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), to.dimension()));
        transition.postDimensionTransition().onTransition(this); return this;
    }

    // Stand-in for PlayerList.respawn: the same player comes back alive at that place.
    public void respawn(ServerLevel level, double x, double y, double z) {
        dead = false; deathTime = 0; stopUsingItem(); setLastHurtByMob(null); setHealth(getMaxHealth()); closeContainer(); moveToLevel(level);
        moveTo(x, y, z, 0.0F, 0.0F);
    }

    private void moveToLevel(ServerLevel to) {
        if (to == level()) return;
        serverLevel().removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION); unsetRemoved(); setLevel(to); gameMode.setLevel(to);
        to.addNewPlayer(this);
    }
}
