// Stand-in for Minecraft's ChestType, written for this project; see README.
package net.minecraft;

public enum class_2745 {
    field_12569,
    field_12574,
    field_12571
}
