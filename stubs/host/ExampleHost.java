// Example host (stand-in for the game's launcher and client input): loads the servant mod and reads console verbs.
package host;

import static net.minecraft.world.InteractionHand.MAIN_HAND;

import com.mojang.authlib.GameProfile;
import com.solmero.servant.Servant;
import com.solmero.servant.client.ServantClient;
import com.solmero.servant.entity.ServantEntity;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;

public final class ExampleHost {
    private static boolean loaded;
    /**
     * The server advances only when a verb ticks it, unlike the game, which ticks about twenty
     * times a second.
     */
    public final MinecraftServer server = new MinecraftServer();
    public ServerPlayer player;
    private final StringBuilder out = new StringBuilder();

    private ExampleHost() {}

    public static void main(String[] args) throws IOException {
        ExampleHost host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try { System.out.print(host.run(line)); } catch (RuntimeException e) { System.out.println("error: " + e); e.printStackTrace(); }
        }
    }

    // Loads the mods once per JVM (the registries are global), then starts a fresh server with "Dev" at 0 64 0.
    public static synchronized ExampleHost start() {
        if (!loaded) {
            loaded = true;
            List.of(Items.AIR, EntityType.ITEM, BlockEntityType.CHEST); // the vanilla entries register in these static inits
            IEventBus modBus = BusBuilder.builder().build();
            if (ModList.get().isLoaded("sophisticatedbackpacks")) new SophisticatedBackpacks(modBus);
            new Servant(modBus); modBus.register(ServantClient.class); ModLoader.postLoadingEvents(modBus);
        }
        ExampleHost host = new ExampleHost(); Minecraft.getInstance().setScreen(null); host.join("Dev"); return host;
    }

    // Runs one console line as the current player; returns what it printed, then every message players received.
    public String run(String line) {
        out.setLength(0); line = line.trim(); String[] a = line.split("\\s+");
        try { if (!line.isEmpty() && !line.startsWith("#")) verb(line, a); } catch (IllegalArgumentException | IndexOutOfBoundsException e) { say("bad input for " + a[0] + ": " + e.getMessage()); }
        PayloadRegistrar.runWaiting();
        Minecraft.getInstance().level = player.level();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            for (Component message : p.receivedMessages) say((p == player ? "" : "[" + name(p) + "] ") + message.getString());
            p.receivedMessages.clear();
        }
        return out.toString();
    }

    private void verb(String line, String[] a) {
        Minecraft mc = Minecraft.getInstance();
        ServerLevel level = player.serverLevel();
        Screen screen = mc.screen;
        switch (a[0]) {
            case "give" -> { player.setItemInHand(MAIN_HAND, new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1)); say(name(player) + " holds " + describe(player.getMainHandItem())); }
            case "drop" -> {
                ItemStack stack = player.getMainHandItem(); player.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
                ItemEntity drop = stack.isEmpty() ? null : player.drop(stack, false, true);
                say(drop == null ? "nothing to drop" : "#" + drop.getId() + " " + describe(drop.getItem()));
            }
            case "setblock" -> { BlockPos pos = pos(a, 1); BlockState state = state(a[4]); level.setBlock(pos, state, 3); say(level.getBlockState(pos).toString()); }
            case "summon" -> {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(a[1]));
                Entity entity = type == null ? null : type.create(level);
                if (entity == null) throw new IllegalArgumentException("cannot summon " + a[1]);
                entity.moveTo(d(a[2]), d(a[3]), d(a[4]), 0.0F, 0.0F); level.addFreshEntity(entity); say(describe(entity));
            }
            case "frame" -> {
                Direction face = Direction.valueOf(a[4].toUpperCase());
                ItemFrame frame = new ItemFrame(level, pos(a, 1).relative(face), face); frame.setItem(new ItemStack(item(a[5]))); level.addFreshEntity(frame); say(describe(frame));
            }
            case "tp" -> { player.teleportTo(level, d(a[1]), d(a[2]), d(a[3]), Set.of(), player.getYRot(), player.getXRot()); say(name(player) + " at " + at(player.position())); }
            case "use" -> {
                BlockPos pos = pos(a, 1);
                Direction face = a.length > 4 ? Direction.valueOf(a[4].toUpperCase()) : Direction.UP;
                // The hit point is the centre of the named face, or of the top face when none is
                // given, not where a look ray would strike as in the game.
                Vec3 hit = new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5, pos.getZ() + 0.5 + face.getStepZ() * 0.5);
                say(player.gameMode.useItemOn(player, level, player.getMainHandItem(), MAIN_HAND, new BlockHitResult(hit, face, pos, false)).toString());
            }
            case "useitem" -> {
                ItemStack stack = player.getMainHandItem();
                // Instead of a key held down, use lasts the given number of ticks or the item's
                // full use duration, and is released afterwards if it is still going.
                int ticks = a.length > 1 ? Integer.parseInt(a[1]) : stack.getUseDuration(player);
                say(player.gameMode.useItem(player, level, stack, MAIN_HAND).toString());
                for (int i = 0; i < ticks && player.isUsingItem(); i++) server.tickServer();
                if (player.isUsingItem()) player.releaseUsingItem();
            }
            case "interact" -> { Entity target = level.getEntity(Integer.parseInt(a[1])); say(target == null ? "no entity #" + a[1] : player.interactOn(target, MAIN_HAND).toString()); }
            case "break" -> say(player.gameMode.destroyBlock(pos(a, 1)) ? "broken" : "not broken");
            case "sneak" -> { player.setShiftKeyDown(a[1].equals("on")); say(name(player) + (player.isShiftKeyDown() ? " sneaks" : " stands")); }
            case "travel" -> {
                ServerLevel to = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(a[1])));
                if (to == null) throw new IllegalArgumentException("no dimension " + a[1]);
                // Unlike a portal trip, the player keeps the same coordinates in the new
                // dimension, with zero velocity and no portal found or built.
                player.changeDimension(new DimensionTransition(to, player.position(), Vec3.ZERO, player.getYRot(), player.getXRot(), DimensionTransition.DO_NOTHING));
                say(name(player) + " in " + player.level().dimension().location() + " at " + at(player.position()));
            }
            // Unlike the game, the player respawns at once at 0 64 0, with no death screen and no
            // spawn point lookup.
            case "die" -> { player.kill(); player.respawn(server.overworld(), 0, 64, 0); say(name(player) + " died and respawned at 0 64 0"); }
            case "join" -> { join(a[1]); say(a[1] + " joined at 0 64 0"); }
            case "as" -> { as(byName(a[1])); say("playing as " + a[1]); }
            case "op" -> { server.getPlayerList().op(byName(a[1]).getGameProfile()); say(a[1] + " is an operator"); }
            case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) server.tickServer(); say("tick " + server.getTickCount()); }
            case "entities" -> level.getAllEntities().forEach(entity -> say(describe(entity)));
            case "block" -> {
                BlockPos pos = pos(a, 1); say(level.getBlockState(pos).toString());
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity == null) return;
                say("data " + blockEntity.saveWithoutMetadata(level.registryAccess())); mc.getBlockEntityRenderDispatcher().draw(blockEntity).forEach(this::say);
            }
            case "inv" -> {
                say("hand: slot " + player.getInventory().selected);
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack stack = player.getInventory().getItem(i);
                    if (!stack.isEmpty()) say(i + ": " + stack.getCount() + " " + stack.getTooltipLines(Item.TooltipContext.of(level), player, TooltipFlag.NORMAL).stream().map(Component::getString).collect(Collectors.joining(" | ")));
                }
            }
            case "screen" -> { if (screen == null) say("no screen"); else screen.dump().forEach(this::say); }
            // Widgets are picked by their label text and menu slots by index, where the game's
            // client would use mouse coordinates.
            case "click" -> { if (screen == null || !screen.clickWidget(rest(line))) say("no widget \"" + rest(line) + "\""); }
            case "mouse" -> { if (screen == null || !screen.mouseClicked(d(a[1]), d(a[2]), 0)) say("nothing clicked"); }
            case "type" -> { if (screen == null || !screen.typeText(rest(line))) say("no text field"); }
            case "slot" -> { if (screen instanceof AbstractContainerScreen<?> menuScreen) menuScreen.clickSlot(Integer.parseInt(a[1]), a.length > 2 && a[2].equals("quick")); else say("no menu open"); }
            case "close" -> { if (screen != null) screen.onClose(); player.closeContainer(); say("closed"); }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("unknown verb");
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            }
        }
    }

    private void join(String name) {
        ServerPlayer joined = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        joined.moveTo(0, 64, 0, 0.0F, 0.0F); server.getPlayerList().placeNewPlayer(joined); as(joined);
    }

    // The console (the one client) now plays as this player.
    private void as(ServerPlayer next) { Minecraft mc = Minecraft.getInstance(); if (mc.player != next) mc.setScreen(null); player = next; mc.player = next; mc.level = next.level(); }

    private ServerPlayer byName(String name) {
        ServerPlayer found = server.getPlayerList().getPlayerByName(name);
        if (found == null) throw new IllegalArgumentException("no player " + name);
        return found;
    }

    private void say(String text) { out.append(text).append('\n'); }
    private static String name(ServerPlayer p) { return p.getGameProfile().getName(); }
    private static String rest(String line) { return line.substring(line.indexOf(' ') + 1).trim(); }
    private static double d(String number) { return Double.parseDouble(number); }
    private static String at(Vec3 pos) { return String.format("%.2f %.2f %.2f", pos.x, pos.y, pos.z); }
    private static String describe(ItemStack stack) { return stack.isEmpty() ? "nothing" : stack.getCount() + " " + stack.getHoverName().getString(); }

    // "#id type x y z "name"", then what the type has: item, order and owner, and the texture its renderer picks.
    private String describe(Entity entity) {
        StringBuilder text = new StringBuilder("#" + entity.getId() + " " + entity.getType() + " " + at(entity.position()) + " \"" + entity.getName().getString() + "\"");
        if (entity instanceof ItemEntity item) text.append(" item=").append(describe(item.getItem()));
        if (entity instanceof ItemFrame frame) text.append(" item=").append(describe(frame.getItem())).append(" facing=").append(frame.getDirection());
        if (entity instanceof ServantEntity servant) {
            ServerPlayer owner = servant.getOwnerUuid() == null ? null : server.getPlayerList().getPlayer(servant.getOwnerUuid());
            text.append(" order=").append(servant.getCurrentOrder()).append(" owner=").append(owner != null ? name(owner) : servant.getOwnerUuid() == null ? "none" : servant.getOwnerUuid());
        }
        EntityRenderer<? super Entity> renderer = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
        if (renderer != null) text.append(" texture=").append(renderer.getTextureLocation(entity));
        return text.toString();
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null || item == Items.AIR) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    private static BlockPos pos(String[] a, int from) { return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2])); }

    // <block>[<prop>=<value>,...]
    private static BlockState state(String text) {
        int bracket = text.indexOf('[');
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(bracket < 0 ? text : text.substring(0, bracket)));
        if (block == null) throw new IllegalArgumentException("unknown block " + text);
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) { String[] kv = pair.split("=", 2); state = with(state, block.getStateDefinition().getProperty(kv[0]), kv[1]); }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        if (property == null) throw new IllegalArgumentException("unknown property in " + state);
        return state.setValue(property, property.getValue(value).orElseThrow(() -> new IllegalArgumentException("bad value " + value + " for " + property)));
    }
}
