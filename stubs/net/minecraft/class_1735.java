// Stand-in for Minecraft's Slot, written for this project; see README.
package net.minecraft;

/**
 * stack() stands in for Slot's getStack, which the game names method_7677.
 */
public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public int method_34266() {
        return index;
    }

    public class_1799 stack() {
        return field_7871.method_5438(index);
    }
}
