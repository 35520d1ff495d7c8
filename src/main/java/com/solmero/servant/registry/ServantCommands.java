/*
 * Registers the /servant command tree and its handlers. spawn creates a servant owned by the
 * calling player at that player's position, while follow, stay, guard and rename act on the
 * nearest servant the caller owns. Every handler needs a player source, because
 * getPlayerOrException throws a command syntax error for any other source. The order and rename
 * handlers share findNearestOwnedServant, which fails with a fixed message when no owned servant
 * is inside the search box.
 */
package com.solmero.servant.registry;

import com.solmero.servant.entity.ServantEntity;
import com.solmero.servant.entity.ServantOrder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class ServantCommands {
    /**
     * This value is added to each side of the player's bounding box, so the search covers a box,
     * not a sphere. A servant 30 blocks away along one axis is found, but one 33 blocks away along
     * that axis is not.
     */
    private static final double SEARCH_RADIUS = 32.0D;
    private static final SimpleCommandExceptionType NO_OWNED_SERVANT = new SimpleCommandExceptionType(
            Component.literal("No owned Servant found nearby.")
    );

    private ServantCommands() {
    }

    /**
     * The greedy string arguments take the rest of the input, spaces included, so /servant rename
     * Old Tom sets the name to Old Tom. No branch here passes ASSISTANT to setOrder.
     */
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.literal("servant")
                .then(Commands.literal("spawn")
                        .then(Commands.argument("nom", StringArgumentType.greedyString())
                                .executes(ServantCommands::spawn)))
                .then(Commands.literal("follow")
                        .executes(context -> setOrder(context, ServantOrder.FOLLOW)))
                .then(Commands.literal("stay")
                        .executes(context -> setOrder(context, ServantOrder.STAY)))
                .then(Commands.literal("guard")
                        .executes(context -> setOrder(context, ServantOrder.GUARD)))
                .then(Commands.literal("rename")
                        .then(Commands.argument("nom", StringArgumentType.greedyString())
                                .executes(ServantCommands::rename))));
    }

    private static int spawn(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel level = context.getSource().getLevel();
        String name = StringArgumentType.getString(context, "nom");

        ServantEntity servant = new ServantEntity(ServantEntityTypes.SERVANT.get(), level);
        // The servant gets its owner and name before it is positioned and added to the level, so
        // it enters the world already owned.
        servant.initializeForOwner(player, name);
        servant.setPos(player.getX(), player.getY(), player.getZ());
        servant.setYRot(player.getYRot());
        servant.setXRot(0.0F);
        level.addFreshEntity(servant);

        context.getSource().sendSuccess(
                () -> Component.literal("Spawned Servant '" + servant.getServantName() + "'."),
                false
        );
        return 1;
    }

    /**
     * A servant whose current order is ASSISTANT keeps that order: the handler sends a translated
     * failure and returns 0 without changing anything. The tree only passes FOLLOW, STAY or GUARD,
     * so every order command aimed at such a servant fails this way.
     */
    private static int setOrder(CommandContext<CommandSourceStack> context, ServantOrder order) throws CommandSyntaxException {
        ServantEntity servant = findNearestOwnedServant(context);
        if (servant.getCurrentOrder() == ServantOrder.ASSISTANT && order != ServantOrder.ASSISTANT) {
            context.getSource().sendFailure(Component.translatable("message.servant.assistant_order_locked"));
            return 0;
        }
        servant.setCurrentOrder(order);
        context.getSource().sendSuccess(
                () -> Component.literal("Servant '" + servant.getServantName() + "' order set to " + order.name() + "."),
                false
        );
        return 1;
    }

    /**
     * The success message reads the name back from the entity rather than echoing the argument.
     */
    private static int rename(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServantEntity servant = findNearestOwnedServant(context);
        servant.setServantName(StringArgumentType.getString(context, "nom"));
        context.getSource().sendSuccess(
                () -> Component.literal("Renamed Servant to '" + servant.getServantName() + "'."),
                false
        );
        return 1;
    }

    private static ServantEntity findNearestOwnedServant(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel level = context.getSource().getLevel();
        AABB searchBox = player.getBoundingBox().inflate(SEARCH_RADIUS);
        // The filter calls equals on the player's UUID. A servant whose owner UUID is null
        // therefore fails the match and is skipped, instead of raising an error.
        List<ServantEntity> servants = level.getEntitiesOfClass(
                ServantEntity.class,
                searchBox,
                servant -> player.getUUID().equals(servant.getOwnerUuid())
        );
        // Picks the candidate with the smallest squared distance to the player. An empty result
        // becomes the NO_OWNED_SERVANT error.
        return servants.stream()
                .min(Comparator.comparingDouble(player::distanceToSqr))
                .orElseThrow(NO_OWNED_SERVANT::create);
    }
}
