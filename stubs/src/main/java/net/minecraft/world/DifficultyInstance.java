// Stand-in for Minecraft: the local difficulty handed to a spawning mob.
package net.minecraft.world;

public final class DifficultyInstance {
}
