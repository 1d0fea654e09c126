// Stand-in for DataFixerUpper: a codec that encodes a value into a format.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}
