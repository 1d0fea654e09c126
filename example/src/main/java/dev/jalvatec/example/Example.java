// The example: plays the host's part on the stand-in (loader, server, one operator player and its client) and reads lines from standard input.
package dev.jalvatec.example;

import dev.jalvatec.well.JalvatecWell;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Drives a server and its client from text typed on standard input. main builds both, then one
 * scheduled thread empties the queued lines through handle and ticks the server every 50 ms, so
 * commands, ticks and delayed screen prints run one after another, never at once.
 */
public final class Example {
    private static MinecraftServer server;
    private static ServerPlayer player;
    /**
     * This single thread is what keeps command handling, ticking and printing from overlapping;
     * prints from printSoon wait on it between ticks.
     */
    private static final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
    /**
     * The names the key command accepts; any other name makes the line Unknown.
     */
    private static final Map<String, Integer> KEYS = Map.of("escape", InputConstants.KEY_ESCAPE,
            "enter", InputConstants.KEY_RETURN, "tab", InputConstants.KEY_TAB, "backspace", InputConstants.KEY_BACKSPACE);
    /**
     * The print still waiting to run, kept so printSoon can cancel it when a newer one is asked
     * for.
     */
    private static ScheduledFuture<?> printing;

    public static void main(String[] args) throws Exception {
        // The first argument names the game directory, "run" under the working directory by
        // default; the world is kept in its world subdirectory.
        Path run = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        FMLPaths.setGameDir(run);
        ModLoader.load(JalvatecWell.class);
        Minecraft client = Minecraft.getInstance();
        // Lines the client logs are echoed with a "> " prefix, so they stand apart from this
        // program's own output.
        client.log = line -> System.out.println("> " + line);
        // Every screen that finishes its init is printed shortly after, so opening a menu shows
        // its contents without a separate command.
        NeoForge.EVENT_BUS.addListener((ScreenEvent.Init.Post e) -> printSoon());

        server = new MinecraftServer(run.resolve("world"));
        server.start();
        player = server.getPlayerList().login("Player", 4);
        client.connect(player);
        System.out.println("Joined as Player (operator). Type /commands, goto X Y Z, attack, hurt, use, slot N,"
                + " click X Y, type TEXT, key escape|enter|tab|backspace, quit.");

        // The reading thread below fills it and the ticker empties it, so typed lines reach the
        // game only between ticks.
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // A run every 50 ms gives 20 ticks a second; every line queued since the last run is
        // handled, in order, before the tick.
        ticker.scheduleAtFixedRate(() -> {
            try {
                for (String line; (line = lines.poll()) != null; ) handle(line.trim());
                server.tick();
            } catch (RuntimeException e) {
                // An exception escaping a periodic task would stop all its later runs, so it is
                // printed and ticking goes on; a bad number in goto or slot ends up here.
                e.printStackTrace();
            }
        }, 0, 50, TimeUnit.MILLISECONDS);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reading stops at end of input or at a line that is just quit, which is not queued.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) lines.add(line);
        while (!lines.isEmpty()) Thread.sleep(50);
        // Queued lines are all taken before the ticker stops; shutdown ends the periodic ticks and
        // awaitTermination waits up to five seconds for a run still going.
        ticker.shutdown();
        ticker.awaitTermination(5, TimeUnit.SECONDS);
        // The server stops only after the ticker is done, so no tick runs against a stopped
        // server.
        server.stop();
        client.disconnect();
    }

    /**
     * Handles one trimmed line, with w holding its words. An empty line yields the single word ""
     * and prints nothing; a known word with the wrong number of arguments falls through to
     * Unknown.
     */
    private static void handle(String line) {
        String[] w = line.split("\\s+");
        if (line.startsWith("/")) {
            // The leading slash is dropped and the rest goes out as a command through the client's
            // connection, as if typed in chat.
            Minecraft.getInstance().getConnection().sendUnsignedCommand(line.substring(1));
        } else if (w[0].equals("goto") && w.length == 4) {
            // Moves the player within its current level and keeps its facing.
            player.teleportTo(player.serverLevel(), Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), player.getYRot(), player.getXRot());
        } else if (w[0].equals("attack")) {
            // Only a living entity within 4.5 blocks can be hit; when none is, the nearest one at
            // any distance is named with its block position.
            LivingEntity target = nearest(LivingEntity.class, 4.5);
            // reach * reach overflows to infinity for Double.MAX_VALUE, so every distance passes
            // the filter.
            LivingEntity far = nearest(LivingEntity.class, Double.MAX_VALUE);
            if (target == null) System.out.println("Nothing within reach" + (far == null ? "" : "; nearest: "
                    + far.getDisplayName().getString() + " at " + far.blockPosition().toShortString()));
            else {
                player.attack(target);
                System.out.println(target.getDisplayName().getString() + ": " + target.getHealth() + " health");
            }
        } else if (w[0].equals("hurt")) {
            // The nearest mob, at any distance, strikes the player.
            Mob mob = nearest(Mob.class, Double.MAX_VALUE);
            if (mob == null) System.out.println("No mob here");
            else {
                mob.doHurtTarget(player);
                System.out.println("You: " + player.getHealth() + " health");
            }
        } else if (w[0].equals("use")) {
            // Posts the same right-click event the game posts, for whatever stack is in the
            // selected slot.
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player));
        } else if (w[0].equals("slot") && w.length == 2) {
            // Slots are typed from 1: "slot 1" selects index 0.
            player.getInventory().selected = Integer.parseInt(w[1]) - 1;
        } else if (w[0].equals("click") && w.length == 3 || w[0].equals("type") && w.length > 1
                || w[0].equals("key") && w.length == 2 && KEYS.containsKey(w[1])) {
            // && binds tighter than ||, so each word is checked against its own count: click takes
            // two numbers, type any text, key one name from KEYS.
            act(w, line);
        } else if (!line.isEmpty()) {
            System.out.println("Unknown: " + line);
        }
    }

    /** The client hands the mouse and keys to the open screen; Escape with no screen open opens the pause menu. */
    private static void act(String[] w, String line) {
        Minecraft client = Minecraft.getInstance();
        Screen screen = client.screen;
        // With no screen open the other inputs do nothing here, though the screen state is still
        // printed.
        if (w[0].equals("key") && w[1].equals("escape") && screen == null) {
            client.setScreen(new PauseScreen(true));
        } else if (screen != null && w[0].equals("click")) {
            int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]);
            // A frame is drawn with the mouse there first, as the game draws one every frame.
            screen.render(new GuiGraphics(), x, y, 0);
            // Button 0 is the left button.
            screen.mouseClicked(x, y, 0);
        } else if (screen != null && w[0].equals("type")) {
            // substring(5) drops "type" and the one character after it, so the rest of the line is
            // typed character by character with its own spacing.
            for (char c : line.substring(5).toCharArray()) screen.charTyped(c, 0);
        } else if (screen != null) {
            // Reached for key with a screen open, escape included, which the screen then handles
            // itself.
            screen.keyPressed(KEYS.get(w[1]), 0, 0);
        }
        // Prints the screen as it stands after the input, or the one the input opened.
        printSoon();
    }

    /**
     * Prints the open screen once its opening slide is over and the server's answer has arrived;
     * a later call before then replaces this one, so the screen is printed once.
     */
    private static void printSoon() {
        // cancel(false) drops a print still waiting but lets one already running finish.
        if (printing != null) printing.cancel(false);
        // The print runs on the ticker 300 ms later, between ticks.
        printing = ticker.schedule(() -> print(Minecraft.getInstance().screen), 300, TimeUnit.MILLISECONDS);
    }

    /**
     * The entity of the given type nearest the player within reach blocks, the player excluded, or
     * null; distances are compared squared, so reach is squared too.
     */
    private static <T extends LivingEntity> T nearest(Class<T> type, double reach) {
        return player.serverLevel().getEntities().stream()
                .filter(e -> type.isInstance(e) && e != player && e.distanceToSqr(player) <= reach * reach)
                .map(type::cast).min(Comparator.comparingDouble(e -> e.distanceToSqr(player))).orElse(null);
    }

    private static void print(Screen screen) {
        if (screen == null) {
            System.out.println("== no screen open ==");
            return;
        }
        GuiGraphics g = new GuiGraphics();
        // Drawn once with the mouse at 0, 0 into a fresh GuiGraphics; each text it drew is then
        // listed with its position under the title.
        screen.render(g, 0, 0, 0);
        System.out.println("== " + screen.getTitle().getString() + " ==");
        g.drawn.forEach(d -> System.out.println("  " + d.text() + "  @" + d.x() + "," + d.y()));
    }
}
