package dev.jalvatec.cases.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Extra buttons in the pause menu, one row each, in registration order. */
public final class PauseMenu {
    private static final int W = 204, H = 20, GAP = 4;

    /**
     * closeMenu: the pause menu closes before the action runs, so the player is back in the game
     * to see what it does.
     */
    public record Button(String id, String label, String tooltip, GradientButtons.Scheme scheme,
                         boolean closeMenu, Runnable action) {}

    private static final Map<String, Button> BUTTONS = new LinkedHashMap<>();

    static {
        NeoForge.EVENT_BUS.addListener(PauseMenu::onInit);
    }

    private PauseMenu() {}

    /** Registering the same id again replaces that button. */
    public static void register(String id, Button button) {
        BUTTONS.put(id, button);
    }

    private static void onInit(ScreenEvent.Init.Post e) {
        if (!(e.getScreen() instanceof PauseScreen screen)) return;
        // Rows start under the vanilla buttons.
        int y = screen.height / 4 + 150;
        for (Button button : BUTTONS.values()) {
            e.addListener(new Widget(button, (screen.width - W) / 2, y));
            y += H + GAP;
        }
    }

    /** One button: scheme gradient, centred label, tooltip on hover; a left click runs it. */
    private record Widget(Button button, int x, int y) implements Renderable, GuiEventListener {
        @Override
        public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            var font = Minecraft.getInstance().font;
            Component label = Component.literal(button.label());
            g.fillGradient(x, y, x + W, y + H, button.scheme().top, button.scheme().bottom);
            g.drawString(font, label, x + (W - font.width(label)) / 2, y + (H - 8) / 2, 0xFFFFFFFF, true);
            if (inside(mouseX, mouseY)) g.renderTooltip(font, Component.literal(button.tooltip()), mouseX, mouseY);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
            if (mouseButton != 0 || !inside(mouseX, mouseY)) return false;
            if (button.closeMenu()) Minecraft.getInstance().setScreen(null);
            button.action().run();
            return true;
        }

        private boolean inside(double mx, double my) {
            return mx >= x && mx < x + W && my >= y && my < y + H;
        }
    }
}
