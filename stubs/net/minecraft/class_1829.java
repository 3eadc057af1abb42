// Stand-in for Minecraft's SwordItem, written for this project; see README.
package net.minecraft;

public class class_1829 extends class_1792 {
    public class_1829(class_1793 settings) {
        super(settings);
    }
}
