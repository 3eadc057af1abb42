// Stand-in for Minecraft's ScreenHandler, written for this project; see README. It lays out an
// optional container's rows over the player's main inventory and hotbar; a click swaps the slot
// with the stack held on the cursor.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int height;
    public class_1799 cursor = class_1799.field_8037;

    public class_1703(class_1661 player, class_1263 container) {
        int top = 84;
        if (container != null) {
            int rows = container.method_5439() / 9;
            for (int i = 0; i < rows * 9; i++) field_7761.add(new class_1735(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
            top = 31 + rows * 18;
        }
        for (int i = 9; i < 36; i++) field_7761.add(new class_1735(player, i, 8 + i % 9 * 18, top + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) field_7761.add(new class_1735(player, i, 8 + i * 18, top + 58));
        height = top + 82;
    }

    public void click(class_1735 slot) {
        class_1799 held = cursor;
        cursor = slot.stack();
        slot.field_7871.method_5447(slot.method_34266(), held);
    }
}
