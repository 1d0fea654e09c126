/*
 * Keeps a weighted loot list for each belt id in a shared map and turns its entries into item
 * stacks. load replaces the map from a JSON file in the config folder, falling back to built-in
 * defaults. It also makes sure every Belt id has a list, which the commands and the menu then read
 * by belt id. roll draws one or two weighted picks for a player. The /well loot command tree, the
 * menu sync (open) and the menu save (save with a player) all edit the same map and write the
 * whole map back to disk after each change. An entry stores either a plain item id or a full NBT
 * string; itemString produces these strings and stack turns them back into items.
 */
package dev.jalvatec.well;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Per-belt loot: the prize for a level is rolled from the list defined for its
 * belt. Stored as JSON in the config folder; edited in game with /well loot.
 */
final class Loot {
    /**
     * The item is either a namespaced id or an NBT string starting with "{". The weight is
     * relative to the other entries of the same belt, and min and max bound the rolled count, both
     * inclusive.
     */
    record Entry(String item, int weight, int min, int max) {
    }

    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("jalvatec_well_loot.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * With Integer keys in the type token, Gson reads the belt numbers, stored as JSON object
     * keys, back as integers, and the TreeMap keeps the belts sorted when saved.
     */
    private static final Type TYPE = new TypeToken<TreeMap<Integer, List<Entry>>>() {
    }.getType();

    /**
     * A mutable map shared by every method here. load replaces it; the commands and the menu save
     * change it in place or put new lists into it.
     */
    private static Map<Integer, List<Entry>> belts = defaults();

    private Loot() {
    }

    private static Map<Integer, List<Entry>> defaults() {
        Map<Integer, List<Entry>> m = new TreeMap<>();
        // Each belt's list goes through mc so it can be changed later by add and remove.
        m.put(1, mc(
                e("iron_ingot", 10, 2, 6),
                e("gold_ingot", 6, 1, 4),
                e("redstone", 8, 4, 12),
                e("diamond", 1, 1, 1)));
        m.put(2, mc(
                e("gold_ingot", 8, 2, 6),
                e("lapis_lazuli", 8, 4, 12),
                e("prismarine_crystals", 6, 2, 6),
                e("diamond", 2, 1, 2)));
        m.put(3, mc(
                e("diamond", 5, 1, 3),
                e("emerald", 6, 1, 4),
                e("echo_shard", 2, 1, 2),
                e("amethyst_shard", 8, 2, 8)));
        m.put(4, mc(
                e("diamond", 6, 2, 4),
                e("blaze_rod", 8, 2, 6),
                e("netherite_scrap", 2, 1, 1),
                e("quartz", 8, 4, 16)));
        m.put(5, mc(
                e("diamond", 6, 2, 5),
                e("ender_pearl", 8, 2, 6),
                e("netherite_scrap", 3, 1, 2),
                e("nether_star", 1, 1, 1)));
        return m;
    }

    private static Entry e(String id, int weight, int min, int max) {
        // Prefixes the vanilla namespace, so "diamond" is stored as "minecraft:diamond".
        return new Entry("minecraft:" + id, weight, min, max);
    }

    private static List<Entry> mc(Entry... entries) {
        // The list is copied into an ArrayList because a List.of result cannot be changed, and the
        // commands add entries to and remove entries from these lists.
        return new ArrayList<>(List.of(entries));
    }

    static void load() {
        // A missing file is created from the defaults. A file that cannot be read only falls back
        // to the defaults in memory and is left on disk as it was.
        if (!Files.exists(FILE)) {
            belts = defaults();
            save();
            return;
        }
        try (Reader r = Files.newBufferedReader(FILE)) {
            belts = GSON.fromJson(r, TYPE);
        } catch (Exception ex) {
            belts = defaults();
            JalvatecWell.LOGGER.error("Well: cannot read {}, using default loot", FILE, ex);
        }
        // an empty file parses to null
        if (belts == null) {
            belts = defaults();
        }
        // Belts missing from the file get an empty list, so lookups by any Belt id find a list.
        // Extra keys in the file are kept.
        for (Belt b : Belt.ALL) {
            belts.computeIfAbsent(b.id(), k -> new ArrayList<>());
        }
    }

    private static void save() {
        try {
            // A failed write is only logged; the map in memory keeps the change.
            Files.writeString(FILE, GSON.toJson(belts, TYPE));
        } catch (IOException ex) {
            JalvatecWell.LOGGER.error("Well: cannot write {}", FILE, ex);
        }
    }

    /** One beltful of loot for a cleared level: 1-2 rolls by weight. */
    static List<ItemStack> roll(ServerPlayer player, int belt) {
        // For example, belt 1 has weights 10, 6, 8 and 1, so the total is 25. A pick of 12 goes
        // 12−10=2, then 2−6=−4, which is below zero, so gold is chosen. With a total of 0 the loop
        // runs no times, so nextInt is never called with zero. The same entry can be picked twice.
        List<Entry> list = belts.getOrDefault(belt, List.of());
        int total = list.stream().mapToInt(Entry::weight).sum();
        List<ItemStack> out = new ArrayList<>();
        RandomSource r = player.getRandom();
        for (int n = total > 0 ? 1 + r.nextInt(2) : 0; n > 0; n--) {
            int pick = r.nextInt(total);
            for (Entry e : list) {
                if ((pick -= e.weight()) < 0) {
                    // An entry whose item does not resolve still uses up its roll but adds
                    // nothing.
                    ItemStack s = stack(player.server.registryAccess(), e);
                    if (!s.isEmpty()) {
                        // The count is drawn uniformly from min to max and then capped at the
                        // stack limit; redstone at 4–12 gives 4 to 12 items.
                        out.add(s.copyWithCount(Math.min(e.min() + r.nextInt(e.max() - e.min() + 1), s.getMaxStackSize())));
                    }
                    break;
                }
            }
        }
        return out;
    }

    /** Loot items can be a plain id or a full NBT string (enchanted book, named item). */
    private static ItemStack stack(HolderLookup.Provider registries, Entry e) {
        try {
            // A leading brace selects the NBT path; an unknown plain id gives an empty stack.
            // Parse errors, such as a malformed NBT string or an invalid id, are logged and also
            // give an empty stack.
            if (e.item().startsWith("{")) {
                return ItemStack.parseOptional(registries, TagParser.parseTag(e.item()));
            }
            return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(e.item()))
                    .map(ItemStack::new).orElse(ItemStack.EMPTY);
        } catch (Exception ex) {
            JalvatecWell.LOGGER.warn("Well: bad loot item {}", e.item(), ex);
            return ItemStack.EMPTY;
        }
    }

    // ----- /well loot <belt> add/remove + the interactive menu -----

    static LiteralArgumentBuilder<CommandSourceStack> command() {
        // The bare command opens the menu with no message. "<belt>" lists that belt. "add
        // <weight>" takes the count from the held stack, while "add <weight> <min> <max>" sets it
        // explicitly. "remove <n>" deletes the n-th entry as shown by the list.
        return Commands.literal("loot")
                .requires(s -> s.hasPermission(2))
                .executes(ctx -> {
                    open(ctx.getSource().getPlayerOrException(), "");
                    return 1;
                })
                .then(Commands.argument("belt", IntegerArgumentType.integer(1, Belt.ALL.size()))
                        .executes(ctx -> list(ctx.getSource(), belt(ctx)))
                        .then(Commands.literal("add")
                                .then(Commands.argument("weight", IntegerArgumentType.integer(1))
                                        .executes(ctx -> add(ctx, 0, 0))
                                        .then(Commands.argument("min", IntegerArgumentType.integer(1, 99))
                                                .then(Commands.argument("max", IntegerArgumentType.integer(1, 99))
                                                        .executes(ctx -> add(ctx,
                                                                IntegerArgumentType.getInteger(ctx, "min"),
                                                                IntegerArgumentType.getInteger(ctx, "max")))))))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("n", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            List<Entry> list = belts.get(belt(ctx));
                                            int n = IntegerArgumentType.getInteger(ctx, "n");
                                            // n is 1-based; the argument type already rules out
                                            // values below 1, so only the upper bound needs
                                            // checking here.
                                            if (n > list.size()) {
                                                ctx.getSource().sendFailure(Component.literal("Нет пункта №" + n));
                                                return 0;
                                            }
                                            // Each change is saved at once, then the updated list
                                            // is sent back to the player.
                                            list.remove(n - 1);
                                            save();
                                            return list(ctx.getSource(), belt(ctx));
                                        }))));
    }

    private static int belt(CommandContext<CommandSourceStack> ctx) {
        return IntegerArgumentType.getInteger(ctx, "belt");
    }

    private static int add(CommandContext<CommandSourceStack> ctx, int min, int max) throws CommandSyntaxException {
        ServerPlayer p = ctx.getSource().getPlayerOrException();
        ItemStack hand = p.getMainHandItem();
        if (hand.isEmpty()) {
            ctx.getSource().sendFailure(Component.literal("Возьми предмет в основную руку"));
            return 0;
        }
        // A zero min only comes from the short form, because the min argument starts at 1. Holding
        // 12 pearls and adding with weight 5 stores a count of 12–12.
        if (min == 0) {
            min = max = hand.getCount();
        }
        // Both bounds are capped at the stack limit and then ordered. "add 5 8 2" stores 2–8; "add
        // 5 3 64" with pearls, which stack to 16, stores 3–16.
        min = Math.min(min, hand.getMaxStackSize());
        max = Math.min(max, hand.getMaxStackSize());
        belts.get(belt(ctx)).add(new Entry(itemString(hand, p.registryAccess()),
                IntegerArgumentType.getInteger(ctx, "weight"), Math.min(min, max), Math.max(min, max)));
        save();
        return list(ctx.getSource(), belt(ctx));
    }

    /** Plain id for items without changed components, full NBT string for anything else. */
    private static String itemString(ItemStack stack, HolderLookup.Provider registries) {
        // An item with changed components is saved as a one-item NBT compound, whose text starts
        // with "{", which is what stack checks for.
        return stack.getComponentsPatch().isEmpty()
                ? BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()
                : stack.copyWithCount(1).save(registries).toString();
    }

    /** Sends the loot table of every belt to the player for the menu. */
    static void open(ServerPlayer player, String message) {
        // Menu names read like "1. <belt name>", in Belt.ALL order.
        List<String> names = Belt.ALL.stream().map(b -> b.id() + ". " + b.name()).toList();
        List<List<WellNet.LootEntry>> data = new ArrayList<>();
        for (Belt b : Belt.ALL) {
            // Entries whose item cannot be resolved are left out of what the menu receives, and
            // each stack sent has a count of one.
            data.add(belts.get(b.id()).stream()
                    .map(e -> new WellNet.LootEntry(stack(player.server.registryAccess(), e).copyWithCount(1),
                            e.weight(), e.min(), e.max()))
                    .filter(e -> !e.stack().isEmpty())
                    .toList());
        }
        player.connection.send(new WellNet.LootData(names, data, message));
    }

    /** Saves the table the player edited in the menu. Operators only. */
    static void save(ServerPlayer player, List<List<WellNet.LootEntry>> data) {
        // The request is ignored silently unless the player is an operator and sends exactly one
        // list per belt.
        if (!player.hasPermissions(2) || data.size() != Belt.ALL.size()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            List<Entry> list = new ArrayList<>();
            for (WellNet.LootEntry e : data.get(i)) {
                if (e.stack().isEmpty()) {
                    continue;
                }
                // The values are clamped: min into 1..cap, max into min..cap, and weight to at
                // least 1. With cap 16, min 0 and max 40 become 1–16; with cap 64, min 70 and max
                // 5 both become 64.
                int cap = e.stack().getMaxStackSize();
                int min = Math.max(1, Math.min(e.min(), cap));
                int max = Math.max(min, Math.min(e.max(), cap));
                list.add(new Entry(itemString(e.stack(), player.registryAccess()),
                        Math.max(1, e.weight()), min, max));
            }
            // Index i is matched to Belt.ALL.get(i), the same order open sent, and the belt's old
            // list is replaced as a whole.
            belts.put(Belt.ALL.get(i).id(), list);
        }
        save();
        // Sends the saved table back, so the menu shows the clamped values along with the
        // confirmation.
        open(player, "Сохранено");
    }
    /**
     * Prints the belt's entries with their share of the total weight. With weights 10, 6, 8 and 1,
     * the diamond's weight of 1 shows as 4%. Shares are rounded, so they need not add up to 100.
     * Unresolvable items show their stored string in red. Each line's [✕] runs remove with that
     * line's 1-based number.
     */
    private static int list(CommandSourceStack source, int belt) {
        List<Entry> list = belts.get(belt);
        int total = list.stream().mapToInt(Entry::weight).sum();
        MutableComponent text = Component.literal("Пояс " + belt + " «" + Belt.ALL.get(belt - 1).name()
                + "» — за уровень 1–2 предмета:").withStyle(ChatFormatting.GOLD);
        for (int i = 0; i < list.size(); i++) {
            Entry e = list.get(i);
            int n = i + 1;
            ItemStack s = stack(source.registryAccess(), e);
            String count = e.min() == e.max() ? "×" + e.min() : "×" + e.min() + "–" + e.max();
            text.append(Component.literal("\n " + n + ". ").withStyle(ChatFormatting.GRAY))
                    .append(s.isEmpty()
                            ? Component.literal(e.item() + " (нет такого предмета)").withStyle(ChatFormatting.RED)
                            : s.getHoverName().copy().withStyle(st -> st.withColor(ChatFormatting.WHITE)
                                    .withHoverEvent(new HoverEvent(
                                            HoverEvent.Action.SHOW_ITEM,
                                            new HoverEvent.ItemStackInfo(s)))))
                    .append(Component.literal(" " + count + " — вес " + e.weight()
                            + " (" + Math.round(100.0 * e.weight() / total) + "%) ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("[✕]").withStyle(st -> st.withColor(ChatFormatting.RED)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                    "/well loot " + belt + " remove " + n))
                            .withHoverEvent(new HoverEvent(
                                    HoverEvent.Action.SHOW_TEXT,
                                    Component.literal("Убрать")))));
        }
        // SUGGEST_COMMAND only puts this prefix into the chat box, so the player can finish typing
        // the weight and counts.
        String add = "/well loot " + belt + " add ";
        text.append(Component.literal("\n[+ добавить предмет из руки]").withStyle(st -> st.withColor(ChatFormatting.GREEN)
                .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, add))
                .withHoverEvent(new HoverEvent(
                        HoverEvent.Action.SHOW_TEXT,
                        Component.literal(add + "<вес> [<мин> <макс>]\nбез мин/макс — сколько в руке")))));
        source.sendSuccess(() -> text, false);
        return 1;
    }
}
