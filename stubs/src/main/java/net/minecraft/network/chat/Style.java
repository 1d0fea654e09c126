// Stand-in for Minecraft: colour, weight, events and font of a chat text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public record Style(Integer color, Boolean bold, Boolean italic, ClickEvent clickEvent, HoverEvent hoverEvent,
                    ResourceLocation font) {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    public Style withColor(ChatFormatting format) {
        return withColor(format.getColor());
    }

    public Style withColor(int rgb) {
        return new Style(rgb, bold, italic, clickEvent, hoverEvent, font);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic, clickEvent, hoverEvent, font);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, bold, italic, clickEvent, hoverEvent, font);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, italic, event, hoverEvent, font);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, bold, italic, clickEvent, event, font);
    }

    public Style withFont(ResourceLocation font) {
        return new Style(color, bold, italic, clickEvent, hoverEvent, font);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) return withColor(format);
        return format == ChatFormatting.BOLD ? withBold(true) : withItalic(true);
    }
}
