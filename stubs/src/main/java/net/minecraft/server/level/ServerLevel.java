// Stand-in for Minecraft: a server level; adding an entity posts EntityJoinLevelEvent.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataDir) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public List<ServerPlayer> players() {
        return getEntities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    public BlockPos getSharedSpawnPos() {
        // Fixed here; Minecraft returns the spawn stored in the level data.
        return new BlockPos(0, 64, 0);
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // The position is ignored here, while Minecraft derives it from difficulty, day time and
        // the chunk's inhabited time.
        return new DifficultyInstance();
    }

    /** Sent to the players within 32 blocks, as the particle type alone; returns how many got it. */
    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer p : players()) {
            if (p.distanceToSqr(x, y, z) > 32 * 32) continue;
            p.connection.send(type);
            sent++;
        }
        return sent;
    }

    public boolean addFreshEntity(Entity e) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this, false)).isCanceled()) return false;
        addEntity(e);
        return true;
    }

    public void addFreshEntityWithPassengers(Entity e) {
        // Passengers are not added here, unlike Minecraft.
        addFreshEntity(e);
    }
}
