// Stand-in for Minecraft: a boss bar's name, colour and progress.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_10 }

    private Component name;
    private BossBarColor color;
    private float progress = 1f;

    /**
     * The overlay argument is dropped here; the game stores it and returns it from getOverlay.
     */
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
    }

    public Component getName() { return name; }

    public void setName(Component name) { this.name = name; }

    public BossBarColor getColor() { return color; }

    public void setColor(BossBarColor color) { this.color = color; }

    public void setProgress(float progress) { this.progress = progress; }
}
