// Stand-in for Minecraft: the effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect GLOWING = new MobEffect("glowing");
    public static final MobEffect REGENERATION = new MobEffect("regeneration");
    public static final MobEffect DARKNESS = new MobEffect("darkness");

    private MobEffects() {}
}
