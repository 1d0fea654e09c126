package dev.jalvatec.well;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The stand-in host for tests: the mod is loaded once per JVM, as the loader does; each test gets
 * a new world with default config, a server and one operator player joined by the client.
 */
abstract class HostTest {
    static final Path RUN;
    static final Path CONFIG;

    static {
        try {
            RUN = Files.createTempDirectory("well");
            FMLPaths.setGameDir(RUN);
            CONFIG = FMLPaths.CONFIGDIR.get();
            ModLoader.load(JalvatecWell.class);
        } catch (IOException | ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    final Minecraft client = Minecraft.getInstance();
    Path world;
    MinecraftServer server;
    ServerPlayer player;

    /** Config files written before the server starts; empty means defaults. */
    void config() throws IOException {}

    @BeforeEach
    void start() throws IOException {
        Files.deleteIfExists(CONFIG.resolve("jalvatec_well.json"));
        Files.deleteIfExists(CONFIG.resolve("jalvatec_well_loot.json"));
        JalvatecWell.config = JalvatecWell.Config.DEFAULT;
        config();
        world = Files.createTempDirectory(RUN, "world");
        boot();
    }

    /** Starts a server on the current world and logs the player in. */
    void boot() {
        server = new MinecraftServer(world);
        server.start();
        player = server.getPlayerList().login("Steve", 4);
        client.connect(player);
        client.received.clear();
    }

    @AfterEach
    void stop() {
        server.stop();
        client.disconnect();
    }

    void type(String command) {
        client.getConnection().sendUnsignedCommand(command);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    ServerLevel well() {
        return server.getLevel(JalvatecWell.WELL);
    }

    /** The well's mobs of the runs. */
    List<Mob> mobs() {
        return well().getEntities().stream().filter(e -> e instanceof Mob m && m.getTags().contains(Run.TAG))
                .map(e -> (Mob) e).toList();
    }

    /** Plays the current level until it is cleared: each wave is killed by the player as it comes. */
    void clearLevel() {
        long cleared = chat().stream().filter(m -> m.contains(" пройден!")).count();
        for (int i = 0; i < 200 && chat().stream().filter(m -> m.contains(" пройден!")).count() == cleared; i++) {
            ticks(10);
            for (Mob mob : mobs()) mob.hurt(new DamageSource("player", player), 100_000);
        }
    }

    /** Draws the open screen as the client would, with the mouse at the corner. */
    List<GuiGraphics.Drawn> render() {
        GuiGraphics g = new GuiGraphics();
        client.screen.render(g, 0, 0, 0);
        return g.drawn;
    }

    /** Draws the open screen, then clicks in the middle of the first drawn text that is (or else contains) what. */
    void click(String what) {
        List<GuiGraphics.Drawn> drawn = render();
        GuiGraphics.Drawn d = drawn.stream().filter(t -> t.text().equals(what)).findFirst()
                .orElseGet(() -> drawn.stream().filter(t -> t.text().contains(what)).findFirst().orElseThrow());
        client.screen.mouseClicked(d.x() + d.w() / 2.0, d.y() + 2, 0);
    }

    List<String> chat() {
        return client.received.stream().map(Component::getString).toList();
    }

    String last() {
        List<String> chat = chat();
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1);
    }
}
