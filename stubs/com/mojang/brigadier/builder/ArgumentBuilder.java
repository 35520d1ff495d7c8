// Stand-in for Brigadier (not the real library): only what the servant mod calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

/**
 * There is no requires predicate, so built nodes carry no permission check, unlike Brigadier.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> arguments = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();
    public T then(ArgumentBuilder<S, ?> argument) { arguments.add(argument.build()); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public Command<S> getCommand() { return command; }
    public abstract CommandNode<S> build();
    protected CommandNode<S> build(CommandNode<S> node) { arguments.forEach(node::addChild); return node; }
}
