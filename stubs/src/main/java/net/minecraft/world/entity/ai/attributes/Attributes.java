// Stand-in for Minecraft: the attributes of a living entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 2);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.25);
    public static final Attribute ARMOR = new Attribute("armor", 0);
    public static final Attribute SCALE = new Attribute("scale", 1);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("knockback_resistance", 0);
    /**
     * Only six attributes here; the game defines many more.
     */
    public static final List<Attribute> ALL = List.of(MAX_HEALTH, ATTACK_DAMAGE, MOVEMENT_SPEED, ARMOR, SCALE,
            KNOCKBACK_RESISTANCE);

    private Attributes() {}
}
