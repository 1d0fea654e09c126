package dev.jalvatec.well;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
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

    List<String> chat() {
        return client.received.stream().map(Component::getString).toList();
    }

    String last() {
        List<String> chat = chat();
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1);
    }
}
