// Stand-in for Minecraft's ChestBlock, written for this project; see README. A double chest is two
// halves whose states point at each other.
package net.minecraft;

public class class_2281 extends class_2248 {
    public static final class_2769<class_2745> field_10770 = new class_2769<>("type");
    /** The direction of the other half of a double chest. */
    public static final class_2769<class_2350> OTHER_HALF = new class_2769<>("other_half");

    public class_2281() {
        super("chest", pos -> new class_2621(pos, 27));
    }

    @Override
    public class_2680 defaultState() {
        return super.defaultState().with(field_10770, class_2745.field_12569);
    }

    public static class_2350 method_9758(class_2680 state) {
        return state.method_11654(OTHER_HALF);
    }

    /** The chest's inventory: both halves together for a double chest, the smaller position first. */
    public static class_1263 method_17458(class_2281 block, class_2680 state, class_1937 world, class_2338 pos, boolean ignoreBlocked) {
        if (!(world.method_8321(pos) instanceof class_1263 self)) return null;
        if (state.method_11654(field_10770) == class_2745.field_12569) return self;
        class_2338 o = pos.method_10093(method_9758(state));
        if (!(world.method_8321(o) instanceof class_1263 other) || !(world.method_8320(o).method_26204() instanceof class_2281)) {
            return self;
        }
        return pos.method_10063() < o.method_10063() ? new class_1258(self, other) : new class_1258(other, self);
    }
}
