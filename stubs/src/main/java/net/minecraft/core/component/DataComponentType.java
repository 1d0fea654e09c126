// Stand-in for Minecraft: a kind of item data, with its NBT form.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

public record DataComponentType<T>(String id, Function<T, Tag> encoder, Function<Tag, T> decoder) {
}
