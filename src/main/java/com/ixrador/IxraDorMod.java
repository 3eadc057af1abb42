/*
 * Sets up the Sort Staff item and the server side of the filter panel, then turns player input
 * into per-player state that SortLogic reads each tick. A right-click on a sortable block either
 * sends the panel (staff in main hand) or adds the block's canonical packed position to
 * SUPPRESSED, and tickWorld honours that pause until the player moves past LEAVE_SQ. Panel clicks
 * arrive as ToggleC2S payloads; each one edits the block's key set in SortData and resends the
 * panel. Slot-lock toggles go through SortLocks and are synced back. Disconnecting drops the
 * player's entries from SUPPRESSED, COPIED and FULL_WARNED.
 */
package com.ixrador;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

/**
 * Mod entry point: registers the Sort Staff item, the network payloads and the event listeners, and
 * applies filter-panel clicks; the sorting itself lives in {@link SortLogic}.
 */
public class IxraDorMod implements ModInitializer {
    /**
     * Namespace for the staff's item id and for the sortable and not_sortable block tags that
     * SortLogic builds.
     */
    public static final String MOD_ID = "ixrador";

    /**
     * Assigned in onInitialize and null before then, so SortLogic's staff checks in deposit rely
     * on initialisation having run.
     */
    public static class_1792 SORT_STAFF;

    /** Containers (packed positions) whose sorting is paused, per player. */
    static final Map<UUID, Set<Long>> SUPPRESSED = new ConcurrentHashMap<>();
    /** The filter each player last copied, for pasting. */
    static final Map<UUID, Set<String>> COPIED = new ConcurrentHashMap<>();

    @Override
    public void onInitialize() {
        SORT_STAFF = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "sort_staff"),
                new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)) {
                    @Override
                    public boolean method_7886(class_1799 stack) {
                        // Returns true for every stack, whatever its contents.
                        return true;
                    }

                    @Override
                    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
                        tooltip.add(class_2561.method_43470("Right-click a chest or barrel to choose what it collects").method_27692(class_124.field_1080));
                        tooltip.add(class_2561.method_43470("Hold the Inventory Slot Lock key (Alt) and click a slot to lock it").method_27692(class_124.field_1080));
                    }
                });

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> entries.method_45421(SORT_STAFF));

        // S2C payloads carry panel state and lock sets to the client, and C2S payloads carry
        // button and slot-lock clicks. Both directions use the IDs and codecs defined in Payloads.
        PayloadTypeRegistry.playS2C().register(Payloads.OpenScreenS2C.ID, Payloads.OpenScreenS2C.CODEC);
        PayloadTypeRegistry.playS2C().register(Payloads.LocksS2C.ID, Payloads.LocksS2C.CODEC);
        PayloadTypeRegistry.playC2S().register(Payloads.ToggleC2S.ID, Payloads.ToggleC2S.CODEC);
        PayloadTypeRegistry.playC2S().register(Payloads.ToggleLockC2S.ID, Payloads.ToggleLockC2S.CODEC);
        // handleToggle does its own staff, distance and sortability checks, so the receiver only
        // forwards the payload.
        ServerPlayNetworking.registerGlobalReceiver(Payloads.ToggleC2S.ID,
                (payload, context) -> handleToggle(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(Payloads.ToggleLockC2S.ID, (payload, context) -> {
            int slot = payload.slot();
            // Only slots 9 to 35 inclusive are accepted. For example, slot 9 toggles, while slot 8
            // or 36 is dropped without any reply.
            if (slot < SortLogic.FIRST_SORTABLE_SLOT || slot > 35) return; // main-inventory slots only
            class_3222 p = context.player();
            // Locks are kept per UUID in the server-wide SortLocks. After a flip the player's
            // updated set is sent back so the client view matches.
            var locks = SortLocks.get(p.method_5682());
            locks.toggle(p.method_5667(), slot);
            SortLocks.sync(p, locks);
        });

        // Right-clicking a sortable container: the staff opens the filter panel, a plain click on a
        // filtered container pauses its sorting for that player.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (player.method_7325()) return class_1269.field_5811;
            class_2338 pos = hit.method_17777();
            // This is the same isSortable that handleToggle and tickWorld use, so a block rejected
            // here also gets no panel and no sorting.
            if (!SortLogic.isSortable(world, pos, world.method_8320(pos))) return class_1269.field_5811;

            // Only the staff in the main hand opens the panel.
            boolean staff = hand == class_1268.field_5808 && player.method_5998(hand).method_31574(SORT_STAFF);

            // The callback runs on both sides. The client returns the same result for staff clicks
            // that the server does, so both agree on whether the click was taken.
            if (!(world instanceof class_3218 level) || !(player instanceof class_3222 sp)) {
                // Client side: claim the click only when holding the staff.
                return staff ? class_1269.field_5812 : class_1269.field_5811;
            }
            if (staff) {
                SortLogic.sendOpen(sp, level, pos);
                return class_1269.field_5812;
            }
            // Keyed by the canonical half, so a click on either half of a double chest pauses the
            // single filter they share.
            long key = SortLogic.canonical(level, pos).method_10063();
            // Only blocks that already have a filter are paused. The pause ends when tickWorld
            // sees the player beyond LEAVE_SQ (36, which is 6 blocks squared).
            if (SortData.get(level).filters.containsKey(key)) {
                // Pause sorting while the player uses the container normally.
                SUPPRESSED.computeIfAbsent(sp.method_5667(), u -> ConcurrentHashMap.newKeySet()).add(key);
            }
            return class_1269.field_5811;
        });

        ServerTickEvents.END_WORLD_TICK.register(SortLogic::tickWorld);
        // A joining player gets their lock set at once, so locks from earlier sessions show before
        // any toggle.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                SortLocks.sync(handler.method_32311(),
                        SortLocks.get(server)));
        // These maps are only in memory. Clearing them here stops them from growing, and it means
        // pauses, copied filters and full warnings do not survive a reconnect.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID id = handler.method_32311().method_5667();
            SUPPRESSED.remove(id);
            COPIED.remove(id);
            SortLogic.FULL_WARNED.remove(id);
        });
    }

    private static void msg(class_3222 p, String text) {
        p.method_7353(class_2561.method_43470(text), true);
    }

    private static void flip(Set<String> set, String key) {
        // remove returns false only when the key was absent, and then the key is added. Flipping
        // "food" turns {"food"} into {} and then back again.
        if (!set.remove(key)) set.add(key);
    }

    /**
     * Applies one click on a filter-panel button, then resends the panel state. Clicks are only
     * accepted while the player holds the staff, stands within 8 blocks and the block is still
     * sortable, since a client can send anything.
     */
    private static void handleToggle(class_3222 p, Payloads.ToggleC2S payload) {
        class_3218 w = p.method_51469();
        class_2338 pos = payload.pos();
        if (!p.method_6047().method_31574(SORT_STAFF)) return;
        // This is the squared distance to the block centre, and 64.0 is 8 squared. A click from
        // 8.1 blocks away (65.61) is dropped.
        if (p.method_5707(class_243.method_24953(pos)) > 64.0) return;
        // The block may have changed since the panel was opened.
        if (!SortLogic.isSortable(w, pos, w.method_8320(pos))) return;

        SortData data = SortData.get(w);
        long canon = SortLogic.canonical(w, pos).method_10063();
        // A block with no filter gets a fresh insertion-ordered set here. The check at the end
        // removes that set again if it is still empty.
        Set<String> set = data.filters.computeIfAbsent(canon, k -> new LinkedHashSet<>());
        switch (payload.key()) {
            case "clear" -> set.clear();
            case "mode_except" -> flip(set, "mode_except");
            case "ingots" -> {
                // Turning ingots off also removes ingots_raw and ingots_all.
                if (set.remove("ingots")) {
                    set.remove("ingots_raw");
                    set.remove("ingots_all");
                } else {
                    set.add("ingots");
                }
            }
            case "food" -> {
                if (set.remove("food")) set.remove("food_raw");
                else set.add("food");
            }
            case "food_raw" -> flip(set, "food_raw");
            // Cycles through three states: neither key, then ingots_raw, then ingots_all, then
            // neither. For example, {ingots_raw} becomes {ingots_all}.
            case "cycle_ingots" -> {
                if (set.remove("ingots_all")) {
                    // off
                } else if (set.remove("ingots_raw")) set.add("ingots_all");
                else set.add("ingots_raw");
            }
            case "copy" -> {
                if (set.isEmpty()) {
                    msg(p, "This container has no filter to copy.");
                } else {
                    // A copy is stored, so later edits to this container don't change what gets
                    // pasted.
                    COPIED.put(p.method_5667(), new LinkedHashSet<>(set));
                    msg(p, "Filter copied. Open another chest or barrel and press Paste.");
                }
            }
            case "paste" -> {
                Set<String> copied = COPIED.get(p.method_5667());
                if (copied == null || copied.isEmpty()) {
                    msg(p, "Nothing copied yet.");
                } else {
                    // Paste replaces the current keys rather than merging with them.
                    set.clear();
                    set.addAll(copied);
                    msg(p, "Filter pasted.");
                }
            }
            case "offhand" -> {
                class_1799 off = p.method_6079();
                if (off.method_7960()) {
                    msg(p, "Hold the item you want to sort in your off-hand first.");
                } else {
                    // Stores the off-hand item's registry id in the same item: form that the
                    // default branch accepts.
                    flip(set, "item:" + class_7923.field_41178.method_10221(off.method_7909()));
                }
            }
            default -> {
                String key = payload.key();
                if (key.startsWith("item:")) {
                    // Parses the text after the five-character item: prefix. A key is ignored if
                    // the id doesn't parse, isn't in the registry, or maps to
                    // class_1802.field_8162.
                    class_2960 id = class_2960.method_12829(key.substring(5));
                    if (id != null && class_7923.field_41178.method_10250(id)
                            && class_7923.field_41178.method_10223(id) != class_1802.field_8162) {
                        // The key is rebuilt from the parsed id, so its text comes from the id's
                        // toString and not from the client's string.
                        flip(set, "item:" + id);
                    }
                } else if (SortCategory.byId(key) != null) {
                    flip(set, key);
                }
            }
        }
        // An emptied filter is removed, so tickWorld stops visiting the block and plain
        // right-clicks no longer pause it.
        if (set.isEmpty()) data.filters.remove(canon);
        // Called after every accepted click, even one that changed nothing, such as a paste with
        // nothing copied.
        data.method_80();
        SortLogic.sendOpen(p, w, pos); // refresh the open screen's state
    }

}
