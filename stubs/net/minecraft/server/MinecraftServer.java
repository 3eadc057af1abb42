// Stand-in for Minecraft's dedicated/integrated server, written for this project; see README. It
// holds the overworld, ticks it and keeps a log of what players would see and hear.
package net.minecraft.server;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;

public class MinecraftServer {
    private final class_3218 overworld;
    /** Action-bar messages, sounds and particles, in order; the host prints and clears it. */
    public final List<String> log = new ArrayList<>();

    public MinecraftServer(File worldDir) {
        overworld = new class_3218(this, new File(worldDir, "data"));
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public void log(String line) {
        log.add(line);
    }

    public void tick() {
        overworld.time++;
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(overworld);
    }

    public void save() {
        overworld.method_17983().save();
    }
}
