// Stand-in for Minecraft's ClickableWidget, written for this project; see README.
package net.minecraft;

public abstract class class_339 {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    public boolean field_22763 = true;

    protected class_339(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    /** Over an active widget. */
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** A left click over an active widget presses it. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No click sound is played and there is no visibility check, unlike Minecraft.
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        onClick();
        return true;
    }

    protected void onClick() {
    }

    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
