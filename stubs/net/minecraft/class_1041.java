// Stand-in for Minecraft's Window, written for this project; see README: a scaled size of 480 x 270.
package net.minecraft;

public class class_1041 {
    public final int width = 480;
    public final int height = 270;

    public long method_4490() {
        return 1L;
    }
}
