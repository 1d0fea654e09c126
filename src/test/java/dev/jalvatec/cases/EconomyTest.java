/*
 * Checks that credit books each reference once, and that balances and bookings persist when a
 * server restarts on the same world directory.
 */
package dev.jalvatec.cases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class EconomyTest {
    /** The balance as the saved data writes it. */
    public static long balance(MinecraftServer server, UUID uuid) {
        // Reads the value through save, so the test sees what would go to disk; registries are
        // passed as null since save here does not use them.
        CompoundTag tag = Economy.get(server).save(new CompoundTag(), null);
        return tag.getCompound("balances").getCompound(uuid.toString()).getLong("coins");
    }

    @Test
    void aReferenceIsBookedOnceAndBalancesSurviveARestart(@TempDir Path world) {
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        UUID uuid = UUID.randomUUID();
        assertTrue(Economy.credit(server, uuid, "Alex", 7, "other", "первый", "run:1"));
        assertFalse(Economy.credit(server, uuid, "Alex", 7, "other", "первый", "run:1"));
        assertTrue(Economy.credit(server, uuid, "Alex", 5, "other", "второй", "run:2"));
        // 7 + 5; the repeated run:1 added nothing.
        assertEquals(12, balance(server, uuid));
        server.stop();
        // A new server on the same directory loads the saved data from disk.
        server = new MinecraftServer(world);
        server.start();
        assertEquals(12, balance(server, uuid));
        // The reference is still known after the restart, so the bookings were saved along with
        // the balance.
        assertFalse(Economy.credit(server, uuid, "Alex", 7, "other", "первый", "run:1"));
        server.stop();
    }
}
