// Stand-in for Minecraft's ArrowItem, written for this project; see README.
package net.minecraft;

public class class_1744 extends class_1792 {
    public class_1744(class_1793 settings) {
        super(settings);
    }
}
