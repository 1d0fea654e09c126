/*
 * Checks the entrance menu and the per-player stash. Coming near the entrance opens WellScreen
 * with portal particles once per approach. Opening the menu sweeps relics and consumables from the
 * inventory into the stash and grants starter relics once. Screen clicks and WellNet actions
 * equip, unequip and start, subject to permission, position and run state. Stash, records and coin
 * balance outlive a restart, and relic grades follow fixed roll thresholds. stash() fetches the
 * saved data on every call, so it stays valid after boot() builds a new server.
 */
package dev.jalvatec.well;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.jalvatec.well.client.WellScreen;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class GearTest extends HostTest {
    Stash.Of stash() {
        return Stash.get(server).of(player.getUUID());
    }

    @Test
    void entranceOpensTheMenuOncePerApproach() {
        // The entrance is far from where the player joins, so the first ten ticks show that
        // nothing opens or renders away from it.
        JalvatecWell.setPoints(new JalvatecWell.Pos("minecraft:overworld", 100, 64, 100, 0), null);
        ticks(10);
        assertNull(client.screen);
        assertTrue(client.particles.isEmpty());
        player.teleportTo(server.overworld(), 100.5, 64, 100.5, 0, 0);
        ticks(10);
        assertInstanceOf(WellScreen.class, client.screen);
        assertTrue(client.particles.containsKey(ParticleTypes.PORTAL));
        // Closing the screen while still standing at the entrance does not reopen it over the next
        // 20 ticks.
        client.setScreen(null);
        ticks(20);
        assertNull(client.screen);
        // Stepping ten blocks away and back counts as a new approach and opens the menu again.
        player.teleportTo(server.overworld(), 110, 64, 100, 0, 0);
        ticks(10);
        player.teleportTo(server.overworld(), 100, 64, 100, 0, 0);
        ticks(10);
        assertNotNull(client.screen);
        client.setScreen(null);
        type("/well start 1");
        type("/well leave");
        player.teleportTo(server.overworld(), 110, 64, 100, 0, 0);
        ticks(10);
        player.teleportTo(server.overworld(), 100, 64, 100, 0, 0);
        ticks(10);
        assertNull(client.screen);                       // the 5 s cooldown after a run
    }

    @Test
    void menuSweepsPocketsAndGivesStarterRelicsOnce() {
        // Both relics are level 5, so each multiplier checked below carries the factor 1.05 to the
        // power 4 on top of its grade's base.
        player.getInventory().setItem(3, Relics.create(0, 5, 1));
        player.getInventory().setItem(4, Relics.create(2, 5, 3));
        player.getInventory().setItem(6, Consumables.create(Consumables.ELIXIR, 2));
        player.getInventory().setItem(7, Consumables.create(Consumables.ELIXIR, 1));
        player.getInventory().setItem(8, Consumables.create(Consumables.SCROLL, 1));
        player.getInventory().setItem(9, new ItemStack(Items.PAPER, 4));
        type("/well menu");
        // Four entries: the two relics, one elixir stack merged from 2 + 1 = 3, and the scroll;
        // the paper is not swept and stays at 4 in slot 9.
        assertEquals(4, stash().items.size());
        assertEquals(3, stash().items.stream().filter(s -> Consumables.kind(s) == Consumables.ELIXIR).findFirst().orElseThrow().getCount());
        assertEquals(List.of(1.5 * Math.pow(1.05, 4), 1.15 * Math.pow(1.05, 4)),
                stash().items.stream().filter(Relics::is).map(Relics::mult).toList());
        // Each of the five starter relics sits in the loadout index equal to its own Relics.slot.
        for (int slot = 0; slot < 5; slot++) assertEquals(slot, Relics.slot(stash().loadout[slot]));
        assertEquals(4, player.getInventory().getItem(9).getCount());
        assertTrue(player.getInventory().getItem(3).isEmpty());
        type("/well menu");
        // A second menu adds no more starters, so the count stays 4.
        assertEquals(4, stash().items.size());
        List<String> drawn = render().stream().map(d -> d.text()).toList();
        assertTrue(drawn.containsAll(List.of("Колодец", "Хранилище", "Снаряжение", "Спуститься",
                "[Клинок глубин · 5]", "[Нагрудник глубин · 5]", "[Эликсир глубин]")), drawn.toString());
    }

    @Test
    void clicksEquipUnequipAndStart() {
        type("/well relic 3");
        assertEquals("5 реликвий мощи 3 и по 3 расходника — в хранилище колодца", last());
        type("/well menu");
        // After the command and the first menu the stash holds eight items besides the equipped
        // starters.
        assertEquals(8, stash().items.size());
        ItemStack first = stash().items.get(0);
        int slot = Relics.slot(first);
        ItemStack starter = stash().loadout[slot];
        // Clicking an item equips it into its slot and the displaced starter goes back to the
        // items list.
        click("[" + first.getHoverName().getString() + "]");
        assertEquals(first, stash().loadout[slot]);
        assertTrue(stash().items.contains(starter));
        click("[" + first.getHoverName().getString() + "]");
        assertTrue(stash().loadout[slot].isEmpty());
        // Equip then unequip: 8 − 1 + 1 (starter back) + 1 (relic back) = 9.
        assertEquals(9, stash().items.size());
        click("Спуститься");
        assertNotNull(Run.of(player));
        assertNull(client.screen);
    }

    @Test
    void actionsRefusedDuringARunAndAwayFromTheEntrance() {
        type("/well menu");
        int items = stash().items.size();
        // With permission 0 and no entrance set, UNEQUIP is ignored; once the entrance is placed
        // at the player's position the same action succeeds.
        player.permissionLevel = 0;
        PacketDistributor.sendToServer(new WellNet.Action(WellNet.Action.UNEQUIP, 0));
        assertEquals(items, stash().items.size());
        JalvatecWell.setPoints(new JalvatecWell.Pos("minecraft:overworld", 0.5, 64, 0.5, 0), null);
        PacketDistributor.sendToServer(new WellNet.Action(WellNet.Action.UNEQUIP, 0));
        assertEquals(items + 1, stash().items.size());
        player.permissionLevel = 4;
        type("/well start 1");
        // During a run both START and EQUIP are refused, so the count stays at items + 1.
        PacketDistributor.sendToServer(new WellNet.Action(WellNet.Action.START, 0));
        PacketDistributor.sendToServer(new WellNet.Action(WellNet.Action.EQUIP, 0));
        assertEquals(items + 1, stash().items.size());
    }

    @Test
    void equipPutsTheDisplacedItemBackAndMergesConsumables() {
        Stash s = Stash.get(server);
        s.add(player.getUUID(), Consumables.create(Consumables.ELIXIR, 2));
        s.add(player.getUUID(), Consumables.create(Consumables.SCROLL, 1));
        s.add(player.getUUID(), Consumables.create(Consumables.ELIXIR, 3));
        // The two elixir adds merge into one stack of 5, leaving two entries.
        assertEquals(2, stash().items.size());
        s.equip(player.getUUID(), 0);
        assertEquals(Consumables.ELIXIR, Consumables.kind(stash().loadout[5]));
        s.add(player.getUUID(), Consumables.create(Consumables.ELIXIR, 1));
        s.equip(player.getUUID(), 1);
        // Items were [scroll, elixir 1]; equipping index 1 merges it into the equipped 5 elixirs,
        // making 6.
        assertEquals(6, stash().loadout[5].getCount());
        s.equip(player.getUUID(), 0);
        assertEquals(Consumables.SCROLL, Consumables.kind(stash().loadout[5]));
        // Equipping the scroll pushes the 6 elixirs back to the front of the items list.
        assertEquals(6, stash().items.get(0).getCount());
        s.equip(player.getUUID(), 9);
        s.unequip(player.getUUID(), 6);
        // Equip index 9 and unequip index 6 change nothing: only the six elixirs remain, with the
        // scroll still equipped.
        assertEquals(1, stash().items.size());
        s.add(player.getUUID(), Consumables.create(Consumables.ELIXIR, 15));   // 6 + 15 over a stack of 16
        assertEquals(List.of(16, 5), stash().items.stream().map(ItemStack::getCount).toList());
        s.equip(player.getUUID(), 1);
        s.equip(player.getUUID(), 0);
        assertEquals(16, stash().loadout[5].getCount());
        // Equipping the 5-stack sends the scroll back, giving [16, 1]; equipping the 16 onto the
        // equipped 5 makes 21, so 16 stay equipped and 5 return, leaving [1, 5].
        assertEquals(List.of(1, 5), stash().items.stream().map(ItemStack::getCount).toList());
    }

    @Test
    void stashRecordsAndBalancesSurviveARestart() {
        type("/well relic 2");
        type("/well menu");
        type("/well start 1");
        clearLevel();
        type("/well up");
        stop();
        boot();
        // The relic grant gave eight items and the five starters stay equipped; level 1 paid 7
        // coins, as in RunTest.clearedLevelPaysOpensTheHoleAndDescends.
        assertEquals(8, stash().items.size());
        assertTrue(stash().starter);
        assertEquals(5, java.util.Arrays.stream(stash().loadout).filter(Relics::is).count());
        assertEquals(1, Records.get(server).of(player.getUUID()).best());
        type("/well top");
        assertEquals("1. Steve — 10 м (уровень 1)", last());
        assertEquals(7, dev.jalvatec.cases.EconomyTest.balance(server, player.getUUID()));
        player.getInventory().setItem(5, new ItemStack(Items.PAPER, 3));
        type("/well start 1");
        // The world is saved mid-run, then runs are dropped and the client leaves without stop(),
        // so the next boot must restore the taken pocket from the stash.
        server.overworld().getDataStorage().save();          // saved during the run, then the server dies
        Run.RUNS.clear();
        client.disconnect();
        boot();
        assertEquals(3, player.getInventory().getItem(5).getCount());
        // After the pocket is returned the stash's saved field is cleared.
        assertNull(stash().saved);
    }

    @Test
    void relicGradeRoll() {
        // Thresholds traced from the pairs: below 0.70 gives grade 0, below 0.92 grade 1, below
        // 0.99 grade 2, and 0.99 or more grade 3.
        double[] rolls = {0.69, 0.70, 0.919, 0.92, 0.989, 0.99, 0.999};
        int[] grades = {0, 1, 1, 2, 2, 3, 3};
        for (int i = 0; i < rolls.length; i++) {
            double roll = rolls[i];
            // Only nextDouble carries the roll; the other methods return zero.
            var random = new net.minecraft.util.RandomSource() {
                public int nextInt(int bound) { return 0; }
                public long nextLong() { return 0; }
                public float nextFloat() { return 0; }
                public double nextDouble() { return roll; }
            };
            assertEquals(grades[i], Relics.grade(Relics.random(random, 1)), "roll " + roll);
        }
    }
}
