// Stand-in for Minecraft: a registry of values by id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();

    /**
     * A repeated id silently replaces the earlier value here; Minecraft's registries reject
     * duplicate ids.
     */
    public <V extends T> V register(String id, V value) {
        byId.put(ResourceLocation.parse(id), value);
        ids.put(value, ResourceLocation.parse(id));
        return value;
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }
}
