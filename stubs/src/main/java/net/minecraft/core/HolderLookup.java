// Stand-in for Minecraft: registry access handed to serialisation; it holds nothing here.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {};

        default <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) {
            return ops;
        }
    }
}
