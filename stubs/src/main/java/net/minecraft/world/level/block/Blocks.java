// Stand-in for Minecraft: the blocks that the mod places.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air", false);
    /**
     * Its default state carries no LEVEL value here, so reading LEVEL gives null, while
     * Minecraft's light block defaults to level 15.
     */
    public static final Block LIGHT = new LightBlock();
    public static final Block END_ROD = new Block("end_rod", false);
    public static final Block SOUL_LANTERN = new Block("soul_lantern", false);
    public static final Block STONE = new Block("stone", true);
    public static final Block COBBLESTONE = new Block("cobblestone", true);
    public static final Block TUFF = new Block("tuff", true);
    public static final Block ANDESITE = new Block("andesite", true);
    public static final Block STONE_BRICKS = new Block("stone_bricks", true);
    public static final Block MOSSY_COBBLESTONE = new Block("mossy_cobblestone", true);
    public static final Block MOSS_BLOCK = new Block("moss_block", true);
    public static final Block CLAY = new Block("clay", true);
    public static final Block MUD = new Block("mud", true);
    public static final Block MOSSY_STONE_BRICKS = new Block("mossy_stone_bricks", true);
    public static final Block DEEPSLATE = new Block("deepslate", true);
    public static final Block PRISMARINE = new Block("prismarine", true);
    public static final Block SCULK = new Block("sculk", true);
    public static final Block DEEPSLATE_TILES = new Block("deepslate_tiles", true);
    public static final Block COBBLED_DEEPSLATE = new Block("cobbled_deepslate", true);
    public static final Block DEEPSLATE_BRICKS = new Block("deepslate_bricks", true);
    public static final Block POLISHED_DEEPSLATE = new Block("polished_deepslate", true);
    public static final Block BASALT = new Block("basalt", true);
    public static final Block BLACKSTONE = new Block("blackstone", true);
    public static final Block NETHERRACK = new Block("netherrack", true);
    public static final Block POLISHED_BLACKSTONE_BRICKS = new Block("polished_blackstone_bricks", true);
    public static final Block NETHER_BRICKS = new Block("nether_bricks", true);
    public static final Block END_STONE = new Block("end_stone", true);
    public static final Block OBSIDIAN = new Block("obsidian", true);
    public static final Block PURPUR_BLOCK = new Block("purpur_block", true);
    public static final Block CRYING_OBSIDIAN = new Block("crying_obsidian", true);
    public static final Block END_STONE_BRICKS = new Block("end_stone_bricks", true);
    public static final Block PURPUR_PILLAR = new Block("purpur_pillar", true);

    private Blocks() {}
}
