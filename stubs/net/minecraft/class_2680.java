// Stand-in for Minecraft's BlockState, written for this project; see README.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Object> values;

    class_2680(class_2248 block, Map<class_2769<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return block.tags.contains(tag);
    }

    public boolean method_31709() {
        return block.hasBlockEntity();
    }

    public boolean method_26215() {
        return block == class_2248.AIR;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.name() + " on " + block.name);
        return (T) values.get(property);
    }

    /**
     * Unlike Minecraft, adds a missing property instead of throwing, and returns a new state, not
     * the shared one.
     */
    public <T> class_2680 with(class_2769<T> property, T value) {
        Map<class_2769<?>, Object> copy = new HashMap<>(values);
        copy.put(property, value);
        return new class_2680(block, copy);
    }
}
