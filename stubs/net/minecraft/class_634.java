// Stand-in for Minecraft's ClientPlayNetworkHandler, written for this project; see README.
package net.minecraft;

public class class_634 {
}
