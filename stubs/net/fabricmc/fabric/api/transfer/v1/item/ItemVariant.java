// Stand-in for Fabric API's ItemVariant, written for this project; see README: an item without a count.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public record ItemVariant(class_1792 item) {
    public static ItemVariant of(class_1799 stack) {
        return new ItemVariant(stack.method_7909());
    }
}
