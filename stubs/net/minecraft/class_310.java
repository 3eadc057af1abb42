// Stand-in for Minecraft's MinecraftClient, written for this project; see README.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_437 field_1755;
    public class_746 field_1724;
    public final class_327 textRenderer = new class_327();
    private final class_1041 window = new class_1041();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Replaces the current screen; a new one is initialised at the window's scaled size. */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        field_1755 = screen;
        if (old != null && old != screen) old.removed();
        if (screen != null) screen.init(this, window.width, window.height);
    }
}
