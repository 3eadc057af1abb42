// Stand-in for Minecraft's ShieldItem, written for this project; see README.
package net.minecraft;

public class class_1819 extends class_1792 {
    public class_1819(class_1793 settings) {
        super(settings);
    }
}
