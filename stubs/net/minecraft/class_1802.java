// Stand-in for Minecraft's Items, written for this project; see README. It registers a few dozen
// vanilla items (with their tags and food components) so that every SortCategory has members.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public final class class_1802 {
    public static final class_1792 field_8162 = reg("air", class_1792::new, 64);
    public static final class_1792 field_8469 = reg("glass_bottle", class_1792::new, 64);
    public static final class_1792 field_8598 = reg("enchanted_book", class_1792::new, 1);
    /** A plant that none of the three plant tags holds. */
    public static final class_1792 field_8324 = reg("lily_pad", class_1747::new, 64);

    static {
        // Only these items exist here; the game registers every item.
        for (String block : List.of("cobblestone", "stone", "dirt", "sand", "sandstone", "iron_ore", "raw_iron_block",
                "iron_block", "netherrack", "end_stone", "white_wool", "redstone_block", "repeater", "rail", "chest",
                "barrel")) {
            reg(block, class_1747::new, 64);
        }
        // One tag per item here; the game's tag data puts oak logs in several tags.
        reg("oak_log", class_1747::new, 64).tags.add(class_3489.field_15539);
        reg("oak_planks", class_1747::new, 64).tags.add(class_3489.field_15537);
        reg("oak_slab", class_1747::new, 64).tags.add(class_3489.field_15534);
        reg("poppy", class_1747::new, 64).tags.add(class_3489.field_20344);
        reg("oak_sapling", class_1747::new, 64).tags.add(class_3489.field_15528);
        reg("oak_leaves", class_1747::new, 64).tags.add(class_3489.field_15558);
        for (String item : List.of("raw_iron", "iron_ingot", "iron_nugget", "diamond", "netherite_scrap", "quartz",
                "bone", "string", "redstone")) {
            reg(item, class_1792::new, 64);
        }
        reg("ender_pearl", class_1792::new, 16);
        reg("netherite_upgrade_smithing_template", class_8052::new, 64);
        reg("diamond_sword", class_1829::new, 1);
        reg("bow", class_1753::new, 1);
        reg("crossbow", class_1764::new, 1);
        reg("trident", class_1835::new, 1);
        reg("mace", class_9362::new, 1);
        reg("arrow", class_1744::new, 64);
        reg("iron_pickaxe", class_1766::new, 1);
        reg("shears", class_1820::new, 1);
        reg("fishing_rod", class_1787::new, 1);
        reg("iron_chestplate", class_1738::new, 1);
        reg("shield", class_1819::new, 1);
        reg("elytra", class_1770::new, 1);
        reg("potion", class_1812::new, 1);
        reg("white_dye", class_1769::new, 64);
        for (String food : List.of("bread", "beef", "cooked_beef", "potato")) {
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", food),
                    new class_1792(new class_1792.class_1793().food()));
        }
    }

    /**
     * Only stack size is set, so every item here is common, unlike the game's trident.
     */
    private static class_1792 reg(String path, Function<class_1792.class_1793, class_1792> make, int maxCount) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path),
                make.apply(new class_1792.class_1793().method_7889(maxCount)));
    }

    /** Runs the registrations above. */
    static void bootstrap() {
    }

    private class_1802() {}
}
