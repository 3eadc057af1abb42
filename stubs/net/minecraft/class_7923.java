// Stand-in for Minecraft's Registries holder, written for this project; see README.
package net.minecraft;

public final class class_7923 {
    /** The item registry; its default entry is air. */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.method_60655("minecraft", "air"));

    static {
        class_1802.bootstrap();
    }

    private class_7923() {}
}
