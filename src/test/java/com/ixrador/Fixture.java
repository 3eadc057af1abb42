package com.ixrador;

import java.io.File;
import java.util.Set;

import host.Launcher;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the mod as the launcher does, in a new world for each test, and plays host actions. */
public abstract class Fixture {
    @TempDir
    protected File dir;
    protected Launcher host;

    @BeforeEach
    void start() throws Exception {
        host = new Launcher(dir);
    }

    @AfterEach
    void stop() {
        run("quit", "rebind lock_slot left_alt", "rebind show_items left_shift");
        for (int key : new int[] {340, 341, 342}) class_3675.setHeld(key, false);
        SortLogic.FULL_UNTIL.clear();
    }

    /** Plays the actions and returns what they printed. */
    protected String run(String... actions) {
        StringBuilder out = new StringBuilder();
        for (String a : actions) out.append(String.join("\n", host.run(a))).append('\n');
        return out.toString();
    }

    protected Set<String> filter(int x, int y, int z) {
        return SortData.get(host.world).filters.get(new class_2338(x, y, z).method_10063());
    }

    protected class_1799 slot(int i) {
        return host.player.method_31548().field_7547.get(i);
    }

    protected class_437 screen() {
        return host.client.field_1755;
    }

    /** One frame of the current screen, as drawn. */
    protected class_332 frame() {
        class_332 ctx = new class_332();
        screen().draw(ctx, 0, 0);
        return ctx;
    }
}
