// Stand-in for Minecraft: the entity kinds the mod creates, with their base health and attack damage.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_ID = new LinkedHashMap<>();

    public static final EntityType<Mob> ZOMBIE = mob("zombie", 20, 3);
    public static final EntityType<Mob> SKELETON = mob("skeleton", 20, 2);
    public static final EntityType<Mob> SPIDER = mob("spider", 16, 2);
    public static final EntityType<Mob> CAVE_SPIDER = mob("cave_spider", 12, 2);
    public static final EntityType<Mob> RAVAGER = mob("ravager", 100, 12);
    public static final EntityType<Mob> DROWNED = mob("drowned", 20, 3);
    public static final EntityType<Mob> WITCH = mob("witch", 26, 2);
    public static final EntityType<Mob> EVOKER = mob("evoker", 24, 2);
    public static final EntityType<Mob> STRAY = mob("stray", 20, 2);
    public static final EntityType<Mob> VINDICATOR = mob("vindicator", 24, 13);
    public static final EntityType<Mob> BLAZE = mob("blaze", 20, 6);
    public static final EntityType<Mob> WITHER_SKELETON = mob("wither_skeleton", 20, 8);
    public static final EntityType<Mob> MAGMA_CUBE = mob("magma_cube", 16, 6);
    public static final EntityType<Mob> PIGLIN_BRUTE = mob("piglin_brute", 50, 7);
    public static final EntityType<Mob> ZOGLIN = mob("zoglin", 40, 6);
    public static final EntityType<Mob> ENDERMAN = mob("enderman", 40, 7);
    public static final EntityType<Mob> ENDERMITE = mob("endermite", 8, 2);
    public static final EntityType<Mob> PHANTOM = mob("phantom", 20, 6);
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY =
            new EntityType<>("text_display", Display.TextDisplay::new, 0, 0);
    /**
     * A null factory, so create throws here; the game's player type gives null from create.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 20, 1);

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float health, damage;

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory, float health, float damage) {
        this.id = id;
        this.factory = factory;
        this.health = health;
        this.damage = damage;
        BY_ID.put("minecraft:" + id, this);
    }

    private static EntityType<Mob> mob(String id, float health, float damage) {
        return new EntityType<>(id, Mob::new, health, damage);
    }

    /**
     * Only the types listed above are found here; the game looks the id up among every registered
     * entity type.
     */
    public static Optional<EntityType<?>> byString(String id) {
        return Optional.ofNullable(BY_ID.get(id.contains(":") ? id : "minecraft:" + id));
    }

    public T create(Level level) {
        return factory.apply(this, level);
    }

    public float health() { return health; }

    public float damage() { return damage; }

    /**
     * A capitalised literal here, such as "Cave spider"; the game returns a translatable text
     * keyed by the entity id.
     */
    public Component getDescription() {
        return Component.literal(Character.toUpperCase(id.charAt(0)) + id.substring(1).replace('_', ' '));
    }
}
