// Stand-in for Minecraft: a chat text.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }

    String text();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    /** The plain text of this component and all its siblings. */
    default String getString() {
        StringBuilder b = new StringBuilder(text());
        for (Component c : getSiblings()) b.append(c.getString());
        return b.toString();
    }
}
