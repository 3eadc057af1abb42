// Stand-in for Minecraft's TextFieldWidget, written for this project; see README.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private String suggestion;
    private int maxLength = 32;
    private Consumer<String> listener;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height);
    }

    public void method_1880(int maxLength) {
        // Unlike Minecraft, text already longer than the new maximum is kept until the next set.
        this.maxLength = maxLength;
    }

    /** Sets the text, cut to the maximum length, and tells the listener. */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) listener.accept(this.text);
    }

    public void method_1887(String suggestion) {
        this.suggestion = suggestion;
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void type(String typed) {
        method_1852(text + typed);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.record("field", text.isEmpty() && suggestion != null ? suggestion : text, x, y, width, height, field_22763);
    }
}
