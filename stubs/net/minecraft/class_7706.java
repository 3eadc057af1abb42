// Stand-in for Minecraft's ItemGroups (the creative tabs' keys), written for this project; see README.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<Object> field_41060 = class_5321.of("item_group", "tools_and_utilities");

    private class_7706() {}
}
