// Stand-in for Minecraft's SmithingTemplateItem, written for this project; see README.
package net.minecraft;

public class class_8052 extends class_1792 {
    public class_8052(class_1793 settings) {
        super(settings);
    }
}
