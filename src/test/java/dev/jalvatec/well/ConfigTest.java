/*
 * Checks how the well's config and loot files are read at server start. Numbers of zero or below
 * fall back to defaults and the file is rewritten in full. Unparseable files are left exactly as
 * written while defaults apply. A restart deletes the well dimension's saved regions and room
 * slots count from zero again. Each test fills config or loot, then restart() stops the server,
 * writes those strings and boots again on the same world.
 */
package dev.jalvatec.well;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigTest extends HostTest {
    /**
     * Both start empty, so the boot run by HostTest.start writes nothing; a test sets them and
     * then calls restart().
     */
    String config = "", loot = "";

    @Override
    void config() throws IOException {
        // Only a non-empty string replaces a file, so an empty field leaves whatever is on disk.
        if (!config.isEmpty()) Files.writeString(CONFIG.resolve("jalvatec_well.json"), config);
        if (!loot.isEmpty()) Files.writeString(CONFIG.resolve("jalvatec_well_loot.json"), loot);
    }

    /**
     * The files are written between stop and boot, so the next boot reads them.
     */
    void restart() throws IOException {
        stop();
        config();
        boot();
    }

    @Test
    void zeroOrNegativeNumbersFallBack() throws IOException {
        config = "{\"entrance\":{\"dimension\":\"minecraft:overworld\",\"x\":1,\"y\":64,\"z\":2,\"yaw\":0},"
                + "\"entranceRadius\":0,\"growth\":-1,\"coinsBase\":0,\"coinsPerLevel\":3,\"checkpointEvery\":-5,"
                + "\"relicChance\":0.5,\"relicMinLevel\":0}";
        restart();
        JalvatecWell.Config c = JalvatecWell.config;
        // The expected values 1.5, 0.05, 5 and 10 stand where the input gave a radius of 0, growth
        // of -1, a checkpoint interval of -5 and a relic minimum level of 0; 3 and 0.5 are kept as
        // given.
        assertEquals(new JalvatecWell.Config(new JalvatecWell.Pos("minecraft:overworld", 1, 64, 2, 0),
                1.5, null, 0.05, 0, 3, 5, 0.5, 10, 0.15), c);
        // consumableChance was absent from the input, yet the rewritten file holds it with its
        // default 0.15.
        assertTrue(Files.readString(CONFIG.resolve("jalvatec_well.json")).contains("\"consumableChance\": 0.15"));
    }

    @Test
    void unreadableFilesStayAsTheyWereAndDefaultsApply() throws IOException {
        JalvatecWell.setPoints(new JalvatecWell.Pos("minecraft:overworld", 1, 64, 2, 0), null);
        config = "{ not json";
        loot = "[1, 2";
        restart();
        assertEquals(JalvatecWell.Config.DEFAULT, JalvatecWell.config);
        // Both files are compared to the broken text byte for byte, so loading never rewrites a
        // file it cannot parse.
        assertEquals(config, Files.readString(CONFIG.resolve("jalvatec_well.json")));
        assertEquals(loot, Files.readString(CONFIG.resolve("jalvatec_well_loot.json")));
        type("/well loot 1");
        // The default belt-1 table is listed instead: weight 10 giving 40% means the weights of
        // that belt sum to 25.
        assertTrue(last().contains("1. Iron ingot ×2–6 — вес 10 (40%)"), last());
    }

    @Test
    void theWellIsWipedAndRoomsStartAgainAtSlotZero() throws IOException {
        assertTrue(Files.exists(CONFIG.resolve("jalvatec_well_loot.json")));
        type("/well start 1");
        type("/well leave");
        Path old = world.resolve("dimensions/jalvatec_well/well/region/r.0.0.mca");
        Files.createDirectories(old.getParent());
        Files.writeString(old, "room");
        restart();
        assertFalse(Files.exists(world.resolve("dimensions/jalvatec_well/well")));
        // Room X is slot times Room.STEP (see RunTest.roomWallsAndInside), so slot 0 puts the
        // first new room at X 0.
        assertEquals(0, Run.nextSlot);
        type("/well start 1");
        assertEquals(0, Run.of(player).room.min.getX());
    }
}
