package com.ixrador.mixin;

import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads a class_465 screen's hovered slot and its left and top edges, which IxraDorClient needs to
 * lock slots and draw the lock badges.
 */
@Mixin(class_465.class)
public interface HandledScreenAccessor {
    /** The slot under the mouse, or null. */
    @Accessor("field_2787")
    class_1735 ixrador$getFocusedSlot();

    /** The screen's left edge. */
    @Accessor("field_2776")
    int ixrador$getX();

    /** The screen's top edge. */
    @Accessor("field_2800")
    int ixrador$getY();
}
