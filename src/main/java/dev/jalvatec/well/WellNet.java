/*
 * Defines the custom payloads of the gear menu and loot editor and registers their handlers. The
 * server sends Menu, holding the stash, loadout, starting checkpoint and best, and LootData to the
 * client screens; the client sends Action and SaveLoot back. Every handler runs its work on the
 * main thread through enqueueWork. open sweeps the player's pockets into the stash before building
 * a Menu, and onAction re-sends the menu after an equip or unequip so the screen shows the new
 * state.
 */
package dev.jalvatec.well;

import dev.jalvatec.well.client.LootScreen;
import dev.jalvatec.well.client.WellScreen;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Gear-menu protocol: open the screen, then equip / unequip / enter-the-Well. */
public final class WellNet {
    private WellNet() {}

    /**
     * start carries checkpoint + 1, the checkpoint a new run begins from.
     */
    public record Menu(List<ItemStack> stash, List<ItemStack> loadout, int start, int best)
            implements CustomPacketPayload {
        public static final Type<Menu> TYPE = typeOf("menu");
        /**
         * The optional stack codec accepts empty stacks, which empty loadout slots need.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, Menu> CODEC = StreamCodec.composite(
                ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list()), Menu::stash,
                ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list()), Menu::loadout,
                ByteBufCodecs.VAR_INT, Menu::start,
                ByteBufCodecs.VAR_INT, Menu::best, Menu::new);

        @Override public Type<Menu> type() { return TYPE; }
    }

    public record Action(int action, int index) implements CustomPacketPayload {
        public static final Type<Action> TYPE = typeOf("action");
        static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Action::action, ByteBufCodecs.VAR_INT, Action::index, Action::new);

        /**
         * For EQUIP, index is a stash list position; for UNEQUIP, a loadout slot; START ignores
         * it.
         */
        public static final int EQUIP = 0, UNEQUIP = 1, START = 2;

        @Override public Type<Action> type() { return TYPE; }
    }

    /** One loot-table entry as shown in the editor. */
    public record LootEntry(ItemStack stack, int weight, int min, int max) {
        static final StreamCodec<RegistryFriendlyByteBuf, LootEntry> CODEC = StreamCodec.composite(
                ItemStack.OPTIONAL_STREAM_CODEC, LootEntry::stack,
                ByteBufCodecs.VAR_INT, LootEntry::weight,
                ByteBufCodecs.VAR_INT, LootEntry::min,
                ByteBufCodecs.VAR_INT, LootEntry::max, LootEntry::new);
        /**
         * Nested list codec: the outer list holds one inner list of entries per belt.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, List<List<LootEntry>>> BELTS =
                CODEC.apply(ByteBufCodecs.list()).apply(ByteBufCodecs.list());
    }

    /** Whole table for the editor: item names + per-belt entries. */
    public record LootData(List<String> names, List<List<LootEntry>> belts, String message)
            implements CustomPacketPayload {
        public static final Type<LootData> TYPE = typeOf("loot_data");
        static final StreamCodec<RegistryFriendlyByteBuf, LootData> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), LootData::names,
                LootEntry.BELTS, LootData::belts,
                ByteBufCodecs.STRING_UTF8, LootData::message, LootData::new);

        @Override public Type<LootData> type() { return TYPE; }
    }

    /** Editor's whole state to save. */
    public record SaveLoot(List<List<LootEntry>> belts) implements CustomPacketPayload {
        public static final Type<SaveLoot> TYPE = typeOf("save_loot");
        /**
         * With a single field, the payload codec just maps BELTS onto the record and back.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, SaveLoot> CODEC =
                LootEntry.BELTS.map(SaveLoot::new, SaveLoot::belts);

        @Override public Type<SaveLoot> type() { return TYPE; }
    }

    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> typeOf(String name) {
        // Every payload id sits under the mod's namespace, so ids differ only by name.
        return new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(JalvatecWell.MOD_ID, name));
    }

    static void register(RegisterPayloadHandlersEvent e) {
        // Protocol version string; both sides must register the same one to connect.
        PayloadRegistrar r = e.registrar("1");
        r.playToClient(Menu.TYPE, Menu.CODEC, (p, ctx) -> ctx.enqueueWork(() -> WellScreen.onMenu(p)));
        // Serverbound payloads come from a server player, which makes the cast to ServerPlayer
        // hold.
        r.playToServer(Action.TYPE, Action.CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> onAction((ServerPlayer) ctx.player(), p)));
        r.playToClient(LootData.TYPE, LootData.CODEC, (p, ctx) -> ctx.enqueueWork(() -> LootScreen.onData(p)));
        // The edited belts are handed to Loot.save together with the sending player.
        r.playToServer(SaveLoot.TYPE, SaveLoot.CODEC, (p, ctx) -> ctx.enqueueWork(() -> Loot.save((ServerPlayer) ctx.player(), p.belts())));
    }

    static void open(ServerPlayer player) {
        Stash stash = Stash.get(player.server);
        stash.collect(player);
        Stash.Of of = stash.of(player.getUUID());
        Records.Rec rec = Records.get(player.server).of(player.getUUID());
        // List.copyOf and clone give the payload its own list and array; the ItemStack objects
        // inside are the same ones the stash holds.
        player.connection.send(new Menu(List.copyOf(of.items), Arrays.asList(of.loadout.clone()),
                rec.checkpoint() + 1, rec.best()));
    }

    private static void onAction(ServerPlayer player, Action action) {
        // Actions are ignored while the player is in a run or away from the entrance, so gear
        // cannot change mid-run.
        if (Run.of(player) != null || !JalvatecWell.atEntrance(player)) return;
        Stash stash = Stash.get(player.server);
        switch (action.action()) {
            case Action.EQUIP -> stash.equip(player.getUUID(), action.index());
            case Action.UNEQUIP -> stash.unequip(player.getUUID(), action.index());
            case Action.START -> {
                ServerLevel well = player.server.getLevel(JalvatecWell.WELL);
                // getLevel returns null when the Well dimension is not loaded, and START then does
                // nothing.
                if (well != null)
                    Run.start(player, well, Records.get(player.server).of(player.getUUID()).checkpoint() + 1);
                // Returns early so no menu refresh is sent after starting a run.
                return;
            }
            // Unknown action codes are dropped without a refresh.
            default -> { return; }
        }
        // Re-sends the menu, which also runs collect again before the new state is built.
        open(player); // refresh after an equip/unequip
    }
}
