// Stand-in for Minecraft's BrewingStandBlockEntity, written for this project; see README.
package net.minecraft;

public class class_2589 extends class_2586 {
    public class_2589(class_2338 pos) {
        super(pos);
    }
}
