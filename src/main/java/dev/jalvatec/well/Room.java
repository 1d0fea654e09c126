/*
 * Generates box-shaped arena rooms and answers position queries about them. build() places room
 * number slot at x = slot × STEP on floor FLOOR_Y, loads its chunks, and fills the floor, walls,
 * ceiling, lights and pillars from the belt's palettes. The returned corner and size drive
 * center(), spawn(), inside(), openHole() and mobSpot().
 */
package dev.jalvatec.well;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

final class Room {
    /**
     * 64 exceeds the widest room (29), so neighbouring rooms never overlap.
     */
    static final int STEP = 64;
    static final int FLOOR_Y = 64;
    static final int HEIGHT = 7;
    static final int HOLE = 1;

    /**
     * Walls lie at offsets 0 and width on x, and at 0 and depth on z.
     */
    final BlockPos min;
    final int width;
    final int depth;

    private Room(BlockPos min, int width, int depth) {
        this.min = min;
        this.width = width;
        this.depth = depth;
    }

    /**
     * This is one block above the floor centre, directly over the hole that openHole() cuts.
     */
    BlockPos center() {
        return min.offset(width / 2, 1, depth / 2);
    }

    BlockPos spawn() {
        // This spot is two air blocks from the far wall, beyond the pillar range of z ≤ depth - 5.
        return min.offset(width / 2, 1, depth - 3);
    }

    /**
     * The strict bounds exclude wall coordinates, and y allows 2 blocks beyond the floor and the
     * ceiling.
     */
    boolean inside(double x, double y, double z) {
        return x > min.getX() && x < min.getX() + width
                && z > min.getZ() && z < min.getZ() + depth
                && y > FLOOR_Y - 2 && y < FLOOR_Y + HEIGHT + 2;
    }

    static Room build(ServerLevel level, int slot, Belt belt, RandomSource random) {
        // Odd sizes from 19 to 29 give width / 2 an exact middle column.
        int width = 19 + 2 * random.nextInt(6);
        int depth = 19 + 2 * random.nextInt(6);
        BlockPos min = new BlockPos(slot * STEP, FLOOR_Y, 0);
        // Rooms start at z = 0, so the chunk z index runs from 0, and every touched chunk loads
        // before any block is written.
        for (int cx = min.getX() >> 4; cx <= (min.getX() + width) >> 4; cx++) {
            for (int cz = 0; cz <= depth >> 4; cz++) level.getChunk(cx, cz);
        }
        BlockState light = Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 15);
        for (int x = 0; x <= width; x++) {
            for (int z = 0; z <= depth; z++) {
                boolean edge = x == 0 || z == 0 || x == width || z == depth;
                set(level, min.offset(x, 0, z), pick(edge ? belt.wall() : belt.floor(), random));
                set(level, min.offset(x, HEIGHT + 1, z), pick(belt.wall(), random));
                for (int y = 1; y <= HEIGHT; y++) {
                    // A light-15 block hangs under the ceiling wherever x and z are both 2 mod 4.
                    BlockState state = edge ? pick(belt.wall(), random)
                            : y == HEIGHT && x % 4 == 2 && z % 4 == 2
                            ? light : Blocks.AIR.defaultBlockState();
                    set(level, min.offset(x, y, z), state);
                }
            }
        }
        Room room = new Room(min, width, depth);
        int pillars = 3 + random.nextInt(4);
        for (int i = 0; i < pillars; i++) {
            int x = 3 + random.nextInt(width - 5);
            int z = 3 + random.nextInt(depth - 7);
            // Pillars within 3 of the centre on both axes are skipped, so fewer pillars than the
            // count may appear.
            if (Math.abs(x - width / 2) > 3 || Math.abs(z - depth / 2) > 3) {
                for (int y = 1; y <= HEIGHT; y++) set(level, min.offset(x, y, z), pick(belt.wall(), random));
            }
        }
        return room;
    }

    void openHole(ServerLevel level) {
        BlockPos c = min.offset(width / 2, 0, depth / 2);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                set(level, c.offset(dx, 0, dz), Blocks.AIR.defaultBlockState());
            }
        }
    }

    BlockPos mobSpot(ServerLevel level, RandomSource random, BlockPos player, int minDist) {
        for (int i = 0; i < 20; i++) {
            // x and z fall in 2..size-2, and after 20 failed tries center() is returned without
            // any checks.
            BlockPos pos = min.offset(2 + random.nextInt(width - 3), 1, 2 + random.nextInt(depth - 3));
            if (pos.distManhattan(player) >= minDist
                    && level.getBlockState(pos.below()).isSolid()
                    && level.getBlockState(pos).isAir()
                    && level.getBlockState(pos.above()).isAir()
                    && level.getBlockState(pos.above(2)).isAir()) {
                return pos;
            }
        }
        return center();
    }

    private static BlockState pick(List<Block> blocks, RandomSource random) {
        return blocks.get(random.nextInt(blocks.size())).defaultBlockState();
    }

    private static void set(ServerLevel level, BlockPos pos, BlockState state) {
        // Flags 2 | 16 send changes to clients while skipping neighbour notifications and shape
        // updates.
        level.setBlock(pos, state, 2 | 16);
    }
}
