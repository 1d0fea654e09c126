/*
 * Keeps each player's coin balance and a ledger of bookings as saved data of the overworld. get
 * returns the one instance for a server, read through load on first use or started empty. credit
 * changes it and marks it dirty, and save writes the balances, each with the player's last known
 * name, and the bookings back as nested tags. The booking reference is what makes a credit count
 * once, within one run and across restarts.
 */
package dev.jalvatec.cases;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Coin balances per player, with every booked transaction. Kept in overworld saved data under
 * NAME, keyed by UUID.
 */
public final class Economy extends SavedData {
    private static final String NAME = "jalvatec_cases_economy";

    /**
     * time is the wall clock in milliseconds when credit booked it.
     */
    record Booking(UUID uuid, long amount, String category, String description, long time) {}

    private final Map<UUID, Long> balances = new HashMap<>();
    /**
     * The name given with the player's latest credit, saved next to the coins.
     */
    private final Map<UUID, String> names = new HashMap<>();
    /** Booked transactions by reference, in booking order. */
    private final Map<String, Booking> booked = new LinkedHashMap<>();

    /**
     * computeIfAbsent hands back the stored instance, so every call for one server shares the same
     * maps; changes are written only after setDirty.
     */
    static Economy get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(Economy::new, Economy::load, null), NAME);
    }

    /**
     * Reads the layout save writes: balances keyed by UUID string holding name and coins, bookings
     * keyed by reference.
     */
    private static Economy load(CompoundTag tag, HolderLookup.Provider registries) {
        Economy e = new Economy();
        CompoundTag balances = tag.getCompound("balances");
        for (String key : balances.getAllKeys()) {
            CompoundTag t = balances.getCompound(key);
            e.balances.put(UUID.fromString(key), t.getLong("coins"));
            e.names.put(UUID.fromString(key), t.getString("name"));
        }
        CompoundTag booked = tag.getCompound("booked");
        for (String reference : booked.getAllKeys()) {
            CompoundTag t = booked.getCompound(reference);
            e.booked.put(reference, new Booking(UUID.fromString(t.getString("uuid")), t.getLong("amount"),
                    t.getString("category"), t.getString("description"), t.getLong("time")));
        }
        return e;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag balances = new CompoundTag();
        this.balances.forEach((uuid, coins) -> {
            CompoundTag t = new CompoundTag();
            // "" for a balance that has no recorded name.
            t.putString("name", names.getOrDefault(uuid, ""));
            t.putLong("coins", coins);
            balances.put(uuid.toString(), t);
        });
        tag.put("balances", balances);
        CompoundTag booked = new CompoundTag();
        this.booked.forEach((reference, b) -> {
            CompoundTag t = new CompoundTag();
            t.putString("uuid", b.uuid().toString());
            t.putLong("amount", b.amount());
            t.putString("category", b.category());
            t.putString("description", b.description());
            t.putLong("time", b.time());
            booked.put(reference, t);
        });
        tag.put("booked", booked);
        return tag;
    }

    /**
     * Adds amount to the player's balance and books it under reference. A reference already
     * booked is not booked again, so a repeated credit counts once. False when it was a repeat.
     */
    public static boolean credit(MinecraftServer server, UUID uuid, String name, long amount,
                                 String category, String description, String reference) {
        Economy e = get(server);
        // The check comes before any change, so a repeat leaves balance and ledger as they were.
        // Example: 7 under run:1, 7 under run:1 again, then 5 under run:2 leave 12.
        if (e.booked.containsKey(reference)) return false;
        e.booked.put(reference, new Booking(uuid, amount, category, description, System.currentTimeMillis()));
        // merge starts a new player at amount and adds it to an existing balance.
        e.balances.merge(uuid, amount, Long::sum);
        e.names.put(uuid, name);
        // Without this the credit would not be written when the world saves.
        e.setDirty();
        return true;
    }
}
