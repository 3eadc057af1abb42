// Stand-in for Minecraft's HandledScreen, written for this project; see README. It stands for the
// class after Fabric applied ixrador.mixins.json, so it implements the mod's accessor itself.
package net.minecraft;

import com.ixrador.mixin.HandledScreenAccessor;

public class class_465<T extends class_1703> extends class_437 implements HandledScreenAccessor {
    private final T handler;
    protected class_1735 field_2787;
    protected int field_2776;
    protected int field_2800;
    /** Run when the screen goes away: the host closes the menu on the server. */
    public Runnable onClose = () -> {};

    public class_465(T handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    public T method_17577() {
        return handler;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - 176) / 2;
        field_2800 = (field_22790 - handler.height) / 2;
    }

    /** The slot under the mouse, or null. */
    private class_1735 slotAt(double mouseX, double mouseY) {
        for (class_1735 s : handler.field_7761) {
            double x = mouseX - field_2776 - s.field_7873, y = mouseY - field_2800 - s.field_7872;
            if (x >= 0 && x < 16 && y >= 0 && y < 16) return s;
        }
        return null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        field_2787 = slotAt(mouseX, mouseY);
        context.method_25303(field_22793, field_22785.getString(), field_2776 + 8, field_2800 + 6, 0x404040);
        for (class_1735 s : handler.field_7761) {
            if (!s.stack().method_7960()) context.method_51427(s.stack(), field_2776 + s.field_7873, field_2800 + s.field_7872);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        class_1735 slot = slotAt(mouseX, mouseY);
        if (slot == null) return super.method_25402(mouseX, mouseY, button);
        handler.click(slot);
        return true;
    }

    @Override
    public void removed() {
        onClose.run();
    }

    @Override
    public class_1735 ixrador$getFocusedSlot() {
        return field_2787;
    }

    @Override
    public int ixrador$getX() {
        return field_2776;
    }

    @Override
    public int ixrador$getY() {
        return field_2800;
    }
}
