// Stand-in for Minecraft's TooltipType, written for this project; see README.
package net.minecraft;

public interface class_1836 {
}
