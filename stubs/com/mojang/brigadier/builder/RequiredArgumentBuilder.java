// Stand-in for Brigadier's RequiredArgumentBuilder: a node for a named, typed argument.
package com.mojang.brigadier.builder;

import java.util.Map;

import com.mojang.brigadier.arguments.ArgumentType;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    public boolean accepts(String word, Map<String, Object> arguments) {
        // Only IllegalArgumentException counts as rejection; Brigadier argument types throw
        // CommandSyntaxException.
        try {
            arguments.put(this.name, this.type.parse(word));
            return true;
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }
}
