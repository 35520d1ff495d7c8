// Stand-in for Brigadier (not the real library): only what the servant mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) { CommandNode<S> node = command.build(); root.addChild(node); return node; }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input); Map<String, Object> arguments = new HashMap<>(); CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) { if (reader.peek() != ' ') throw UNKNOWN.create(); reader.skip(); }
            CommandNode<S> next = null; int start = reader.getCursor();
            // The first child that parses is taken, with no backtracking, whereas Brigadier
            // prefers a matching literal and compares every parse.
            for (CommandNode<S> child : node.getChildren()) { if (child.parse(reader, arguments)) { next = child; break; } reader.setCursor(start); }
            if (next == null) throw UNKNOWN.create();
            node = next;
        }
        if (node.getCommand() == null) throw UNKNOWN.create();
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
