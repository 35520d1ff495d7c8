// Stand-in for Brigadier (not the real library): only what the servant mod calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(CommandExceptionType type, Message message) { super(message.getString(), null, false, false); this.message = message; }

    public Message getRawMessage() { return message; }
}
