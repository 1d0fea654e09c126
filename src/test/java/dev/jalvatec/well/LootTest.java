/*
 * Checks the per-belt loot tables stored in jalvatec_well_loot.json. The /well loot command lists
 * a belt, adds the main-hand stack with a weight and removes entries by number. LootScreen edits a
 * weight, removes an entry, adds one from the inventory and saves. Loot.save cleans the sent
 * values and refuses non-operators. Loot.roll draws one or two stacks whose counts and frequencies
 * follow the default belt-1 table. file() reads the saved file back for checks.
 */
package dev.jalvatec.well;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import dev.jalvatec.well.client.LootScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class LootTest extends HostTest {
    String file() throws IOException {
        return Files.readString(CONFIG.resolve("jalvatec_well_loot.json"));
    }

    @Test
    void listAddAndRemoveByCommand() throws IOException {
        player.getInventory().setItem(0, new ItemStack(Items.PAPER, 3));
        // With the default belt total of 25, adding weight 4 makes 29, and 4 / 29 ≈ 13.8% shows as
        // 14%.
        type("/well loot 1 add 4");
        assertTrue(last().endsWith("\n 5. Paper ×3 — вес 4 (14%) [✕]\n[+ добавить предмет из руки]"), last());
        player.getInventory().setItem(0, Relics.create(0, 5, 2));
        // The total becomes 31, so weight 2 shows as 2 / 31 ≈ 6%.
        type("/well loot 1 add 2 40 5");
        assertTrue(last().contains("\n 6. Клинок глубин · 5 ×1 — вес 2 (6%) [✕]"), last());
        // A relic is stored under its own item id in the file.
        assertTrue(file().contains("jalvatec_well:relic"), file());
        type("/well loot 1 remove 9");
        assertEquals("Нет пункта №9", last());
        // Removing entry 5 moves the relic up from 6 to 5.
        type("/well loot 1 remove 5");
        assertTrue(last().contains("\n 5. Клинок глубин · 5 ×1 — вес 2"), last());
        player.getInventory().setItem(0, ItemStack.EMPTY);
        type("/well loot 1 add 4");
        assertEquals("Возьми предмет в основную руку", last());
        player.permissionLevel = 0;
        type("/well loot 1");
        // For a non-operator the loot subcommand is not even recognized.
        assertEquals("Unknown or incomplete command: well loot 1", last());
    }

    @Test
    void theEditorEditsAndSavesTheTable() throws IOException {
        player.getInventory().setItem(0, new ItemStack(Items.ENDER_PEARL, 3));
        type("/well loot");
        assertInstanceOf(LootScreen.class, client.screen);
        click("2. Затопленные пещеры");
        click("[Gold ingot]");
        // Clicking the weight 8 focuses it; backspace empties it and typing "1x2" keeps only the
        // digits, so the file gets weight 12.
        click("8");
        client.screen.keyPressed(InputConstants.KEY_BACKSPACE, 0, 0);
        for (char c : "1x2".toCharArray()) client.screen.charTyped(c, 0);
        click("[Diamond]");
        click("Убрать");
        click("+ Из инвентаря");
        // The ender pearl stack of 3 is added with weight 5 and min and max both 3.
        click("[Ender pearl]");
        assertTrue(render().stream().anyMatch(d -> d.text().equals("Есть несохранённые изменения")));
        click("Сохранить");
        assertTrue(render().stream().anyMatch(d -> d.text().equals("Сохранено")));
        String json = file().replaceAll("\\s", "");
        assertTrue(json.contains("\"2\":[{\"item\":\"minecraft:gold_ingot\",\"weight\":12,"), json);
        assertTrue(json.contains("{\"item\":\"minecraft:ender_pearl\",\"weight\":5,\"min\":3,\"max\":3}],\"3\""), json);
        assertEquals(5, json.split("\"minecraft:diamond\"").length);   // left on belts 1, 3, 4 and 5
    }

    @Test
    void savedValuesAreCleanedAndNonOperatorsRefused() throws IOException {
        List<List<WellNet.LootEntry>> data = new ArrayList<>();
        for (int i = 0; i < Belt.ALL.size(); i++) data.add(List.of());
        // One entry has weight 0, min 0 and max 40; the other has an empty stack.
        data.set(0, List.of(new WellNet.LootEntry(new ItemStack(Items.ENDER_PEARL), 0, 0, 40),
                new WellNet.LootEntry(ItemStack.EMPTY, 3, 1, 1)));
        player.permissionLevel = 0;
        Loot.save(player, data);
        // Neither save runs at permission 0, so the default iron ingot entry is still in the file.
        Loot.save(player, data.subList(0, 4));
        assertTrue(file().contains("\"minecraft:iron_ingot\""));
        player.permissionLevel = 2;
        Loot.save(player, data);
        // At permission 2 the save goes through: weight 0 becomes 1, min 0 becomes 1, max 40 is
        // cut to 16, and the empty-stack entry is dropped.
        assertTrue(file().replaceAll("\\s", "").contains("\"1\":[{\"item\":\"minecraft:ender_pearl\",\"weight\":1,\"min\":1,\"max\":16}],\"2\":[]"), file());
    }

    @Test
    void rollsFollowTheWeightsAndCounts() {
        Map<String, Integer> picks = new HashMap<>();
        int rolls = 0;
        for (int i = 0; i < 4000; i++) {
            List<ItemStack> loot = Loot.roll(player, 1);
            assertTrue(loot.size() == 1 || loot.size() == 2);
            rolls += loot.size();
            for (ItemStack s : loot) {
                String id = s.getItem().toString();
                picks.merge(id, 1, Integer::sum);
                int[] range = Map.of("minecraft:iron_ingot", new int[] {2, 6}, "minecraft:gold_ingot", new int[] {1, 4},
                        "minecraft:redstone", new int[] {4, 12}, "minecraft:diamond", new int[] {1, 1}).get(id);
                assertTrue(s.getCount() >= range[0] && s.getCount() <= range[1], id + " ×" + s.getCount());
            }
        }
        // Iron weight 10 of 25 gives 0.40 and diamond 1 of 25 gives 0.04, measured over every
        // stack drawn, not over calls.
        assertEquals(0.40, picks.get("minecraft:iron_ingot") / (double) rolls, 0.03);
        assertEquals(0.04, picks.get("minecraft:diamond") / (double) rolls, 0.015);
        // An argument of 9 yields no stacks.
        assertTrue(Loot.roll(player, 9).isEmpty());
    }
}
