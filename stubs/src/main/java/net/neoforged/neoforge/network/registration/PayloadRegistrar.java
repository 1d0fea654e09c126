// Stand-in for NeoForge: registered payloads; delivery writes each payload through its codec and reads it back.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
    private record Registered<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void deliver(Object payload, Player player) {
            // Encodes into an in-memory buffer and decodes back, not over a connection, so the
            // handler gets the decoded object rather than the one sent.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            codec.encode(buf, (T) payload);
            handler.handle(codec.decode(buf.flip()), new IPayloadContext() {
                // Runs the work at once on the calling thread, whereas NeoForge queues it for the
                // main thread.
                public void enqueueWork(Runnable work) { work.run(); }
                public Player player() { return player; }
            });
        }
    }

    private static final Map<ResourceLocation, Registered<?>> TO_CLIENT = new HashMap<>();
    private static final Map<ResourceLocation, Registered<?>> TO_SERVER = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Registered<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Registered<>(codec, handler));
        return this;
    }

    /** Hands a payload to the other side's handler; player is the client's player or the sender. */
    public static void deliver(boolean toClient, CustomPacketPayload payload, Player player) {
        Registered<?> r = (toClient ? TO_CLIENT : TO_SERVER).get(payload.type().id());
        if (r == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        r.deliver(payload, player);
    }
}
