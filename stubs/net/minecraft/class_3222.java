// Stand-in for Minecraft's ServerPlayerEntity, written for this project; see README. Messages go to
// the server's log.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final class_3218 world;

    public class_3222(class_3218 world, UUID uuid) {
        super(uuid, new class_1661());
        this.world = world;
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    public class_3218 method_51469() {
        return world;
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        world.method_8503().log((actionBar ? "action bar: " : "chat: ") + message);
    }
}
