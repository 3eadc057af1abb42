// Stand-in for Minecraft's RegistryKey, written for this project; see README.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {
    public static <T> class_5321<T> of(String registry, String value) {
        return new class_5321<>(class_2960.method_12829(registry), class_2960.method_12829(value));
    }
}
