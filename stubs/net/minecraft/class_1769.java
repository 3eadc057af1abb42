// Stand-in for Minecraft's DyeItem, written for this project; see README.
package net.minecraft;

public class class_1769 extends class_1792 {
    public class_1769(class_1793 settings) {
        super(settings);
    }
}
