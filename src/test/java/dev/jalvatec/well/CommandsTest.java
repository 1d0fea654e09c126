/*
 * Runs the well and label commands as the player and checks the replies, the saved config file,
 * the world's blocks and text displays, and the pause menu button. Several tests move the player
 * first, since position and facing decide where points, portals and labels go.
 */
package dev.jalvatec.well;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class CommandsTest extends HostTest {
    /**
     * Text displays in a box around the origin, large enough for every place these tests use.
     */
    List<Display.TextDisplay> labels() {
        return player.serverLevel().getEntitiesOfClass(Display.TextDisplay.class, new AABB(-500, -100, -500, 500, 400, 500));
    }

    @Test
    void statusOutsideARunAndDefaultConfig() throws IOException {
        type("/well");
        assertEquals("Рекорд: уровень 0. Вход — с уровня 1: прыгай в колодец на спавне", last());
        // Loading wrote the config file with its defaults, entranceRadius 1.5 and checkpointEvery
        // 5.
        String json = Files.readString(CONFIG.resolve("jalvatec_well.json"));
        assertTrue(json.contains("\"entranceRadius\": 1.5") && json.contains("\"checkpointEvery\": 5"), json);
        type("/well top");
        // The top list's heading and its empty-list line are the second and third chat lines.
        assertEquals(List.of("Самые глубокие спуски:", "пока никого"), chat().subList(1, 3));
        type("/well start 2");
        type("/well");
        // Level 2 is reported as 20 m, 10 m per level.
        assertEquals("Глубина 20 м (уровень 2), в мешке 0 монет", last());
        type("/wel");
        // A partial command name is not matched.
        assertEquals("Unknown or incomplete command: wel", last());
    }

    @Test
    void pointsGoAndOperatorsOnly() throws IOException {
        player.teleportTo(server.overworld(), 40.5, 70, -3.5, 90, 0);
        // setexit stores position and facing; go uses both, as x 40.5 and yaw 90 show.
        type("/well setexit");
        assertEquals("Выход из колодца — здесь", last());
        player.teleportTo(server.overworld(), 0, 64, 0, 0, 0);
        type("/well go");
        assertEquals(40.5, player.getX());
        assertEquals(90, player.getYRot());
        type("/well start 1");
        // Inside a run both setting a point and going are refused.
        type("/well setentrance");
        assertEquals("Точки входа и выхода — снаружи колодца", last());
        type("/well go");
        assertEquals("Ты уже в колодце", last());
        type("/well leave");
        type("/well setentrance");
        // The entrance keeps dimension, coordinates and yaw, and the config file is rewritten at
        // once.
        assertEquals(new JalvatecWell.Pos("minecraft:overworld", 40.5, 70, -3.5, 90), JalvatecWell.config.entrance());
        assertTrue(Files.readString(CONFIG.resolve("jalvatec_well.json")).contains("\"x\": 40.5"));
        // At permission level 0 the operator subcommands and /label answer as unknown commands,
        // the same as a mistyped name.
        player.permissionLevel = 0;
        for (String op : List.of("start 1", "menu", "relic 2", "portal", "setexit", "loot"))
            assertEquals("Unknown or incomplete command: well " + op, type("/well " + op, true));
        assertEquals("Unknown or incomplete command: label Hi", type("/label Hi", true));
    }

    /**
     * Types the command and returns the newest chat line.
     */
    String type(String command, boolean answer) {
        type(command);
        return last();
    }

    @Test
    void portalIsBuiltAndFoundInEveryFacing() {
        // Each of the four facings is built and removed in turn; the base is four blocks ahead of
        // the player, the entrance is its block centre, and removal clears the blocks, the label
        // and the configured entrance.
        float[] yaws = {0, 90, 180, 270};
        for (float yaw : yaws) {
            player.teleportTo(server.overworld(), 100.5, 64, 100.5, yaw, 0);
            type("/well portal");
            assertEquals("Портал построен: вход — в проёме, выход — в 6 блоках перед ним", last());
            Direction facing = Direction.fromYRot(yaw);
            BlockPos base = new BlockPos(100, 64, 100).relative(facing, 4);
            assertTrue(server.overworld().getBlockState(base.above(8)).is(Blocks.OBSIDIAN));
            assertEquals(base.getX() + 0.5, JalvatecWell.config.entrance().x());
            assertEquals("ПОДЗЕМЕЛЬЕ\nКолодец — бесконечный спуск", labels().get(0).getText().getString());
            type("/well portal remove");
            assertTrue(last().startsWith("Портал убран (" + base.toShortString() + ")"), last());
            assertNull(JalvatecWell.config.entrance());
            assertTrue(server.overworld().getBlockState(base.above(8)).isAir());
            assertTrue(labels().isEmpty());
        }
        player.teleportTo(server.overworld(), 100.5, 64, 100.5, 0, 0);
        type("/well portal");
        BlockPos base = new BlockPos(100, 64, 104);
        // Yaw 0 faces south, so the base is at z 104; the columns at x ±5 and x + 4 are cleared,
        // eight blocks each, from the bottom up.
        for (int u = 0; u <= 7; u++) for (int s = -5; s <= 5; s += 10) server.overworld().setBlock(base.offset(s, u, 0), Blocks.AIR.defaultBlockState(), 3);
        for (int u = 0; u <= 7; u++) server.overworld().setBlock(base.offset(4, u, 0), Blocks.AIR.defaultBlockState(), 3);
        type("/well portal remove");
        assertEquals("Рядом (12 блоков) портала нет — подойди ближе", last());   // 51 of 73 parts
        // Restoring one block brings the portal to 52 parts and it is found again, so the finder
        // needs more than 51 of 73.
        server.overworld().setBlock(base.offset(4, 4, 0), Blocks.OBSIDIAN.defaultBlockState(), 3);
        type("/well portal remove");
        assertTrue(last().startsWith("Портал убран"), last());
        type("/well start 1");
        // Inside a run the portal is not built.
        type("/well portal");
        assertEquals("Портал — снаружи колодца", last());
    }

    @Test
    void labelsWithLinesColoursAndSize() {
        player.teleportTo(server.overworld(), 10, 64, 10, 0, 0);
        // Size 2.5 sets the scale; "|" splits lines, the first shown gold and bold (§6§l), &c
        // becomes §c, and the quotes and backslash pass through as typed.
        type("/label size 2.5 Вход | &cОпасно 'тут' \\ да");
        assertEquals("Надпись поставлена. Убрать: /label remove рядом с ней", last());
        Display.TextDisplay label = labels().get(0);
        assertEquals(66.5, label.getY());
        assertEquals(2.5f, label.getScale());
        // The tag marks the displays this command placed.
        assertTrue(label.getTags().contains("jalvatec_label"));
        assertEquals("{\"text\":\"\",\"extra\":[{\"text\":\"§6§lВход\\n\"},{\"text\":\"§cОпасно 'тут' \\\\ да\"}]}",
                ComponentSerialization.toJson(label.getText()).toString());
        type("/label size 11 Big");
        // A size above 10 is rejected by the argument itself before the command runs.
        assertEquals("Float must not be more than 10.0, found 11.0", last());
        type("/label &aЗелёный");
        // A single line with its own colour code keeps just that code, and the scale defaults to
        // 1.5.
        assertEquals("§aЗелёный", labels().get(1).getText().getString());
        assertEquals(1.5f, labels().get(1).getScale());
        type("/label remove");
        // Each remove takes away one label; the third finds none within 5 blocks.
        type("/label remove");
        assertTrue(labels().isEmpty());
        type("/label remove");
        assertEquals("Рядом (5 блоков) надписей нет", last());
    }

    @Test
    void pauseMenuButtonSendsWellGoWhenConnected() {
        // The button closes the pause menu and sends well go, which moves the player from 30, 80,
        // 30 to x 0.5 in the overworld.
        player.teleportTo(server.overworld(), 30, 80, 30, 0, 0);
        client.setScreen(new PauseScreen(true));
        click("Подземелье");
        assertNull(client.screen);
        assertEquals(MinecraftServer.OVERWORLD, player.level().dimension());
        assertEquals(0.5, player.getX());
        player.teleportTo(server.overworld(), 30, 80, 30, 0, 0);
        client.disconnect();
        // Without a connection the click changes nothing, so the player stays at x 30.
        client.setScreen(new PauseScreen(true));
        click("Подземелье");
        assertEquals(30, player.getX());
        // The connection is restored for whatever runs after.
        client.connect(player);
    }
}
