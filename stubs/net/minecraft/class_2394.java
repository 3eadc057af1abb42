// Stand-in for Minecraft's ParticleEffect, written for this project; see README.
package net.minecraft;

public record class_2394(String name) {
}
