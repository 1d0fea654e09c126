// Stand-in for Minecraft: a player with an inventory, food, cooldowns and an op level.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public int permissionLevel;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile getGameProfile() { return profile; }

    public Inventory getInventory() { return inventory; }

    public FoodData getFoodData() { return foodData; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.getItem(40);
            default -> inventory.getItem(36 + slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.setItem(40, stack);
            default -> inventory.setItem(36 + slot.getIndex(), stack);
        }
    }

    /** A melee hit with the held item's attack damage. */
    public boolean attack(Entity target) {
        // Damage comes straight from the item here; the game uses the attack-damage attribute with
        // critical hits and attack-strength scaling.
        float damage = getMainHandItem().isEmpty() ? 1 : getMainHandItem().getItem().getAttackDamage();
        return target instanceof LivingEntity living && living.hurt(new DamageSource("player", this), damage);
    }

    /** Items dropped on the ground are not kept by the stand-in. */
    public Entity drop(ItemStack stack, boolean traceItem) {
        return null;
    }
}
