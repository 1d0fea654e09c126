package dev.jalvatec.well;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

/**
 * Run modifiers that make a level harder: faster or armored mobs, no healing,
 * exploding mobs, darkness. Deeper levels get more of them.
 */
enum Modifier {
    FAST("Быстрые"),
    ARMORED("Бронированные"),
    NO_REGEN("Без регенерации"),
    EXPLOSIVE("Взрывные"),
    DARK("Тьма");

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(JalvatecWell.MOD_ID, "modifier");
    final String title;

    Modifier(String title) {
        this.title = title;
    }

    /** How many modifiers apply at this level: none below 20, at most three. */
    static int count(int level) {
        // Levels 20–29 give 1, 30–39 give 2, and 40 and deeper give 3. For example, level 35 gives
        // (35−10)/10 = 2.
        return level < 20 ? 0 : Math.min((level - 10) / 10, 3);
    }

    /** Event hooks; called once at mod load. */
    static void register() {
        // With NO_REGEN, every heal of a player in a run is cancelled, not only natural
        // regeneration.
        NeoForge.EVENT_BUS.addListener((LivingHealEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer p) {
                Run run = Run.of(p);
                if (run != null && run.has(NO_REGEN)) {
                    e.setCanceled(true);
                }
            }
        });
        NeoForge.EVENT_BUS.addListener((LivingDeathEvent e) -> {
            // Only mobs tagged "jalvatec_well" count. A death already cancelled by another listener
            // does not explode.
            if (e.getEntity() instanceof Mob mob && mob.getTags().contains(Run.TAG) && !e.isCanceled()) {
                Run run = Run.byMob(mob);
                if (run != null && run.has(EXPLOSIVE)) {
                    // Power 2.5 with ExplosionInteraction.NONE hurts entities but breaks no
                    // blocks.
                    mob.level().explode(null, mob.getX(), mob.getY() + 0.5, mob.getZ(),
                            2.5F, Level.ExplosionInteraction.NONE);
                }
            }
        });
    }

    /** Applies the spawn-time modifiers to a freshly spawned mob. */
    static void apply(Mob mob, Run run) {
        if (run.has(FAST)) {
            // Adds 30% of the final movement speed.
            add(mob.getAttribute(Attributes.MOVEMENT_SPEED), 0.3, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        }
        if (run.has(ARMORED)) {
            add(mob.getAttribute(Attributes.ARMOR), 10, AttributeModifier.Operation.ADD_VALUE);
        }
    }

    /** Run-long effects applied by the tick. */
    static void tick(ServerPlayer player, Run run) {
        if (run.has(DARK)) {
            // 60 ticks is three seconds, so the effect lasts only while the tick keeps renewing
            // it. It is not ambient and shows no particles.
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false));
        }
    }

    private static void add(AttributeInstance attribute, double amount, AttributeModifier.Operation op) {
        if (attribute != null) {
            // Both modifiers share one id, which works because they sit on different attributes.
            // addOrReplace means a second apply does not stack.
            attribute.addOrReplacePermanentModifier(new AttributeModifier(ID, amount, op));
        }
    }
}
