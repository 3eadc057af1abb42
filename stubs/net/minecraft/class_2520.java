// Stand-in for Minecraft's NbtElement, written for this project; see README.
package net.minecraft;

public interface class_2520 {
    /** The NBT type id: 8 string, 9 list, 10 compound. */
    int type();
}
