// Stand-in for Minecraft's Rarity, written for this project; see README. Items without one are common.
package net.minecraft;

public enum class_1814 {
    field_8903("rare");

    public final String label;

    class_1814(String label) {
        this.label = label;
    }
}
