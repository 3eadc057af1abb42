// Stand-in for Minecraft's PlayerInventory, written for this project; see README. Slots 0-8 are the
// hotbar (0 is the main hand), 9-35 the main inventory, then armour and the off hand.
package net.minecraft;

import java.util.Arrays;
import java.util.List;

public class class_1661 implements class_1263 {
    public final List<class_1799> field_7547 = stacks(36);
    public final List<class_1799> field_7548 = stacks(4);
    public final List<class_1799> field_7544 = stacks(1);

    private static List<class_1799> stacks(int n) {
        class_1799[] a = new class_1799[n];
        Arrays.fill(a, class_1799.field_8037);
        return Arrays.asList(a);
    }

    private List<class_1799> part(int slot) {
        return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544;
    }

    private static int offset(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public int method_5439() {
        return 41;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return part(slot).get(offset(slot));
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        part(slot).set(offset(slot), stack);
    }
}
