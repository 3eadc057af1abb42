// Stand-in for Fabric API's KeyBindingHelper, written for this project; see README.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    /** The registered bindings, as listed in the controls menu. */
    public static final List<class_304> BINDINGS = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 binding) {
        for (class_304 b : BINDINGS) {
            if (b.translationKey.equals(binding.translationKey)) throw new IllegalArgumentException("Duplicate key " + b.translationKey);
        }
        BINDINGS.add(binding);
        return binding;
    }

    public static class_3675.class_306 getBoundKeyOf(class_304 binding) {
        return binding.boundKey();
    }

    private KeyBindingHelper() {}
}
