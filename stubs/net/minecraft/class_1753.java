// Stand-in for Minecraft's BowItem, written for this project; see README.
package net.minecraft;

public class class_1753 extends class_1792 {
    public class_1753(class_1793 settings) {
        super(settings);
    }
}
