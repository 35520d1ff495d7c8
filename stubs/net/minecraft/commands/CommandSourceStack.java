// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.*;
import com.mojang.logging.LogUtils;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import org.slf4j.Logger;

// Stand-in constructor (level, entity); messages go to the entity when it is a player, else to the log.
public class CommandSourceStack {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));
    private final ServerLevel level;
    private final Entity entity;
    public CommandSourceStack(ServerLevel level, Entity entity) { this.level = level; this.entity = entity; }
    public ServerLevel getLevel() { return level; }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException { if (entity instanceof ServerPlayer player) return player; throw NOT_PLAYER.create(); }
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { send(message.get()); }
    public void sendFailure(Component message) { send(message); }
    private void send(Component message) { if (entity instanceof ServerPlayer player) player.sendSystemMessage(message); else LOGGER.info(message.getString()); }
}
