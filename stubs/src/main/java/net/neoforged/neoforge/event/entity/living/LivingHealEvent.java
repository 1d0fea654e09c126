// Stand-in for NeoForge: posted before a living entity heals; cancelling stops it.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingHealEvent extends LivingEvent implements ICancellableEvent {
    public LivingHealEvent(LivingEntity entity, float amount) {
        super(entity);
    }
}
