// Stand-in for Minecraft's Item, written for this project; see README.
package net.minecraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class class_1792 {
    final int maxCount;
    public final class_1814 rarity;
    final Set<class_9334> components;
    /** The item tags that hold this item. */
    public final Set<class_6862<class_1792>> tags = new HashSet<>();

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.rarity = settings.rarity;
        this.components = settings.components;
    }

    /** Whether stacks of this item show the enchantment glint. */
    public boolean method_7886(class_1799 stack) {
        return false;
    }

    /** Adds this item's tooltip lines. */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public static class class_1793 {
        int maxCount = 64;
        class_1814 rarity;
        final Set<class_9334> components = new HashSet<>();

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

        /** Gives the item the food component. */
        public class_1793 food() {
            components.add(class_9334.field_50075);
            return this;
        }
    }

    /** Tooltip context. */
    public interface class_9635 {
    }
}
