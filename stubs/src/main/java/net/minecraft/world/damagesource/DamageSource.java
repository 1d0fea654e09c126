// Stand-in for Minecraft: what hurt an entity, and with what.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record DamageSource(String type, Entity getEntity) {
    /** The attacker's main-hand item, or null when there is no living attacker. */
    public ItemStack getWeaponItem() {
        return getEntity instanceof LivingEntity living ? living.getMainHandItem() : null;
    }
}
