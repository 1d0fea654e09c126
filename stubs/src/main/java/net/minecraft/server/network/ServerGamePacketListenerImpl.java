// Stand-in for Minecraft: a player's connection; what it sends reaches the client joined to it, if any.
package net.minecraft.server.network;

import java.util.function.Consumer;

public final class ServerGamePacketListenerImpl {
    /** The joined client's receiver; chat texts, title packets and payloads pass through it. */
    public Consumer<Object> client = packet -> {};

    public void send(Object packet) {
        client.accept(packet);
    }
}
