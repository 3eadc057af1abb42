// Stand-in for Minecraft's ElytraItem, written for this project; see README.
package net.minecraft;

public class class_1770 extends class_1792 {
    public class_1770(class_1793 settings) {
        super(settings);
    }
}
