// Stand-in for Fabric API's ServerPlayNetworking, written for this project; see README.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id.id(), handler) == null;
    }

    /**
     * Hands the payload straight to the client on the calling thread, unlike Fabric API, which
     * sends it over the player's connection.
     */
    public static void send(class_3222 player, class_8710 payload) {
        ClientPlayNetworking.receive(player, PayloadTypeRegistry.transmit(PayloadTypeRegistry.playS2C(), payload));
    }

    /** A payload that arrived from the player's client. */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_8710 payload) {
        var handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
        if (handler != null) handler.receive(payload, () -> player);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();
    }

    private ServerPlayNetworking() {}
}
