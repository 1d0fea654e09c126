/*
 * Builds and removes a decorated portal frame in front of the command source, and records the
 * portal's entrance and exit points. Every frame block is a Part in local coordinates that at()
 * maps to the world for a given base block and facing, so build() and remove() share one FRAME
 * layout. build() lays a floor pad, clears the doorway, places FRAME and a light, stores the
 * points and summons a tagged label. remove() finds the best-matching frame nearby and strips only
 * the blocks that still match.
 */
package dev.jalvatec.well;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

final class Portal {
    private static final String TAG = "jalvatec_well_portal";
    /**
     * s counts steps along facing.getClockWise(), u counts steps up, and d counts steps along
     * facing, all measured from the base block.
     */
    private record Part(int s, int u, int d, Block block) {}
    private static final List<Part> FRAME = frame();

    private Portal() {}

    /**
     * Yields 73 parts, no two at the same position. Obsidian columns stand at s = ±4 with a top
     * row at u = 8, and crying obsidian columns at s = ±3 with a lintel at u = 7 surround a
     * 5-wide, 7-tall opening. Purpur pillars, end rods, lanterns at d = -2 and a brick step at d =
     * 1 complete it.
     */
    private static List<Part> frame() {
        List<Part> parts = new ArrayList<>();
        for (int u = 0; u <= 8; u++) {
            parts.add(new Part(-4, u, 0, Blocks.OBSIDIAN));
            parts.add(new Part(4, u, 0, Blocks.OBSIDIAN));
        }
        for (int u = 0; u <= 7; u++) {
            parts.add(new Part(-3, u, 0, Blocks.CRYING_OBSIDIAN));
            parts.add(new Part(3, u, 0, Blocks.CRYING_OBSIDIAN));
        }
        for (int s = -3; s <= 3; s++) {
            parts.add(new Part(s, 8, 0, Blocks.OBSIDIAN));
            if (Math.abs(s) <= 2) parts.add(new Part(s, 7, 0, Blocks.CRYING_OBSIDIAN));
        }
        for (int s : new int[] {-5, 5}) {
            for (int u = 0; u <= 5; u++) parts.add(new Part(s, u, 0, Blocks.PURPUR_PILLAR));
            parts.add(new Part(s, 6, 0, Blocks.END_ROD));
            parts.add(new Part(s + Integer.signum(s), 0, -2, Blocks.SOUL_LANTERN));
        }
        parts.add(new Part(-4, 9, 0, Blocks.END_ROD));
        parts.add(new Part(4, 9, 0, Blocks.END_ROD));
        for (int s = -4; s <= 4; s++) parts.add(new Part(s, 0, 1, Blocks.POLISHED_BLACKSTONE_BRICKS));
        return parts;
    }

    static int build(CommandSourceStack source) throws CommandSyntaxException {
        ServerLevel level = source.getLevel();
        if (level.dimension() == JalvatecWell.WELL) {
            source.sendFailure(Component.literal("Портал — снаружи колодца"));
            return 0;
        }
        // The yaw picks the nearest horizontal direction, and the base sits 4 blocks ahead of the
        // player's block.
        Direction facing = Direction.fromYRot(source.getRotation().y);
        Direction side = facing.getClockWise();
        BlockPos base = BlockPos.containing(source.getPosition()).relative(facing, 4);

        // The pad one block down spans s -6..6 and d -3..1, which covers every part's footprint.
        for (int s = -6; s <= 6; s++) {
            for (int d = -3; d <= 1; d++) {
                set(level, at(base, facing, side, s, -1, d), Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState());
            }
        }
        // Clearing the doorway first removes terrain that would block it, because no part lies in
        // s -2..2, u 0..6 at d 0.
        for (int s = -2; s <= 2; s++) {
            for (int u = 0; u <= 6; u++) {
                set(level, at(base, facing, side, s, u, 0), Blocks.AIR.defaultBlockState());
            }
        }
        for (Part part : FRAME) {
            set(level, at(base, facing, side, part.s(), part.u(), part.d()), part.block().defaultBlockState());
        }
        set(level, at(base, facing, side, 0, 3, 0),
                Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 12));

        // The exit lands 6 blocks behind the base, which is 2 blocks behind where the player
        // stood, and it faces away from the portal.
        BlockPos exit = base.relative(facing.getOpposite(), 6);
        String dim = level.dimension().location().toString();
        JalvatecWell.setPoints(
                new JalvatecWell.Pos(dim, base.getX() + 0.5, base.getY(), base.getZ() + 0.5, facing.toYRot()),
                new JalvatecWell.Pos(dim, exit.getX() + 0.5, exit.getY(), exit.getZ() + 0.5,
                        facing.getOpposite().toYRot()));

        // remove() later looks for this label at y + 11 within radius 4, which covers its
        // placement at y + 11.2.
        Labels.summon(source.getServer(), level, base.getX() + 0.5, base.getY() + 11.2, base.getZ() + 0.5,
                2.2F, TAG, Component.literal("ПОДЗЕМЕЛЬЕ\n")
                        .withStyle(style -> style.withColor(0xFF55FF).withBold(true))
                        .append(Component.literal("Колодец — бесконечный спуск")
                                .withStyle(style -> style.withColor(0xAAAAAA).withBold(false))));
        source.sendSuccess(() -> Component.literal(
                "Портал построен: вход — в проёме, выход — в 6 блоках перед ним"), true);
        return 1;
    }

    static int remove(CommandSourceStack source) throws CommandSyntaxException {
        ServerLevel level = source.getLevel();
        BlockPos best = null;
        Direction bestFacing = null;
        // best stays null unless some candidate matches at least one part, and the 70% check then
        // needs 52 of the 73 parts.
        int bestScore = 0;
        BlockPos center = BlockPos.containing(source.getPosition());
        for (BlockPos base : BlockPos.betweenClosed(
                center.offset(-12, -4, -12), center.offset(12, 4, 12))) {
            // For every facing, the block 8 above the base is the centre of the top row, so this
            // check prefilters the 25×9×25 search.
            if (!level.getBlockState(base.relative(Direction.UP, 8)).is(Blocks.OBSIDIAN)) continue;
            for (Direction facing : Direction.Plane.HORIZONTAL) {
                int score = 0;
                for (Part part : FRAME) {
                    if (level.getBlockState(at(base, facing, facing.getClockWise(),
                            part.s(), part.u(), part.d())).is(part.block())) score++;
                }
                // The comparison is strictly greater, so on ties the first base and facing found
                // win.
                if (score > bestScore) {
                    bestScore = score;
                    // betweenClosed reuses one mutable position, so it is copied before being
                    // kept.
                    best = base.immutable();
                    bestFacing = facing;
                }
            }
        }
        // At least 70% of the frame must match to count as a portal
        if (best == null || bestScore < FRAME.size() * 0.7) {
            source.sendFailure(Component.literal("Рядом (12 блоков) портала нет — подойди ближе"));
            return 0;
        }
        Direction side = bestFacing.getClockWise();
        // Blocks a player has replaced stay in place, and the pad and the cleared doorway are left
        // as they are.
        for (Part part : FRAME) {
            BlockPos pos = at(best, bestFacing, side, part.s(), part.u(), part.d());
            if (level.getBlockState(pos).is(part.block())) {
                set(level, pos, Blocks.AIR.defaultBlockState());
            }
        }
        BlockPos light = at(best, bestFacing, side, 0, 3, 0);
        if (level.getBlockState(light).is(Blocks.LIGHT)) {
            set(level, light, Blocks.AIR.defaultBlockState());
        }
        Labels.removeTagged(level, TAG, best.getX() + 0.5, best.getY() + 11, best.getZ() + 0.5, 4);
        JalvatecWell.Pos in = JalvatecWell.config.entrance();
        // The stored entrance is base + 0.5, which BlockPos.containing floors back to the base
        // block, so only this portal's entrance is cleared while the exit is kept.
        if (in != null && level.dimension().location().toString().equals(in.dimension())
                && best.distSqr(BlockPos.containing(in.x(), in.y(), in.z())) < 2) {
            JalvatecWell.setPoints(null, JalvatecWell.config.exit());
        }
        BlockPos at = best;
        source.sendSuccess(() -> Component.literal("Портал убран (" + at.toShortString()
                + "), подиум остался полом"), true);
        return 1;
    }

    /**
     * For example, facing north gives side east, so (4, 8, 0) is 4 blocks east and 8 up from the
     * base.
     */
    private static BlockPos at(BlockPos base, Direction facing, Direction side, int s, int u, int d) {
        return base.relative(side, s).above(u).relative(facing, d);
    }

    private static void set(ServerLevel level, BlockPos pos, BlockState state) {
        // Flag 3 notifies neighbours and sends the change to clients.
        level.setBlock(pos, state, 3);
    }
}
