// Stand-in for Minecraft: a level's blocks (air where nothing was set), entities and game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class Level {
    public enum ExplosionInteraction { NONE }

    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private long gameTime;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    /**
     * Always false in this stub, so every level behaves as a server level.
     */
    public boolean isClientSide() { return false; }

    public long getGameTime() { return gameTime; }

    public void tick() { gameTime++; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Ignores the flags and returns true even when the state is unchanged, where Minecraft returns
     * false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    /** Chunks are always there in the stand-in. */
    public Object getChunk(int x, int z) {
        // Gives null in this stub, where Minecraft returns a chunk object.
        return null;
    }

    /** The block above the highest non-air block of the column, or y -64 in an empty one. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        int top = -64;
        for (BlockPos p : blocks.keySet())
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ()) top = Math.max(top, p.getY() + 1);
        return new BlockPos(pos.getX(), top, pos.getZ());
    }

    public Entity getEntity(UUID id) {
        return entities.get(id);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities.values());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && box.contains(e.getX(), e.getY(), e.getZ())) found.add(type.cast(e));
        return found;
    }

    public void addEntity(Entity e) {
        entities.put(e.getUUID(), e);
    }

    public void removeEntity(Entity e) {
        entities.remove(e.getUUID());
    }

    /** Hurts living entities within twice the radius, more the closer they are; breaks no block. */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        for (Entity e : getEntities()) {
            double d = Math.sqrt(e.distanceToSqr(x, y, z));
            if (e instanceof LivingEntity living && d < 2 * radius)
                living.hurt(new DamageSource("explosion", source), (float) ((1 - d / (2 * radius)) * 4 * radius));
        }
    }
}
