// Stand-in for Minecraft: the item data kinds that the mod sets.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.Unbreakable;

/**
 * Each kind here turns into a bare NBT tag by hand, not through Minecraft's codecs, and only six
 * kinds exist; unbreakable, for one, becomes a single byte rather than a compound.
 */
public final class DataComponents {
    public static final List<DataComponentType<?>> ALL = new ArrayList<>();

    public static final DataComponentType<CustomData> CUSTOM_DATA = type("custom_data",
            d -> d.copyTag(), t -> new CustomData(((CompoundTag) t).copy()));
    public static final DataComponentType<Unbreakable> UNBREAKABLE = type("unbreakable",
            u -> ByteTag.valueOf((byte) (u.showInTooltip() ? 1 : 0)), t -> new Unbreakable(((ByteTag) t).getAsByte() != 0));
    public static final DataComponentType<Rarity> RARITY = type("rarity",
            r -> StringTag.valueOf(r.name().toLowerCase()), t -> Rarity.valueOf(t.getAsString().toUpperCase()));
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = type("enchantment_glint_override",
            b -> ByteTag.valueOf((byte) (b ? 1 : 0)), t -> ((ByteTag) t).getAsByte() != 0);
    public static final DataComponentType<Component> CUSTOM_NAME = type("custom_name",
            DataComponents::text, t -> ComponentSerialization.fromJson(t.getAsString()));
    public static final DataComponentType<ItemLore> LORE = type("lore", lore -> {
        ListTag list = new ListTag();
        for (Component line : lore.lines()) list.add(text(line));
        return list;
    }, t -> new ItemLore(((ListTag) t).stream().map(l -> (Component) ComponentSerialization.fromJson(l.getAsString())).toList()));

    private DataComponents() {}

    private static Tag text(Component c) {
        return StringTag.valueOf(ComponentSerialization.toJson(c).toString());
    }

    private static <T> DataComponentType<T> type(String id, Function<T, Tag> encoder, Function<Tag, T> decoder) {
        DataComponentType<T> type = new DataComponentType<>("minecraft:" + id, encoder, decoder);
        ALL.add(type);
        return type;
    }
}
