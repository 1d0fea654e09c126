// Stand-in for Brigadier: holds the registered command tree, parses input against it and runs the command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /**
     * Registering a name already under the root replaces the earlier tree here, unlike Brigadier,
     * which merges the new node's command and children into the existing one.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Unlike Brigadier, which parses into ParseResults first and supports redirects and forks,
     * this parses and runs in one pass with no redirects.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Attempt<S> result = walk(root, new StringReader(input), new LinkedHashMap<>(), source);
        if (result.error != null) {
            throw result.error;
        }
        return result.node.getCommand().run(new CommandContext<>(source, result.args));
    }

    // Either a fully parsed path (node + arguments) or the error that ended it, with where it happened.
    private static final class Attempt<S> {
        CommandNode<S> node;
        Map<String, Object> args;
        CommandSyntaxException error;
        int position;
    }

    private Attempt<S> walk(CommandNode<S> node, StringReader reader, Map<String, Object> args, S source) {
        if (!reader.canRead()) {
            if (node.getCommand() == null) {
                return failure(unknown(reader), reader.getString().length());
            }
            Attempt<S> done = new Attempt<>();
            done.node = node;
            done.args = args;
            return done;
        }
        if (node != root) {
            reader.skip(); // the single space separating this node from the next part
        }
        int start = reader.getCursor();
        String word = reader.readUnquotedWord();

        // A literal with the same name wins over any argument sibling.
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.canUse(source) && child.getName().equals(word)) {
                return walk(child, reader, args, source);
            }
        }

        Attempt<S> best = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode) || !child.canUse(source)) {
                continue;
            }
            ArgumentCommandNode<S, ?> argument = (ArgumentCommandNode<S, ?>) child;
            reader.setCursor(start);
            Attempt<S> attempt;
            try {
                Object value = argument.getType().parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    attempt = failure(unknown(reader), reader.getCursor());
                } else {
                    Map<String, Object> next = new LinkedHashMap<>(args);
                    next.put(argument.getName(), value);
                    attempt = walk(argument, reader, next, source);
                }
            } catch (CommandSyntaxException e) {
                attempt = failure(e, start);
            }
            if (attempt.error == null) {
                return attempt;
            }
            if (best == null || attempt.position > best.position) {
                best = attempt;
            }
        }
        return best != null ? best : failure(unknown(reader), start);
    }

    private static CommandSyntaxException unknown(StringReader reader) {
        return new CommandSyntaxException("Unknown or incomplete command: " + reader.getString());
    }

    private static <S> Attempt<S> failure(CommandSyntaxException error, int position) {
        Attempt<S> attempt = new Attempt<>();
        attempt.error = error;
        attempt.position = position;
        return attempt;
    }
}
