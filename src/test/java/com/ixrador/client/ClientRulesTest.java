/*
 * Tests the client half through the same launcher actions: the key that turns a slot click into a
 * lock, the panel's raw switches, the picker's source, type and search filters, and the category
 * preview with its cache. ids reduces stacks to registry paths without the namespace so preview
 * lists compare as plain names.
 */
package com.ixrador.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import com.ixrador.Fixture;
import com.ixrador.Payloads;
import com.ixrador.SortCategory;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_465;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** The client's rules: the lock click, the panel's switches, the picker's filters and the preview. */
class ClientRulesTest extends Fixture {
    private static List<String> ids(List<class_1799> stacks) {
        return stacks.stream().map(s -> class_7923.field_41178.method_10221(s.method_7909()).method_12832()).toList();
    }

    @Test
    void lockClickNeedsTheBoundKeyAndAMainInventorySlot() {
        run("give 4 minecraft:bone", "give 13 minecraft:bone", "inventory", "click slot 13");
        assertFalse(((class_465<?>) screen()).method_17577().cursor.method_7960());
        // The first click puts the bone back; left alt on hotbar slot 4 just picks the stack up,
        // so no lock is made.
        run("click slot 13", "hold left_alt", "click slot 4", "release left_alt");
        assertTrue(slot(4).method_7960());
        assertTrue(IxraDorClient.LOCKED.isEmpty());
        // With the lock key moved to left control, left alt no longer locks; the panel's hint then
        // names the new key.
        run("click slot 4", "rebind lock_slot left_control", "hold left_alt", "click slot 13", "release left_alt");
        assertTrue(IxraDorClient.LOCKED.isEmpty());
        run("hold left_control", "click slot 13", "release left_control");
        assertEquals(Set.of(13), IxraDorClient.LOCKED);
        assertTrue(run("close", "place chest 2 64 0", "use 2 64 0", "show screen").contains("Hold Left Control and click"));
    }

    @Test
    void rawSwitchesAnswerOnlyWhileTheirCategoryIsOn() {
        // With neither Ingots nor Food on, both raw switches are ignored.
        run("place chest 2 64 0", "use 2 64 0", "click Raw: Off", "scroll 240 100 -8", "click Raw food: Off");
        assertNull(filter(2, 64, 0));
        run("click Food", "click Raw food: Off");
        assertEquals(Set.of("food", "food_raw"), filter(2, 64, 0));
    }

    @Test
    void pickerSourceTypeAndSearchNarrowTheList() {
        run("place chest 2 64 0", "use 2 64 0", "click Pick Item", "click Search All");
        assertTrue(run("show screen").contains("55 items shown"));
        // Source steps forward on each click (54, 1, then 0 items) and shift-click steps back, to
        // Mods, the option that showed 1.
        assertTrue(run("click Source", "show screen").contains("54 items shown"));
        assertTrue(run("click Source", "show screen").contains("1 items shown"));
        assertTrue(run("click Source", "show screen").contains("0 items shown"));
        assertTrue(run("shiftclick Source", "show screen").contains("Source: Mods"));
        assertTrue(run("shiftclick Source", "shiftclick Source", "click Type", "show screen").contains("23 items shown"));
        // Two steps back from Type's second option wrap round to the last type; the next click
        // returns to the first.
        assertTrue(run("shiftclick Type", "shiftclick Type", "show screen").contains("Type: The End Items"));
        assertTrue(run("click Type", "click Search by", "type bone", "show screen").contains("1 items shown"));
        String picked = run("click Bone (minecraft:bone)", "click Source", "click Source", "click Source", "show screen");
        // Three clicks reach the Source option that showed 0 items earlier; with the bone picked
        // it is Picked and lists it.
        assertTrue(picked.contains("Source: Picked") && picked.contains("1 items shown  |  1 picked"), picked);
        assertTrue(run("type x", "show screen").contains("No items match these filters"));
    }

    @Test
    void previewFollowsTheSwitchesAndShowsAtOnceWithShift() {
        assertEquals(List.of("iron_ingot", "diamond"), ids(PreviewCache.itemsFor(SortCategory.INGOTS, Set.of("ingots"))));
        // Sub-keys widen the preview even without the ingots key itself.
        assertEquals(List.of("raw_iron_block", "iron_block", "raw_iron", "iron_ingot", "iron_nugget", "diamond", "netherite_scrap"),
                ids(PreviewCache.itemsFor(SortCategory.INGOTS, Set.of("ingots_raw", "ingots_all"))));
        assertFalse(ids(PreviewCache.itemsFor(SortCategory.FOOD, Set.of())).contains("beef"));
        assertTrue(ids(PreviewCache.itemsFor(SortCategory.FOOD, Set.of("food_raw"))).contains("beef"));
        // Holding left shift shows the hovered preview at once, without the two-second wait, at
        // the base level since the chest has no filter.
        run("place chest 2 64 0", "use 2 64 0", "hold left_shift", "mouse 163 147");
        String out = run("show screen");
        assertTrue(out.contains("Iron Ingot") && !out.contains("Raw Iron"), out);
    }

    @Test
    void disconnectDropsTheClientsLocksAndCaches() {
        ClientPlayNetworking.send(new Payloads.ToggleLockC2S(12));
        assertEquals(Set.of(12), IxraDorClient.LOCKED);
        List<class_1799> cached = PreviewCache.itemsFor(SortCategory.DYES, Set.of());
        run("quit");
        assertTrue(IxraDorClient.LOCKED.isEmpty());
        // After quit the cache returns a new list, so the disconnect dropped the cached one.
        assertNotSame(cached, PreviewCache.itemsFor(SortCategory.DYES, Set.of()));
    }
}
