// Stand-in for Minecraft's KeyBinding, written for this project; see README.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    private class_3675.class_306 bound;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.bound = type.key(code);
    }

    public class_3675.class_306 boundKey() {
        return bound;
    }

    public void rebind(class_3675.class_306 key) {
        bound = key;
    }

    /**
     * Literal English name here; Minecraft gives translatable key text.
     */
    public class_2561 method_16007() {
        return class_2561.method_43470(bound.name());
    }
}
