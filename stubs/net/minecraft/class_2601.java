// Stand-in for Minecraft's DispenserBlockEntity, written for this project; see README.
package net.minecraft;

public class class_2601 extends class_2586 {
    public class_2601(class_2338 pos) {
        super(pos);
    }
}
