/*
 * Entry point of a mod that runs players through a separate "well" dimension. The constructor
 * wires every listener. On server start it loads the JSON config and loot, then wipes the
 * dimension's saved folder so each start begins with a fresh well. Every 10 ticks it advances all
 * runs, draws portal particles at the entrance and opens the entry menu for players standing
 * there. Death, login, logout and mob spawning are handled here, and /well commands are
 * registered. Shared static state is the config record, the cooldown map, the prompted set and
 * Run.RUNS.
 */
package dev.jalvatec.well;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import dev.jalvatec.well.client.WellClient;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

@Mod(JalvatecWell.MOD_ID)
public final class JalvatecWell {
    /**
     * Also used as the dimension namespace, as the entity tag that marks well mobs, and as the
     * folder name that wipe() deletes.
     */
    public static final String MOD_ID = "jalvatec_well";
    static final Logger LOGGER = LogUtils.getLogger();

    /** Измерение колодца. */
    static final ResourceKey<Level> WELL =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(MOD_ID, "well"));

    private static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("jalvatec_well.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The dimension is kept as an id string so Gson can write it; key() parses it again on every
     * call rather than caching a key.
     */
    record Pos(String dimension, double x, double y, double z, float yaw) {
        ResourceKey<Level> key() {
            return ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension));
        }
    }

    /**
     * A null entrance or exit means the point is not set yet: tick() then shows no particles or
     * menu, and toExit() falls back to the overworld spawn.
     */
    record Config(Pos entrance, double entranceRadius, Pos exit, double growth,
                  int coinsBase, int coinsPerLevel, int checkpointEvery,
                  double relicChance, int relicMinLevel, double consumableChance) {
        /**
         * Positional values: radius 1.5, growth 0.05, coinsBase 5, coinsPerLevel 2, checkpoint
         * every 5 levels, relic chance 0.05 from level 10, consumable chance 0.15.
         */
        static final Config DEFAULT = new Config(null, 1.5, null, 0.05, 5, 2, 5, 0.05, 10, 0.15);

        /**
         * Records are immutable, so changing a point builds a whole new Config that copies every
         * tuning field and replaces only the two positions.
         */
        Config with(Pos entrance, Pos exit) {
            return new Config(entrance, entranceRadius, exit, growth, coinsBase, coinsPerLevel,
                    checkpointEvery, relicChance, relicMinLevel, consumableChance);
        }
    }

    /**
     * Replaced as a whole by loadConfig, setPoints and setPoint; tick, near and toExit read
     * whatever value is current.
     */
    static Config config = Config.DEFAULT;

    /**
     * Values are absolute wall-clock deadlines in milliseconds; entries are only dropped when the
     * server stops.
     */
    private static final Map<UUID, Long> COOLDOWN = new HashMap<>();   // до этого момента меню входа не открывается

    /**
     * Client-only setup is queued with enqueueWork, so WellClient.init runs from the main thread
     * rather than during parallel mod loading.
     */
    public JalvatecWell(IEventBus modBus) {
        modBus.addListener(WellNet::register);
        if (FMLEnvironment.dist.isClient()) {
            modBus.addListener((FMLClientSetupEvent e) ->
                    e.enqueueWork(WellClient::init));
        }

        // Config is loaded before anything else reads it; wiping the saved dimension and resetting
        // nextSlot together mean room slots are handed out from zero on the empty world.
        NeoForge.EVENT_BUS.addListener((ServerAboutToStartEvent e) -> {
            loadConfig();
            Loot.load();
            // Resolves to <world>/dimensions/jalvatec_well/well, the same namespace and path as
            // the WELL key.
            wipe(e.getServer().getWorldPath(LevelResource.ROOT)
                    .resolve("dimensions").resolve(MOD_ID).resolve("well"));
            Run.nextSlot = 0;                                // fresh well, fresh rooms
        });
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> {
            Run.RUNS.clear();
            COOLDOWN.clear();
        });

        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> {
            // At 20 ticks per second this runs the well logic twice a second.
            if (e.getServer().getTickCount() % 10 == 0) tick(e.getServer());
        });
        NeoForge.EVENT_BUS.addListener(JalvatecWell::onMobJoin);
        NeoForge.EVENT_BUS.addListener(JalvatecWell::onDeath);
        NeoForge.EVENT_BUS.addListener((LivingDropsEvent e) -> {
            // Only entities carrying the MOD_ID tag lose their drops; untagged mobs in the well
            // drop normally.
            if (e.getEntity().getTags().contains(MOD_ID)) e.setCanceled(true); // mobs of the well drop nothing
        });
        NeoForge.EVENT_BUS.addListener(JalvatecWell::onLogin);
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> {
            Run run = Run.RUNS.get(e.getEntity().getUUID());
            // Dropping the prompt mark means the menu opens again after the next login and
            // approach.
            PROMPTED.remove(e.getEntity().getUUID());
            // Order matters: the run is stopped first, then the saved game mode is restored, then
            // the stash swap is done.
            if (run != null && e.getEntity() instanceof ServerPlayer p) {
                run.stop(p.server);                          // the run ends with the logout
                restore(p);
                Stash.get(p.server).swapOut(p);
            }
        });
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> register(e.getDispatcher()));

        Relics.register();
        Consumables.register();
        Modifier.register();
    }

    // ---- тик ----

    private static void tick(MinecraftServer server) {
        ServerLevel well = server.getLevel(WELL);
        if (well == null) return;

        // Iterates a snapshot so RUNS may be modified during the loop without a
        // ConcurrentModificationException; runs are ticked even when the entrance is unset.
        for (Run run : List.copyOf(Run.RUNS.values())) run.tick(server, well);

        // частицы портала над точкой входа
        Pos in = config.entrance();
        // With no entrance, or its dimension not loaded, the method stops here, so no particles
        // and no menu prompts.
        ServerLevel level = in == null ? null : server.getLevel(in.key());
        if (level == null) return;
        // Particles are centred two blocks above the entrance; the arguments are count, spread on
        // x, y, z and speed.
        level.sendParticles(ParticleTypes.PORTAL,
                in.x(), in.y() + 2, in.z(), 40, 1.4, 1.6, 0.15, 0.4);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                in.x(), in.y() + 2, in.z(), 8, 1.2, 1.4, 0.1, 0.02);

        long now = System.currentTimeMillis();
        // Players who went offline or stepped outside the radius are unmarked first, so leaving
        // and returning reopens the menu.
        PROMPTED.removeIf(uuid -> {
            ServerPlayer p = server.getPlayerList().getPlayer(uuid);
            return p == null || !near(p, config.entranceRadius());   // отошёл — при следующем подходе меню откроется снова
        });
        // Spectators, players already in a run and players whose cooldown deadline is still ahead
        // are skipped; PROMPTED.add returns false for an already marked player, so the menu opens
        // once per approach.
        for (ServerPlayer p : List.copyOf(level.players())) {
            if (p.isSpectator() || !near(p, config.entranceRadius())) continue;
            if (Run.RUNS.containsKey(p.getUUID())
                    || COOLDOWN.getOrDefault(p.getUUID(), 0L) >= now) continue;
            if (PROMPTED.add(p.getUUID()))
                WellNet.open(p);                             // раз за подход
        }
    }

    /**
     * UUIDs that already got the menu during their current stay inside the entrance radius.
     */
    private static final Set<UUID> PROMPTED = new HashSet<>();

    /**
     * Compares squared distances to avoid a square root: radius 1.5 gives 2.25, so a player 1.2
     * blocks away (1.44) counts as near. ResourceKey.create returns interned instances, so ==
     * compares dimensions correctly.
     */
    private static boolean near(ServerPlayer p, double r) {
        Pos in = config.entrance();
        return in != null && p.level().dimension() == in.key()
                && p.distanceToSqr(in.x(), in.y(), in.z()) <= r * r;
    }

    /** У входа (в двойном радиусе) или оператор. */
    static boolean atEntrance(ServerPlayer p) {
        // Operators at permission level 2 pass anywhere; others need the doubled radius, 3.0
        // blocks (9.0 squared) with the default 1.5.
        return p.hasPermissions(2) || near(p, config.entranceRadius() * 2);
    }

    static void cooldown(UUID uuid) {
        // Blocks the automatic entry menu for five seconds from now.
        COOLDOWN.put(uuid, System.currentTimeMillis() + 5_000L);
    }

    // ---- мобы ----

    private static void onMobJoin(EntityJoinLevelEvent e) {
        // Only server-side mobs joining the well dimension are checked; mobs loaded from disk or
        // already tagged pass untouched.
        if (e.getLevel().isClientSide() || e.getLevel().dimension() != WELL
                || !(e.getEntity() instanceof Mob mob)) return;
        if (e.loadedFromDisk() || mob.getTags().contains(MOD_ID)) return;

        // The first run whose room contains the mob takes it over; a mob in no room is cancelled
        // and never joins the level.
        for (Run run : Run.RUNS.values())
            if (run.room != null && run.room.inside(mob.getX(), mob.getY(), mob.getZ())) {
                run.track(mob);
                return;
            }
        e.setCanceled(true);                                 // вне комнат в колодце мобам нечего делать
    }

    // ---- смерть ----

    private static void onDeath(LivingDeathEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer player)) return;
        Run run = Run.of(player);
        if (run == null) return;
        // Cancelling the death keeps the player alive, so the following lines reset health,
        // effects, fire, fall distance and food.
        e.setCanceled(true);                                 // в забеге игрок не умирает

        player.setHealth(player.getMaxHealth());
        player.removeAllEffects();
        player.clearFire();
        player.fallDistance = 0;
        player.getFoodData().setFoodLevel(20);

        // Consumables.take returns true when a scroll was spent; the player then climbs with the
        // flag set to true instead of ending the run.
        if (Consumables.take(player, Consumables.SCROLL)) {  // свиток спасения: мешок сохраняется
            player.sendSystemMessage(Component.literal(run.killer()
                    + "Свиток спасения сгорел — мешок сохранён").withStyle(ChatFormatting.YELLOW));
            run.climb(player, true);
            return;
        }

        // The message names checkpoint + 1 as the next entry level; with checkpoint 10 it says
        // level 11.
        int checkpoint = Records.get(player.server).of(player.getUUID()).checkpoint();
        run.end(player, run.killer()
                        + "Ты пал на глубине " + Run.depth(run.level)
                        + ". Мешок (" + run.bag + " монет) потерян. Следующий вход — с уровня "
                        + (checkpoint + 1),
                false);
    }

    // ---- вход/выход ----

    private static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer player)) return;
        if (Run.of(player) != null) return;

        // swapOut is called for every login not already in a run, before the early return, so the
        // stash is swapped even when nothing else applies.
        boolean marked = player.getPersistentData().contains(Run.MODE);
        boolean swapped = Stash.get(player.server).swapOut(player);

        // Only players with a saved mode, a swapped stash or a position inside the well are
        // restored and moved to the exit.
        if (!marked && !swapped && player.level().dimension() != WELL) return;
        restore(player);
        toExit(player);
        if (marked) player.sendSystemMessage(
                Component.literal("Забег по колодцу прерван — мешок потерян, вещи целы")
                        .withStyle(ChatFormatting.GRAY));
    }

    static void restore(ServerPlayer player) {
        // getInt yields 0 for a missing key, and 0 is survival, so the contains check keeps
        // players with no saved mode from being switched; negative values are skipped.
        int mode = player.getPersistentData().getInt(Run.MODE);
        if (player.getPersistentData().contains(Run.MODE) && mode >= 0)
            player.setGameMode(GameType.byId(mode));
        player.getPersistentData().remove(Run.MODE);
    }

    static void toExit(ServerPlayer player) {
        Pos out = config.exit();
        ServerLevel level = out == null ? null : player.server.getLevel(out.key());
        if (level != null) {
            // Uses the configured yaw and a level pitch of 0.
            player.teleportTo(level, out.x(), out.y(), out.z(), out.yaw(), 0);
        } else {
            ServerLevel overworld = player.server.overworld();
            // Fallback: the top motion-blocking block above the shared spawn, centred on the block
            // by adding 0.5 to x and z.
            var spawn = overworld.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, overworld.getSharedSpawnPos());
            player.teleportTo(overworld, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
                    player.getYRot(), 0);
        }
        // Cleared so the teleport does not carry old fall distance into a landing.
        player.fallDistance = 0;
    }

    // ---- команды ----

    private static void register(CommandDispatcher<CommandSourceStack> d) {
        // Labels adds its own commands to the same dispatcher before /well.
        Labels.register(d);
        // A bare /well shows status; getPlayerOrException makes every branch fail for non-player
        // sources such as the console.
        d.register(Commands.literal("well")
                .executes(ctx -> status(ctx.getSource().getPlayerOrException()))
                .then(Commands.literal("down").executes(ctx ->
                        inRun(ctx.getSource().getPlayerOrException(), true)))
                .then(Commands.literal("up").executes(ctx ->
                        inRun(ctx.getSource().getPlayerOrException(), false)))
                .then(Commands.literal("leave").executes(ctx -> {
                    ServerPlayer p = ctx.getSource().getPlayerOrException();
                    Run run = Run.of(p);
                    // Returns 0 without a message when the player is not in a run.
                    if (run == null) return 0;
                    run.end(p, "Ты вышел из колодца. Мешок (" + run.bag + " монет) потерян", false);
                    return 1;
                }))
                .then(Commands.literal("top").executes(ctx -> top(ctx.getSource())))
                .then(Commands.literal("go").executes(ctx -> {
                    ServerPlayer p = ctx.getSource().getPlayerOrException();
                    if (Run.of(p) != null) {
                        p.sendSystemMessage(Component.literal("Ты уже в колодце").withStyle(ChatFormatting.RED));
                        return 0;
                    }
                    // Open to every player outside a run: it simply teleports them to the exit
                    // point.
                    toExit(p);
                    return 1;
                }))
                .then(Commands.literal("portal")
                        .requires(s -> s.hasPermission(2))
                        .executes(ctx -> Portal.build(ctx.getSource()))
                        .then(Commands.literal("remove").executes(ctx -> Portal.remove(ctx.getSource()))))
                .then(Commands.literal("setentrance")
                        .requires(s -> s.hasPermission(2))
                        .executes(ctx -> setPoint(ctx.getSource(), true)))
                .then(Commands.literal("setexit")
                        .requires(s -> s.hasPermission(2))
                        .executes(ctx -> setPoint(ctx.getSource(), false)))
                .then(Commands.literal("relic")
                        .requires(s -> s.hasPermission(2))
                        .then(Commands.argument("power", IntegerArgumentType.integer(1))
                                .executes(ctx -> {
                                    ServerPlayer p = ctx.getSource().getPlayerOrException();
                                    int power = IntegerArgumentType.getInteger(ctx, "power");
                                    // Adds one relic of the given power for each slot index below
                                    // Relics.SLOTS, its grade taken from a random roll, then three
                                    // of each consumable kind, all into the player's stash.
                                    for (int slot = 0; slot < Relics.SLOTS; slot++)
                                        Stash.get(p.server).add(p.getUUID(),
                                                Relics.create(slot, power, Relics.grade(Relics.random(p.getRandom(), power))));
                                    for (Consumables.Kind kind : Consumables.ALL)
                                        Stash.get(p.server).add(p.getUUID(), Consumables.create(kind, 3));
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "5 реликвий мощи " + power
                                                    + " и по 3 расходника — в хранилище колодца"), false);
                                    return 1;
                                })))
                .then(Loot.command())
                .then(Commands.literal("menu").requires(s -> s.hasPermission(2)).executes(ctx -> {
                    WellNet.open(ctx.getSource().getPlayerOrException());
                    return 1;
                }))
                .then(Commands.literal("start")
                        .requires(s -> s.hasPermission(2))
                        .then(Commands.argument("level", IntegerArgumentType.integer(1))
                                .executes(ctx -> {
                                    ServerPlayer p = ctx.getSource().getPlayerOrException();
                                    ServerLevel well = p.server.getLevel(WELL);
                                    // Fails silently when the well dimension is not loaded or the
                                    // player is already in a run.
                                    if (well == null || Run.of(p) != null) return 0;
                                    Run.start(p, well, IntegerArgumentType.getInteger(ctx, "level"));
                                    return 1;
                                })))
        );
    }

    /**
     * Shared by /well down and /well up; both need an active run and a loaded well dimension.
     */
    private static int inRun(ServerPlayer p, boolean down) {
        Run run = Run.of(p);
        ServerLevel well = p.server.getLevel(WELL);
        if (run == null || well == null) {
            p.sendSystemMessage(Component.literal("Ты не в колодце").withStyle(ChatFormatting.RED));
            return 0;
        }
        if (down) run.descend(p, well);
        else run.climb(p, false);
        return 1;
    }

    private static int status(ServerPlayer p) {
        Run run = Run.of(p);
        Records.Rec rec = Records.get(p.server).of(p.getUUID());
        // Example: a player outside a run with checkpoint 5 is told to enter from level 6.
        String text = run != null
                ? "Глубина " + Run.depth(run.level) + " (уровень " + run.level + "), в мешке " + run.bag + " монет"
                : "Рекорд: уровень " + rec.best() + ". Вход — с уровня " + (rec.checkpoint() + 1)
                        + ": прыгай в колодец на спавне";
        p.sendSystemMessage(Component.literal(text).withStyle(ChatFormatting.GOLD));
        return 1;
    }

    private static int top(CommandSourceStack source) {
        // At most ten records; the list is numbered from 1.
        List<Records.Rec> top = Records.get(source.getServer()).top(10);
        source.sendSystemMessage(Component.literal("Самые глубокие спуски:").withStyle(ChatFormatting.GOLD));
        if (top.isEmpty()) source.sendSystemMessage(
                Component.literal("пока никого").withStyle(ChatFormatting.GRAY));
        for (int i = 0; i < top.size(); i++) {
            Records.Rec r = top.get(i);
            source.sendSystemMessage(Component.literal((i + 1) + ". " + r.name()
                    + " — " + Run.depth(r.best()) + " (уровень " + r.best() + ")"));
        }
        return 1;
    }

    /** Задаёт обе точки сразу и сохраняет конфиг. */
    static void setPoints(Pos entrance, Pos exit) {
        // Saved at once, so the points survive a restart.
        config = config.with(entrance, exit);
        saveConfig();
    }

    private static int setPoint(CommandSourceStack source, boolean entrance) throws CommandSyntaxException {
        ServerPlayer p = source.getPlayerOrException();
        // Points inside the well are refused, which keeps the entrance and exit in the outer
        // world.
        if (p.level().dimension() == WELL) {
            source.sendFailure(Component.literal("Точки входа и выхода — снаружи колодца"));
            return 0;
        }
        // Stores the dimension id as text plus position and yaw; pitch is not kept.
        Pos pos = new Pos(p.level().dimension().location().toString(),
                p.getX(), p.getY(), p.getZ(), p.getYRot());
        // Only the chosen point changes; the other is copied from the current config.
        config = entrance ? config.with(pos, config.exit()) : config.with(config.entrance(), pos);
        saveConfig();
        // Without this cooldown the operator, standing on the new entrance, would get the menu on
        // the next tick.
        if (entrance) cooldown(p.getUUID());     // только что встал на точку — не открывать меню сразу
        source.sendSuccess(() -> Component.literal((entrance ? "Вход в колодец" : "Выход из колодца")
                + " — здесь"), true);
        return 1;
    }

    // ---- конфиг ----

    private static void loadConfig() {
        try {
            // On a first start this writes the current in-memory config, normally DEFAULT, so the
            // file exists before reading.
            if (!Files.exists(CONFIG)) saveConfig();         // создать файл с настройками по умолчанию
            try (Reader r = Files.newBufferedReader(CONFIG)) {
                // An empty file makes fromJson return null; the NullPointerException that follows
                // is caught below like any other failure.
                Config c = GSON.fromJson(r, Config.class);
                // отсутствующие поля приходят нулём/null — подставляем значения по умолчанию
                Config d = Config.DEFAULT;
                // Non-positive values are replaced by defaults, for example "growth": 0 becomes
                // 0.05; coinsBase and coinsPerLevel are taken as they are, zero or negative
                // included.
                config = new Config(c.entrance(),
                        c.entranceRadius() > 0 ? c.entranceRadius() : d.entranceRadius(),
                        c.exit(),
                        c.growth() > 0 ? c.growth() : d.growth(),
                        c.coinsBase(), c.coinsPerLevel(),
                        c.checkpointEvery() > 0 ? c.checkpointEvery() : d.checkpointEvery(),
                        c.relicChance() > 0 ? c.relicChance() : d.relicChance(),
                        c.relicMinLevel() > 0 ? c.relicMinLevel() : d.relicMinLevel(),
                        c.consumableChance() > 0 ? c.consumableChance() : d.consumableChance());
                saveConfig();                                // дописать новые поля на диск
            }
        } catch (Exception ex) {
            // Any read or parse error resets everything to DEFAULT, entrance and exit included.
            config = Config.DEFAULT;
            LOGGER.error("Well: cannot read {}, using defaults", CONFIG, ex);
        }
    }

    private static void saveConfig() {
        try {
            // Creates or overwrites the file; a write error is only logged and the in-memory
            // config stays in use.
            Files.writeString(CONFIG, GSON.toJson(config));
        } catch (IOException ex) {
            LOGGER.error("Well: cannot write {}", CONFIG, ex);
        }
    }

    // ---- уборка ----

    private static void wipe(Path dir) {
        try {
            if (!Files.exists(dir)) return;
            try (var files = Files.walk(dir)) {
                // Files.walk lists a directory before its contents, so reverse order deletes files
                // first and leaves each directory empty by the time it is deleted; the first
                // failure stops the loop.
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        } catch (IOException ex) {
            LOGGER.error("Well: cannot wipe {}", dir, ex);
        }
    }
}
