/*
 * A client screen that shows a menu of stored and equipped relics sent from the server, and sends
 * equip, unequip and start actions back to it. onMenu either puts a new menu into the screen
 * already open or opens a fresh one. Each render recomputes the scale s, draws in unscaled layout
 * units through Ui, and keeps the clickable areas Ui collected in hits. mouseClicked divides the
 * pointer by that same s and tests it against those hits, so clicks always act on the last drawn
 * frame.
 */
package dev.jalvatec.well.client;

import com.mojang.blaze3d.platform.Window;

import dev.jalvatec.cases.client.Ui;
import dev.jalvatec.well.Relics;
import dev.jalvatec.well.WellNet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Экран Колодца: хранилище реликвий (ячейки 150, 5 в ряд) и снаряжение.
 * s — масштаб под 1920×1080 с учётом GUI scale.
 */
public class WellScreen extends Screen {
    /**
     * Layout sizes are in unscaled design units: the window is W by H, and VIEW_H is the visible
     * height of the scrolling stash.
     */
    private static final float W = 1360, H = 800, CELL = 150, GAP = 15, VIEW_H = 615;
    private static final int COLS = 5;
    /** Схема ячейки по grade реликвии. */
    private static final int[] SCHEME = {0, 1, 2, 4};
    private WellNet.Menu menu;
    /**
     * This drives the slide-in animation, and a menu update reuses the screen, so the animation
     * does not replay.
     */
    private final long openedAt = Util.getMillis();
    private float scroll;
    private List<Ui.Hit> hits = List.of();
    private float s;

    private WellScreen(WellNet.Menu menu) {
        super(Component.literal("Колодец"));
        this.menu = menu;
    }

    /** Пришёл menu: обновить открытый экран или открыть новый. */
    public static void onMenu(WellNet.Menu menu) {
        // Reusing the open screen keeps its scroll position and animation start.
        if (Minecraft.getInstance().screen instanceof WellScreen screen) {
            screen.menu = menu;
        } else {
            Minecraft.getInstance().setScreen(new WellScreen(menu));
        }
    }

    private void send(int action, int index) {
        PacketDistributor.sendToServer(new WellNet.Action(action, index));
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (minecraft.level != null) renderBlurredBackground(partialTick);
        g.fillGradient(0, 0, width, height, 0xE6020543, 0xE6000117);
        g.fill(0, 0, width, height, 0x99000000);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        Window win = minecraft.getWindow();
        float ww = win.getWidth(), wh = win.getHeight();
        float aspect = ww / wh;
        // Windows narrower than 16:9 get a smaller effective height, e.g. 1600×1200 gives aspect
        // 1.333, so heff = 1200 / 1.444 ≈ 831.
        float heff = aspect < 1920f / 1080f ? wh / (1f + (1920f / 1080f - aspect)) : wh;
        float base = (float) (heff / 1080f / win.getGuiScale());
        // The scale shrinks further if needed so the W×H window plus a 60-unit margin fits both
        // the GUI width and height.
        s = base * Math.min((width / base - 60) / W, (height / base - 60) / H);
        float sw = width / s, sh = height / s;
        List<Object> tooltips = new ArrayList<>();

        g.pose().pushPose();
        g.pose().scale(s, s, 1f);
        Ui ui = new Ui(g, mouseX / s, mouseY / s);
        float x = (sw - W) / 2f, y0 = (sh - H) / 2f;
        float t = Math.min(1f, (Util.getMillis() - openedAt) / 250f);
        // Exponential ease-out from y = -H to y0 over 250 ms, e.g. at 25 ms t = 0.1 and the factor
        // is 1 - 2^-1 = 0.5. It snaps to 1 when finished, because 2^-10 would leave a small
        // offset.
        float y = -H + (y0 + H) * (t >= 1f ? 1f : 1f - (float) Math.pow(2.0, -10f * t));

        renderWindow(ui, g, x, y, tooltips);

        g.pose().popPose();
        hits = ui.hits;
        Ui.lastHover = ui.hovered;
        // Tooltips are drawn after popPose in raw mouse coordinates, so they are not scaled.
        for (Object tip : tooltips) {
            if (tip instanceof ItemStack stack) g.renderTooltip(font, stack, mouseX, mouseY);
            else if (tip instanceof Component text && !text.getString().isEmpty())
                g.renderTooltip(font, text, mouseX, mouseY);
        }
    }

    private void renderWindow(Ui ui, GuiGraphics g, float x, float y, List<Object> tooltips) {
        ui.fill(x, y, x + W, y + H, 0xFF141414);
        ui.fill(x, y, x + W, y + 100, 0xFF212121);
        ui.title("Колодец", x + 46, y + 22, 34, 0xFFFFFFFF);
        ui.seven(Component.literal("Вход с уровня " + menu.start() + " · рекорд: уровень " + menu.best()),
                x + 46, y + 64, 18, 0xFFAAAAAA);
        closeButton(ui, g, x + W - 31 - 51, y + 25);

        // --- Хранилище (левая колонка) ---
        float gx = x + 46, gy = y + 155, viewW = COLS * CELL + (COLS - 1) * GAP; // 810
        ui.title("Хранилище", gx, y + 118, 22, 0xFFFFFFFF);
        List<ItemStack> stash = menu.stash();
        // Rows use ceiling integer division: 7 relics gives (7 + 4) / 5 = 2 rows and contentH =
        // 2·165 - 15 = 315, which is below VIEW_H, so scroll clamps to 0.
        float rows = stash.isEmpty() ? 0 : (stash.size() + COLS - 1) / COLS;
        float contentH = stash.isEmpty() ? 0 : rows * (CELL + GAP) - GAP;
        // The mouse wheel changes scroll without limits, and it is clamped here to [0, contentH -
        // VIEW_H].
        scroll = Math.max(0, Math.min(scroll, Math.max(0, contentH - VIEW_H)));
        int before = ui.hits.size();
        // The scissor takes GUI pixels, so layout units are multiplied by s. The far edge is
        // rounded up so the last pixel row is not cut off.
        g.enableScissor((int) (gx * s), (int) (gy * s),
                (int) Math.ceil((gx + viewW) * s), (int) Math.ceil((gy + VIEW_H) * s));
        for (int i = 0; i < stash.size(); i++) {
            float cx = gx + (i % COLS) * (CELL + GAP);
            float cy = gy + (i / COLS) * (CELL + GAP) - scroll;
            int index = i;
            // надеть реликвию из хранилища
            relicCell(ui, cx, cy, stash.get(i), tooltips, () -> send(WellNet.Action.EQUIP, index));
        }
        g.disableScissor();
        // Stash hits whose vertical centre is outside the visible band are dropped, so a cell
        // scrolled half out can be clicked only while its centre is still visible.
        ui.hits.subList(before, ui.hits.size()).removeIf(
                h -> h.y() + h.h() / 2f < gy || h.y() + h.h() / 2f > gy + VIEW_H);
        // Every tooltip collected so far is discarded when the pointer's y lies outside the
        // visible stash band.
        tooltips.removeIf(tip -> ui.my < gy || ui.my > gy + VIEW_H);
        ui.scrollBar(gx + viewW + 14, gy, 10, VIEW_H, VIEW_H, contentH, scroll);
        if (stash.isEmpty()) {
            Component empty = Component.literal("Пусто — реликвии выпадают на уровнях колодца");
            ui.seven(empty, gx + (viewW - ui.width(empty, 18)) / 2, gy + VIEW_H / 2 - 9, 18, 0xFF595959);
        }

        // --- Снаряжение (правая колонка) ---
        float px = x + 900, pw = 414;
        float left = px + (pw - (2 * CELL + 20)) / 2;
        ui.title("Снаряжение", px + (pw - ui.titleWidth("Снаряжение", 22)) / 2, y + 118, 22, 0xFFFFFFFF);
        List<ItemStack> loadout = menu.loadout();
        for (int slot = 0; slot < Relics.LOADOUT; slot++) {
            // Two columns sit 170 apart (CELL plus a 20 gap), which matches the 2·CELL + 20 width
            // used to centre them.
            float cx = left + (slot % 2) * 170, cy = gy + (slot / 2) * (CELL + GAP);
            // A loadout shorter than LOADOUT leaves the remaining slots drawn as empty
            // placeholders.
            ItemStack stack = slot < loadout.size() ? loadout.get(slot) : ItemStack.EMPTY;
            int index = slot;
            if (stack.isEmpty()) {
                ui.fill(cx, cy, cx + CELL, cy + CELL, 0xFF212121);
                Component label = Component.literal(Relics.SLOT_NAMES[slot]);
                ui.seven(label, cx + (CELL - ui.width(label, 18)) / 2, cy + CELL / 2 - 9, 18, 0xFF595959);
            } else {
                // снять реликвию из слота
                relicCell(ui, cx, cy, stack, tooltips, () -> send(WellNet.Action.UNEQUIP, index));
            }
        }
        // With no loadout the attack multiplier shows 1. Otherwise it comes from the WEAPON entry.
        double attack = loadout.isEmpty() ? 1 : Relics.mult(loadout.get(Relics.WEAPON));
        // Defense is computed only when the loadout has at least SLOTS entries, from indices 1 up
        // to SLOTS - 1.
        double defense = loadout.size() < Relics.SLOTS ? 1 : Relics.armorMult(loadout.subList(1, Relics.SLOTS));
        Component stats = Component.literal(String.format("Урон ×%.2f   ·   Защита ×%.2f", attack, defense));
        ui.seven(stats, px + (pw - ui.width(stats, 20)) / 2, y + 650, 20, 0xFFFFB020);
        Component hint = Component.literal("Личные вещи останутся снаружи");
        ui.seven(hint, px + (pw - ui.width(hint, 16)) / 2, y + 680, 16, 0xFFAAAAAA);

        // спуск в колодец
        ui.accent("Спуститься", px + (pw - 300) / 2, y + H - 84, 300, 56, () -> {
            send(WellNet.Action.START, 0);
            // The screen closes right after requesting the start, without waiting for a reply.
            onClose();
        });
    }

    /** Ячейка реликвии: фон-схема по grade, бейдж power в углу, рамка наведения, клик. */
    private static void relicCell(Ui ui, float x, float y, ItemStack stack,
            List<Object> tooltips, Runnable action) {
        // Grade picks the cell scheme, and grades past the table's end all use its last entry, 4.
        ui.cell(x, y, stack, "", SCHEME[Math.min(Relics.grade(stack), SCHEME.length - 1)], tooltips);
        if (Relics.is(stack)) {
            ui.text(Component.literal(String.valueOf(Relics.power(stack)))
                            .withStyle(st -> st.withFont(Ui.FIVE)),
                    x + 10, y + 8, 28, 0xFFFFFFFF, 0xFF000000, 0, 1);
        }
        if (ui.hover(x, y, CELL, CELL)) ui.outline(x, y, CELL, CELL, 3, 0xFFFFFFFF);
        // This registers the click area, and mouseClicked looks it up later.
        ui.area(x, y, CELL, CELL, action);
    }

    /** Крестик закрытия с тенью. */
    private void closeButton(Ui ui, GuiGraphics g, float x, float y) {
        ui.flat(null, x, y, 51, 50, false, this::onClose);
        float ix = x + 18.5f, iy = y + 18;
        // The icon is first drawn black one unit down and right as a shadow. The colour is then
        // reset to white, or later drawing would stay tinted.
        g.setColor(0f, 0f, 0f, 1f);
        ui.icon(Ui.CLOSE, ix + 1, iy + 1, 14, 14, 14, 14);
        g.setColor(1f, 1f, 1f, 1f);
        ui.icon(Ui.CLOSE, ix, iy, 14, 14, 14, 14);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled.
        if (button != 0) return false;
        double mx = mouseX / s, my = mouseY / s;
        // Hits are scanned from the last added, so the element drawn on top wins.
        for (int i = hits.size() - 1; i >= 0; i--) {
            if (hits.get(i).contains(mx, my)) {
                hits.get(i).action().run();
                return true;
            }
        }
        // A click that misses is still reported as handled.
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // One wheel notch moves 60 layout units, and a positive scrollY scrolls up. Clamping
        // happens on the next render.
        scroll -= (float) scrollY * 60;
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
