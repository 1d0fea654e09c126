package dev.jalvatec.well;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CommandsTest extends HostTest {
    @Test
    void statusOutsideARunAndDefaultConfig() throws IOException {
        type("/well");
        assertEquals("Рекорд: уровень 0. Вход — с уровня 1: прыгай в колодец на спавне", last());
        String json = Files.readString(CONFIG.resolve("jalvatec_well.json"));
        assertTrue(json.contains("\"entranceRadius\": 1.5") && json.contains("\"checkpointEvery\": 5"), json);
    }
}
