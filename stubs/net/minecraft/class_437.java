// Stand-in for Minecraft's Screen, with the per-screen events that Fabric API adds to it, written for
// this project; see README.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.Event;

public abstract class class_437 {
    public final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    public class_310 field_22787;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    public Event<ScreenEvents.AfterRender> afterRender;
    public Event<ScreenMouseEvents.AllowMouseClick> allowMouseClick;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Sets the screen up for the client at a size, with fresh events, then fires AFTER_INIT. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.textRenderer;
        field_22789 = width;
        field_22790 = height;
        afterRender = new Event<>(ls -> (s, c, x, y, d) -> ls.forEach(l -> l.afterRender(s, c, x, y, d)));
        allowMouseClick = new Event<>(ls -> (s, x, y, b) -> ls.stream().allMatch(l -> l.allowMouseClick(s, x, y, b)));
        method_41843();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        children.clear();
        focused = null;
        method_25426();
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_48265(class_339 widget) {
        focused = widget;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public void removed() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 w : children) w.method_25394(context, mouseX, mouseY, delta);
    }

    /** Hands the click to the first child that takes it, which gets the focus unless the screen was rebuilt. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 w : children) {
            if (w.method_25402(mouseX, mouseY, button)) {
                if (children.contains(w)) focused = w;
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public static boolean method_25442() {
        long window = class_310.method_1551().method_22683().method_4490();
        return class_3675.method_15987(window, 340) || class_3675.method_15987(window, 344);
    }

    /** A mouse click as the game routes it: Fabric's allowMouseClick listeners first. */
    public boolean click(double mouseX, double mouseY, int button) {
        return allowMouseClick.invoker().allowMouseClick(this, mouseX, mouseY, button) && method_25402(mouseX, mouseY, button);
    }

    /** A frame: the screen, then Fabric's afterRender listeners. */
    public void draw(class_332 context, int mouseX, int mouseY) {
        method_25394(context, mouseX, mouseY, 0);
        afterRender.invoker().afterRender(this, context, mouseX, mouseY, 0);
    }

    /** Typing goes to the focused text field. */
    public void type(String text) {
        if (focused instanceof class_342 field) field.type(text);
    }
}
