/*
 * Persists per-player depth records in the overworld's saved data, keyed by UUID. get() loads or
 * creates the single instance. cleared() updates a record and marks it dirty so that save() writes
 * it, and top() ranks players for a leaderboard.
 */
package dev.jalvatec.well;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

final class Records extends SavedData {
    private static final String NAME = "jalvatec_well";

    record Rec(String name, int best, int checkpoint) {}

    private final Map<UUID, Rec> recs = new HashMap<>();

    static Records get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(Records::new, Records::load, null), NAME);
    }

    /**
     * Each key must be a UUID string, or UUID.fromString throws.
     */
    private static Records load(CompoundTag tag, HolderLookup.Provider registries) {
        Records r = new Records();
        for (String key : tag.getAllKeys()) {
            CompoundTag t = tag.getCompound(key);
            r.recs.put(UUID.fromString(key), new Rec(t.getString("name"),
                    t.getInt("best"), t.getInt("checkpoint")));
        }
        return r;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        recs.forEach((uuid, rec) -> {
            CompoundTag t = new CompoundTag();
            t.putString("name", rec.name());
            t.putInt("best", rec.best());
            t.putInt("checkpoint", rec.checkpoint());
            tag.put(uuid.toString(), t);
        });
        return tag;
    }

    Rec of(UUID uuid) {
        // An unknown player gets a blank record that is not stored.
        return recs.getOrDefault(uuid, new Rec("", 0, 0));
    }

    void cleared(UUID uuid, String name, int level, int every) {
        Rec old = of(uuid);
        // The checkpoint only moves on multiples of every and never drops. With every = 5,
        // clearing 10 sets it to 10, and clearing 12 afterwards leaves it there; every = 0 makes
        // the modulo throw.
        int checkpoint = level % every == 0 ? Math.max(old.checkpoint(), level) : old.checkpoint();
        recs.put(uuid, new Rec(name, Math.max(old.best(), level), checkpoint));
        setDirty();
    }

    /**
     * Records with best 0 are left out, and ties keep HashMap iteration order.
     */
    List<Rec> top(int n) {
        return recs.values().stream().filter(r -> r.best() > 0)
                .sorted(Comparator.comparingInt(Rec::best).reversed()).limit(n).toList();
    }
}
