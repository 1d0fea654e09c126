// Stand-in for Minecraft's NBT: a list tag whose elements are all of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public ListTag() {
    }

    private void check(Tag tag, boolean replacing) {
        Objects.requireNonNull(tag);
        if (tag.getId() == TAG_END) {
            throw new UnsupportedOperationException("Cannot add an end tag to a list");
        }
        // Replacing the only element may switch the list to another tag type in this stub, while
        // Minecraft's ListTag keeps its element type until the list is emptied and throws instead.
        boolean onlyElement = replacing && size() == 1;
        if (!isEmpty() && !onlyElement && tag.getId() != getElementType()) {
            throw new UnsupportedOperationException(
                    "Cannot add tag of type " + tag.getId() + " to a list of type " + getElementType());
        }
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean add(Tag tag) {
        check(tag, false);
        return list.add(tag);
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag, false);
        list.add(index, tag);
    }

    @Override
    public Tag set(int index, Tag tag) {
        Objects.checkIndex(index, size());
        check(tag, true);
        return list.set(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    public CompoundTag getCompound(int index) {
        if (index >= 0 && index < size() && list.get(index) instanceof CompoundTag c) {
            return c;
        }
        return new CompoundTag();
    }

    public int getElementType() {
        return list.isEmpty() ? TAG_END : list.get(0).getId();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.list.add(tag.copy());
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
