// Stand-in for Minecraft's InputUtil, written for this project; see README. Which keys are held is
// set by the host.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class class_3675 {
    private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();
    private static final Map<Integer, String> NAMES = Map.of(-1, "Not bound", 340, "Left Shift", 341, "Left Control",
            342, "Left Alt", 344, "Right Shift", 345, "Right Control", 346, "Right Alt", 32, "Space");

    public static final class_306 field_16237 = class_307.field_1668.key(-1);

    public static boolean method_15987(long window, int code) {
        // The window argument is ignored; held keys come from setHeld rather than a GLFW query as
        // in Minecraft.
        return HELD.contains(code);
    }

    public static void setHeld(int code, boolean held) {
        if (held) HELD.add(code);
        else HELD.remove(code);
    }

    /** The key code for a name such as "left_alt" or "k", or null. */
    public static Integer codeOf(String name) {
        for (Map.Entry<Integer, String> e : NAMES.entrySet()) {
            if (e.getValue().replace(' ', '_').equalsIgnoreCase(name)) return e.getKey();
        }
        return name.length() == 1 && Character.isLetterOrDigit(name.charAt(0)) ? (int) Character.toUpperCase(name.charAt(0)) : null;
    }

    public enum class_307 {
        field_1668,
        field_1672;

        private final Map<Integer, class_306> keys = new HashMap<>();

        public class_306 key(int code) {
            return keys.computeIfAbsent(code, c -> new class_306(this, c));
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;

        class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public class_307 method_1442() {
            return type;
        }

        public int method_1444() {
            return code;
        }

        public String name() {
            if (type == class_307.field_1672) return "Button " + (code + 1);
            return NAMES.getOrDefault(code, String.valueOf((char) code));
        }
    }

    private class_3675() {}
}
