// Stand-in for Minecraft's BarrelBlockEntity (27 slots), written for this project; see README.
package net.minecraft;

public class class_3719 extends class_2621 {
    public class_3719(class_2338 pos) {
        super(pos, 27);
    }
}
