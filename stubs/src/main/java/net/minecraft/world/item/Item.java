// Stand-in for Minecraft: an item kind with its stack size and attack damage.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class Item {
    private final int maxStackSize;
    private final float attackDamage;

    public Item(int maxStackSize, float attackDamage) {
        this.maxStackSize = maxStackSize;
        this.attackDamage = attackDamage;
    }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    public float getAttackDamage() { return attackDamage; }

    /**
     * A capitalised literal from the registry path here; the game returns a translatable text.
     */
    public Component getName() {
        String path = BuiltInRegistries.ITEM.getKey(this).getPath().replace('_', ' ');
        return Component.literal(Character.toUpperCase(path.charAt(0)) + path.substring(1));
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
