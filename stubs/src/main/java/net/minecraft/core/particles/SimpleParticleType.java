// Stand-in for Minecraft: a particle kind by name.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {
}
