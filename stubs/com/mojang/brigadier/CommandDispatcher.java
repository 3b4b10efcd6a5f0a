// Stand-in for Brigadier's CommandDispatcher: registers command trees, then parses and runs typed lines.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        this.roots.add(command);
    }

    /** Walks the tree one space-separated word a node, then runs the last node's command. */
    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> options = this.roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split(" +")) {
            node = options.stream().filter(option -> option.accepts(word, arguments)).findFirst().orElse(null);
            if (node == null) {
                break;
            }
            options = node.children;
        }
        if (node == null || node.command == null) {
            // Brigadier reports this as a CommandSyntaxException; this stub throws
            // IllegalArgumentException.
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
