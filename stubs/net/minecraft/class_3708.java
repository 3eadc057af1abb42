// Stand-in for Minecraft's BarrelBlock, written for this project; see README.
package net.minecraft;

public class class_3708 extends class_2248 {
    public class_3708() {
        super("barrel", class_3719::new);
    }
}
