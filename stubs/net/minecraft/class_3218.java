// Stand-in for Minecraft's ServerWorld, written for this project; see README. Sounds and particles
// are written to the server's log, so the host can print them.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public static final class_5321<class_1937> OVERWORLD = class_5321.of("dimension", "overworld");

    private final MinecraftServer server;
    private final class_26 persistentStates;
    private final List<class_3222> players = new ArrayList<>();
    public long time;

    public class_3218(MinecraftServer server, File dataDir) {
        this.server = server;
        this.persistentStates = new class_26(dataDir);
    }

    public List<class_3222> method_18456() {
        return players;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_26 method_17983() {
        return persistentStates;
    }

    @Override
    public long method_8510() {
        return time;
    }

    @Override
    public class_5321<class_1937> method_27983() {
        return OVERWORLD;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only logs; nothing is sent to players, and except, category, volume and pitch are
        // ignored.
        server.log("sound " + sound.id() + " at " + pos);
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count,
                            double dx, double dy, double dz, double speed) {
        server.log(String.format(Locale.ROOT, "particles %s x%d at %.1f %.1f %.1f", particle.name(), count, x, y, z));
        // Minecraft returns how many players were sent the particles.
        return count;
    }
}
