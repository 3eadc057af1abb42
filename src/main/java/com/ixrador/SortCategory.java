/*
 * Classifies item stacks into filter categories and decides whether a chest's set of filter keys
 * accepts a given stack. Each constant pairs a string key with a predicate. Most predicates read
 * the item's registry id string through path() and test it against substrings, prefixes, suffixes
 * or the sets in Words; others check the item's type or tags. matches() is the entry point: it
 * walks a key set, handles "item:" keys, "ingots" and "food" itself so that their modifier keys
 * take effect, and resolves every other key through byId(). Categories overlap, so one stack can
 * satisfy several keys.
 */
package com.ixrador;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1738;
import net.minecraft.class_1744;
import net.minecraft.class_1747;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1766;
import net.minecraft.class_1769;
import net.minecraft.class_1770;
import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1812;
import net.minecraft.class_1819;
import net.minecraft.class_1820;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_3489;
import net.minecraft.class_7923;
import net.minecraft.class_8052;
import net.minecraft.class_9334;
import net.minecraft.class_9362;

/**
 * Item categories a chest can be filtered by. Each has an id used as a filter key, a display
 * label and a test on the item stack.
 */
public enum SortCategory {
    ANY_BLOCK("any_block", "Any Block", stack -> stack.method_7909() instanceof class_1747),
    WOOD("wood", "Wood (all types)", stack -> stack.method_31573(class_3489.field_15539)
            || stack.method_31573(class_3489.field_15537) || stack.method_31573(class_3489.field_15534)
            || stack.method_31573(class_3489.field_15557) || stack.method_31573(class_3489.field_15552)
            || stack.method_31573(class_3489.field_17620) || stack.method_31573(class_3489.field_15555)
            || stack.method_31573(class_3489.field_15540) || stack.method_31573(class_3489.field_15550)),
    LOGS("logs", "Logs & Stems", stack -> stack.method_31573(class_3489.field_15539)),
    PLANKS("planks", "Planks", stack -> stack.method_31573(class_3489.field_15537)),
    /**
     * Because matching is by substring, STONE_EXCLUDE removes ids that contain "stone" but belong
     * elsewhere: "redstone_ore" and "sandstone" are rejected. "end_stone" still passes, and it
     * also matches END.
     */
    STONE("stone", "Stone & Rock", stack -> stack.method_7909() instanceof class_1747
            && hasAny(path(stack), Words.STONE_WORDS) && !hasAny(path(stack), Words.STONE_EXCLUDE)),
    EARTH("earth", "Dirt, Sand & Gravel", stack -> stack.method_7909() instanceof class_1747
            && hasAny(path(stack), Words.EARTH_WORDS)),
    /**
     * Matching goes only by the shape of the id, so this overlaps INGOTS: "iron_ingot" passes
     * both.
     */
    ORES("ores", "Ores & Minerals", stack -> isOre(path(stack))),
    /**
     * At level 0 only ingots, "diamond" and "emerald" pass. When a key set is checked through
     * matches(), the "ingots" key is handled there instead, so "ingots_raw" and "ingots_all" can
     * raise the level.
     */
    INGOTS("ingots", "Ingots & Gems", stack -> ingots(path(stack), 0)),
    TEMPLATES("templates", "Smithing Templates", stack -> stack.method_7909() instanceof class_8052
            || path(stack).contains("smithing_template")),
    WEAPONS("weapons", "Weapons", stack -> stack.method_7909() instanceof class_1829
            || stack.method_7909() instanceof class_1753
            || stack.method_7909() instanceof class_1764
            || stack.method_7909() instanceof class_1835
            || stack.method_7909() instanceof class_9362
            || stack.method_7909() instanceof class_1744),
    ARMOR("armor", "Armor", stack -> stack.method_7909() instanceof class_1738
            || stack.method_7909() instanceof class_1819
            || stack.method_7909() instanceof class_1770),
    TOOLS("tools", "Tools", stack -> stack.method_7909() instanceof class_1766
            || stack.method_7909() instanceof class_1820
            || stack.method_7909() instanceof class_1787),
    /**
     * Called directly, this excludes raw food; matches() handles the "food" key itself and passes
     * in the "food_raw" modifier.
     */
    FOOD("food", "Food", stack -> food(stack, false)),
    POTIONS("potions", "Potions & Bottles", stack -> stack.method_7909() instanceof class_1812
            || stack.method_31574(class_1802.field_8469)),
    ENCHANTED_BOOKS("enchanted_books", "Enchanted Books", stack -> stack.method_31574(class_1802.field_8598)),
    NETHER("nether", "Nether Items", stack -> hasAny(path(stack), Words.NETHER_WORDS)),
    END("end", "The End Items", stack -> hasAny(path(stack), Words.END_WORDS)),
    /**
     * The exact set includes raw meats and fish, so "beef" matches MOBS and also FOOD when
     * "food_raw" is set.
     */
    MOBS("mobs", "Mob Drops", stack -> Words.MOB_DROPS.contains(path(stack)) || path(stack).endsWith("_wool")),
    REDSTONE("redstone", "Redstone & Rails", stack -> Words.REDSTONE.contains(path(stack))
            || path(stack).endsWith("_button") || path(stack).endsWith("_pressure_plate")),
    PLANTS("plants", "Flowers & Plants", stack -> stack.method_31573(class_3489.field_20344)
            || stack.method_31573(class_3489.field_15528) || stack.method_31573(class_3489.field_15558)
            || stack.method_31574(class_1802.field_8324)),
    DYES("dyes", "Dyes", stack -> stack.method_7909() instanceof class_1769),
    /**
     * Any item whose namespace, the id part compared here, is not "minecraft" counts as modded,
     * whatever other categories it also matches.
     */
    MODDED("modded", "Modded Items", stack -> !class_7923.field_41178.method_10221(stack.method_7909()).method_12836().equals("minecraft"));

    /**
     * This is the key stored in a chest's filter set; byId() maps it back to the constant. A saved
     * set that still holds an old spelling resolves to null and matches nothing.
     */
    public final String id;
    public final String label;
    /**
     * Reached only through matches(), which bypasses it for the "ingots" and "food" keys.
     */
    private final Predicate<class_1799> test;

    SortCategory(String id, String label, Predicate<class_1799> test) {
        this.id = id;
        this.label = label;
        this.test = test;
    }

    /**
     * Returns the part of the item's registry id that the Words lists are written against, e.g.
     * "iron_ingot".
     */
    private static String path(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
    }

    /**
     * Plain substring test that stops at the first hit; an empty array gives false.
     */
    private static boolean hasAny(String path, String[] words) {
        for (String w : words) if (path.contains(w)) return true;
        return false;
    }

    /** Ores, raw materials, ingots, nuggets and the listed minerals. */
    private static boolean isOre(String p) {
        // For example, "raw_gold" passes by its prefix, "gold_nugget" by its suffix, and "coal"
        // only through MINERALS.
        return p.endsWith("_ore") || p.startsWith("raw_") || p.endsWith("_ingot") || p.endsWith("_nugget")
                || Words.MINERALS.contains(p);
    }

    /** Ingots and gems. Level 1 adds raw materials and netherite scrap; level 2 also adds raw
     * blocks, nuggets and storage blocks. */
    private static boolean ingots(String p, int level) {
        if (p.endsWith("_ingot") || p.equals("diamond") || p.equals("emerald")) return true;
        // "raw_iron" has no "_block" suffix, so it needs level 1; "raw_iron_block" needs level 2.
        if (p.startsWith("raw_")) return p.endsWith("_block") ? level >= 2 : level >= 1;
        if (p.equals("netherite_scrap")) return level >= 1;
        // Only level 2 reaches past here: "gold_block" passes through STORAGE, while "iron_nugget"
        // is rejected at levels 0 and 1.
        return level >= 2 && (p.endsWith("_nugget") || Words.STORAGE.contains(p));
    }

    private static boolean isRawFood(String p) {
        // Listed raw foods, plus any id that contains "raw".
        return Words.RAW_FOODS.contains(p) || p.startsWith("raw_")
                || p.contains("_raw") || p.contains("raw_");
    }

    /** Item id word lists used by the name-based categories. */
    private static final class Words {
        /**
         * Read by hasAny(), so each entry is matched as a substring anywhere in the id.
         */
        static final String[] STONE_WORDS = {"stone", "deepslate", "andesite", "diorite", "granite", "tuff", "basalt"};
        static final String[] STONE_EXCLUDE = {"redstone", "glowstone", "sandstone", "lodestone", "stonecutter"};
        static final String[] EARTH_WORDS = {"dirt", "grass_block", "sand", "gravel", "clay", "mud", "podzol", "mycelium"};
        static final String[] NETHER_WORDS = {"nether", "soul_sand", "soul_soil", "blackstone", "basalt", "glowstone",
                "magma", "crimson", "warped", "shroomlight", "ancient_debris", "netherite", "quartz", "blaze", "ghast",
                "wither", "weeping_vines", "twisting_vines", "crying_obsidian", "soul_torch", "soul_lantern",
                "soul_campfire", "piglin"};
        static final String[] END_WORDS = {"end_stone", "end_rod", "end_crystal", "end_portal", "purpur",
                "chorus", "ender_", "elytra", "shulker", "dragon"};
        static final Set<String> MINERALS = Set.of("coal", "charcoal", "diamond", "emerald", "lapis_lazuli",
                "redstone", "quartz", "amethyst_shard", "netherite_scrap", "ancient_debris", "glowstone_dust",
                "iron_block", "gold_block", "copper_block", "diamond_block", "emerald_block", "lapis_block",
                "redstone_block", "coal_block", "netherite_block", "quartz_block", "amethyst_block");
        /**
         * A subset of MINERALS, used only by ingots() at level 2.
         */
        static final Set<String> STORAGE = Set.of("iron_block", "gold_block", "copper_block", "diamond_block",
                "emerald_block", "netherite_block");
        static final Set<String> MOB_DROPS = Set.of("bone", "string", "feather", "gunpowder", "spider_eye", "rotten_flesh",
                "slime_ball", "ink_sac", "glow_ink_sac", "leather", "rabbit_hide", "rabbit_foot", "phantom_membrane",
                "ender_pearl", "blaze_rod", "ghast_tear", "magma_cream", "nautilus_shell", "scute", "armadillo_scute",
                "prismarine_shard", "prismarine_crystals", "shulker_shell", "skeleton_skull", "wither_skeleton_skull",
                "zombie_head", "creeper_head", "piglin_head", "egg", "arrow", "breeze_rod", "wind_charge",
                "totem_of_undying", "beef", "porkchop", "chicken", "mutton", "rabbit", "cod", "salmon", "tropical_fish",
                "pufferfish");
        /** Raw foods whose ids do not contain "raw". */
        static final Set<String> RAW_FOODS = Set.of("beef", "porkchop", "chicken", "mutton", "rabbit",
                "cod", "salmon", "tropical_fish", "pufferfish", "potato", "poisonous_potato",
                "rotten_flesh", "spider_eye");
        static final Set<String> REDSTONE = Set.of("redstone", "redstone_block", "redstone_torch", "redstone_lamp",
                "repeater", "comparator", "piston", "sticky_piston", "observer", "hopper", "dropper", "dispenser",
                "lever", "tripwire_hook", "daylight_detector", "target", "lightning_rod", "rail", "powered_rail",
                "detector_rail", "activator_rail", "tnt", "note_block", "slime_block", "honey_block", "sculk_sensor",
                "calibrated_sculk_sensor", "crafter", "copper_bulb");
    }

    /**
     * Linear scan that returns null for unknown keys, including modifier keys such as
     * "mode_except", "ingots_all" and "food_raw"; matches() treats these as non-matching.
     */
    public static SortCategory byId(String id) {
        for (SortCategory c : values()) if (c.id.equals(id)) return c;
        return null;
    }

    /** True if the stack matches any of the filter keys.
     *  {@code mode_except} inverts the result, so everything except the matched items is accepted. */
    public static boolean matches(Set<String> keys, class_1799 stack) {
        boolean except = keys.contains("mode_except");
        boolean any = false;
        // The full id string, namespace included, is compared against the text after "item:".
        String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        for (String k : keys) {
            if (k.startsWith("item:")) {
                // Exact item filter: "item:<id>".
                any = k.substring("item:".length()).equals(itemId);
            } else if (k.equals("ingots")) {
                // Example: keys {"ingots", "ingots_raw"} give level 1, so "raw_iron" is accepted
                // but "raw_iron_block" is not.
                int level = keys.contains("ingots_all") ? 2
                        : keys.contains("ingots_raw") ? 1 : 0;
                any = ingots(path(stack), level);
            } else if (k.equals("food")) {
                any = food(stack, keys.contains("food_raw"));
            } else {
                // A key that is not a category id yields false here rather than an error.
                SortCategory c = byId(k);
                any = c != null && c.test.test(stack);
            }
            // Each pass overwrites any, so stopping at the first true keeps a later non-matching
            // key from undoing the match.
            if (any) break;
        }
        // Example: with keys {"mode_except", "ores"}, "raw_iron" sets any to true and is rejected,
        // while "oak_planks" is accepted. An empty key set rejects everything; a set holding only
        // "mode_except" accepts every stack.
        return except ? !any : any;
    }

    /** Items with a food component; raw food only when {@code includeRaw} is set. */
    private static boolean food(class_1799 stack, boolean includeRaw) {
        // The food-component check runs first; the raw-name test is applied only when raw food is
        // excluded.
        return stack.method_57826(class_9334.field_50075)
                && (includeRaw || !isRawFood(path(stack)));
    }
}
