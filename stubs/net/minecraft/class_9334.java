// Stand-in for Minecraft's DataComponentTypes, written for this project; see README. An item's
// components are the types its settings give it.
package net.minecraft;

public final class class_9334 {
    public static final class_9334 field_50075 = new class_9334();

    private class_9334() {}
}
