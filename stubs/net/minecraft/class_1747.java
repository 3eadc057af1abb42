// Stand-in for Minecraft's BlockItem, written for this project; see README.
package net.minecraft;

public class class_1747 extends class_1792 {
    public class_1747(class_1793 settings) {
        super(settings);
    }
}
