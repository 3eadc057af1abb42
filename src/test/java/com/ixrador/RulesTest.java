/*
 * Tests the rules the jobs rest on: which items a set of filter keys matches, which toggle and
 * lock packets the server accepts, which blocks are sortable, how a sort pass moves stacks and
 * chooses players, and how SortData and SortLocks are written and read back. matches calls
 * SortCategory.matches directly on one item, while toggle sends real ToggleC2S packets so every
 * key meets the server's checks in order, as panel clicks would.
 */
package com.ixrador;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: categories, panel clicks, sorting and saved data. */
class RulesTest extends Fixture {
    private static final class_2338 CHEST = new class_2338(2, 64, 0);

    /**
     * Builds a one-count stack of the item registered under the id; ids without a namespace, such
     * as stone, resolve in the minecraft namespace.
     */
    private static boolean matches(Set<String> keys, String item) {
        return SortCategory.matches(keys, new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(item))));
    }

    /**
     * One packet per key, in order, so later keys act on the filter the earlier ones left.
     */
    private void toggle(class_2338 pos, String... keys) {
        for (String k : keys) ClientPlayNetworking.send(new Payloads.ToggleC2S(pos, k));
    }

    @Test
    void exceptModeAndItemKeys() {
        // Except mode with no categories matches everything, while an empty set matches nothing.
        assertTrue(matches(Set.of("mode_except"), "stone"));
        assertFalse(matches(Set.of(), "stone"));
        // Except mode inverts the categories: cobblestone falls under stone and is excluded, and
        // diamond, outside stone, is taken.
        assertFalse(matches(Set.of("mode_except", "stone"), "cobblestone"));
        assertTrue(matches(Set.of("mode_except", "stone"), "diamond"));
        // Item keys and categories add up: bone matches through its item key, diamond through
        // ingots.
        assertTrue(matches(Set.of("item:minecraft:bone", "ingots"), "bone"));
        assertTrue(matches(Set.of("item:minecraft:bone", "ingots"), "diamond"));
        assertFalse(matches(Set.of("item:minecraft:bone"), "string"));
        // Unknown keys and sub-keys without their parent match nothing, so raw iron stays out.
        assertFalse(matches(Set.of("bogus", "ingots_raw", "food_raw"), "raw_iron"));
    }

    @Test
    void ingotLevelsWithAllWinning() {
        assertTrue(matches(Set.of("ingots"), "iron_ingot") && matches(Set.of("ingots"), "diamond"));
        assertFalse(matches(Set.of("ingots"), "raw_iron") || matches(Set.of("ingots"), "iron_nugget"));
        // The raw level adds raw ores and netherite scrap but not raw ore blocks; with both
        // sub-keys the all level wins and adds blocks and nuggets.
        assertTrue(matches(Set.of("ingots", "ingots_raw"), "raw_iron") && matches(Set.of("ingots", "ingots_raw"), "netherite_scrap"));
        assertFalse(matches(Set.of("ingots", "ingots_raw"), "raw_iron_block"));
        for (String item : List.of("raw_iron_block", "iron_nugget", "iron_block")) {
            assertTrue(matches(Set.of("ingots", "ingots_raw", "ingots_all"), item), item);
        }
    }

    @Test
    void foodRawAndStoneExclusions() {
        assertTrue(matches(Set.of("food"), "cooked_beef") && matches(Set.of("food"), "bread"));
        assertFalse(matches(Set.of("food"), "beef") || matches(Set.of("food"), "potato") || matches(Set.of("food"), "bone"));
        assertTrue(matches(Set.of("food", "food_raw"), "beef"));
        assertTrue(matches(Set.of("stone"), "cobblestone") && matches(Set.of("stone"), "stone"));
        // Names alone do not decide: redstone block and sandstone are not stone, and sandstone
        // counts as earth.
        assertFalse(matches(Set.of("stone"), "redstone_block") || matches(Set.of("stone"), "sandstone"));
        assertTrue(matches(Set.of("earth"), "sandstone"));
        assertTrue(matches(Set.of("plants"), "lily_pad") && matches(Set.of("plants"), "oak_leaves"));
    }

    @Test
    void clicksNeedTheStaffNearbyOnASortableBlock() {
        // Emptying the main hand takes the staff away, so the first toggle is ignored; the furnace
        // is an unsortable target for later.
        run("place chest 2 64 0", "place furnace 0 64 2", "give main air");
        toggle(CHEST, "ores");
        assertNull(filter(2, 64, 0));
        run("give main ixrador:sort_staff", "move 2 64 9");
        toggle(CHEST, "ores");
        // At 9 blocks along z from the chest the toggle is still refused; at 8 it is accepted.
        assertNull(filter(2, 64, 0));
        run("move 2 64 8");
        toggle(CHEST, "ores");
        toggle(new class_2338(0, 64, 2), "ores");
        assertEquals(Set.of("ores"), filter(2, 64, 0));
        // The furnace refuses the same toggle even with the staff in range.
        assertNull(filter(0, 64, 2));
    }

    @Test
    void subModesFollowTheirParentAndEmptyFiltersGo() {
        run("place chest 2 64 0");
        // One cycle after ingots gives the raw sub-mode, a second swaps it for all.
        toggle(CHEST, "ingots", "cycle_ingots");
        assertEquals(Set.of("ingots", "ingots_raw"), filter(2, 64, 0));
        toggle(CHEST, "cycle_ingots");
        assertEquals(Set.of("ingots", "ingots_all"), filter(2, 64, 0));
        toggle(CHEST, "cycle_ingots", "cycle_ingots", "ingots");
        // Whatever the two extra cycles leave, turning ingots off drops its sub-mode too, and the
        // empty filter is removed; food_raw goes with food the same way.
        assertNull(filter(2, 64, 0));
        toggle(CHEST, "food", "food_raw", "food");
        assertNull(filter(2, 64, 0));
    }

    @Test
    void itemKeysMustNameARegisteredItem() {
        run("place chest 2 64 0");
        // A malformed id, an unregistered id, air and the old name enchanted are all refused.
        toggle(CHEST, "item:Bad Id!", "item:minecraft:nothing", "item:minecraft:air", "enchanted");
        assertNull(filter(2, 64, 0));
        toggle(CHEST, "item:bone");
        // A bare id is stored with its namespace, as item:minecraft:bone.
        assertEquals(Set.of("item:minecraft:bone"), filter(2, 64, 0));
    }

    @Test
    void whichBlocksAreSortable() {
        String[] places = {"chest", "barrel", "furnace", "hopper", "dispenser", "brewing_stand", "crafter", "storage 8",
                "storage 8", "storage 9", "storage 27"};
        String[] tags = {"", "", "", "", "", "", "", "", " ixrador:sortable", "", " ixrador:not_sortable"};
        // Block i goes to x = i, z 5. An 8-slot storage needs the ixrador:sortable tag, a 9-slot
        // one is sortable untagged, and ixrador:not_sortable keeps a 27-slot one out.
        boolean[] sortable = {true, true, false, false, false, false, false, false, true, true, false};
        for (int i = 0; i < places.length; i++) {
            run("place " + places[i] + " " + i + " 64 5" + tags[i]);
            class_2338 pos = new class_2338(i, 64, 5);
            assertEquals(sortable[i], SortLogic.isSortable(host.world, pos, host.world.method_8320(pos)), places[i] + tags[i]);
        }
    }

    @Test
    void overflowWarnsOnceUntilEverythingFitsAgain() {
        // The storage holds one slot, so of 74 ingots 64 fit and 10 stay in slot 13.
        run("place storage 1 0 64 2 ixrador:sortable", "use 0 64 2", "click Ingots & Gems", "close",
                "give 12 minecraft:iron_ingot 64", "give 13 minecraft:iron_ingot 10");
        String out = run("tick 10");
        assertTrue(out.contains("stored 64, but the container is full - 10 didn't fit (red)"), out);
        assertTrue(out.contains("sound block.note_block.bass at 0 64 2"), out);
        assertEquals(10, slot(13).method_7947());
        out = run("tick 10");
        // While the overflow lasts the warning is not repeated; particles show instead.
        assertFalse(out.contains("full"), out);
        assertTrue(out.contains("particles dust"), out);
        // Emptying slot 13 lets everything fit, which re-arms the warning; the next 3 ingots meet
        // a full storage with nothing stored, so the wording differs.
        out = run("give 13 air", "tick 10", "give 13 minecraft:iron_ingot 3", "tick 10");
        assertTrue(out.contains("this container is full - 3 items didn't fit"), out);
    }

    @Test
    void aChestTopsUpStacksAndKeepsWhatDoesNotFit() {
        run("place chest 2 64 0", "use 2 64 0", "click Ingots & Gems", "close", "give 12 minecraft:iron_ingot 10");
        class_1263 chest = (class_1263) host.world.method_8321(CHEST);
        for (int i = 1; i < 27; i++) chest.method_5447(i, new class_1799(class_1802.field_8469, 64));
        chest.method_5447(0, new class_1799(slot(12).method_7909(), 60));
        String out = run("tick 10");
        assertEquals(64, chest.method_5438(0).method_7947());
        assertEquals(6, slot(12).method_7947());
        // Only 64 - 60 = 4 fit in slot 0, leaving 6 of the 10 in slot 12.
        assertTrue(out.contains("stored 4, but the container is full - 6 didn't fit"), out);
    }

    @Test
    void onlyUnlockedMainSlotsOfNearbyLivingPlayersAreSorted() {
        // Mode alone is except mode with no categories, which matches everything; slot 3 is
        // hotbar, slot 9 holds the staff and slot 11 is locked below.
        run("place chest 0 64 0", "use 0 64 0", "click Mode", "close", "give 3 minecraft:bone", "give 9 ixrador:sort_staff",
                "give 10 minecraft:bone", "give 11 minecraft:string");
        ClientPlayNetworking.send(new Payloads.ToggleLockC2S(11));
        // At z 5.5 the player is out of sorting range; at z 4.5 they are in range but skipped
        // while a spectator and then while dead.
        run("move 0.5 64.5 5.5", "tick 10");
        assertFalse(slot(10).method_7960());
        run("spectator on", "move 0.5 64.5 4.5", "tick 10");
        assertFalse(slot(10).method_7960());
        host.player.alive = false;
        run("spectator off", "tick 10");
        assertFalse(slot(10).method_7960());
        host.player.alive = true;
        run("tick 10");
        assertTrue(slot(10).method_7960());
        // Once alive, in range and not spectating, only slot 10 is sorted: the hotbar bone, the
        // staff and the locked string stay.
        assertFalse(slot(3).method_7960() || slot(9).method_7960() || slot(11).method_7960());
    }

    @Test
    void anOpenMenuPausesSortingUntilThePlayerLeaves() {
        UUID id = host.player.method_5667();
        run("place barrel 0 64 2", "use 0 64 2", "click Ingots & Gems", "close", "give main air", "use 0 64 2");
        // Clearing the pause the plain use recorded means any pause seen next comes from the open
        // menu itself.
        IxraDorMod.SUPPRESSED.get(id).clear();
        run("give 12 minecraft:diamond", "tick 10", "close", "tick 10");
        assertFalse(slot(12).method_7960());
        // Closing the menu records the barrel in this player's pause set.
        assertTrue(IxraDorMod.SUPPRESSED.get(id).contains(new class_2338(0, 64, 2).method_10063()));
        // 5.5 blocks from the barrel does not lift the pause; 7 blocks does, and the diamond is
        // then sorted.
        run("move 0 64 7.5", "tick 10", "move 0 64 0", "tick 10");
        assertFalse(slot(12).method_7960());
        run("move 0 64 9", "tick 10", "move 0 64 0", "tick 10");
        assertTrue(slot(12).method_7960());
        // A double chest's menu holds a combined inventory of its own.
        run("place double_chest -2 64 0", "give main ixrador:sort_staff", "use -1 64 0", "click Planks", "close",
                "give main air", "use -1 64 0");
        IxraDorMod.SUPPRESSED.get(id).clear();
        run("give 13 minecraft:oak_planks", "tick 10");
        // The open double-chest menu holds back the planks, so its combined inventory is
        // recognised as this chest's.
        assertFalse(slot(13).method_7960());
    }

    @Test
    void aFilterGoesWithItsBlockButNotWhileItsChunkIsUnloaded() {
        // Broken while its chunk is unloaded, the chest keeps its filter through the tick; once
        // loaded, the cleanup finds no sortable block and drops it.
        run("place chest 2 64 0", "use 2 64 0", "click Ores", "close", "unload 2 0", "break 2 64 0", "tick 10");
        assertEquals(Set.of("ores"), filter(2, 64, 0));
        run("load 2 0", "tick 10");
        assertNull(filter(2, 64, 0));
    }

    @Test
    void savedFiltersRoundTripAndVersionOneSavesMigrate() {
        SortData data = new SortData();
        data.filters.put(5L, new LinkedHashSet<>(List.of("food", "item:minecraft:bone")));
        // Writes the filters with method_75 and reads them back with fromNbt, passing null for the
        // second argument both times.
        assertEquals(data.filters, SortData.fromNbt(data.method_75(new class_2487(), null), null).filters);

        class_2487 old = new class_2487();
        class_2499 chests = new class_2499();
        for (List<String> keys : List.of(List.of("enchanted", "food"), List.<String>of())) {
            class_2487 c = new class_2487();
            // chests.size() + 7 gives pos 7 for the first entry and 8 for the second as the list
            // grows.
            c.method_10544("pos", chests.size() + 7);
            class_2499 list = new class_2499();
            keys.forEach(k -> list.add(class_2519.method_23256(k)));
            c.method_10566("keys", list);
            chests.add(c);
        }
        old.method_10566("chests", chests);
        old.method_10569("v", 1);
        SortData migrated = SortData.fromNbt(old, null);
        // Migration renames enchanted to enchanted_books and adds food_raw beside food; the empty
        // entry is dropped and the data is marked dirty.
        assertEquals(Set.of("enchanted_books", "food", "food_raw"), migrated.filters.get(7L));
        assertFalse(migrated.filters.containsKey(8L));
        assertTrue(migrated.isDirty());
    }

    @Test
    void onlySlots9To35LockAndLocksRoundTrip() {
        // 8 and 36 lie outside 9 to 35 and are ignored; 9 is locked and then unlocked, leaving
        // only 35.
        for (int s : new int[] {8, 36, 9, 35, 9}) ClientPlayNetworking.send(new Payloads.ToggleLockC2S(s));
        UUID id = host.player.method_5667();
        assertEquals(Set.of(35), SortLocks.get(host.server).slotsOf(id));
        assertEquals(Set.of(35), SortLocks.fromNbt(SortLocks.get(host.server).method_75(new class_2487(), null), null).slotsOf(id));
    }
}
