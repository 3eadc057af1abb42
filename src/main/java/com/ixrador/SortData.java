package com.ixrador;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

/** Per-world map of chest position -> set of filter keys for that chest. */
public class SortData extends class_18 {
    /**
     * Keys are positions packed into a long. Chests whose key set is empty are never loaded. Code
     * that changes this map calls method_80 afterwards, as fromNbt does after migrating.
     */
    public final Map<Long, Set<String>> filters = new HashMap<>();
    // Save format version; keys from older saves are migrated once in fromNbt.
    private static final int DATA_VERSION = 2;

    public static final class_18.class_8645<SortData> TYPE = new class_18.class_8645<>(
            SortData::new,
            SortData::fromNbt,
            null);

    public static SortData get(class_3218 world) {
        // Data is looked up per world under "ixrador_filters". Renaming that string leaves
        // existing saved filters unread.
        return world.method_17983().method_17924(TYPE, "ixrador_filters");
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        class_2499 chests = new class_2499();
        for (Map.Entry<Long, Set<String>> e : filters.entrySet()) {
            class_2487 c = new class_2487();
            c.method_10544("pos", e.getKey());
            class_2499 keys = new class_2499();
            for (String k : e.getValue()) keys.add(class_2519.method_23256(k));
            c.method_10566("keys", keys);
            chests.add(c);
        }
        nbt.method_10566("chests", chests);
        // The version is written on every save, so migrated data loads as current the next time.
        nbt.method_10569("v", DATA_VERSION);
        return nbt;
    }

    public static SortData fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
        SortData data = new SortData();
        boolean old = nbt.method_10550("v") < DATA_VERSION;
        class_2499 chests = nbt.method_10554("chests", 10);
        for (int i = 0; i < chests.size(); i++) {
            class_2487 c = chests.method_10602(i);
            class_2499 keys = c.method_10554("keys", 8);
            // The key order stays the order it was stored in.
            Set<String> set = new LinkedHashSet<>();
            for (int j = 0; j < keys.size(); j++) set.add(keys.method_10608(j));
            if (old) {
                // The old "enchanted" key is now "enchanted_books".
                if (set.remove("enchanted")) set.add("enchanted_books");
                // Old food filters keep accepting raw food.
                if (set.contains("food")) set.add("food_raw");
            }
            if (!set.isEmpty()) data.filters.put(c.method_10537("pos"), set);
        }
        // Marking the data after a migration makes the rewritten keys get saved even if nothing
        // else changes.
        if (old) data.method_80();
        return data;
    }
}
