// Stand-in for Minecraft: marks an item as never wearing out.
package net.minecraft.world.item.component;

public record Unbreakable(boolean showInTooltip) {
}
