/*
 * Assigns every well level to one of five themed belts, each giving the block palettes for floor
 * and walls, the ordinary mob pool, the boss type with its display name, and the boss bar colour.
 * Levels are grouped in runs of LEVELS, and the static lookup picks the belt by position in ALL,
 * wrapping around after the last one.
 */
package dev.jalvatec.well;

import java.util.List;

import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The ring belts. Each has its own floor and wall palette, its own mob pool and boss. Five belts
 * of {@link #LEVELS} levels each; deeper levels cycle through them again.
 */
record Belt(
        int id,
        String name,
        BossEvent.BossBarColor color,
        List<Block> floor,
        List<Block> wall,
        List<EntityType<?>> mobs,
        EntityType<?> boss,
        String bossName) {

    /**
     * The position in this list, not the id field, decides which levels a belt covers, so
     * reordering entries moves belts to other depths; each id here equals its position plus one.
     * The boss types of the third and fifth belts also appear in their own mob pools.
     */
    static final List<Belt> ALL = List.of(
            new Belt(
                    1,
                    "Старая шахта",
                    BossEvent.BossBarColor.YELLOW,
                    List.of(Blocks.STONE, Blocks.COBBLESTONE, Blocks.TUFF, Blocks.ANDESITE),
                    List.of(Blocks.STONE, Blocks.COBBLESTONE, Blocks.ANDESITE, Blocks.STONE_BRICKS),
                    List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER, EntityType.CAVE_SPIDER),
                    EntityType.RAVAGER,
                    "Хозяин шахты"),
            new Belt(
                    2,
                    "Затопленные пещеры",
                    BossEvent.BossBarColor.BLUE,
                    List.of(Blocks.MOSSY_COBBLESTONE, Blocks.MOSS_BLOCK, Blocks.CLAY, Blocks.MUD),
                    List.of(Blocks.MOSSY_STONE_BRICKS, Blocks.DEEPSLATE, Blocks.PRISMARINE, Blocks.MOSSY_COBBLESTONE),
                    List.of(EntityType.DROWNED, EntityType.ZOMBIE, EntityType.WITCH, EntityType.SPIDER),
                    EntityType.EVOKER,
                    "Утопленный колдун"),
            new Belt(
                    3,
                    "Глубины",
                    BossEvent.BossBarColor.PURPLE,
                    List.of(Blocks.SCULK, Blocks.DEEPSLATE_TILES, Blocks.COBBLED_DEEPSLATE),
                    List.of(Blocks.DEEPSLATE_BRICKS, Blocks.SCULK, Blocks.POLISHED_DEEPSLATE, Blocks.DEEPSLATE_TILES),
                    List.of(EntityType.STRAY, EntityType.VINDICATOR, EntityType.CAVE_SPIDER, EntityType.WITCH),
                    EntityType.VINDICATOR,
                    "Палач глубин"),
            new Belt(
                    4,
                    "Раскалённый пояс",
                    BossEvent.BossBarColor.RED,
                    List.of(Blocks.BASALT, Blocks.BLACKSTONE, Blocks.NETHERRACK),
                    List.of(Blocks.POLISHED_BLACKSTONE_BRICKS, Blocks.BASALT, Blocks.BLACKSTONE, Blocks.NETHER_BRICKS),
                    List.of(EntityType.BLAZE, EntityType.WITHER_SKELETON, EntityType.MAGMA_CUBE, EntityType.PIGLIN_BRUTE),
                    EntityType.ZOGLIN,
                    "Огненный вепрь"),
            new Belt(
                    5,
                    "Бездна",
                    BossEvent.BossBarColor.PINK,
                    List.of(Blocks.END_STONE, Blocks.OBSIDIAN, Blocks.PURPUR_BLOCK),
                    List.of(Blocks.OBSIDIAN, Blocks.CRYING_OBSIDIAN, Blocks.END_STONE_BRICKS, Blocks.PURPUR_PILLAR),
                    List.of(EntityType.ENDERMAN, EntityType.ENDERMITE, EntityType.WITHER_SKELETON, EntityType.PHANTOM),
                    EntityType.WITHER_SKELETON,
                    "Иссушитель бездны"));

    /**
     * Number of consecutive levels each belt covers; changing it shifts every belt boundary and
     * the point where the cycle restarts.
     */
    static final int LEVELS = 10;

    /** The belt a well level belongs to; levels past the last belt cycle back to the first. */
    static Belt of(int level) {
        // Levels are counted from 1: level 10 gives (9 / 10) % 5 = 0, the first belt; level 11
        // gives 1, the second; level 51 gives (50 / 10) % 5 = 0, back to the first. Java division
        // truncates toward zero, so levels 0 to -9 also land on the first belt, while -10 and
        // below produce a negative index that List.get rejects.
        return ALL.get(((level - 1) / LEVELS) % ALL.size());
    }
}
