// Stand-in for Minecraft's Text, written for this project; see README.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2561 {
    /** The loaded language entries (key to text), filled by the host from the lang files. */
    public static final Map<String, String> LANG = new HashMap<>();

    private final String text;
    public final class_124 format;

    private class_2561(String text, class_124 format) {
        this.text = text;
        this.format = format;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, null);
    }

    public static class_2561 method_43473() {
        return new class_2561("", null);
    }

    public class_2561 method_27692(class_124 format) {
        return new class_2561(text, format);
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return format == null ? text : text + " (" + format.label + ")";
    }
}
