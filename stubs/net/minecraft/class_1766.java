// Stand-in for Minecraft's MiningToolItem, written for this project; see README.
package net.minecraft;

public class class_1766 extends class_1792 {
    public class_1766(class_1793 settings) {
        super(settings);
    }
}
