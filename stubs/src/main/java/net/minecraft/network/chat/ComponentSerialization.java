// Stand-in for Minecraft: chat texts to and from JSON (text, color, bold, italic, extra).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import net.minecraft.ChatFormatting;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component input) {
            // Any ops but JsonOps give an error here, while Minecraft's component codec encodes
            // through any DynamicOps, NBT included.
            return ops == JsonOps.INSTANCE ? DataResult.success((T) toJson(input))
                    : DataResult.error("only JSON is supported");
        }
    };

    private ComponentSerialization() {}

    public static JsonElement toJson(Component c) {
        JsonObject o = new JsonObject();
        o.addProperty("text", c.text());
        // Only colour, bold and italic are written here, while Minecraft's style serialization
        // also keeps click and hover events and the font.
        Style s = c.getStyle();
        if (s.color() != null) o.addProperty("color", colorName(s.color()));
        if (s.bold() != null) o.addProperty("bold", s.bold());
        if (s.italic() != null) o.addProperty("italic", s.italic());
        if (!c.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            for (Component sibling : c.getSiblings()) extra.add(toJson(sibling));
            o.add("extra", extra);
        }
        return o;
    }

    public static MutableComponent fromJson(String json) {
        return fromJson(JsonParser.parseString(json));
    }

    private static MutableComponent fromJson(JsonElement e) {
        if (e.isJsonPrimitive()) return Component.literal(e.getAsString());
        JsonObject o = e.getAsJsonObject();
        MutableComponent c = Component.literal(o.has("text") ? o.get("text").getAsString() : "");
        Style s = Style.EMPTY;
        if (o.has("color")) s = s.withColor(colorValue(o.get("color").getAsString()));
        if (o.has("bold")) s = s.withBold(o.get("bold").getAsBoolean());
        if (o.has("italic")) s = s.withItalic(o.get("italic").getAsBoolean());
        c.setStyle(s);
        if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.append(fromJson(x));
        return c;
    }

    private static String colorName(int rgb) {
        for (ChatFormatting f : ChatFormatting.values())
            if (f.isColor() && f.getColor() == rgb) return f.name().toLowerCase();
        return String.format("#%06X", rgb);
    }

    private static int colorValue(String name) {
        return name.startsWith("#") ? Integer.parseInt(name.substring(1), 16)
                : ChatFormatting.valueOf(name.toUpperCase()).getColor();
    }
}
