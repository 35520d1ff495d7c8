// Stand-in for Brigadier (not the real library): only what the servant mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    public CommandNode(String name, ArgumentType<?> type, Command<S> command) { this.name = name; this.type = type; this.command = command; }
    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    /**
     * A same-named child is replaced here, while Brigadier merges into the existing node, taking
     * the new command and children.
     */
    public void addChild(CommandNode<S> node) { children.put(node.getName(), node); }

    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        if (type == null) {
            String rest = reader.getRemaining();
            if (!rest.startsWith(name) || (rest.length() > name.length() && rest.charAt(name.length()) != ' ')) return false;
            reader.setCursor(reader.getCursor() + name.length()); return true;
        }
        try { arguments.put(name, type.parse(reader)); return true; } catch (CommandSyntaxException e) { return false; }
    }
}
