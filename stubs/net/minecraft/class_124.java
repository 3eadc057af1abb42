// Stand-in for Minecraft's Formatting, written for this project; see README.
package net.minecraft;

public enum class_124 {
    field_1080("gray"),
    field_1063("dark gray"),
    field_1060("green"),
    field_1061("red"),
    field_1065("yellow"),
    field_1068("white");

    public final String label;

    class_124(String label) {
        this.label = label;
    }
}
