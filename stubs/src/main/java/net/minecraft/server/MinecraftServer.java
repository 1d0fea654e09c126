// Stand-in for Minecraft: the server; its levels are the overworld and one per dimension file on the classpath.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private static final Pattern DIMENSION = Pattern.compile("data/([^/]+)/dimension/([^/]+)\\.json");
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));

    private final Path world;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private Commands commands;
    private int tickCount;

    public MinecraftServer(Path world) {
        this.world = world;
    }

    /** Posts ServerAboutToStartEvent, reads the levels, then registers the commands. */
    public void start() {
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        levels.put(OVERWORLD, new ServerLevel(this, OVERWORLD, world.resolve("data")));
        // Only the overworld and classpath dimension files give levels here, while Minecraft takes
        // dimensions from its registry, with the_nether and the_end by default.
        for (ResourceLocation id : dimensionFiles()) {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            levels.put(key, new ServerLevel(this, key, world.resolve("dimensions").resolve(id.getNamespace())
                    .resolve(id.getPath()).resolve("data")));
        }
        // NeoForge's ServerStartingEvent and ServerStartedEvent are never posted in this stub.
        commands = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /** One tick: game time and item cooldowns run on, then ServerTickEvent.Post. */
    public void tick() {
        tickCount++;
        levels.values().forEach(Level::tick);
        playerList.getPlayers().forEach(p -> p.getCooldowns().tick());
        // Only Post here; NeoForge also posts ServerTickEvent.Pre before each tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Logs every player out, writes dirty saved data, then posts ServerStoppedEvent. */
    public void stop() {
        List.copyOf(playerList.getPlayers()).forEach(playerList::logout);
        // Only the overworld's saved data is written here, while Minecraft saves every level's,
        // and NeoForge posts ServerStoppingEvent first, which never happens here.
        overworld().getDataStorage().save();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    private static List<ResourceLocation> dimensionFiles() {
        List<ResourceLocation> found = new ArrayList<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                List<String> names = new ArrayList<>();
                if (url.getProtocol().equals("jar")) {
                    ((JarURLConnection) url.openConnection()).getJarFile().stream().forEach(e -> names.add(e.getName()));
                } else {
                    Path data = Path.of(url.toURI());
                    try (var files = Files.walk(data)) {
                        files.forEach(p -> names.add("data/" + data.relativize(p).toString().replace('\\', '/')));
                    }
                }
                for (String name : names) {
                    Matcher m = DIMENSION.matcher(name);
                    if (m.matches()) found.add(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(OVERWORLD); }

    public PlayerList getPlayerList() { return playerList; }

    public int getTickCount() { return tickCount; }

    public Path getWorldPath(LevelResource resource) {
        return world.resolve(resource.id()).normalize();
    }

    /**
     * Always empty here; Minecraft returns the loaded registries.
     */
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.EMPTY; }

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), new Vec3(0, 64, 0), new Vec2(0, 0), 4, null, false);
    }
}
