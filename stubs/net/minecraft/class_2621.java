// Stand-in for Minecraft's container block entity (a chest half), written for this project; see README.
package net.minecraft;

import java.util.Arrays;
import java.util.List;

public class class_2621 extends class_2586 implements class_1263 {
    private final List<class_1799> items;

    public class_2621(class_2338 pos, int size) {
        super(pos);
        class_1799[] empty = new class_1799[size];
        Arrays.fill(empty, class_1799.field_8037);
        items = Arrays.asList(empty);
    }

    @Override
    public int method_5439() {
        return items.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return items.get(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items.set(slot, stack);
    }
}
