/* Stand-in for Brigadier's CommandDispatcher: a literal tree, parsed word by word. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        LiteralArgumentBuilder<S> existing = roots.get(command.getLiteral());
        if (existing == null) roots.put(command.getLiteral(), command);
        else command.getChildren().values().forEach(existing::then);
        return roots.get(command.getLiteral());
    }

    public boolean hasRoot(String literal) { return roots.containsKey(literal); }

    /** Runs the command the input names; an unknown word or a node without a command is refused. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Input is split on spaces and each later word must name a literal child; unlike
        // Brigadier, this stub has no argument nodes, so any word that is not a child's literal is
        // refused.
        String[] words = input.trim().split(" +");
        LiteralArgumentBuilder<S> node = roots.get(words[0]);
        int cursor = 0;
        if (node == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, 0);
        cursor = words[0].length();
        for (int i = 1; i < words.length; i++) {
            LiteralArgumentBuilder<S> next = node.getChild(words[i]);
            if (next == null) {
                throw new CommandSyntaxException("Incorrect argument for command", input, input.indexOf(words[i], cursor) + words[i].length());
            }
            cursor = input.indexOf(words[i], cursor) + words[i].length();
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
        return node.getCommand().run(new CommandContext<>(source, input));
    }
}
