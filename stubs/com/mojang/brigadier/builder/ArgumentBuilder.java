// Stand-in for Brigadier's ArgumentBuilder: a command node with its children and command.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Command<S> command;

    public T then(ArgumentBuilder<S, ?> child) {
        this.children.add(child);
        return this.getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return this.getThis();
    }

    protected abstract T getThis();

    /** Whether this node takes the word; an argument node keeps the parsed value. */
    public abstract boolean accepts(String word, Map<String, Object> arguments);
}
