/*
 * Keeps, for each player UUID, a list of collected relic and consumable stacks, a fixed loadout
 * array, an optional serialized copy of the lobby inventory and a starter flag, all persisted as
 * saved data of the overworld. collect sweeps relics and consumables from the player's pockets
 * into the list, while equip and unequip move entries between the list and the loadout, merging
 * consumables of the same kind. swapIn stores the inventory and dresses the player in the loadout,
 * emptying it; swapOut reverses this and returns carried relics to the loadout or list. Each
 * change calls setDirty so it is written on the next save.
 */
package dev.jalvatec.well;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/** Collected relics + a saved lobby equipment set, per player. */
final class Stash extends SavedData {
    /**
     * Per-player record; loadout slots start as ItemStack.EMPTY rather than null, so code can call
     * isEmpty on any slot.
     */
    static final class Of {
        final List<ItemStack> items = new ArrayList<>();
        final ItemStack[] loadout = new ItemStack[Relics.LOADOUT]; // 0..4 relics, 5 consumables stack
        /**
         * A non-null value marks the player as swapped into Well gear; swapIn and swapOut test it
         * to decide what to do.
         */
        ListTag saved; // lobby gear set aside while in the Well (null = none)
        /**
         * Set by the first collect so starter relics are handed out only once per player.
         */
        boolean starter;
        Of() { Arrays.fill(loadout, ItemStack.EMPTY); }
    }

    private static final String NAME = "jalvatec_well_stash";
    private final Map<UUID, Of> players = new HashMap<>();

    static Stash get(MinecraftServer server) {
        // Loads the data through Stash::load, or creates an empty Stash, on first access; keeping
        // it on the overworld gives one shared instance whatever dimension the player is in.
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(Stash::new, Stash::load, null), NAME);
    }

    private static Stash load(CompoundTag tag, HolderLookup.Provider registries) {
        Stash s = new Stash();
        // Each top-level key is a player UUID string; a malformed key makes UUID.fromString throw.
        for (String key : tag.getAllKeys()) {
            CompoundTag t = tag.getCompound(key);
            Of of = new Of();
            // Stacks that fail to parse are skipped, so the list may come back shorter than it was
            // saved.
            for (Tag item : t.getList("items", Tag.TAG_COMPOUND))
                ItemStack.parse(registries, item).ifPresent(of.items::add);
            ListTag loadout = t.getList("loadout", Tag.TAG_COMPOUND);
            // Entries beyond LOADOUT are ignored and missing ones stay EMPTY, so the array keeps
            // its fixed length.
            for (int i = 0; i < Relics.LOADOUT && i < loadout.size(); i++)
                of.loadout[i] = ItemStack.parseOptional(registries, loadout.getCompound(i));
            // Testing contains separates "no inventory set aside" from an empty saved inventory.
            of.saved = t.contains("saved") ? t.getList("saved", Tag.TAG_COMPOUND) : null;
            of.starter = t.getBoolean("starter");
            s.players.put(UUID.fromString(key), of);
        }
        return s;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        players.forEach((uuid, of) -> {
            CompoundTag t = new CompoundTag();
            ListTag items = new ListTag();
            of.items.forEach(stack -> items.add(stack.save(registries)));
            t.put("items", items);
            ListTag loadout = new ListTag();
            // saveOptional also writes empty slots, so each slot keeps its index when read back by
            // load.
            for (ItemStack i : of.loadout) loadout.add(i.saveOptional(registries));
            t.put("loadout", loadout);
            if (of.saved != null) t.put("saved", of.saved);
            t.putBoolean("starter", of.starter);
            tag.put(uuid.toString(), t);
        });
        return tag;
    }

    /**
     * Creates the record on first access. Nothing removes entries.
     */
    Of of(UUID uuid) {
        return players.computeIfAbsent(uuid, u -> new Of());
    }

    /** Pockets → stash (consumables stack by kind); the first call also equips starter relics. */
    void collect(ServerPlayer player) {
        Of of = of(player.getUUID());
        if (!of.starter) {
            of.starter = true;
            // Only slots below Relics.SLOTS that are still empty get a starter relic; a slot
            // already filled keeps its item.
            for (int slot = 0; slot < Relics.SLOTS; slot++)
                if (of.loadout[slot].isEmpty()) of.loadout[slot] = Relics.create(slot, 1, 0);
        }
        Inventory inv = player.getInventory();
        // Walks every container slot and takes out only relics and consumables; other items stay
        // in the pockets.
        for (int i = 0; i < inv.getContainerSize(); i++)
            if (Relics.slot(inv.getItem(i)) >= 0 || Consumables.is(inv.getItem(i)))
                put(of, inv.removeItemNoUpdate(i));
        // Sorts after all merges so the list order reflects the final stacks.
        sort(of);
        setDirty();
    }

    /**
     * A consumable fills the stash stacks of the same kind up to their stack size. What is left
     * over, and anything else, is appended as its own entry.
     */
    private static void put(Of of, ItemStack stack) {
        // kind is null for non-consumables, which skip merging and are appended as-is.
        Consumables.Kind kind = Consumables.kind(stack);
        if (kind != null) {
            // fill shrinks stack in place, so a partial leftover carries on to the next stack of
            // the same kind before being appended.
            for (ItemStack s : of.items)
                if (Consumables.kind(s) == kind && fill(s, stack)) return;
        }
        of.items.add(stack);
    }

    /** Moves as much of stack into to as its stack size allows; true when none is left over. */
    private static boolean fill(ItemStack to, ItemStack stack) {
        // Moves the lesser of the incoming count and the free room; with max 16, a stash stack of
        // 10 and an incoming 9, move is 6, leaving 16 and 3.
        int move = Math.min(stack.getCount(), to.getMaxStackSize() - to.getCount());
        to.grow(move);
        stack.shrink(move);
        return stack.isEmpty();
    }

    private static int slotOf(ItemStack stack) {
        int slot = Relics.slot(stack);
        // Consumables map to the BAG loadout slot; anything that is neither a relic nor a
        // consumable gives -1.
        return slot >= 0 ? slot : (Consumables.is(stack) ? Relics.BAG : -1);
    }

    void equip(UUID uuid, int index) {
        Of of = of(uuid);
        // Out-of-range indices are ignored without marking the data dirty.
        if (index < 0 || index >= of.items.size()) return;
        ItemStack item = of.items.remove(index);
        int slot = slotOf(item);
        // A consumable of the same kind as the bag tops the bag up, and any overflow goes back to
        // the stash instead of replacing the bag.
        if (slot == Relics.BAG && Consumables.kind(item) == Consumables.kind(of.loadout[slot])) {
            if (!fill(of.loadout[slot], item)) put(of, item);
        } else {
            // Otherwise the current occupant of the slot returns to the stash and the new item
            // takes its place.
            if (!of.loadout[slot].isEmpty()) put(of, of.loadout[slot]);
            of.loadout[slot] = item;
        }
        sort(of);
        setDirty();
    }

    void unequip(UUID uuid, int slot) {
        Of of = of(uuid);
        if (slot < 0 || slot >= Relics.LOADOUT || of.loadout[slot].isEmpty()) return;
        put(of, of.loadout[slot]);
        of.loadout[slot] = ItemStack.EMPTY;
        sort(of);
        setDirty();
    }

    private static void sort(Of of) {
        // Highest Relics.mult first; List.sort is stable, so entries with equal values keep their
        // relative order.
        of.items.sort(Comparator.comparingDouble(Relics::mult).reversed());
    }

    /** Puts an item straight into the stash. */
    void add(UUID uuid, ItemStack stack) {
        Of of = of(uuid);
        put(of, stack);
        sort(of);
        setDirty();
    }

    /** Inventory set aside; the loadout is put on in its place. */
    void swapIn(ServerPlayer player) {
        Of of = of(player.getUUID());
        Inventory inv = player.getInventory();
        if (of.saved == null) {
            // Only stored when nothing is set aside yet, so a repeated swapIn cannot overwrite the
            // lobby inventory with Well gear.
            of.saved = inv.save(new ListTag());
            inv.clearContent();
        }
        if (!of.loadout[Relics.WEAPON].isEmpty()) { // the weapon takes the first hotbar slot
            inv.setItem(0, of.loadout[Relics.WEAPON]);
            inv.selected = 0;
        }
        // Armour pieces come from loadout indices starting at 1, offset by one from the ARMOR
        // array.
        for (int i = 0; i < Relics.ARMOR.length; i++)
            if (!of.loadout[i + 1].isEmpty()) player.setItemSlot(Relics.ARMOR[i], of.loadout[i + 1]);
        // The consumable stack goes into the second hotbar slot, beside the weapon.
        if (!of.loadout[Relics.BAG].isEmpty()) inv.setItem(1, of.loadout[Relics.BAG]);
        // The loadout is emptied because its items now live on the player; swapOut puts relics
        // back.
        Arrays.fill(of.loadout, ItemStack.EMPTY);
        setDirty();
    }

    /** True when the saved inventory was restored and carried relics went back to the loadout or stash.
     *  False = no inventory was set aside. */
    boolean swapOut(ServerPlayer player) {
        Of of = of(player.getUUID());
        // Without a stored inventory there is nothing to restore, and the player's items are left
        // alone.
        if (of.saved == null) return false;
        Inventory inv = player.getInventory();
        List<ItemStack> extras = new ArrayList<>();
        // Clears every slot: a relic or consumable fills its loadout slot if empty, a same-kind
        // consumable tops up the bag, other relics and consumables go to the stash, and the rest
        // is held as extras; with two weapons carried, the first fills an empty weapon slot and
        // the second goes to the stash.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.removeItemNoUpdate(i);
            int slot = slotOf(stack);
            if (slot >= 0 && of.loadout[slot].isEmpty()) of.loadout[slot] = stack;
            else if (slot == Relics.BAG && Consumables.kind(stack) == Consumables.kind(of.loadout[slot])) {
                if (!fill(of.loadout[slot], stack)) put(of, stack);
            } else if (slot >= 0) put(of, stack);
            else if (!stack.isEmpty()) extras.add(stack);
        }
        // The saved inventory is loaded only after every slot was emptied, so nothing carried is
        // overwritten.
        inv.load(of.saved);
        of.saved = null;
        sort(of);
        setDirty();
        // Extras are added after the restore; any that do not fit are dropped at the player.
        for (ItemStack stack : extras)
            if (!inv.add(stack)) player.drop(stack, false);
        if (!extras.isEmpty())
            player.sendSystemMessage(Component.literal(
                    "Из колодца вернулись и прочие предметы (" + extras.size() + ")")
                    .withStyle(ChatFormatting.GRAY));
        return true;
    }
}
