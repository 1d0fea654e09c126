package dev.jalvatec.cases.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Immediate-mode drawing for the screens: a new Ui each frame, coordinates as floats in the
 * caller's (scaled) space, sizes as line heights. Clickable places collect in hits; the screen
 * walks them on a click.
 */
public final class Ui {
    public static final ResourceLocation FIVE = ResourceLocation.fromNamespaceAndPath("jalvatec_cases", "five");
    private static final ResourceLocation SEVEN = ResourceLocation.fromNamespaceAndPath("jalvatec_cases", "seven");
    public static final ResourceLocation CLOSE =
            ResourceLocation.fromNamespaceAndPath("jalvatec_cases", "textures/gui/close.png");
    /** Item cells are square, this wide. */
    private static final float CELL = 150;

    /** The hit under the mouse in the last frame, as the screens hand it on. */
    public static Object lastHover;

    public record Hit(float x, float y, float w, float h, Runnable action) {
        public boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    public final List<Hit> hits = new ArrayList<>();
    /** The hit under the mouse in this frame, or null. */
    public Object hovered;
    public final float mx;
    public final float my;
    /** Set while something covers this Ui: then nothing in it is hovered. */
    public boolean blocked;
    private final GuiGraphics g;
    private final Font font = Minecraft.getInstance().font;

    public Ui(GuiGraphics g, float mx, float my) {
        this.g = g;
        this.mx = mx;
        this.my = my;
    }

    private static int px(float v) {
        return Math.round(v);
    }

    public void fill(float x0, float y0, float x1, float y1, int color) {
        g.fill(px(x0), px(y0), px(x1), px(y1), color);
    }

    /** Text at the given size; the shadow colour is drawn first, offset by dx, dy. */
    public void text(Component text, float x, float y, float size, int color, int shadow, float dx, float dy) {
        if (dx != 0 || dy != 0) draw(text, x + dx, y + dy, size, shadow);
        draw(text, x, y, size, color);
    }

    private void draw(Component text, float x, float y, float size, int color) {
        float k = size / font.lineHeight;
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        g.pose().scale(k, k, 1);
        g.drawString(font, text, 0, 0, color, false);
        g.pose().popPose();
    }

    private static Component seven(Component text, boolean bold) {
        return text.copy().withStyle(s -> s.withFont(SEVEN).withBold(bold));
    }

    public void title(String text, float x, float y, float size, int color) {
        text(seven(Component.literal(text), true), x, y, size, color, 0, 0, 0);
    }

    public float titleWidth(String text, float size) {
        return font.width(seven(Component.literal(text), true)) * size / font.lineHeight;
    }

    public void seven(Component text, float x, float y, float size, int color) {
        text(seven(text, false), x, y, size, color, 0, 0, 0);
    }

    public float width(Component text, float size) {
        return font.width(seven(text, false)) * size / font.lineHeight;
    }

    /** A bar at the right of a scrolled view; nothing when the content fits. */
    public void scrollBar(float x, float y, float w, float h, float viewH, float contentH, float scroll) {
        if (contentH <= viewH) return;
        float thumb = h * viewH / contentH;
        float top = y + (h - thumb) * scroll / (contentH - viewH);
        fill(x, y, x + w, y + h, 0xFF212121);
        fill(x, top, x + w, top + thumb, 0xFF595959);
    }

    /** An item cell: the scheme's gradient, the item, the label below; the item's tooltip when hovered. */
    public void cell(float x, float y, ItemStack stack, String label, int scheme, List<Object> tooltips) {
        GradientButtons.Scheme s = GradientButtons.Scheme.values()[scheme];
        g.fillGradient(px(x), px(y), px(x + CELL), px(y + CELL), s.top, s.bottom);
        if (!stack.isEmpty()) {
            // A 16-pixel item drawn six times larger, centred.
            g.pose().pushPose();
            g.pose().translate(x + 27, y + 27, 0);
            g.pose().scale(6f, 6f, 1f);
            g.renderItem(stack, 0, 0);
            g.renderItemDecorations(font, stack, 0, 0);
            g.pose().popPose();
            if (hover(x, y, CELL, CELL)) tooltips.add(stack);
        }
        if (!label.isEmpty()) {
            Component text = Component.literal(label);
            seven(text, x + (CELL - width(text, 18)) / 2, y + CELL - 26, 18, 0xFFFFFFFF);
        }
    }

    public boolean hover(float x, float y, float w, float h) {
        return !blocked && mx >= x && mx < x + w && my >= y && my < y + h;
    }

    public void outline(float x, float y, float w, float h, float t, int color) {
        fill(x, y, x + w, y + t, color);
        fill(x, y + h - t, x + w, y + h, color);
        fill(x, y + t, x + t, y + h - t, color);
        fill(x + w - t, y + t, x + w, y + h - t, color);
    }

    /** A clickable place with nothing drawn. */
    public void area(float x, float y, float w, float h, Runnable action) {
        Hit hit = new Hit(x, y, w, h, action);
        hits.add(hit);
        if (hover(x, y, w, h)) hovered = hit;
    }

    public void flat(Component label, float x, float y, float w, float h, boolean active, Runnable action) {
        flat(label, x, y, w, h, active, action, 20);
    }

    /** A plain button; active ones (the chosen tab) are lighter. A null label draws only the box. */
    public void flat(Component label, float x, float y, float w, float h, boolean active, Runnable action,
                     float size) {
        fill(x, y, x + w, y + h, active ? 0xFF474747 : hover(x, y, w, h) ? 0xFF333333 : 0xFF212121);
        if (label != null)
            seven(label, x + (w - width(label, size)) / 2, y + (h - size) / 2, size, 0xFFFFFFFF);
        area(x, y, w, h, action);
    }

    /** The main action's button, in the gold scheme. */
    public void accent(String label, float x, float y, float w, float h, Runnable action) {
        GradientButtons.Scheme s = GradientButtons.Scheme.GOLD;
        g.fillGradient(px(x), px(y), px(x + w), px(y + h), hover(x, y, w, h) ? s.top : s.bottom, s.bottom);
        float size = 22;
        title(label, x + (w - titleWidth(label, size)) / 2, y + (h - size) / 2, size, 0xFFFFFFFF);
        area(x, y, w, h, action);
    }

    /** The whole texture of texW × texH drawn into w × h. */
    public void icon(ResourceLocation texture, float x, float y, float w, float h, int texW, int texH) {
        g.blit(texture, px(x), px(y), px(w), px(h), 0, 0, texW, texH, texW, texH);
    }
}
