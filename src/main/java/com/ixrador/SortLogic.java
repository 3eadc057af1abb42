package com.ixrador;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_124;
import net.minecraft.class_1258;
import net.minecraft.class_1263;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2589;
import net.minecraft.class_2601;
import net.minecraft.class_2609;
import net.minecraft.class_2614;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3708;
import net.minecraft.class_3719;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_8887;

/**
 * The tick brain plus the sortable-container check it depends on.
 *
 * <p>{@link IxraDorMod} reuses {@link #isSortable} for right-click gating, so every container has
 * exactly one definition of "sortable".
 *
 * <p>Vanilla chests and barrels are filled directly through their inventory; any other container is
 * reached through the Fabric Transfer API ({@link ItemStorage#SIDED}). Items that don't fit stay in
 * the player's inventory. While the player has the same container's menu open, sorting pauses for
 * them so item movement can't fight the menu.
 */
public final class SortLogic {

    /**
     * Holds only static members; never instantiated.
     */
    private SortLogic() {}

    /** Ticks between sorting passes (0.5 s). */
    static final int CHECK_INTERVAL = 10;

    /** Within this distance (blocks²) we sort; nothing is processed beyond it. */
    static final double ENTER_SQ = 16.0;

    /** Beyond this we forget the "panel open" suppression for that player + block. */
    static final double LEAVE_SQ = 36.0;

    /** First inventory slot that gets sorted; 0–8 are the hotbar. */
    static final int FIRST_SORTABLE_SLOT = 9;

    /** How long the "container full" particles last, in ticks. */
    static final int FULL_TICKS = 100;

    /** A placed container with fewer slots than this is probably a mod's processing machine, not storage. */
    static final int MIN_MODDED_SLOTS = 9;

    /** Modded containers that are sortable regardless of their slot count. */
    public static final class_6862<class_2248> ALLOW =
            class_6862.method_40092(class_7924.field_41254, class_2960.method_60655(IxraDorMod.MOD_ID, "sortable"));

    /** Modded containers that are never sortable. */
    public static final class_6862<class_2248> DENY =
            class_6862.method_40092(class_7924.field_41254, class_2960.method_60655(IxraDorMod.MOD_ID, "not_sortable"));

    /** Containers (packed positions) each player has already been warned about as full. */
    static final Map<UUID, Set<Long>> FULL_WARNED = new ConcurrentHashMap<>();

    /** Whether the block at {@code pos} can hold a sorting filter. */
    public static boolean isSortable(class_1937 level, class_2338 pos, class_2680 state) {
        // Chests and barrels pass before the DENY tag is read, so that tag cannot exclude them.
        class_2248 block = state.method_26204();
        // Vanilla chests and barrels are always sortable.
        if (block instanceof class_2281 || block instanceof class_3708) return true;
        if (state.method_26164(DENY) || !state.method_31709()) return false;

        // A modded container: skip vanilla machines whose slots have fixed roles.
        class_2586 be = level.method_8321(pos);
        // The chest, barrel and tag checks above run first, so this block-entity lookup only
        // happens for other blocks with a block entity.
        if (be == null
                || be instanceof class_2609
                || be instanceof class_2601
                || be instanceof class_2614
                || be instanceof class_2589
                || be instanceof class_8887) {
            return false;
        }

        // Modded blocks need a Transfer API storage even when tagged ALLOW.
        Storage<ItemVariant> storage = findStorage(level, pos);
        if (storage == null) return false;
        // Counting stops at MIN_MODDED_SLOTS, so a storage with thousands of views costs no more
        // than nine steps. A container with 5 views is rejected unless tagged ALLOW.
        return state.method_26164(ALLOW) || viewCount(storage, MIN_MODDED_SLOTS) >= MIN_MODDED_SLOTS;
    }

    /**
     * First non-null {@link ItemStorage#SIDED} result: direction-less first, then the six faces.
     */
    private static Storage<ItemVariant> findStorage(class_1937 level, class_2338 pos) {
        // The side-less lookup wins; the faces are only tried when it returns null, in the order
        // Direction.values() gives them.
        Storage<ItemVariant> s = ItemStorage.SIDED.find(level, pos, null);
        if (s != null) return s;
        for (class_2350 d : class_2350.values()) {
            s = ItemStorage.SIDED.find(level, pos, d);
            if (s != null) return s;
        }
        return null;
    }

    /** Number of views in {@code storage}, counted off its iterator and capped at {@code cap}. */
    private static int viewCount(Storage<ItemVariant> storage, int cap) {
        // Counts views only; an empty view still counts as a slot.
        int n = 0;
        for (StorageView<ItemVariant> view : storage) {
            n++;
            if (n >= cap) break;
        }
        return n;
    }

    /** One sortable target: either a vanilla chest/barrel inventory or a mod {@link Storage}. */
    private interface Store {
        /** Inserts {@code stack}, moving only what fits, and returns the leftover. */
        class_1799 insert(class_1799 stack);

        /** True if the player has this store's menu open — sorting pauses to avoid fighting the UI. */
        boolean openBy(class_3222 p);

        /** Marks the store changed after a transfer; no-op when the API did it internally. */
        void changed();
    }

    /** A vanilla chest or barrel, filled directly through its inventory. */
    private record InventoryStore(class_1263 inv, class_1263 part) implements Store {
        @Override
        public class_1799 insert(class_1799 stack) {
            // insertInto shrinks {@code stack} in place, so the same object comes back holding the
            // leftover. Callers must pass a copy if the original must stay untouched.
            SortLogic.insertInto(inv, stack);
            return stack;
        }

        @Override
        public boolean openBy(class_3222 p) {
            // Only a generic container menu whose inventory equals this one, or a double chest's
            // menu holding this block's own inventory ({@code part}) as a half, counts as open.
            return p.field_7512 instanceof class_1707 h && (h.method_7629().equals(inv)
                    || h.method_7629() instanceof class_1258 d && d.method_5405(part));
        }

        @Override
        public void changed() {
            inv.method_5431();
        }
    }

    /** Any other container, reached through the Transfer API. */
    private record StorageStore(Storage<ItemVariant> storage) implements Store {
        @Override
        public class_1799 insert(class_1799 stack) {
            long inserted = 0;
            // The insert is committed straight away. The returned amount never exceeds the stack
            // count, so the int cast cannot truncate.
            try (Transaction tx = Transaction.openOuter()) {
                inserted = storage.insert(ItemVariant.of(stack), stack.method_7947(), tx);
                tx.commit();
            }
            // The caller's stack is left unchanged; the leftover is a new copy. For example, with
            // 64 offered and 40 accepted, the copy holds 24.
            class_1799 rest = stack.method_7972();
            rest.method_7934((int) inserted);
            return rest;
        }

        @Override
        public boolean openBy(class_3222 p) {
            // Never reports an open menu. These containers pause only through the right-click
            // suppression in IxraDorMod.
            return false;
        }

        /**
         * Nothing to do here: the committed transaction already applied the change.
         */
        @Override
        public void changed() {
        }
    }

    /** Resolves {@code pos} to a {@link Store}, or {@code null} to skip. */
    private static Store storeAt(class_3218 level, class_2338 pos, class_2680 state) {
        // Chests go through the chest block's own inventory lookup with the true flag. A null
        // result means this pass skips the position.
        if (state.method_26204() instanceof class_2281 chest) {
            class_1263 inv = class_2281.method_17458(chest, state, level, pos, true);
            return inv == null ? null : new InventoryStore(inv, (class_1263) level.method_8321(pos));
        }
        class_2586 be = level.method_8321(pos);
        if (be instanceof class_3719 barrel) {
            return new InventoryStore(barrel, barrel);
        }
        Storage<ItemVariant> st = findStorage(level, pos);
        return st == null ? null : new StorageStore(st);
    }

    /**
     * The anchor half of a placed double chest (the one with the smaller packed position), so a
     * chest's two halves resolve to one filter.
     */
    public static class_2338 canonical(class_1937 level, class_2338 pos) {
        class_2680 s = level.method_8320(pos);
        // Only a chest that is not a single chest has a partner, found one step in the direction
        // the chest block reports.
        if (s.method_26204() instanceof class_2281 && s.method_11654(class_2281.field_10770) != class_2745.field_12569) {
            class_2338 other = pos.method_10093(class_2281.method_9758(s));
            // Taking the smaller packed value means both halves return the same position, so a
            // filter set from either half lands on one key.
            return pos.method_10063() <= other.method_10063() ? pos : other;
        }
        return pos;
    }

    /** Opens the filter panel for {@code pos} with the container's current filter keys. */
    public static void sendOpen(class_3222 p, class_3218 w, class_2338 pos) {
        // The filter is read from the canonical key, but the panel is opened for the clicked
        // position.
        Set<String> keys = SortData.get(w).filters.getOrDefault(canonical(w, pos).method_10063(), Set.of());
        ServerPlayNetworking.send(p, new Payloads.OpenScreenS2C(pos, new ArrayList<>(keys)));
    }

    public static void tickWorld(class_3218 level) {
        // Sparkles run every 4 ticks and sorting every 10; on a tick like 20 both run, sparkles
        // first.
        if (level.method_8510() % 4 == 0) tickFullSparkles(level);
        if (level.method_8510() % CHECK_INTERVAL != 0) return;

        SortData data = SortData.get(level);
        if (data.filters.isEmpty()) return;

        boolean dirty = false;
        var it = data.filters.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            long key = e.getKey();
            class_2338 pos = class_2338.method_10092(key);
            // Unloaded positions are skipped without touching their filter, so filters in unloaded
            // chunks survive.
            if (!level.method_22340(pos)) continue;

            class_2680 state = level.method_8320(pos);
            // A filter is dropped only when the block is air or has no block entity.
            if (state.method_26215() || !state.method_31709()) {
                it.remove();
                dirty = true; // the container is gone
                continue;
            }
            // Re-validated live; a block that is no longer sortable keeps its filter but is skipped.
            if (!isSortable(level, pos, state)) continue;

            class_243 center = class_243.method_24953(pos);
            // A null store after lookup means the container cannot be resolved, so no player can
            // deposit this pass.
            Store store = null; // resolved lazily, only once a player is close enough
            for (class_3222 p : level.method_18456()) {
                // Spectators and dead players never deposit or clear suppression.
                if (p.method_7325() || !p.method_5805()) continue;
                double d = p.method_5707(center);
                Set<Long> paused = IxraDorMod.SUPPRESSED.get(p.method_5667());

                // Squared distances give hysteresis. At or within 4 blocks (16) sorting happens,
                // beyond 6 blocks (36) pause and warning state reset, and between them (e.g. 5
                // blocks, 25) nothing changes. Without the gap a player on the edge would flip
                // state every pass.
                if (d > LEAVE_SQ) {
                    if (paused != null) paused.remove(key);
                    Set<Long> warned = FULL_WARNED.get(p.method_5667());
                    if (warned != null) warned.remove(key);
                    continue;
                }
                if (d > ENTER_SQ) continue; // keep the suppression, do nothing

                if (store == null) store = storeAt(level, pos, state);
                if (store == null) break;
                // Seeing the menu open adds a pause that outlasts the menu: it is cleared only
                // once the player goes beyond LEAVE_SQ.
                if (store.openBy(p)) {
                    IxraDorMod.SUPPRESSED.computeIfAbsent(p.method_5667(), u -> ConcurrentHashMap.newKeySet())
                            .add(key);
                    continue; // keep suppression until they walk away
                }
                if (paused != null && paused.contains(key)) continue;
                deposit(p, store, e.getValue(), level, pos, key);
            }
        }
        // The saved data is marked changed only when a filter was removed in this pass.
        if (dirty) data.method_80();
    }

    private static void deposit(class_3222 p, Store store, Set<String> keys,
                                class_3218 level, class_2338 pos, long key) {
        class_1661 inv = p.method_31548();
        Set<Integer> locked =
                SortLocks.get(level.method_8503()).slotsOf(p.method_5667());
        int moved = 0;
        int leftover = 0;
        // Slots below FIRST_SORTABLE_SLOT (the hotbar) are never emptied by sorting.
        for (int i = FIRST_SORTABLE_SLOT; i < inv.field_7547.size(); i++) {
            if (locked.contains(i)) continue; // pinned: never moved out
            class_1799 s = inv.field_7547.get(i);
            // The staff itself is never deposited, even if a filter would match it.
            if (s.method_7960() || s.method_31574(IxraDorMod.SORT_STAFF)) continue;
            if (!SortCategory.matches(keys, s)) continue;

            int before = s.method_7947();
            // A copy is offered so the store cannot change the player's stack. The slot is then
            // adjusted here by the amount that went in.
            class_1799 rest = store.insert(s.method_7972());
            int left = rest.method_7947();
            int inserted = before - left;
            if (inserted > 0) {
                // Example: a stack of 64 with 40 accepted leaves 24 in the slot. If all 64 are
                // accepted, the slot is set to empty rather than left as a zero-count stack.
                if (left == 0) inv.field_7547.set(i, class_1799.field_8037);
                else s.method_7934(inserted);
                moved += inserted;
            }
            // Only items that matched the filter and did not fit count as leftover.
            leftover += left;
        }
        // Sound, particles and change marks happen only when at least one item moved.
        if (moved > 0) {
            store.changed();
            inv.method_5431();
            level.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, 0.6f, 1.2f);
            // Items flowing up into the sorted container.
            level.method_14199(class_2398.field_11215,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.1, pos.method_10260() + 0.5,
                    25, 0.35, 0.3, 0.35, 0.6);
            level.method_14199(class_2398.field_11207,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    6, 0.25, 0.2, 0.25, 0.02);
        }
        // Any leftover at all triggers the full warning, even if most items fit.
        if (leftover > 0) {
            warnFull(p, level, pos, key, leftover, moved);
        } else {
            // Everything fit — a future overflow warrants a fresh warning.
            Set<Long> warned = FULL_WARNED.get(p.method_5667());
            if (warned != null) warned.remove(key);
            // The stored message is shown only when everything fit; otherwise the full warning
            // replaces it.
            if (moved > 0) p.method_7353(
                    class_2561.method_43470("Sort Staff: stored " + moved + " item" + (moved == 1 ? "" : "s")), true);
        }
    }

    /**
     * Warns a player once per container overflow: an action-bar message, a sound, and particles above
     * the container for the next {@link #FULL_TICKS} ticks via {@link #FULL_UNTIL}.
     */
    private static void warnFull(class_3222 p, class_3218 level, class_2338 pos, long key, int leftover, int moved) {
        // add() returns false for a container already warned about, so the warning fires once
        // until the key is cleared. Clearing happens when everything fits, when the player moves
        // beyond LEAVE_SQ, or on disconnect.
        Set<Long> warned = FULL_WARNED.computeIfAbsent(p.method_5667(), u -> ConcurrentHashMap.newKeySet());
        if (!warned.add(key)) return; // already told them about this container

        // Sets the expiry to the current tick plus 100. A repeat warning for the same container
        // restarts the 100 ticks.
        FULL_UNTIL.computeIfAbsent(level.method_27983(), k -> new ConcurrentHashMap<>())
                .put(key, level.method_8510() + FULL_TICKS);

        String text = "Sort Staff: this container is full - " + leftover + " item" + (leftover == 1 ? "" : "s") + " didn't fit";
        // When some items moved, this message replaces the plain full message.
        if (moved > 0) text = "Sort Staff: stored " + moved + ", but the container is full - " + leftover + " didn't fit";
        p.method_7353(class_2561.method_43470(text).method_27692(class_124.field_1061), true);
        level.method_8396(null, pos, class_3417.field_15008, class_3419.field_15245, 0.5f, 1.0f);
    }

    /** Active {@code (longPos → untilTick)} overflow warnings per dimension → dust particles while each lasts. */
    static final Map<class_5321<class_1937>, Map<Long, Long>> FULL_UNTIL = new ConcurrentHashMap<>();

    /**
     * Runs every 4 ticks, so a 100-tick warning shows about 25 particle bursts.
     */
    private static void tickFullSparkles(class_3218 level) {
        var m = FULL_UNTIL.get(level.method_27983());
        if (m == null || m.isEmpty()) return;
        long now = level.method_8510();
        for (var it = m.entrySet().iterator(); it.hasNext(); ) {
            var e = it.next();
            // Expired entries are removed here and nowhere else.
            if (now >= e.getValue()) {
                it.remove();
                continue;
            }
            class_2338 p = class_2338.method_10092(e.getKey());
            // An unloaded position keeps its entry and simply draws nothing until it expires.
            if (!level.method_22340(p)) continue;
            level.method_14199(class_2390.field_11188,
                    p.method_10263() + 0.5, p.method_10264() + 1.0, p.method_10260() + 0.5,
                    6, 0.4, 0.3, 0.4, 0.0);
        }
    }

    /** Greedy insert into {@code inv}; whatever doesn't fit stays in {@code stack}. */
    private static void insertInto(class_1263 inv, class_1799 stack) {
        // Top up matching stacks first, then fill empty slots.
        for (int i = 0; i < inv.method_5439() && !stack.method_7960(); i++) {
            class_1799 t = inv.method_5438(i);
            if (t.method_7960() || !class_1799.method_31577(t, stack)) continue;
            // The room is bounded by both the inventory's and the item's stack limit. With a limit
            // of 64, an item maxing at 16 and 10 already there, room is 6.
            int room = Math.min(inv.method_5444(), t.method_7914()) - t.method_7947();
            if (room <= 0) continue;
            int m = Math.min(room, stack.method_7947());
            t.method_7933(m);
            stack.method_7934(m);
        }
        for (int i = 0; i < inv.method_5439() && !stack.method_7960(); i++) {
            if (!inv.method_5438(i).method_7960()) continue;
            // split() removes these items from {@code stack}, so the loop condition sees the
            // shrinking remainder.
            int m = Math.min(stack.method_7947(), Math.min(inv.method_5444(), stack.method_7914()));
            inv.method_5447(i, stack.method_7971(m));
        }
    }

}
