/*
 * Manages one player's run down the well, keeping a static map of active runs keyed by player
 * UUID. start switches a survival player to adventure mode, swaps in the stash and calls enter,
 * which builds a fresh room for the current level and resets the per-level state. The tick method
 * drives each level: it spawns waves once the tracked mobs are gone and the delay has passed, then
 * marks the level cleared and pays coins and loot into the bag. From a cleared level, dropping
 * below the floor or calling descend moves to the next level, while climb pays out the bag and end
 * or stop tear the run down.
 */
package dev.jalvatec.well;

import dev.jalvatec.cases.Economy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.event.EventHooks;

/** One player's descent. */
final class Run {

    /**
     * Shared by all runs and keyed by player UUID; stop removes the entry, so a player with no
     * entry has no active run.
     */
    static final Map<UUID, Run> RUNS = new HashMap<>();
    static final String TAG = "jalvatec_well";
    /**
     * Holds the game mode id saved by start, or -1 when the mode was left unchanged.
     */
    static final String MODE = TAG + ":mode"; // persistent data key
    /**
     * Fixed modifier id used by scale, so scaling the same mob twice replaces its depth modifier
     * instead of stacking a second one.
     */
    private static final ResourceLocation SCALE = ResourceLocation.fromNamespaceAndPath(TAG, "depth");
    /** Slot index for the next room that gets built. */
    static int nextSlot;

    /**
     * UUID and name are captured once at construction; tick looks the player up again through this
     * UUID on every call.
     */
    final UUID uuid;
    final String name;
    /**
     * Start time of the run in milliseconds; climb uses it in the payout reference so that each
     * run's credit gets a distinct key.
     */
    private final long id = System.currentTimeMillis();
    /**
     * Progress bar for waves, shown from start until stop.
     */
    private final ServerBossEvent bar = new ServerBossEvent(Component.empty(),
            BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS);

    /** Mobs of the current wave. */
    private final Set<UUID> mobs = new HashSet<>();
    /** Current level; bag holds the coins paid out on climbing. */
    int level;
    /**
     * Coins earned so far; climb credits them and leaving through tick drops them without payment.
     */
    long bag;
    /**
     * Loot from giveLoot, handed over by end only on a good exit.
     */
    private final List<ItemStack> bagItems = new ArrayList<>();

    /** Room of the current level. */
    Room room;
    private Belt belt;
    /**
     * waveSize is the mob count when the current wave spawned and is the denominator of the bar's
     * progress.
     */
    private int wave, waves, waveSize;
    private boolean cleared;
    /**
     * Game-tick timestamps: when the next wave may spawn, when a mob was last removed, and when
     * the post-spawn grace period ends.
     */
    private long nextWaveTick, lastKillTick, protectUntil;
    // last hit taken, for the death message
    private String lastHit;
    /**
     * Both set by hit and read by killer to build the death message.
     */
    private float lastHitDamage;
    private final EnumSet<Modifier> mods = EnumSet.noneOf(Modifier.class);
    /**
     * UUID of the current boss, or null; tick uses it to keep bossBar in sync with the boss's
     * health.
     */
    private UUID bossId;
    private final ServerBossEvent bossBar = new ServerBossEvent(Component.empty(),
            BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Multipliers applied to the boss's base max health and attack damage, on top of the depth
     * scaling in track.
     */
    private static final double BOSS_HEALTH = 12, BOSS_DAMAGE = 1.5;

    private Run(ServerPlayer player, int level) {
        this.uuid = player.getUUID();
        this.name = player.getGameProfile().getName();
        this.level = level;
    }

    static Run of(ServerPlayer player) {
        return RUNS.get(player.getUUID());
    }

    /** Whose room a mob stands in. */
    static Run byMob(Entity mob) {
        // Linear scan that returns the first run whose room contains the mob's position, or null
        // when no room does.
        for (Run run : RUNS.values())
            if (run.room != null && run.room.inside(mob.getX(), mob.getY(), mob.getZ())) return run;
        return null;
    }

    boolean has(Modifier m) {
        return mods.contains(m);
    }

    private boolean bossLevel() {
        // True on levels 10, 20, 30 and so on, which get a boss wave, triple coins and a
        // guaranteed relic and consumable.
        return level % 10 == 0;
    }

    static void start(ServerPlayer player, ServerLevel well, int level) {
        Run run = new Run(player, level);
        RUNS.put(run.uuid, run);
        GameType mode = player.gameMode.getGameModeForPlayer();
        // Only survival players are moved to adventure mode; for any other mode -1 is stored so it
        // is left untouched later.
        boolean change = mode == GameType.SURVIVAL; // creative/spectator are kept
        player.getPersistentData().putInt(MODE, change ? mode.getId() : -1);
        if (change) player.setGameMode(GameType.ADVENTURE);
        // The stash swap comes before enter, so the player already holds the run inventory when
        // teleported into the first room.
        Stash.get(player.server).swapIn(player);
        run.bar.addPlayer(player);
        run.enter(player, well);
    }

    private void enter(ServerPlayer player, ServerLevel well) {
        belt = Belt.of(level);
        // nextSlot is static and only ever increases, so each new room across all runs gets a
        // fresh slot.
        room = Room.build(well, nextSlot++, belt, well.random);
        cleared = false;
        wave = 0;
        // Wave count rises by one per ten levels up to a cap: level 1 has 2 waves, level 25 has 4,
        // and level 30 or deeper has 5.
        waves = 2 + Math.min(level / 10, 3);
        mobs.clear();
        bossId = null;
        bossBar.removeAllPlayers();
        mods.clear();
        // distinct modifiers, random picks
        List<Modifier> all = new ArrayList<>(List.of(Modifier.values()));
        Collections.shuffle(all, new Random(well.random.nextLong()));
        // Taking a prefix of the shuffled list gives Modifier.count(level) distinct modifiers; the
        // coin bonus in clear is 25% per modifier.
        mods.addAll(all.subList(0, Modifier.count(level)));
        nextWaveTick = well.getGameTime() + 60; // ~3 s to gather your wits
        // Resetting the kill clock here stops the previous level's idle time from making the new
        // wave glow at once.
        lastKillTick = well.getGameTime();
        BlockPos spawn = room.spawn();
        player.teleportTo(well, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 180f, 0f);
        player.fallDistance = 0;
        bar.setColor(belt.color());
        player.connection.send(new ClientboundSetTitleTextPacket(
                Component.literal("Глубина " + depth(level)).withStyle(ChatFormatting.GOLD)));
        String sub = bossLevel() ? belt.name() + " · босс: " + belt.bossName()
                : belt.name() + " · уровень " + level;
        player.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.literal(sub).withStyle(bossLevel() ? ChatFormatting.RED : ChatFormatting.GRAY)));
        if (!mods.isEmpty())
            player.sendSystemMessage(Component.literal("Модификаторы: "
                    + String.join(", ", mods.stream().map(m -> m.title).toList())
                    + " (+" + 25 * mods.size() + "% монет)").withStyle(ChatFormatting.DARK_PURPLE));
        updateBar();
    }

    /** True during the grace period after a wave spawns. */
    boolean protectedNow(long gameTime) {
        return gameTime < protectUntil;
    }

    void hit(String who, float damage) {
        lastHit = who;
        lastHitDamage = damage;
    }

    String killer() {
        return lastHit == null ? "" : "Тебя убил " + lastHit
                + " (" + Math.round(lastHitDamage) + " урона за удар). ";
    }

    /**
     * Ten metres per level, so level 7 reads "70 м".
     */
    static String depth(int level) {
        return (level * 10) + " м";
    }

    void tick(MinecraftServer server, ServerLevel well) {
        ServerPlayer player = server.getPlayerList().getPlayer(uuid);
        // An offline player keeps the run entry; the tick simply does nothing until the player is
        // found again.
        if (player == null) return;
        // Being in any other dimension ends the run at once, without crediting the bag or handing
        // out bag items.
        if (player.level() != well) {
            stop(server);
            JalvatecWell.restore(player);
            Stash.get(server).swapOut(player);
            player.sendSystemMessage(Component.literal("Ты покинул колодец — мешок с монетами потерян")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        long now = well.getGameTime();

        player.getFoodData().setFoodLevel(20); // hunger has no business in the well

        Modifier.tick(player, this);

        // Once the boss is dead or unloaded the bar is hidden, but bossId stays set until the next
        // enter.
        if (bossId != null && well.getEntity(bossId) instanceof Mob boss && boss.isAlive())
            bossBar.setProgress(Math.max(0f, boss.getHealth() / boss.getMaxHealth()));
        else if (bossId != null) bossBar.removeAllPlayers(); // died or gone

        // fell below the floor before the level is cleared: back to the spawn
        if (!cleared && player.getY() < 63) {
            // Below height 63 on an uncleared level counts as falling out; the same height on a
            // cleared level means the player dropped through the hole.
            BlockPos spawn = room.spawn();
            player.teleportTo(well, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
                    player.getYRot(), player.getXRot()); // keep the view — no spin
            player.fallDistance = 0;
        }

        if (!cleared) {
            prune(well, now);
            // With no mobs left, a wave spawns only after nextWaveTick; once all waves are spent,
            // the next such moment clears the level.
            if (mobs.isEmpty() && now >= nextWaveTick) {
                if (wave < waves) spawnWave(player, well);
                else clear(player, well);
            } else if (!mobs.isEmpty()) {
                // no kill for a minute: highlight the remaining mobs
                boolean stuck = now - lastKillTick > 20 * 60;
                for (UUID id : mobs) {
                    if (well.getEntity(id) instanceof Mob mob) {
                        // Mobs that lose their target are pointed back at the player.
                        if (mob.getTarget() == null) mob.setTarget(player);
                        if (stuck) mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0, false, false));
                    }
                }
            }
        } else if (player.getY() < 63) {
            // Return here because descend calls enter, which updates the bar for the new level.
            descend(player, well);
            return;
        }
        updateBar();
    }

    private void prune(ServerLevel well, long now) {
        int before = mobs.size();
        // A mob found outside the room is discarded, which makes isRemoved true, so it leaves the
        // set in this same pass and counts like a kill.
        mobs.removeIf(id -> {
            Entity e = well.getEntity(id);
            // a mob that left the room is removed
            if (e != null && e.isAlive() && !room.inside(e.getX(), e.getY(), e.getZ())) e.discard();
            return e == null || !e.isAlive() || e.isRemoved();
        });
        if (mobs.size() < before) {
            // Any removal resets the idle clock; emptying the set schedules the next wave 40 ticks
            // later.
            lastKillTick = now;
            if (mobs.isEmpty()) nextWaveTick = now + 40; // breather before the next wave
        }
    }

    private void spawnWave(ServerPlayer player, ServerLevel well) {
        wave++;
        protectUntil = well.getGameTime() + 60; // ~3 s grace period
        // Wave size grows by one every two levels with a cap of 12: level 1 gives 3, level 10
        // gives 8, and level 18 or deeper gives 12.
        int count = Math.min(3 + level / 2, 12);
        boolean bossWave = bossLevel() && wave == waves;
        if (bossWave) {
            spawnBoss(player, well);
            // On a boss wave the escort count is halved by integer division, so level 10 spawns
            // the boss and 4 escorts.
            count /= 2; // the boss is the wave; escorts are seasoning
        }
        for (int i = 0; i < count; i++) {
            // Each mob type is picked uniformly from the belt's list; a type whose create result
            // is not a Mob is skipped, so the wave may be smaller.
            EntityType<?> type = belt.mobs().get(well.random.nextInt(belt.mobs().size()));
            if (type.create(well) instanceof Mob mob) {
                BlockPos pos = room.mobSpot(well, well.random, player.blockPosition(), 10);
                mob.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                        well.random.nextFloat() * 360f, 0);
                EventHooks.finalizeMobSpawn(mob, well, well.getCurrentDifficultyAt(pos),
                        MobSpawnType.MOB_SUMMONED, null);
                well.addFreshEntityWithPassengers(mob);
                mob.setTarget(player);
            }
        }
        // The mobs set is filled only by track, so waveSize counts the mobs registered there; the
        // floor of 1 keeps the division in updateBar from dividing by zero.
        waveSize = Math.max(1, mobs.size());
        player.sendSystemMessage(Component.literal("Волна " + wave + "/" + waves)
                .withStyle(ChatFormatting.RED));
    }

    /** Spawns the belt's boss with boosted stats, a custom name and its own boss bar. */
    private void spawnBoss(ServerPlayer player, ServerLevel well) {
        // If the boss type does not produce a Mob, the wave goes on with escorts only and no boss
        // bar is shown.
        if (!(belt.boss().create(well) instanceof Mob boss)) return;
        BlockPos pos = room.mobSpot(well, well.random, player.blockPosition(), 10);
        boss.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, well.random.nextFloat() * 360f, 0);
        EventHooks.finalizeMobSpawn(boss, well, well.getCurrentDifficultyAt(pos),
                MobSpawnType.MOB_SUMMONED, null);
        well.addFreshEntityWithPassengers(boss);
        AttributeInstance health = boss.getAttribute(Attributes.MAX_HEALTH);
        AttributeInstance damage = boss.getAttribute(Attributes.ATTACK_DAMAGE);
        // Base values are multiplied after the entity is added, so a zombie with base damage 3
        // ends up with 4.5 before any depth modifier.
        if (health != null) health.setBaseValue(health.getBaseValue() * BOSS_HEALTH);
        if (damage != null) damage.setBaseValue(damage.getBaseValue() * BOSS_DAMAGE);
        AttributeInstance size = boss.getAttribute(Attributes.SCALE);
        AttributeInstance knock = boss.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        // Ravagers get a smaller scale factor than other bosses.
        if (size != null) size.setBaseValue(belt.boss() == EntityType.RAVAGER ? 1.4 : 1.7);
        if (knock != null) knock.setBaseValue(1.0); // immune to knockback
        // Health is refilled after raising the maximum; otherwise the boss would keep its old,
        // lower current health.
        boss.setHealth(boss.getMaxHealth());
        boss.setCustomName(Component.literal(belt.bossName()).withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
        boss.setCustomNameVisible(true);
        // A duration of -1 makes the glowing effect permanent.
        boss.addEffect(new MobEffectInstance(MobEffects.GLOWING, -1, 0, false, false));
        boss.setTarget(player);
        bossId = boss.getUUID();
        bossBar.setName(Component.literal(belt.bossName() + " · глубина " + depth(level)));
        bossBar.setProgress(1f);
        bossBar.addPlayer(player);
        player.sendSystemMessage(Component.literal("Появился босс: " + belt.bossName() + "!")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
    }

    /** Tags a mob as part of this run and scales it to the current depth. */
    void track(Mob mob) {
        mob.addTag(TAG);
        mob.setPersistenceRequired(); // no natural despawn
        // Multiplier grows geometrically from 1 at level 1: with growth 0.1, level 5 gives 1.1^4 ≈
        // 1.464, so scale adds a 0.464 total multiplier.
        double mult = Math.pow(1 + JalvatecWell.config.growth(), level - 1);
        scale(mob.getAttribute(Attributes.MAX_HEALTH), mult);
        scale(mob.getAttribute(Attributes.ATTACK_DAMAGE), mult);
        Modifier.apply(mob, this);
        // Refilled after scaling so the mob starts at its new maximum health rather than the old
        // value.
        mob.setHealth(mob.getMaxHealth());
        mobs.add(mob.getUUID());
    }

    private static void scale(AttributeInstance attribute, double mult) {
        // At level 1 the multiplier is exactly 1, so no modifier is added; a missing attribute is
        // skipped.
        if (attribute != null && mult > 1.0)
            attribute.addOrReplacePermanentModifier(new AttributeModifier(
                    SCALE, mult - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private void clear(ServerPlayer player, ServerLevel well) {
        cleared = true;
        JalvatecWell.Config c = JalvatecWell.config;
        // Example: base 10, 5 per level, level 10, two modifiers gives (10 + 50) × 1.5 × 3 = 270
        // coins.
        long coins = Math.round((c.coinsBase() + (double) c.coinsPerLevel() * level)
                * (1 + 0.25 * mods.size()) * (bossLevel() ? 3 : 1));
        bag += coins;
        bossBar.removeAllPlayers();
        Records.get(player.server).cleared(uuid, name, level, c.checkpointEvery());
        giveLoot(player);
        // && binds tighter than ||, so a boss level always rolls a relic, and any other level
        // needs both the minimum level and the chance roll.
        if (bossLevel() || level >= c.relicMinLevel() && well.random.nextDouble() < c.relicChance()) {
            ItemStack relic = Relics.random(well.random, level);
            if (bossLevel()) { // boss: best of two rolls
                ItemStack second = Relics.random(well.random, level);
                // With equal grades the first roll is kept.
                relic = Relics.grade(second) > Relics.grade(relic) ? second : relic;
            }
            // Relics and consumables go to the stash instead of bagItems, so end's good flag does
            // not decide whether they are kept.
            Stash.get(player.server).add(uuid, relic);
            player.sendSystemMessage(Component.literal("Реликвия в хранилище: ")
                    .withStyle(ChatFormatting.LIGHT_PURPLE).append(relic.getHoverName()));
        }
        if (bossLevel() || well.random.nextDouble() < c.consumableChance()) {
            ItemStack item = Consumables.random(well.random);
            Stash.get(player.server).add(uuid, item);
            player.sendSystemMessage(Component.literal("В хранилище: ")
                    .withStyle(ChatFormatting.YELLOW).append(item.getHoverName()));
        }
        // Opening the hole lets the player drop below height 63, which tick then treats as
        // descending.
        room.openHole(well);
        player.playNotifySound(SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1f, 1f);
        player.sendSystemMessage(Component.literal("Уровень " + level + " пройден! +" + coins
                + " монет в мешок (в мешке " + bag + ")").withStyle(ChatFormatting.GREEN));
        if (level % c.checkpointEvery() == 0)
            player.sendSystemMessage(Component.literal(
                    "Чекпоинт: следующий вход в колодец — с уровня " + (level + 1))
                    .withStyle(ChatFormatting.AQUA));
        // Two clickable chat buttons that run the descend and climb commands, each with hover
        // text.
        player.sendSystemMessage(Component.empty()
                .append(button("[⬇ Глубже]", "/well down",
                        "Прыгни в люк в центре — или нажми", ChatFormatting.GOLD))
                .append(Component.literal("   "))
                .append(button("[⬆ Подняться с мешком]", "/well up",
                        "Забрать " + bag + " монет и выйти", ChatFormatting.GREEN)));
    }

    private void giveLoot(ServerPlayer player) {
        // Each rolled stack goes into the bag, not the player's inventory.
        for (ItemStack stack : Loot.roll(player, belt.id())) {
            bagItems.add(stack);
            player.sendSystemMessage(Component.literal("+ ")
                    .append(stack.getHoverName().copy().append(" ×" + stack.getCount()))
                    .append(" в мешок")
                    .withStyle(ChatFormatting.YELLOW));
        }
    }

    void descend(ServerPlayer player, ServerLevel well) {
        if (!cleared) {
            player.sendSystemMessage(Component.literal("Сначала зачисти уровень").withStyle(ChatFormatting.RED));
            return;
        }
        // The level is raised before enter so the new room, belt and modifiers match the deeper
        // level.
        level++;
        enter(player, well);
    }

    void climb(ServerPlayer player, boolean force) {
        // force lets an uncleared level be left; the bag is still credited when it holds coins.
        if (!cleared && !force) {
            player.sendSystemMessage(Component.literal(
                    "Подняться можно только с зачищенного уровня. Выйти без мешка: /well leave")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        if (bag > 0)
            Economy.credit(player.server, uuid, name, bag, "other",
                    "Колодец: подъём с глубины " + depth(level), "well:" + uuid + ":" + id);
        end(player, "Ты поднялся с глубины " + depth(level) + ". Мешок: +"
                + bag + " монет" + (bagItems.isEmpty() ? "" : " и " + bagItems.size() + " предм."), true);
    }

    /** Shared tail of a run: mobs gone, inventory back, player out. */
    void end(ServerPlayer player, String message, boolean good) {
        // stop runs first so the run leaves RUNS and its mobs are discarded before the player is
        // moved out.
        stop(player.server);
        JalvatecWell.restore(player);
        Stash.get(player.server).swapOut(player);
        JalvatecWell.toExit(player);
        // Bag items are handed over after the stash swap and exit teleport; stacks that do not fit
        // are dropped where the player then stands.
        if (good) // bag items only on a good exit
            for (ItemStack stack : bagItems)
                if (!player.getInventory().add(stack)) player.drop(stack, false);
        player.sendSystemMessage(Component.literal(message)
                .withStyle(good ? ChatFormatting.GOLD : ChatFormatting.RED));
    }

    void stop(MinecraftServer server) {
        // Removed first, so of() and byMob no longer find this run while its mobs are being
        // discarded.
        RUNS.remove(uuid);
        ServerLevel well = server.getLevel(JalvatecWell.WELL);
        // Mobs are discarded only when the well level is loaded; the set is cleared in either
        // case.
        if (well != null) for (UUID id : mobs) {
            Entity e = well.getEntity(id);
            if (e != null) e.discard(); // no bodies left behind
        }
        mobs.clear();
        bar.removeAllPlayers();
        bossBar.removeAllPlayers();
        JalvatecWell.cooldown(uuid);
    }

    private void updateBar() {
        String state = cleared ? "пройден — люк в центре"
                : wave == 0 ? "приготовься" : "волна " + wave + "/" + waves + " · мобов: " + mobs.size();
        bar.setName(Component.literal("Глубина " + depth(level) + " · " + belt.name() + " · " + state));
        // Progress is remaining mobs over wave size: 3 left of 8 gives 0.375; it stays full before
        // the first wave and after clearing.
        bar.setProgress(cleared || wave == 0 ? 1f : Math.min(1f, mobs.size() / (float) waveSize));
    }

    /**
     * Builds bold colored chat text that runs the command when clicked and shows the hover text on
     * mouse-over.
     */
    private static MutableComponent button(String text, String command, String hover, ChatFormatting color) {
        return Component.literal(text).withStyle(s -> s
                .withColor(color).withBold(true)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(hover))));
    }
}
