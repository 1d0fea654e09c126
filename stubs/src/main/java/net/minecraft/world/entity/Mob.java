// Stand-in for Minecraft: a mob with a target; it has no AI here, its attacks are called by the host.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public class Mob extends LivingEntity {
    private LivingEntity target;

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public void setPersistenceRequired() {}

    /** One melee hit with the mob's attack damage. */
    public boolean doHurtTarget(Entity target) {
        return target instanceof LivingEntity living && living.hurt(new DamageSource("mob", this),
                (float) getAttribute(Attributes.ATTACK_DAMAGE).getValue());
    }

    @Override
    protected void die(DamageSource source) {
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source));
        discard();
    }
}
