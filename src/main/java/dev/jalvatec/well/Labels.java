/*
 * Places and removes floating text labels built as text_display entities. The label command turns
 * its text into a styled component, and summon serializes that component to JSON and runs a
 * /summon command through a silent console source. Placed labels get the TAG tag. Removal either
 * discards the nearest text display around the player or, through removeTagged, discards only
 * displays carrying a given tag inside a cube around a point.
 */
package dev.jalvatec.well;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.JsonOps;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * Floating text labels — TextDisplay built through /summon with a JSON text
 * component. Labels are tagged so they can be found again later; "/label remove"
 * removes the nearest text display.
 */
final class Labels {
    /**
     * Written into the Tags list of each label placed by the command, so tag-based lookups such as
     * removeTagged can pick these entities out from other text displays.
     */
    private static final String TAG = "jalvatec_label";

    private Labels() {
    }

    /**
     * Builds three branches, all needing permission level 2: "remove", "size <size> <text>" with
     * size limited to 0.2–10, and a bare "<text>" that uses size 1.5. The text argument is greedy,
     * so it takes the rest of the line and must come last.
     */
    static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.literal("label")
                .requires(s -> s.hasPermission(2))
                .then(Commands.literal("remove").executes(ctx -> remove(ctx.getSource())))
                .then(Commands.literal("size")
                        .then(Commands.argument("size", FloatArgumentType.floatArg(0.2F, 10F))
                                .then(Commands.argument("text", StringArgumentType.greedyString())
                                        .executes(ctx -> place(ctx.getSource(),
                                                FloatArgumentType.getFloat(ctx, "size"),
                                                StringArgumentType.getString(ctx, "text"))))))
                .then(Commands.argument("text", StringArgumentType.greedyString())
                        .executes(ctx -> place(ctx.getSource(), 1.5F, StringArgumentType.getString(ctx, "text")))));
    }

    private static int place(CommandSourceStack source, float size, String text) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // "|" becomes a line break, "&6" a color code, the first line defaults to bold gold
        String[] lines = text.split("\\s*\\|\\s*");
        MutableComponent label = Component.empty();
        for (int i = 0; i < lines.length; i++) {
            // Every ampersand is replaced, not only ones before a color code.
            String line = lines[i].replace('&', '§');
            // The default style applies only when the first line has no leading code after the
            // replacement, so "Well" becomes "§6§lWell", while "&aWell" stays green and is not
            // bold.
            if (i == 0 && !line.startsWith("§")) {
                line = "§6§l" + line;
            }
            // Each line except the last gets a trailing newline, so the label has no empty bottom
            // row.
            label.append(Component.literal(line + (i < lines.length - 1 ? "\n" : "")));
        }
        // The label is placed at the player's x and z, two and a half blocks above the feet.
        summon(player.server, player.serverLevel(),
                player.getX(), player.getY() + 2.5, player.getZ(), size, TAG, label);
        source.sendSuccess(() -> Component.literal("Надпись поставлена. Убрать: /label remove рядом с ней"), false);
        return 1;
    }

    /**
     * Searches the player's bounding box grown by five blocks on every side and takes the text
     * display with the smallest squared distance. Any text display counts, whether or not it
     * carries the label tag. Returns 0 when none is found.
     */
    private static int remove(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        List<Display.TextDisplay> near = player.serverLevel().getEntitiesOfClass(
                Display.TextDisplay.class, player.getBoundingBox().inflate(5));
        Entity nearest = near.stream()
                .min((a, b) -> Double.compare(a.distanceToSqr(player), b.distanceToSqr(player)))
                .orElse(null);
        if (nearest == null) {
            source.sendFailure(Component.literal("Рядом (5 блоков) надписей нет"));
            return 0;
        }
        nearest.discard();
        source.sendSuccess(() -> Component.literal("Надпись убрана"), false);
        return 1;
    }

    /**
     * Summons a TextDisplay label through the console. The JSON text component is
     * baked into the NBT as a single-quoted string, so backslashes and quotes are escaped.
     */
    static void summon(MinecraftServer server, ServerLevel level, double x, double y, double z,
                       float size, String tag, Component text) {
        // getOrThrow throws if encoding fails. Backslashes are doubled before quotes are escaped,
        // because the reverse order would double the backslashes just added in front of the
        // quotes.
        String json = ComponentSerialization.CODEC
                .encodeStart(server.registryAccess().createSerializationContext(JsonOps.INSTANCE), text)
                .getOrThrow()
                .toString()
                .replace("\\", "\\\\").replace("'", "\\'");
        // The size is written with Java's float text plus "f", so 1.5 becomes "1.5f" on all three
        // scale axes. Both rotations are identity quaternions.
        String nbt = "{billboard:\"center\",background:0,shadow:1b,Tags:[\"" + tag + "\"],"
                + "text:'" + json + "',"
                + "transformation:{left_rotation:[0f,0f,0f,1f],right_rotation:[0f,0f,0f,1f],"
                + "translation:[0f,0f,0f],scale:[" + size + "f," + size + "f," + size + "f]}}";
        // The console source runs in the given level with its output suppressed, so the summon
        // command's feedback is not sent to anyone.
        CommandSourceStack console = server.createCommandSourceStack()
                .withLevel(level).withSuppressedOutput();
        server.getCommands().performPrefixedCommand(console, "summon text_display " + x + " " + y + " " + z + " " + nbt);
    }

    /** Removes the labels carrying the given tag within r blocks of a point. */
    static void removeTagged(ServerLevel level, String tag, double x, double y, double z, double r) {
        // The search box is a cube of side 2r around the point; r = 3 covers six blocks on each
        // axis. Only displays whose tag set contains the given tag are discarded.
        for (Display.TextDisplay display : level.getEntitiesOfClass(Display.TextDisplay.class,
                new AABB(x - r, y - r, z - r, x + r, y + r, z + r))) {
            if (display.getTags().contains(tag)) {
                display.discard();
            }
        }
    }
}
