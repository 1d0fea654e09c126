/*
 * Exercises relics and consumables on a running host: commands are typed as the player, ticks are
 * advanced, and events are posted as the game posts them. Results are read from health, stack
 * counts, the run state and the player's last chat line.
 */
package dev.jalvatec.well;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

class CombatTest extends HostTest {
    /**
     * The stack goes into the selected hotbar slot first, so the right-click event finds it in
     * hand.
     */
    void use(ItemStack stack) {
        player.getInventory().setItem(player.getInventory().selected, stack);
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player));
    }

    @Test
    void relicsMultiplyDealtAndDivideTakenDamageAfterTheGrace() {
        type("/well start 1");
        // Gives level 1 time to spawn its first wave.
        ticks(60);
        Mob mob = mobs().get(0);
        float dealt = mob.getType().damage();
        player.setHealth(20);
        mob.doHurtTarget(player);
        assertEquals(20, player.getHealth());                // the grace period after a wave spawns
        // Another 60 ticks end the grace, so hits land from here on.
        ticks(60);
        ItemStack weapon = Relics.create(Relics.WEAPON, 11, 3);
        player.getInventory().setItem(player.getInventory().selected, weapon);
        player.setItemSlot(EquipmentSlot.HEAD, Relics.create(1, 11, 0));
        // Raising the mob to 100 health keeps the boosted hit from killing it, so the loss can be
        // measured.
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        mob.setHealth(100);
        float before = mob.getHealth();
        player.attack(mob);
        assertEquals(7 * Relics.mult(weapon), before - mob.getHealth(), 1e-3);
        // One head relic averaged with three slots that count 1 each, as armorAverageAndMultRules
        // shows.
        double armor = (Relics.mult(player.getItemBySlot(EquipmentSlot.HEAD)) + 3) / 4;
        mob.doHurtTarget(player);
        assertEquals(20 - dealt / armor, player.getHealth(), 1e-3);
        player.setItemSlot(EquipmentSlot.HEAD, Relics.create(1, 11, 0));
        Mob other = mobs().get(1);
        before = other.getHealth();
        // The armour relic goes into the main hand, so the next attack swings an armour piece.
        player.getInventory().setItem(player.getInventory().selected, player.getItemBySlot(EquipmentSlot.HEAD));
        player.attack(other);
        assertEquals(before - 1, other.getHealth(), 1e-3);   // an armour relic in hand adds nothing
    }

    @Test
    void armorAverageAndMultRules() {
        ItemStack piece = Relics.create(2, 11, 3);
        // For this piece mult is 1.05^10 × 1.5 ≈ 1.6289 × 1.5 ≈ 2.4433.
        assertEquals(Math.pow(1.05, 10) * 1.5, Relics.mult(piece), 1e-9);
        // Only the first entry adds its mult; the empty stack, the paper and the last relic count
        // 1 each, so the result is (2.4433 + 3) / 4 ≈ 1.3608.
        assertEquals((Relics.mult(piece) + 3) / 4,
                Relics.armorMult(List.of(piece, ItemStack.EMPTY, new ItemStack(Items.PAPER), Relics.create(0, 30, 3))), 1e-9);
        // A non-relic has mult 1, and a consumable has no relic slot, reported as -1.
        assertEquals(1, Relics.mult(new ItemStack(Items.PAPER)));
        assertEquals(-1, Relics.slot(Consumables.create(Consumables.ELIXIR, 1)));
    }

    @Test
    void elixirHealsOnceUntilItsCooldownRunsDown() {
        use(Consumables.create(Consumables.ELIXIR, 2));
        // Outside a run the elixir is refused, so the run below is started before healing is
        // checked.
        assertEquals("Эликсир глубин работает только в колодце", last());
        type("/well start 1");
        ItemStack elixirs = Consumables.create(Consumables.ELIXIR, 2);
        player.setHealth(5);
        use(elixirs);
        assertEquals(20, player.getHealth());
        assertTrue(player.hasEffect(MobEffects.REGENERATION));
        assertEquals(1, elixirs.getCount());
        player.setHealth(5);
        // After 199 ticks the cooldown is still running: the use is refused and the stack keeps
        // its count. One more tick ends it, so the cooldown is 200 ticks.
        ticks(199);
        use(elixirs);
        assertEquals(5, player.getHealth());
        assertEquals(1, elixirs.getCount());
        ticks(1);
        use(elixirs);
        assertEquals(20, player.getHealth());
    }

    @Test
    void stoneClimbsWithTheBagFromMidFight() {
        type("/well start 1");
        ticks(60);
        ItemStack stone = Consumables.create(Consumables.STONE, 1);
        use(stone);
        // The stone is spent, the run ends, the reply gives 10 m for level 1 with an empty bag,
        // and the wave's mobs are gone.
        assertEquals(0, stone.getCount());
        assertNull(Run.of(player));
        assertEquals("Ты поднялся с глубины 10 м. Мешок: +0 монет", last());
        assertTrue(mobs().isEmpty());
    }
}
