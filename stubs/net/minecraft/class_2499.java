// Stand-in for Minecraft's NbtList, written for this project; see README.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override
    public int type() {
        return 9;
    }

    /** The type of the elements, 0 when empty. */
    int elementType() {
        return isEmpty() ? 0 : get(0).type();
    }

    public class_2487 method_10602(int i) {
        return get(i) instanceof class_2487 c ? c : new class_2487();
    }

    public String method_10608(int i) {
        return get(i) instanceof class_2519 s ? s.value() : "";
    }
}
