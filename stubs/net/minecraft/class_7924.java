// Stand-in for Minecraft's RegistryKeys, written for this project; see README.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.of("root", "block");

    private class_7924() {}
}
