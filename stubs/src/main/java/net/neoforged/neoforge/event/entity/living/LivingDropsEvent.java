// Stand-in for NeoForge: posted when a dead mob would drop its loot; cancelling drops nothing.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingDropsEvent extends LivingEvent implements ICancellableEvent {
    public LivingDropsEvent(LivingEntity entity, DamageSource source) {
        super(entity);
    }
}
