/*
 * Builds the well's pickups as vanilla item stacks marked with a nested custom-data tag holding a
 * kind id, plus a styled name, lore, rarity and forced glint. The kind lookup reads that tag back,
 * and every other method identifies stacks through it: the type check, the inventory-consuming
 * take, and the right-click listener. Once registered on the NeoForge bus, the listener cancels
 * vanilla use of any marked item, requires an active run, and then applies the elixir's heal with
 * a cooldown or makes the stone climb out of the run.
 */
package dev.jalvatec.well;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * The well's three pickups. Each is a vanilla item with a tag naming the kind; the usable ones are
 * handled in one right-click handler.
 */
public final class Consumables {
    /**
     * Custom-data key under which the kind compound is stored; stacks written with a different key
     * are no longer recognised by kind().
     */
    private static final String KEY = "jalvatec_well:consumable";

    record Kind(String id, Item item, String name, String lore) {}

    static final Kind SCROLL = new Kind("scroll", Items.PAPER,
            "Свиток спасения", "При смерти в колодце сгорает — мешок не теряется");
    static final Kind ELIXIR = new Kind("elixir", Items.HONEY_BOTTLE,
            "Эликсир глубин", "ПКМ: полное лечение и регенерация (перезарядка 10 с)");
    static final Kind STONE = new Kind("stone", Items.ECHO_SHARD,
            "Камень возврата", "ПКМ: подняться с мешком прямо из боя");
    /**
     * Both the uniform random pick and the id lookup go through this list, so ids must stay unique
     * because the lookup takes the first match.
     */
    static final List<Kind> ALL = List.of(SCROLL, ELIXIR, STONE);

    private Consumables() {}

    static void register() {
        NeoForge.EVENT_BUS.addListener(Consumables::onUse);
    }

    static ItemStack create(Kind kind, int count) {
        var stack = new ItemStack(kind.item(), count);
        // Stores a compound such as {kind: "elixir"} under KEY, merged into any custom data the
        // stack already has.
        CustomData.update(DataComponents.CUSTOM_DATA, stack,
                tag -> tag.put(KEY, with(kind)));
        // Italic is switched off explicitly because the client renders custom names and lore in
        // italics by default.
        stack.set(DataComponents.CUSTOM_NAME,
                Component.literal(kind.name()).withStyle(s -> s.withItalic(false).withColor(ChatFormatting.YELLOW)));
        stack.set(DataComponents.LORE, new ItemLore(List.of(
                Component.literal(kind.lore()).withStyle(s -> s.withItalic(false).withColor(ChatFormatting.GRAY)),
                Component.literal("Действует только в колодце").withStyle(s -> s.withItalic(false).withColor(ChatFormatting.DARK_GRAY)))));
        stack.set(DataComponents.RARITY, Rarity.UNCOMMON);
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }

    static ItemStack random(RandomSource random) {
        // Each of the three kinds has a one-in-three chance; the result is always a single item.
        return create(ALL.get(random.nextInt(ALL.size())), 1);
    }

    static Kind kind(ItemStack stack) {
        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        // Plain vanilla items of the same type carry no such tag and are treated as not a pickup.
        if (custom == null || !custom.contains(KEY)) return null;
        String id = custom.copyTag().getCompound(KEY).getString("kind");
        // An id that matches no kind in ALL yields null, so such stacks count as ordinary items.
        return ALL.stream().filter(k -> k.id().equals(id)).findFirst().orElse(null);
    }

    public static boolean is(ItemStack stack) {
        return kind(stack) != null;
    }

    /** Use one matching item from the inventory. */
    static boolean take(ServerPlayer player, Kind kind) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Identity comparison works because kind() returns the shared instances from ALL;
            // empty slots give null and never match.
            if (kind(inv.getItem(i)) == kind) {
                // Slots are scanned in index order, so only one item is removed, from the first
                // matching slot.
                inv.getItem(i).shrink(1);
                return true;
            }
        }
        return false;
    }

    private static CompoundTag with(Kind kind) {
        CompoundTag tag = new CompoundTag();
        tag.putString("kind", kind.id());
        return tag;
    }

    private static void onUse(PlayerInteractEvent.RightClickItem event) {
        Kind kind = kind(event.getItemStack());
        // Client-side events carry a non-server player and are ignored here, as are all untagged
        // items.
        if (kind == null || !(event.getEntity() instanceof ServerPlayer player)) return;
        // Cancelling stops the vanilla behaviour of the base item (for example drinking the honey
        // bottle) even when no effect follows below.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        Run run = Run.of(player);
        // A null run means the player is outside the well; the item is kept and only a message is
        // sent.
        if (run == null) {
            player.sendSystemMessage(Component.literal(kind.name() + " работает только в колодце")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        if (kind == ELIXIR) {
            // The cooldown is tracked per vanilla item, so it also covers other honey bottles;
            // during it the click is swallowed and nothing is consumed.
            if (player.getCooldowns().isOnCooldown(kind.item())) return;
            event.getItemStack().shrink(1);
            player.setHealth(player.getMaxHealth());
            // 20 * 5 = 100 ticks, five seconds at 20 ticks per second; amplifier 1 is the second
            // effect level.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 5, 1));
            // 200 ticks, the ten seconds promised in the lore.
            player.getCooldowns().addCooldown(kind.item(), 20 * 10);
        } else if (kind == STONE) {
            // A scroll matches neither branch, so right-clicking it is cancelled without consuming
            // it; the stone is used up before the climb starts.
            event.getItemStack().shrink(1);
            run.climb(player, true);
        }
    }
}
