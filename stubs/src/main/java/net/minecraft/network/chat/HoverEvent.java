// Stand-in for Minecraft: what hovering a chat text shows.
package net.minecraft.network.chat;

import net.minecraft.world.item.ItemStack;

public final class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    /**
     * No action check here; Minecraft's getValue(Action) gives null on mismatch.
     */
    public Object getValue() { return value; }

    public static final class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>();
        public static final Action<ItemStackInfo> SHOW_ITEM = new Action<>();
    }

    public record ItemStackInfo(ItemStack stack) {}
}
