// Stand-in for Minecraft: a player's 41 slots: 36 main, 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** Slots 0–35 main (0–8 the hotbar), 36–39 armour feet to head, 40 offhand. */
    private final ItemStack[] slots = new ItemStack[41];
    public int selected;

    public Inventory() {
        clearContent();
    }

    public int getContainerSize() { return slots.length; }

    public ItemStack getItem(int i) { return slots[i]; }

    public void setItem(int i, ItemStack stack) { slots[i] = stack; }

    public ItemStack getSelected() { return slots[selected]; }

    public ItemStack removeItemNoUpdate(int i) {
        ItemStack stack = slots[i];
        slots[i] = ItemStack.EMPTY;
        return stack;
    }

    public void clearContent() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    /** Merges into matching main stacks, then fills empty main slots; false when some is left. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack s = slots[i];
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
                int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (slots[i].isEmpty()) {
                slots[i] = stack.copyWithCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
                stack.shrink(slots[i].getCount());
            }
        }
        return stack.isEmpty();
    }

    /**
     * Armour and offhand are saved as Slot 36–40 here; the game writes them as 100–103 and 150.
     */
    public ListTag save(ListTag list) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isEmpty()) continue;
            CompoundTag tag = (CompoundTag) slots[i].save(HolderLookup.Provider.EMPTY);
            tag.putByte("Slot", (byte) i);
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (Tag t : list) {
            CompoundTag tag = (CompoundTag) t;
            slots[tag.getByte("Slot") & 0xFF] = ItemStack.parseOptional(HolderLookup.Provider.EMPTY, tag);
        }
    }
}
