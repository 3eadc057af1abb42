// Stand-in for Minecraft's CrafterBlockEntity, written for this project; see README.
package net.minecraft;

public class class_8887 extends class_2586 {
    public class_8887(class_2338 pos) {
        super(pos);
    }
}
