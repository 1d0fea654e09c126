/*
 * Drives whole runs through commands and server ticks. Starting puts the loadout on the player in
 * adventure mode inside a walled room of the well dimension. Waves bring tagged, scaled mobs that
 * target the player, with a boss on level 10. Clearing a level pays coins into a bag and opens a
 * hole to the next. Climbing, leaving, dying, falling, leaving the dimension and logging out each
 * end or restore the run with their own payouts and losses. menuAndStart puts paper in pocket slot
 * 5 to show it is taken and returned; playUntil kills waves until a chat line appears; mods()
 * reads the run's modifier set.
 */
package dev.jalvatec.well;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

import org.junit.jupiter.api.Test;

class RunTest extends HostTest {
    Run run() {
        return Run.of(player);
    }

    void menuAndStart(int level) {
        // Slot 5 is emptied on start and holds 3 paper again once the run ends.
        player.getInventory().setItem(5, new ItemStack(Items.PAPER, 3));
        type("/well menu");
        type("/well start " + level);
    }

    /** Waits for the given wave, killing the ones before it. */
    void playUntil(String wave) {
        // At most 100 rounds of ten ticks, so a wave that never appears stops the loop after 1000
        // ticks.
        for (int i = 0; i < 100 && !chat().contains(wave); i++) {
            for (Mob mob : mobs()) mob.hurt(new DamageSource("player", player), 100_000);
            ticks(10);
        }
    }

    @SuppressWarnings("unchecked")
    Set<Modifier> mods() throws ReflectiveOperationException {
        // setAccessible lets the test read the field and, in modifiersFromLevelTwenty, add to the
        // live set.
        var field = Run.class.getDeclaredField("mods");
        field.setAccessible(true);
        return (Set<Modifier>) field.get(run());
    }

    @Test
    void startPutsOnTheLoadoutInARoom() {
        menuAndStart(1);
        assertEquals(GameType.ADVENTURE, player.gameMode.getGameModeForPlayer());
        assertTrue(player.getInventory().getItem(5).isEmpty());
        // The slot 0 relic goes to hotbar slot 0, slot 1 to the head and slot 4 to the feet.
        assertEquals(0, Relics.slot(player.getInventory().getItem(0)));
        assertEquals(1, Relics.slot(player.getItemBySlot(EquipmentSlot.HEAD)));
        assertEquals(4, Relics.slot(player.getItemBySlot(EquipmentSlot.FEET)));
        Room room = run().room;
        assertTrue(room.inside(player.getX(), player.getY(), player.getZ()));
        assertTrue(well().getBlockState(room.min).isSolid());
        assertTrue(chat().containsAll(java.util.List.of("Глубина 10 м", "Старая шахта · уровень 1")));
        assertEquals(1, client.bossBars.size());
    }

    @Test
    void roomWallsAndInside() {
        Room room = Room.build(well(), 3, Belt.of(1), net.minecraft.util.RandomSource.create(7));
        // Built in slot 3, the room starts at x = 3 × Room.STEP on the floor level with z 0.
        assertEquals(new BlockPos(3 * Room.STEP, Room.FLOOR_Y, 0), room.min);
        // The wall column at x = width, z = 1 is solid from the floor up to HEIGHT + 1.
        for (int y = 0; y <= Room.HEIGHT + 1; y++)
            assertTrue(well().getBlockState(room.min.offset(room.width, y, 1)).isSolid());
        assertTrue(well().getBlockState(room.spawn()).isAir());
        double x = room.min.getX(), z = room.min.getZ();
        // Inside excludes the wall at x = min, the far wall at z = min + depth, and heights 62 and
        // 73, while 65 is inside.
        assertTrue(room.inside(x + 1, 65, z + 1));
        assertFalse(room.inside(x, 65, z + 1));
        assertFalse(room.inside(x + 1, 65, z + room.depth));
        assertFalse(room.inside(x + 1, 62, z + 1));
        assertFalse(room.inside(x + 1, 73, z + 1));
    }

    @Test
    void wavesPerLevelMobsPerWaveAndBossEscort() {
        // Each row is {level, waves, mobs in wave 1}: level 1 has 2 waves of 3, level 11 has 3
        // waves of 8, level 30 has 5 waves of 12.
        int[][] cases = {{1, 2, 3}, {11, 3, 8}, {30, 5, 12}};
        for (int[] c : cases) {
            type("/well start " + c[0]);
            ticks(60);
            assertTrue(chat().contains("Волна 1/" + c[1]), chat().toString());
            assertEquals(c[2], mobs().size());
            type("/well leave");
            client.received.clear();
        }
        type("/well start 10");
        playUntil("Волна 3/3");
        assertEquals(5, mobs().size());
        // The third wave of level 10 has five mobs, one of them the ravager boss.
        assertEquals(1, mobs().stream().filter(m -> m.getType() == EntityType.RAVAGER).count());
    }

    @Test
    void wavesAreTaggedScaledTargetedAndKeptInTheRoom() {
        type("/well start 11");
        ticks(60);
        Mob mob = mobs().get(0);
        assertEquals(player, mob.getTarget());
        // Health grows by 1.05 per level after the first: level 11 multiplies base health by
        // 1.05^10 ≈ 1.629.
        assertEquals(mob.getType().health() * Math.pow(1.05, 10), mob.getMaxHealth(), 0.01);
        assertEquals(mob.getMaxHealth(), mob.getHealth(), 0.01);
        // Drop events for run mobs are cancelled.
        assertTrue(NeoForge.EVENT_BUS.post(new LivingDropsEvent(mob, null)).isCanceled());
        ticks(1160);
        assertTrue(mobs().stream().allMatch(m -> m.hasEffect(MobEffects.GLOWING)));
        // A mob moved far outside its room is removed within ten ticks.
        mob.moveTo(10_000, 65, 0, 0, 0);
        ticks(10);
        assertTrue(mob.isRemoved());
        Mob outside = EntityType.ZOMBIE.create(well());
        outside.moveTo(5_000, 65, 5_000, 0, 0);
        // A new mob placed outside any room is refused by the well level.
        assertFalse(well().addFreshEntity(outside));
    }

    @Test
    void clearedLevelPaysOpensTheHoleAndDescends() {
        type("/well start 1");
        type("/well down");
        assertEquals("Сначала зачисти уровень", last());
        clearLevel();
        assertTrue(chat().contains("Уровень 1 пройден! +7 монет в мешок (в мешке 7)"), chat().toString());
        assertTrue(chat().contains("[⬇ Глубже]   [⬆ Подняться с мешком]"));
        assertEquals(1, Records.get(server).of(player.getUUID()).best());
        Room room = run().room;
        // The hole opens at the floor centre of the cleared room.
        assertTrue(well().getBlockState(room.min.offset(room.width / 2, 0, room.depth / 2)).isAir());
        // Dropping below the room through the hole starts level 2, 20 m deep at 10 m per level.
        player.teleportTo(well(), player.getX(), 60, player.getZ(), 0, 0);
        ticks(10);
        assertEquals(2, run().level);
        assertTrue(chat().contains("Глубина 20 м"));
        assertTrue(run().room.inside(player.getX(), player.getY(), player.getZ()));
    }

    @Test
    void bossLevelBringsTheBossAndPaysTriple() {
        type("/well start 10");
        playUntil("Волна 3/3");
        Mob boss = mobs().stream().filter(m -> m.getType() == EntityType.RAVAGER).findFirst().orElseThrow();
        assertTrue(chat().contains("Появился босс: Хозяин шахты!"));
        assertEquals("Хозяин шахты", boss.getDisplayName().getString());
        // Level 10 boss: 100 × 12 × 1.05^9 health and 1.4 scale.
        assertEquals(100 * 12 * Math.pow(1.05, 9), boss.getMaxHealth(), 0.1);
        assertEquals(1.4, boss.getAttribute(Attributes.SCALE).getValue(), 1e-9);
        assertTrue(client.bossBars.stream().anyMatch(b -> b.getName().getString().equals("Хозяин шахты · глубина 100 м")));
        clearLevel();
        // The boss level pays 75 coins and sets the checkpoint to level 11.
        assertTrue(chat().contains("Уровень 10 пройден! +75 монет в мешок (в мешке 75)"), chat().toString());
        assertTrue(chat().stream().anyMatch(m -> m.startsWith("Реликвия в хранилище: ")));
        assertTrue(chat().stream().anyMatch(m -> m.startsWith("В хранилище: ")));
        assertTrue(chat().contains("Чекпоинт: следующий вход в колодец — с уровня 11"));
    }

    @Test
    void modifiersFromLevelTwenty() throws ReflectiveOperationException {
        type("/well start 20");
        assertEquals(1, mods().size());
        assertTrue(chat().stream().anyMatch(m -> m.startsWith("Модификаторы: ") && m.endsWith("(+25% монет)")));
        // Adding every modifier lets one wave show all their effects.
        mods().addAll(Set.of(Modifier.values()));
        ticks(60);
        Mob mob = mobs().get(0);
        // Speed is 0.25 × 1.3, armor 10, the player gets darkness, and healing has no effect.
        assertEquals(0.25 * 1.3, mob.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
        assertEquals(10, mob.getAttribute(Attributes.ARMOR).getValue(), 1e-9);
        assertTrue(player.hasEffect(MobEffects.DARKNESS));
        player.setHealth(10);
        player.heal(5);
        assertEquals(10, player.getHealth());
        ticks(60);
        mob.moveTo(player.getX(), player.getY(), player.getZ(), 0, 0);
        // Killing a mob standing on the player damages the player.
        mob.hurt(new DamageSource("player", player), 100_000);
        assertTrue(player.getHealth() < 10);
        clearLevel();
        assertTrue(chat().stream().anyMatch(m -> m.startsWith("Уровень 20 пройден! +304 монет")), chat().toString());
    }

    @Test
    void climbPaysTheBagAndGivesEverythingBack() throws Exception {
        menuAndStart(1);
        type("/well up");
        assertEquals("Подняться можно только с зачищенного уровня. Выйти без мешка: /well leave", last());
        clearLevel();
        type("/well up");
        assertTrue(last().startsWith("Ты поднялся с глубины 10 м. Мешок: +7 монет и "), last());
        assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
        assertEquals(MinecraftServer.OVERWORLD, player.level().dimension());
        // The pocket paper returns and the loadout relics go back to the stash.
        assertEquals(3, player.getInventory().getItem(5).getCount());
        assertTrue(player.getInventory().getItem(0).getItem() != Items.DIAMOND_SWORD);
        for (int slot = 0; slot < 5; slot++) assertEquals(slot, Relics.slot(Stash.get(server).of(player.getUUID()).loadout[slot]));
        UUID uuid = player.getUUID();
        // The economy file is written on stop; the balance holds the 7 coins, and boot() follows
        // so the AfterEach stop finds a running server.
        server.stop();
        var saved = TagParser.parseTag(Files.readString(world.resolve("data/jalvatec_cases_economy.dat")));
        assertEquals(7, saved.getCompound("data").getCompound("balances").getCompound(uuid.toString()).getLong("coins"));
        boot();
    }

    @Test
    void leaveLosesTheBagAndReturnsExtras() {
        menuAndStart(1);
        clearLevel();
        // A stack picked up during the run counts as one extra item returned on leaving, while the
        // 7-coin bag is lost.
        player.getInventory().add(new ItemStack(Items.ENDER_PEARL, 2));
        type("/well leave");
        assertTrue(chat().contains("Из колодца вернулись и прочие предметы (1)"), chat().toString());
        assertEquals("Ты вышел из колодца. Мешок (7 монет) потерян", last());
        assertNull(run());
        assertEquals(3, player.getInventory().getItem(5).getCount());
        assertTrue(player.getInventory().getItem(0).getItem() == Items.ENDER_PEARL);
    }

    @Test
    void deathLosesTheBagOrBurnsTheScroll() {
        type("/well start 1");
        // 130 ticks let the first wave spawn before the player is hit.
        ticks(130);
        Mob mob = mobs().get(0);
        player.setHealth(1);
        mob.doHurtTarget(player);
        String killer = "Тебя убил " + mob.getDisplayName().getString() + " (" + Math.round(mob.getType().damage()) + " урона за удар). ";
        assertEquals(killer + "Ты пал на глубине 10 м. Мешок (0 монет) потерян. Следующий вход — с уровня 1", last());
        // The player comes back to the overworld at full health, and the next entry is reset to
        // level 1.
        assertEquals(player.getMaxHealth(), player.getHealth());
        assertEquals(MinecraftServer.OVERWORLD, player.level().dimension());

        type("/well start 1");
        clearLevel();
        ticks(130);
        player.getInventory().setItem(8, Consumables.create(Consumables.SCROLL, 1));
        player.setHealth(1);
        player.hurt(new DamageSource("mob", null), 50);
        assertTrue(chat().contains("Свиток спасения сгорел — мешок сохранён"), chat().toString());
        // With a scroll in the pocket, a death on a cleared level burns the scroll and ends as a
        // climb that pays the bag.
        assertTrue(last().startsWith("Ты поднялся с глубины 10 м. Мешок: +7 монет"), last());
    }

    @Test
    void leavingTheLevelEndsTheRunAndFallingReturnsToSpawn() {
        type("/well start 1");
        BlockPos spawn = run().room.spawn();
        player.teleportTo(well(), player.getX(), 50, player.getZ(), 0, 0);
        ticks(10);
        // A fall below the room without a hole returns the player to the spawn height.
        assertEquals(spawn.getY(), player.getY());
        player.teleportTo(server.overworld(), 0, 64, 0, 0, 0);
        ticks(10);
        // Being moved out of the well dimension ends the run and loses the bag.
        assertEquals("Ты покинул колодец — мешок с монетами потерян", last());
        assertNull(run());
        assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
    }

    @Test
    void logoutEndsTheRunAndLoginRestoresAnInterruptedOne() {
        menuAndStart(1);
        // Logging out ends the run and returns the pocket and game mode right away.
        server.getPlayerList().logout(player);
        assertNull(run());
        assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
        assertEquals(3, player.getInventory().getItem(5).getCount());
        server.getPlayerList().login("Steve", 4);

        type("/well start 1");
        Run.RUNS.clear();                                    // the server lost the run
        server.getPlayerList().logout(player);
        server.getPlayerList().login("Steve", 4);
        // With the run gone from RUNS, the next login restores the pocket, game mode and dimension
        // and reports the bag as lost.
        assertEquals("Забег по колодцу прерван — мешок потерян, вещи целы", last());
        assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
        assertEquals(MinecraftServer.OVERWORLD, player.level().dimension());
        assertEquals(3, player.getInventory().getItem(5).getCount());
    }
}
