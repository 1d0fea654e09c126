/*
 * Checks pure rules without a server: a record's best level only rises while its checkpoint is the
 * best rounded down to a multiple of N, the modifier count grows with level up to a cap, and belts
 * cycle through five ids every ten levels.
 */
package dev.jalvatec.well;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void bestOnlyRisesAndCheckpointsComeEveryN() {
        Records records = new Records();
        UUID uuid = UUID.randomUUID();
        records.cleared(uuid, "Alex", 10, 5);
        records.cleared(uuid, "Alex", 12, 5);
        // Best 12 with checkpoints every 5 gives checkpoint 10; a lower clear of 5 changes
        // nothing, and 15 lifts both to 15.
        assertEquals(new Records.Rec("Alex", 12, 10), records.of(uuid));
        records.cleared(uuid, "Alex", 5, 5);
        assertEquals(new Records.Rec("Alex", 12, 10), records.of(uuid));
        records.cleared(uuid, "Alex", 15, 5);
        assertEquals(new Records.Rec("Alex", 15, 15), records.of(uuid));
        assertEquals(0, records.top(10).size() - 1);
    }

    @Test
    void modifierCountByLevel() {
        // None below level 20, one from 20, two at 30, three from 40 and still three at 95.
        int[][] cases = {{19, 0}, {20, 1}, {29, 1}, {30, 2}, {40, 3}, {95, 3}};
        for (int[] c : cases) assertEquals(c[1], Modifier.count(c[0]), "level " + c[0]);
    }

    @Test
    void beltByLevelWrapsPastFifty() {
        // Matches ((level − 1) / 10) % 5 + 1: level 50 gives 4 + 1 = 5, 51 gives 0 + 1 = 1, 61
        // gives 1 + 1 = 2.
        int[][] cases = {{1, 1}, {10, 1}, {11, 2}, {50, 5}, {51, 1}, {61, 2}};
        for (int[] c : cases) assertEquals(c[1], Belt.of(c[0]).id(), "level " + c[0]);
    }
}
