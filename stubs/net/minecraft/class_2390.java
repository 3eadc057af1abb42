// Stand-in for Minecraft's DustParticleEffect, written for this project; see README.
package net.minecraft;

public final class class_2390 {
    public static final class_2394 field_11188 = new class_2394("dust");

    private class_2390() {}
}
