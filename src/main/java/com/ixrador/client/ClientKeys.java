package com.ixrador.client;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Two rebindable hold-keys, each with a default and an entry in
 * Options → Controls.
 *
 *  • Lock slot  (default Left Alt)
 *  • Quick preview (default Left Shift)
 */
public final class ClientKeys {
    public static class_304 LOCK_SLOT;
    public static class_304 SHOW_ITEMS;

    private ClientKeys() {}

    /**
     * Must run once before isHeld or name is used. Until then both fields stay null, which isHeld
     * reports as not held and name shows as "?".
     */
    static void register() {
        LOCK_SLOT = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ixrador.lock_slot", class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_LEFT_ALT, "key.categories.ixrador"));
        SHOW_ITEMS = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ixrador.show_items", class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.ixrador"));
    }

    /** Live physical-state check of the bound key or mouse button. */
    static boolean isHeld(class_304 kb) {
        if (kb == null) return false;
        // The binding is read on every call, so a key rebound in the controls menu takes effect
        // without registering again.
        class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(kb);
        if (key == class_3675.field_16237) return false; // unbound
        long window = class_310.method_1551().method_22683().method_4490();
        // Mouse buttons need the GLFW mouse query. Every other bound key goes through the keyboard
        // check below.
        if (key.method_1442() == class_3675.class_307.field_1672) {
            return GLFW.glfwGetMouseButton(window, key.method_1444()) == GLFW.GLFW_PRESS;
        }
        return class_3675.method_15987(window, key.method_1444());
    }

    /** Readable name of the bound key, for in-game hints. */
    static String name(class_304 kb) {
        return kb == null ? "?" : kb.method_16007().getString();
    }
}
