// Stand-in for Minecraft: the server's command dispatcher, with the one built-in command the mod runs, summon.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("summon").requires(s -> s.hasPermission(2))
                .then(argument("entity_pos_nbt", StringArgumentType.greedyString())
                        .executes(ctx -> summon(ctx.getSource(), StringArgumentType.getString(ctx, "entity_pos_nbt")))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs a command, with or without its slash; a failure is told to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            LOGGER.error("Command failed: {}", command, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
    }

    /** summon <entity> <x> <y> <z> [<snbt>]: Tags, and a text display's JSON text and scale, are read from the SNBT. */
    private static int summon(CommandSourceStack source, String args) throws CommandSyntaxException {
        // Position parts must be plain numbers, so relative ~ and ^ coordinates fail to parse
        // here, unlike Minecraft's summon, which accepts them. NBT keys other than those named
        // above are ignored, whereas Minecraft loads the whole compound into the entity.
        String[] part = args.split(" ", 5);
        if (part.length < 4) throw new CommandSyntaxException("Expected: summon <entity> <x> <y> <z> [<nbt>]");
        EntityType<?> type = EntityType.byString(part[0])
                .orElseThrow(() -> new CommandSyntaxException("Unknown entity: " + part[0]));
        Entity entity = type.create(source.getLevel());
        if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
        try {
            entity.moveTo(Double.parseDouble(part[1]), Double.parseDouble(part[2]), Double.parseDouble(part[3]), 0, 0);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a position: " + part[1] + " " + part[2] + " " + part[3]);
        }
        CompoundTag nbt = part.length == 5 ? TagParser.parseTag(part[4]) : new CompoundTag();
        for (Tag tag : nbt.getList("Tags", Tag.TAG_STRING)) entity.addTag(tag.getAsString());
        if (entity instanceof Display.TextDisplay display) {
            if (nbt.contains("text")) display.setText(ComponentSerialization.fromJson(nbt.getString("text")));
            ListTag scale = nbt.getCompound("transformation").getList("scale", Tag.TAG_FLOAT);
            if (!scale.isEmpty()) display.setScale(((NumericTag) scale.get(0)).getAsFloat());
        }
        source.getLevel().addFreshEntity(entity);
        source.sendSuccess(() -> Component.literal("Summoned new " + entity.getDisplayName().getString()), true);
        return 1;
    }
}
