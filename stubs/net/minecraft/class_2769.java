// Stand-in for Minecraft's block state Property, written for this project; see README.
package net.minecraft;

public record class_2769<T>(String name) {
}
