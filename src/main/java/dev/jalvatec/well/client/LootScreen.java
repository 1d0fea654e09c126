/*
 * Client screen that edits the server's loot tables, one list per belt, each entry an item with a
 * weight and a count range. onData fills or refreshes the screen from a LootData packet and turns
 * each entry into an editable Edit. Each render lays the UI out again at a scale fitted to the
 * window, and it rebuilds both the typeable fields and the click targets. mouseClicked runs the
 * topmost target under the cursor, and key handlers edit whichever field is focused. save parses
 * all belts back into numbers and sends them to the server; the state shared between all of these
 * is belt, selected, focused, picker and dirty.
 */
package dev.jalvatec.well.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import dev.jalvatec.cases.client.Ui;
import dev.jalvatec.well.WellNet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class LootScreen extends Screen {
    /**
     * Every layout value is in design units, which are turned into GUI units by multiplying by s
     * during render.
     */
    private static final float W = 1180, H = 760, FIELD_H = 52, TEXT = 22, BTN = 20;
    /**
     * STEP is the column pitch and ROW the row pitch; ROW is taller than CELL to leave room for
     * the two text lines under each cell. VIEW_W and VIEW_H size the scissored item viewport.
     */
    private static final float CELL = 90, STEP = 100, ROW = 136, VIEW_W = 1044, VIEW_H = 344;
    private static final int COLS = 10, BORDER = 0xFF3B3B3B, HOVER = 0xFF474747;

    /**
     * The numbers are kept as text so that empty or half-typed input can sit in a field, and they
     * are parsed only in entry().
     */
    private static final class Edit {
        final ItemStack stack;
        String weight;
        String min;
        String max;

        Edit(ItemStack stack, int weight, int min, int max) {
            this.stack = stack;
            this.weight = String.valueOf(weight);
            this.min = String.valueOf(min);
            this.max = String.valueOf(max);
        }

        /**
         * Each value is parsed with a floor of 1, so "" gives 1, "0" gives 1 and "7" gives 7; min
         * above max is passed on unchanged.
         */
        WellNet.LootEntry entry() {
            return new WellNet.LootEntry(stack, num(weight, 1), num(min, 1), num(max, 1));
        }
    }

    /**
     * A getter and setter pair, so key handlers can edit the selected Edit's text without knowing
     * which property it is.
     */
    private record Field(Supplier<String> get, Consumer<String> set) {}

    private List<String> names = List.of();
    private final List<List<Edit>> belts = new ArrayList<>();
    private int belt;
    /**
     * Index into the current belt's list, or -1 when nothing is selected; it can go stale, so
     * renderPanel checks its range.
     */
    private int selected = -1;
    private boolean picker;
    /**
     * Set by every edit and cleared only by onData; save leaves it set.
     */
    private boolean dirty;
    private String message = "";
    private float scroll;
    /**
     * Keyed "weight", "min" and "max", and rebuilt every frame, so only fields drawn in the last
     * frame can take typing.
     */
    private final Map<String, Field> fields = new LinkedHashMap<>();
    private String focused;

    /**
     * The click targets of the last frame; when the picker is open these are the picker's targets
     * only.
     */
    private List<Ui.Hit> hits = List.of();
    private float s;

    private LootScreen() {
        super(Component.literal("Добыча Колодца"));
    }

    /**
     * Reuses an open screen, so the chosen tab survives a refresh. The tab is clamped to the new
     * belts: open on belt 3 with 2 belts arriving gives min(3, 1) = 1, and 0 belts gives 0.
     */
    public static void onData(WellNet.LootData data) {
        LootScreen screen = Minecraft.getInstance().screen instanceof LootScreen open ? open : new LootScreen();
        screen.names = data.names();
        screen.belts.clear();
        for (List<WellNet.LootEntry> list : data.belts()) {
            // Copied into an ArrayList because Stream.toList is unmodifiable, and the picker and
            // the remove button change these lists.
            screen.belts.add(new ArrayList<>(list.stream()
                    .map(e -> new Edit(e.stack(), e.weight(), e.min(), e.max()))
                    .toList()));
        }
        screen.belt = Math.min(screen.belt, Math.max(0, screen.belts.size() - 1));
        screen.selected = -1;
        screen.dirty = false;
        screen.message = data.message();
        // setScreen is called only when this screen is not already the one shown.
        if (Minecraft.getInstance().screen != screen) {
            Minecraft.getInstance().setScreen(screen);
        }
    }

    /**
     * Parse failure, including overflow, gives def, and smaller values are raised to def: with def
     * 1, "abc" gives 1 and "-3" gives 1.
     */
    private static int num(String v, int def) {
        try {
            return Math.max(def, Integer.parseInt(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Returns an immutable empty list when no belt exists at the index, which is why the picker's
     * add action checks belt first.
     */
    private List<Edit> items() {
        return belt < belts.size() ? belts.get(belt) : List.of();
    }

    /**
     * Focus is dropped so no field keeps input after sending, and every belt is sent, not only the
     * one shown.
     */
    private void save() {
        focused = null;
        PacketDistributor.sendToServer(new WellNet.SaveLoot(
                belts.stream().map(l -> l.stream().map(Edit::entry).toList()).toList()));
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The blur is drawn only when a world is loaded.
        if (minecraft.level != null) {
            renderBlurredBackground(partialTick);
        }
        g.fillGradient(0, 0, width, height, 0xE6020543, 0xE6000117);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);

        Window window = minecraft.getWindow();
        float ww = window.getWidth(), wh = window.getHeight();
        float aspect = ww / wh;
        // Windows narrower than 16:9 use a smaller effective height: at 1600×1200 the aspect is
        // 1.333, so heff = 1200 / 1.444 ≈ 831.
        float heff = aspect < 16f / 9f ? wh / (1f + (16f / 9f - aspect)) : wh;
        float base = (float) (heff / 1080f / window.getGuiScale());
        // base maps 1080-high design pixels to GUI units, and s shrinks it further so the W×H
        // window plus a 60-unit margin fits both width and height.
        s = base * Math.min((width / base - 60) / W, (height / base - 60) / H);
        float sw = width / s, sh = height / s;
        List<Object> tooltips = new ArrayList<>();
        fields.clear();
        g.pose().pushPose();
        g.pose().scale(s, s, 1f);
        Ui ui = new Ui(g, mouseX / s, mouseY / s);
        ui.blocked = picker;
        float x = (sw - W) / 2, y = (sh - H) / 2;
        renderWindow(ui, g, x, y, tooltips);
        if (picker) {
            Ui top = new Ui(g, mouseX / s, mouseY / s);
            // Lifts the picker overlay above the main window's items.
            g.pose().translate(0, 0, 300);
            ui.fill(0, 0, sw, sh, 0xB20B0C24);
            renderPicker(top, g, (sw - 960) / 2, (sh - 600) / 2, tooltips);
            // From here on the picker's layer supplies the stored hits, so clicks cannot reach the
            // window behind it.
            ui = top;
        }
        g.pose().popPose();
        hits = ui.hits;
        Ui.lastHover = ui.hovered;
        g.pose().pushPose();
        // Tooltips come last, above everything, and in unscaled mouse coordinates, since the scale
        // pose has already been popped.
        g.pose().translate(0, 0, 400);
        for (Object tip : tooltips) {
            if (tip instanceof ItemStack stack) {
                g.renderTooltip(font, stack, mouseX, mouseY);
            }
        }
        g.pose().popPose();
    }

    private void label(Ui ui, String text, float x, float y) {
        ui.seven(Component.literal(text), x, y, 20, 0xFFAAAAAA);
    }

    /**
     * Draws a text box and registers its key both as a typeable field and as a click target that
     * focuses it. The caret blinks every 500 ms.
     */
    private void field(Ui ui, String key, float x, float y, float w, Supplier<String> get, Consumer<String> set) {
        fields.put(key, new Field(get, set));
        boolean focus = key.equals(focused);
        ui.fill(x, y, x + w, y + FIELD_H, focus ? 0xFFFFFFFF : BORDER);
        ui.fill(x + 2, y + 2, x + w - 2, y + FIELD_H - 2, 0xFF0E0E0E);
        boolean caret = focus && Util.getMillis() / 500 % 2 == 0;
        ui.seven(Component.literal(get.get() + (caret ? "_" : "")), x + 10, y + 15 + 2, TEXT, 0xFFFFFFFF);
        ui.area(x, y, w, FIELD_H, () -> focused = key);
    }

    private void renderWindow(Ui ui, GuiGraphics g, float x, float y, List<Object> tooltips) {
        ui.fill(x, y, x + W, y + H, 0xFF141414);
        ui.fill(x, y, x + W, y + 100, 0xFF212121);
        ui.title("Добыча Колодца", x + 40, y + 22, 30, 0xFFFFFFFF);
        ui.seven(Component.literal("За уровень 1–2 предмета · шанс = вес / сумма весов пояса"), x + 40, y + 64, 18, 0xFFAAAAAA);
        Component m = Component.literal(dirty ? "Есть несохранённые изменения" : message);
        ui.seven(m, x + W - 110 - ui.width(m, 20), y + 40, 20, dirty ? 0xFFFF383C : 0xFF75FF89);
        ui.flat(null, x + W - 31 - 51, y + 25, 51, 50, false, this::onClose);
        ui.icon(Ui.CLOSE, x + W - 31 - 51 + 18.5f, y + 43, 14, 14, 14, 14);

        // Splits the inner width among the tabs with 12-unit gaps; with 3 names each tab is (1100
        // − 24) / 3 ≈ 358.7, and max(1, …) avoids dividing by zero when there are no names.
        float tw = (W - 80 - 12 * (names.size() - 1)) / Math.max(1, names.size());
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            ui.flat(Component.literal(names.get(i)), x + 40 + i * (tw + 12), y + 120, tw, 52, i == belt, () -> {
                // The selection, focus and scroll belong to the old belt, so they are reset when
                // the tab changes.
                belt = index;
                selected = -1;
                focused = null;
                scroll = 0;
            }, BTN);
        }

        renderItems(ui, g, x + 40, y + 200, tooltips);
        renderPanel(ui, x + 40, y + 560);

        float by = y + H - 80;
        ui.flat(Component.literal("+ Из инвентаря"), x + 40, by, 260, 52, false, () -> picker = true, BTN);
        ui.accent("Сохранить", x + W - 40 - 230, by, 230, 52, this::save);
    }

    private void renderItems(Ui ui, GuiGraphics g, float x, float y, List<Object> tooltips) {
        List<Edit> items = items();
        int total = items.stream().mapToInt(e -> num(e.weight, 1)).sum();
        // Ceiling division gives the row count: 11 items make 2 rows, or 272 units. Scroll is
        // clamped to contentH − VIEW_H, which is 0 here because 272 < 344.
        float contentH = ((items.size() + COLS - 1) / COLS) * ROW;
        scroll = Math.max(0, Math.min(scroll, Math.max(0, contentH - VIEW_H)));

        if (items.isEmpty()) {
            Component empty = Component.literal("Пусто — добавь предметы из инвентаря");
            ui.seven(empty, x + (VIEW_W - ui.width(empty, 20)) / 2, y + VIEW_H / 2 - 10, 20, 0xFF595959);
        }

        // The scissor box is in GUI pixels, so design coordinates are multiplied by s and the far
        // edge is rounded up.
        g.enableScissor((int) (x * s), (int) (y * s), (int) Math.ceil((x + VIEW_W) * s), (int) Math.ceil((y + VIEW_H) * s));
        int before = ui.hits.size();
        for (int i = 0; i < items.size(); i++) {
            Edit e = items.get(i);
            // Grid position from the index: i = 13 goes to column 3, row 1.
            float ix = x + (i % COLS) * STEP, iy = y + (i / COLS) * ROW - scroll;
            double chance = total == 0 ? 0 : 100.0 * num(e.weight, 1) / total;
            // Colour tiers by chance; weight 5 of a total of 40 is 12.5%, which gives tier 1.
            int scheme = chance >= 20 ? 0 : chance >= 10 ? 1 : chance >= 5 ? 2 : 4;
            List<Object> tips = new ArrayList<>();
            g.pose().pushPose();
            g.pose().translate(ix, iy, 0);
            g.pose().scale(0.6f, 0.6f, 1f);
            // The cell is drawn at 0.6 scale in its own translated space, so the mouse position is
            // mapped through the inverse transform.
            Ui cell = new Ui(g, (ui.mx - ix) / 0.6f, (ui.my - iy) / 0.6f);
            cell.blocked = ui.blocked;
            cell.cell(0, 0, e.stack, "", scheme, tips);
            g.pose().popPose();
            if (i == selected) {
                ui.outline(ix, iy, CELL, CELL, 3, 0xFFFFFFFF);
            }
            int min = num(e.min, 1), max = num(e.max, 1);
            ui.seven(Component.literal(String.format(Locale.ROOT, "%s · %.1f%%", e.weight, chance)), ix, iy + CELL + 6, 16, 0xFFDDDDDD);
            ui.seven(Component.literal(min >= max ? "×" + min : "×" + min + "–" + max), ix, iy + CELL + 25, 16, 0xFFAAAAAA);
            int index = i;
            ui.area(ix, iy, CELL, CELL, () -> {
                selected = index;
                focused = null;
            });
            // Tooltips are collected only while the mouse is inside the viewport, so cells
            // scrolled out of view show none.
            if (ui.my >= y && ui.my < y + VIEW_H) {
                tooltips.addAll(tips);
            }
        }
        g.disableScissor();
        // Drops click targets added by this loop whose vertical centre lies outside the viewport,
        // so clipped cells cannot be clicked.
        ui.hits.subList(before, ui.hits.size())
                .removeIf(h -> h.y() + h.h() / 2 < y || h.y() + h.h() / 2 > y + VIEW_H);

        ui.scrollBar(x + VIEW_W + 40, y, 10, VIEW_H, VIEW_H, contentH, scroll);
    }

    private void renderPanel(Ui ui, float x, float y) {
        float pw = W - 80;
        ui.fill(x, y, x + pw, y + 110, 0xFF212121);
        List<Edit> items = items();
        // With no valid selection no fields are registered, so a leftover focus key finds no field
        // in charTyped.
        if (selected < 0 || selected >= items.size()) {
            ui.seven(Component.literal("Выбери предмет, чтобы задать вес и количество"), x + 20, y + 44, 22, 0xFFAAAAAA);
            return;
        }
        Edit e = items.get(selected);
        float fy = y + 44;
        ui.seven(e.stack.getHoverName(), x + 20, fy + 14, 22, 0xFFFFFFFF);
        float fx = x + 420;
        label(ui, "Вес", fx, y + 12);
        field(ui, "weight", fx, fy, 130, () -> e.weight, v -> e.weight = v);
        label(ui, "Кол-во от", fx + 150, y + 12);
        field(ui, "min", fx + 150, fy, 130, () -> e.min, v -> e.min = v);
        label(ui, "до", fx + 300, y + 12);
        field(ui, "max", fx + 300, fy, 130, () -> e.max, v -> e.max = v);
        ui.flat(Component.literal("Убрать"), x + pw - 14 - 170, fy, 170, 52, false, () -> {
            // Removes from the list captured this frame, then clears the selection because the
            // indices shift.
            items.remove(selected);
            selected = -1;
            dirty = true;
        }, BTN);
    }

    private void renderPicker(Ui ui, GuiGraphics g, float x, float y, List<Object> tooltips) {
        ui.fill(x, y, x + 960, y + 600, BORDER);
        ui.fill(x + 4, y + 4, x + 956, y + 596, 0xFF141414);
        ui.title("Выбери предмет", x + (960 - ui.titleWidth("Выбери предмет", 25)) / 2, y + 29, 25, 0xFFFFFFFF);
        Inventory inv = minecraft.player.getInventory();
        for (int i = 0; i < 36; i++) {
            ItemStack stack = inv.getItem(i);
            // Slots 0–8 (the hotbar) go in a bottom row 3 with an extra 14-unit gap, and slots
            // 9–35 fill rows 0–2: slot 20 lands at column 2, row 1.
            int col = i % 9, row = i < 9 ? 3 : i / 9 - 1;
            float sx = x + 50 + col * 98, sy = y + 90 + row * 98 + (i < 9 ? 14 : 0);
            ui.fill(sx, sy, sx + 90, sy + 90, ui.hover(sx, sy, 90, 90) ? HOVER : 0xFF212121);
            if (stack.isEmpty()) {
                continue;
            }
            g.pose().pushPose();
            g.pose().translate(sx + 13, sy + 13, 0);
            g.pose().scale(4f, 4f, 1f);
            g.renderItem(stack, 0, 0);
            g.renderItemDecorations(font, stack, 0, 0);
            g.pose().popPose();
            if (ui.hover(sx, sy, 90, 90)) {
                tooltips.add(stack);
            }
            ui.area(sx, sy, 90, 90, () -> {
                // With no belts there is no list to add to, so the click does nothing.
                if (belt >= belts.size()) {
                    return;
                }
                List<Edit> items = items();
                // Adds a single-item copy with weight 5 and both min and max set to the slot's
                // count, so 16 torches show as ×16.
                items.add(new Edit(stack.copyWithCount(1), 5, stack.getCount(), stack.getCount()));
                selected = items.size() - 1;
                picker = false;
                dirty = true;
            });
        }
        ui.flat(Component.literal("Отмена"), x + 370, y + 516, 220, 52, false, () -> picker = false, BTN);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled, and focus is cleared first so that clicking anywhere
        // other than a field unfocuses it.
        if (button != 0) {
            return false;
        }
        double mx = mouseX / s, my = mouseY / s;
        focused = null;
        // Targets are searched from the last registered, so the one drawn last, on top, wins.
        for (int i = hits.size() - 1; i >= 0; i--) {
            if (hits.get(i).contains(mx, my)) {
                hits.get(i).action().run();
                return true;
            }
        }
        // A click that hits no target closes the picker.
        picker = false;
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double dx, double dy) {
        // Moves 60 design units per wheel step; the next render clamps the value.
        scroll -= (float) dy * 60;
        return true;
    }

    @Override
    public boolean charTyped(char ch, int mods) {
        Field f = focused == null ? null : fields.get(focused);
        // Only digits are accepted, up to 4 characters, so a value cannot go above 9999.
        if (f != null && Character.isDigit(ch) && f.get.get().length() < 4) {
            f.set.accept(f.get.get() + ch);
            dirty = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        Field f = focused == null ? null : fields.get(focused);
        // While a field is focused every key is consumed, so Escape only unfocuses it instead of
        // closing the screen.
        if (f != null) {
            if (key == InputConstants.KEY_BACKSPACE && !f.get.get().isEmpty()) {
                f.set.accept(f.get.get().substring(0, f.get.get().length() - 1));
                dirty = true;
            } else if (key == InputConstants.KEY_RETURN || key == InputConstants.KEY_TAB || key == InputConstants.KEY_ESCAPE) {
                focused = null;
            }
            return true;
        }
        // Escape closes the picker before it can reach super, which would close the whole screen.
        if (key == InputConstants.KEY_ESCAPE && picker) {
            picker = false;
            return true;
        }
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer game running while the screen is open.
        return false;
    }
}
