// Stand-in for Minecraft: the volume channel of a sound.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
