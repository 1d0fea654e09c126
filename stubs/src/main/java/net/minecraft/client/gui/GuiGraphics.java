// Stand-in for Minecraft: draws nothing, but keeps each text, item and tooltip drawn and where it landed on screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** A text, item or tooltip drawn at x, y on the screen, w wide. */
    public record Drawn(String text, int x, int y, int w) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    private void keep(String text, float x, float y, float w) {
        drawn.add(new Drawn(text, pose.screenX(x), pose.screenY(y), pose.screenX(x + w) - pose.screenX(x)));
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {}

    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {}

    public void enableScissor(int x0, int y0, int x1, int y1) {}

    public void disableScissor() {}

    public void setColor(float r, float g, float b, float a) {}

    public void blit(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh,
                     int textureW, int textureH) {}

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        keep(text.getString(), x, y, font.width(text));
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        keep("[" + stack.getHoverName().getString() + "]", x, y, 16);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the stack count is recorded, and only above one; Minecraft's decorations also draw
        // the durability bar and cooldown overlay.
        if (stack.getCount() > 1) keep("×" + stack.getCount(), x + 16, y + 16, 0);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        keep("(tooltip) " + stack.getHoverName().getString(), x, y, 0);
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        keep("(tooltip) " + text.getString(), x, y, 0);
    }
}
