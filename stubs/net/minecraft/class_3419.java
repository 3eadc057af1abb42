// Stand-in for Minecraft's SoundCategory, written for this project; see README.
package net.minecraft;

public enum class_3419 {
    field_15245
}
