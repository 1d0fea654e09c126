// Stand-in for NeoForge: spawn hooks; a mob's spawn needs no finishing on the stand-in.
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

public final class EventHooks {
    private EventHooks() {}

    public static Object finalizeMobSpawn(Mob mob, ServerLevel level, DifficultyInstance difficulty,
                                          MobSpawnType type, Object groupData) {
        return groupData;
    }
}
