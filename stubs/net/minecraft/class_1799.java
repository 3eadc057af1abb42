// Stand-in for Minecraft's ItemStack, written for this project; see README.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public int method_7914() {
        return method_7909().maxCount;
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    /** Takes up to n items off this stack into a new one. */
    public class_1799 method_7971(int n) {
        int taken = Math.min(n, method_7947());
        class_1799 part = taken == 0 ? field_8037 : new class_1799(item, taken);
        count -= taken;
        return part;
    }

    public void method_7933(int n) {
        count += n;
    }

    public void method_7934(int n) {
        count -= n;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return method_7909().tags.contains(tag);
    }

    public boolean method_57826(class_9334 type) {
        // Checks only the item's components, since stacks here carry none of their own.
        return method_7909().components.contains(type);
    }

    /** The display name: the loaded lang entry, else made from the id's path. */
    public class_2561 method_7964() {
        // Unlike Minecraft, which returns translatable text that shows the raw key when no lang
        // entry exists, this title-cases the id path, so oak_log gives Oak Log.
        class_2960 id = class_7923.field_41178.method_10221(method_7909());
        String name = class_2561.LANG.get("item." + id.method_12836() + "." + id.method_12832());
        if (name == null) {
            StringBuilder sb = new StringBuilder();
            for (String word : id.method_12832().split("_")) {
                if (word.isEmpty()) continue;
                sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            name = sb.toString();
        }
        return class_2561.method_43470(name);
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    @Override
    public String toString() {
        return method_7947() + " " + class_7923.field_41178.method_10221(method_7909());
    }
}
