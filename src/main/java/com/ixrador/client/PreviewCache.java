package com.ixrador.client;

import com.ixrador.SortCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_7923;

/** Builds + caches the preview item list for a category (registry iteration is slow). */
final class PreviewCache {
    private PreviewCache() {}
    private static final Map<String, List<class_1799>> CACHE = new HashMap<>();

    /**
     * Returns the shared cached list itself, so callers must not modify it.
     */
    static List<class_1799> itemsFor(SortCategory c, Set<String> active) {
        // chip filters must be part of the cache key, or two different chip sets
        // reuse whichever list was cached first
        Set<String> keys = new HashSet<>();
        keys.add(c.id);
        if (c == SortCategory.INGOTS) {
            // "ingots_all" wins when both ingot options are active, so at most one joins the key.
            if (active.contains("ingots_all")) keys.add("ingots_all");
            else if (active.contains("ingots_raw")) keys.add("ingots_raw");
        }
        if (c == SortCategory.FOOD && active.contains("food_raw")) keys.add("food_raw");
        // The sorted join makes the key independent of insertion order: the same ids always give
        // the same string.
        String cacheKey = String.join(",", new TreeSet<>(keys));

        return CACHE.computeIfAbsent(cacheKey, k -> {
            List<class_1799> out = new ArrayList<>();
            for (class_1792 item : class_7923.field_41178) {
                if (item == class_1802.field_8162) continue;
                class_1799 st = new class_1799(item);
                if (SortCategory.matches(keys, st)) out.add(st);
            }
            return out;
        });
    }

    /**
     * Also empties the picker's group and title caches, so both rebuild on next use.
     */
    static void clear() {
        CACHE.clear();
        ItemPickerScreen.clearCache();
    }
}
