// Stand-in for Minecraft: the items that the mod and its default loot name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;

public final class Items {
    public static final Registry<Item> REGISTRY = new Registry<>();

    public static final Item AIR = item("air", 64);
    public static final Item DIAMOND_SWORD = REGISTRY.register("diamond_sword", new Item(1, 7));
    public static final Item DIAMOND_HELMET = item("diamond_helmet", 1);
    public static final Item DIAMOND_CHESTPLATE = item("diamond_chestplate", 1);
    public static final Item DIAMOND_LEGGINGS = item("diamond_leggings", 1);
    public static final Item DIAMOND_BOOTS = item("diamond_boots", 1);
    public static final Item PAPER = item("paper", 64);
    public static final Item HONEY_BOTTLE = item("honey_bottle", 16);
    public static final Item ECHO_SHARD = item("echo_shard", 64);
    public static final Item ENDER_PEARL = item("ender_pearl", 16);

    static {
        // These items get no field here, unlike Minecraft's Items, so only REGISTRY reaches them.
        for (String id : new String[] {"iron_ingot", "gold_ingot", "redstone", "diamond", "lapis_lazuli",
                "prismarine_crystals", "emerald", "amethyst_shard", "blaze_rod", "netherite_scrap",
                "quartz", "nether_star"}) item(id, 64);
    }

    private Items() {}

    private static Item item(String id, int maxStackSize) {
        return REGISTRY.register(id, new Item(maxStackSize, 1));
    }
}
