/*
 * Creates depth-scaled diamond gear and applies its multipliers in damage events. random() rolls a
 * grade and a slot. create() writes slot, power, grade and the final multiplier into the stack's
 * custom data and builds the name and lore from it. The accessors read that tag back, with
 * defaults for ordinary items. register() hooks onIncoming, which scales hits between players and
 * tagged mobs, and onDamaged, which reports damage taken to the player's run.
 */
package dev.jalvatec.well;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.Unbreakable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Gear stats live in custom data under KEY and act only against or from entities tagged
 * "jalvatec_well".
 */
public final class Relics {
    private static final String KEY = "jalvatec_well:relic";

    /**
     * This is the sword's index in ITEMS and SLOT_NAMES; indices 1–4 are armour in ARMOR order.
     */
    public static final int WEAPON = 0;
    public static final int SLOTS = 5;
    /**
     * BAG indexes the extra SLOT_NAMES entry beyond the 5 item kinds, and LOADOUT equals the
     * length of SLOT_NAMES.
     */
    public static final int BAG = 5;
    public static final int LOADOUT = 6;

    private static final List<Item> ITEMS = List.of(
            Items.DIAMOND_SWORD, Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE,
            Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS);
    static final EquipmentSlot[] ARMOR = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    public static final String[] SLOT_NAMES = {"Клинок", "Шлем", "Нагрудник", "Поножи", "Сапоги", "Сумка"};

    record Grade(double chance, double mult, String name, ChatFormatting color) {}

    /**
     * The chances sum to 1, and mult scales the depth multiplier, so a legendary piece is 1.5× an
     * ordinary piece of equal power.
     */
    static final List<Grade> GRADES = List.of(
            new Grade(0.70, 1.00, "Обычная", ChatFormatting.GRAY),
            new Grade(0.22, 1.15, "Редкая", ChatFormatting.AQUA),
            new Grade(0.07, 1.30, "Эпическая", ChatFormatting.LIGHT_PURPLE),
            new Grade(0.01, 1.50, "Легендарная", ChatFormatting.GOLD));

    private Relics() {}

    static void register() {
        NeoForge.EVENT_BUS.addListener(Relics::onIncoming);
        NeoForge.EVENT_BUS.addListener(Relics::onDamaged);
    }

    /**
     * Growth 0.1 at level 3 gives 1.1² = 1.21, and level 1 or below gives 1.
     */
    static double depthMult(int level) {
        return Math.pow(1 + JalvatecWell.config.growth(), Math.max(0, level - 1));
    }

    static ItemStack random(RandomSource random, int power) {
        double roll = random.nextDouble();
        int grade = 0;
        double acc = 0;
        // A cumulative walk stops at the first sum above the roll, and the last grade is the
        // untested fallback. A roll of 0.95 passes 0.70 and 0.92, then stops at 0.99, giving grade
        // 2.
        for (; grade < GRADES.size() - 1; grade++) {
            acc += GRADES.get(grade).chance();
            if (roll < acc) break;
        }
        return create(random.nextInt(SLOTS), power, grade);
    }

    static ItemStack create(int slot, int power, int grade) {
        ItemStack stack = new ItemStack(ITEMS.get(slot));
        CompoundTag tag = new CompoundTag();
        tag.putInt("slot", slot);
        tag.putInt("power", power);
        tag.putInt("grade", grade);
        // The value is stored at creation, so a later growth change leaves existing items alone.
        // For example, power 3, growth 0.1 and grade 2 give 1.21 × 1.30 = 1.573.
        tag.putDouble("mult", depthMult(power) * GRADES.get(grade).mult());
        CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.put(KEY, tag));
        stack.set(DataComponents.UNBREAKABLE, new Unbreakable(true));
        stack.set(DataComponents.RARITY,
                grade >= 2 ? Rarity.EPIC : grade == 1 ? Rarity.RARE : Rarity.UNCOMMON);
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, grade >= 2);
        stack.set(DataComponents.CUSTOM_NAME,
                plain(SLOT_NAMES[slot] + " глубин · " + power, GRADES.get(grade).color()));
        List<Component> lore = new ArrayList<>();
        lore.add(plain("Мощь " + power + " · " + GRADES.get(grade).name(), GRADES.get(grade).color()));
        // mult(stack) reads the value written above, so this line must follow CustomData.update.
        lore.add(plain((slot == WEAPON
                ? "Урон по мобам колодца ×"
                : "Защита от мобов колодца ×") + String.format("%.2f", mult(stack)), ChatFormatting.BLUE));
        lore.add(plain("Добыт на глубине " + Run.depth(power), ChatFormatting.DARK_GRAY));
        lore.add(plain("Действует только в колодце", ChatFormatting.DARK_GRAY));
        stack.set(DataComponents.LORE, new ItemLore(lore));
        return stack;
    }

    private static MutableComponent plain(String text, ChatFormatting color) {
        return Component.literal(text).withStyle(style -> style.withItalic(false).withColor(color));
    }

    private static CompoundTag data(ItemStack stack) {
        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        // Every accessor goes through here, and null means the stack is not a relic.
        if (custom != null && custom.contains(KEY)) return custom.copyTag().getCompound(KEY);
        return null;
    }

    public static boolean is(ItemStack stack) {
        return data(stack) != null;
    }

    public static int slot(ItemStack stack) {
        CompoundTag d = data(stack);
        // -1 never equals WEAPON and never passes slot > 0.
        return d != null && d.contains("slot") ? d.getInt("slot") : -1;
    }

    public static int power(ItemStack stack) {
        CompoundTag d = data(stack);
        return d == null ? 0 : d.getInt("power");
    }

    public static int grade(ItemStack stack) {
        CompoundTag d = data(stack);
        return d == null ? 0 : d.getInt("grade");
    }

    public static double mult(ItemStack stack) {
        CompoundTag d = data(stack);
        // The default of 1 leaves damage unchanged for ordinary gear.
        return d != null && d.contains("mult") ? d.getDouble("mult") : 1;
    }

    public static double armorMult(List<ItemStack> armor) {
        double sum = 0;
        // Only armour relics (slot > 0) count their multiplier. One 1.5 piece and three plain
        // pieces give (1.5 + 3) / 4 = 1.125.
        for (ItemStack s : armor) sum += slot(s) > 0 ? mult(s) : 1;
        return sum / armor.size();
    }

    private static void onIncoming(LivingIncomingDamageEvent e) {
        LivingEntity target = e.getEntity();
        Entity source = e.getSource().getEntity();
        // Only damage between a player and a tagged entity is touched.
        if (target.getTags().contains(Run.TAG) && source instanceof ServerPlayer) {
            ItemStack weapon = e.getSource().getWeaponItem();
            // Only a relic in the weapon slot multiplies the hit.
            if (weapon != null && slot(weapon) == WEAPON) e.setAmount((float) (e.getAmount() * mult(weapon)));
        } else if (target instanceof ServerPlayer player && source != null
                && source.getTags().contains(Run.TAG)) {
            Run run = Run.of(player);
            // While the run is protected at this game time, the hit is cancelled outright.
            if (run != null && run.protectedNow(player.serverLevel().getGameTime())) {
                e.setCanceled(true);
                return;
            }
            List<ItemStack> armor = new ArrayList<>();
            for (EquipmentSlot slot : ARMOR) armor.add(player.getItemBySlot(slot));
            // A 9-point hit against an armour factor of 1.125 becomes 8.
            e.setAmount((float) (e.getAmount() / armorMult(armor)));
        }
    }

    private static void onDamaged(LivingDamageEvent.Post e) {
        Entity source = e.getSource().getEntity();
        // Post fires after the damage is applied, so getNewDamage is the amount actually taken.
        if (e.getEntity() instanceof ServerPlayer player && source != null && Run.of(player) != null) {
            Run.of(player).hit(source.getDisplayName().getString(), e.getNewDamage());
        }
    }
}
