// Stand-in for Minecraft's DrawContext, written for this project; see README. It records what is
// drawn inside the current scissor (texts, items, widgets and filled boxes) so that a screen can be
// printed and searched.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class class_332 {
    /** One drawn thing: kind is text, item, button, field or fill; for a fill, text is the colour. */
    public record Drawn(String kind, String text, int x, int y, int w, int h, boolean active) {
        @Override
        public String toString() {
            String where = String.format(Locale.ROOT, "%4d,%-4d ", x, y);
            return switch (kind) {
                case "text" -> where + text;
                case "item" -> where + "item " + text;
                default -> where + kind + " [" + text + "]" + (active ? "" : " (inactive)");
            };
        }
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final class_4587 matrices = new class_4587();
    private int[] scissor;

    public class_4587 method_51448() {
        return matrices;
    }

    public void record(String kind, String text, int x, int y, int w, int h, boolean active) {
        x += matrices.dx();
        y += matrices.dy();
        if (scissor == null || (x >= scissor[0] && x < scissor[2] && y >= scissor[1] && y < scissor[3])) {
            drawn.add(new Drawn(kind, text, x, y, w, h, active));
        }
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill", Integer.toHexString(color), x1, y1, x2 - x1, y2 - y1, true);
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        record("text", text, x, y, renderer.method_1727(text), 9, true);
        return x + renderer.method_1727(text);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_25303(renderer, text.getString(), centerX - renderer.method_1727(text.getString()) / 2, y, color);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        record("item", stack.method_7964().getString() + " (" + class_7923.field_41178.method_10221(stack.method_7909())
                + (stack.method_7947() > 1 ? " x" + stack.method_7947() : "") + ")", x, y, 16, 16, true);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void method_44380() {
        scissor = null;
    }
}
