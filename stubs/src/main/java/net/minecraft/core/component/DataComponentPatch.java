// Stand-in for Minecraft: the data an item stack adds to its item's defaults.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<DataComponentType<?>, Object> changes) {
    public boolean isEmpty() {
        return changes.isEmpty();
    }
}
