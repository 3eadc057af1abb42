// Stand-in for Minecraft's SoundEvent, written for this project; see README.
package net.minecraft;

public record class_3414(String id) {
}
