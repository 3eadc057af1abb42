/*
 * Plays each job of the mod end to end through the launcher's text actions, then checks what was
 * printed together with the state behind it: filters read from SortData by block position, the
 * player's slots, the open screen and the mod's per-player maps. Fixture opens a new Launcher on a
 * fresh temporary folder before each test and quits it afterwards, so every test starts from a new
 * world.
 */
package com.ixrador;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.UUID;

import com.ixrador.client.IxraDorScreen;
import host.Launcher;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1707;
import net.minecraft.class_2338;
import net.minecraft.class_437;
import net.minecraft.class_465;
import org.junit.jupiter.api.Test;

/** One test for each job in JOBS.md, through the mod as the launcher starts it. */
class JobsTest extends Fixture {
    @Test
    void staffIsARareSingleGlintingItemInTheToolsTab() {
        String out = run("show item ixrador:sort_staff", "show tab");
        assertTrue(out.contains("Sort Staff: max stack 1, rare, glint"), out);
        // Splitting on the literal marker gives one more piece than there are markers, so this
        // asserts exactly two gray texts; the newline that run appends keeps split from dropping
        // an empty last piece.
        assertEquals(2, out.split("\\(gray\\)").length - 1, out);
        assertTrue(out.contains("Tools & Utilities tab: [Sort Staff]"), out);
    }

    @Test
    void staffOpensThePanelAndAPlainClickTheMenu() {
        // The player joins with the staff in slot 0, the slot that give main fills, so this
        // right-click reaches the mod's panel.
        run("place chest 2 64 0", "use 2 64 0");
        class_437 panel = screen();
        assertInstanceOf(IxraDorScreen.class, panel);
        // The panel is only a client screen, and the player's current menu stays their own
        // inventory menu.
        assertSame(host.player.playerMenu, host.player.field_7512);
        run("use 2 64 0");
        assertSame(panel, screen());
        run("close", "give main air", "use 2 64 0");
        // With the main hand emptied the click passes, and the chest's own menu opens.
        assertInstanceOf(class_1707.class, host.player.field_7512);
        run("close", "give main ixrador:sort_staff", "spectator on", "use 2 64 0");
        assertFalse(screen() instanceof IxraDorScreen);
    }

    @Test
    void panelClicksEditTheFilterThatBothChestHalvesShare() {
        // The halves sit at x 2 and x 3; the panel opens from x 3 but the filter is read at x 2,
        // so both halves share one stored entry.
        run("place double_chest 2 64 0", "use 3 64 0", "click Ingots & Gems", "click Raw: Off", "click Mode");
        assertEquals(Set.of("ingots", "ingots_raw", "mode_except"), filter(2, 64, 0));
        run("close", "use 2 64 0");
        assertTrue(run("show screen").contains("button [Raw: On (green)]"));
        assertFalse(run("show screen").contains("button [Food"));
        run("scroll 240 100 -8");
        assertTrue(run("show screen").contains("button [Food"));
        run("click Clear All");
        // Clearing every key removes the entry itself, so the lookup gives null rather than an
        // empty set.
        assertNull(filter(2, 64, 0));
    }

    @Test
    void copyAndPasteAFilterBetweenContainers() {
        String out = run("place chest 2 64 0", "place barrel 0 64 2", "place chest 0 64 -2", "use 2 64 0", "click Copy", "click Paste");
        assertTrue(out.contains("This container has no filter to copy.") && out.contains("Nothing copied yet."), out);
        out = run("click Planks", "click Copy", "close", "use 0 64 2", "click Paste", "close", "use 0 64 -2", "click Paste");
        // One copy is pasted twice, into a barrel and a second chest, so pasting leaves the
        // clipboard in place.
        assertTrue(out.contains("Filter copied.") && out.contains("Filter pasted."), out);
        assertEquals(Set.of("planks"), filter(0, 64, 2));
        assertEquals(Set.of("planks"), filter(0, 64, -2));
    }

    @Test
    void offhandKeyTogglesTheItemInTheOffHand() {
        class_2338 chest = new class_2338(2, 64, 0);
        run("place chest 2 64 0");
        ClientPlayNetworking.send(new Payloads.ToggleC2S(chest, "offhand"));
        // With an empty off hand the server answers in its log and stores nothing.
        assertTrue(String.join("\n", host.server.log).contains("Hold the item you want to sort in your off-hand first."));
        run("give offhand minecraft:bone");
        ClientPlayNetworking.send(new Payloads.ToggleC2S(chest, "offhand"));
        assertEquals(Set.of("item:minecraft:bone"), filter(2, 64, 0));
    }

    @Test
    void pickerPicksExactItemsThatShowAsRemovableChips() {
        run("place chest 2 64 0", "give 20 minecraft:bone 3", "use 2 64 0", "click Pick Item");
        // Before any search the picker lists only what the player carries: the bones in slot 20
        // and no diamond.
        String carried = run("show screen");
        assertTrue(carried.contains("item Bone") && !carried.contains("item Diamond"), carried);
        run("click Search All", "click Search by", "type iron ing", "click Iron Ingot");
        assertEquals(Set.of("item:minecraft:iron_ingot"), filter(2, 64, 0));
        assertTrue(frame().drawn.stream().anyMatch(d -> d.text().equals("6655ff55")));
        run("click Back", "scroll 240 100 -50");
        run("click Iron Ingot");
        // Clicking the picked Iron Ingot again removes the only key, so the filter goes.
        assertNull(filter(2, 64, 0));
    }

    @Test
    void hoveringACategoryForTwoSecondsPreviewsItsItems() {
        run("place chest 2 64 0", "use 2 64 0", "mouse 163 63");
        assertFalse(run("show screen").contains("...and"));
        // wait sleeps in real time, so this test takes two seconds before the tooltip lists the
        // items with 13 more left unshown.
        String out = run("wait 2000", "show screen");
        assertTrue(out.contains("...and 13 more"), out);
    }

    @Test
    void nearbyFilteredContainerTakesMatchingMainInventoryItems() {
        run("place chest 2 64 0", "use 2 64 0", "click Ingots & Gems", "close", "give 5 minecraft:iron_ingot 7",
                "give 12 minecraft:iron_ingot 20", "give 13 minecraft:cobblestone 5");
        String out = run("tick 10");
        assertTrue(out.contains("action bar: Sort Staff: stored 20 items"), out);
        assertTrue(out.contains("sound item.bundle.insert at 2 64 0") && out.contains("particles enchant"), out);
        assertTrue(run("show container 2 64 0").contains("slot 0: 20 minecraft:iron_ingot"));
        // Only main slot 12 empties: the 7 ingots in hotbar slot 5 stay, and cobblestone matches
        // no ingot category.
        assertTrue(slot(12).method_7960());
        assertEquals(7, slot(5).method_7947());
        assertEquals(5, slot(13).method_7947());
    }

    @Test
    void plainRightClickPausesSortingUntilThePlayerWalksAway() {
        // An empty-hand right-click opens the chest's menu, which pauses sorting into that chest
        // even after the menu closes, so all 5 ingots stay.
        run("place chest 2 64 0", "use 2 64 0", "click Ingots & Gems", "close", "give main air", "use 2 64 0", "close",
                "give 12 minecraft:iron_ingot 5", "tick 10");
        assertEquals(5, slot(12).method_7947());
        // Walking 7 blocks away and coming back lifts the pause.
        run("move 2 64 7", "tick 10", "move 0 64 0", "tick 10");
        assertTrue(slot(12).method_7960());
    }

    @Test
    void altClickLocksASlotWithoutMovingItsItem() {
        run("give 13 minecraft:iron_ingot 5", "inventory", "hold left_alt", "click slot 13", "release left_alt");
        assertEquals(5, slot(13).method_7947());
        assertTrue(((class_465<?>) screen()).method_17577().cursor.method_7960());
        // The lock reaches the server's SortLocks under this player's UUID, not just the client.
        assertEquals(Set.of(13), SortLocks.get(host.server).slotsOf(host.player.method_5667()));
        assertTrue(run("show screen").contains("lock badge on slot 13"));
    }

    @Test
    void filtersLocksAndBlocksSurviveARestart() throws Exception {
        run("place chest 2 64 0", "use 2 64 0", "click Ingots & Gems", "close", "inventory", "hold left_alt",
                "click slot 13", "release left_alt", "quit");
        // The new Launcher replaces host, so Fixture's quit after this test closes this second
        // session.
        host = new Launcher(dir);
        assertEquals(Set.of("ingots"), filter(2, 64, 0));
        assertTrue(run("inventory", "show screen").contains("lock badge on slot 13"));
        // Diamonds match the ingot category, so only unlocked slot 14 empties and locked slot 13
        // keeps its 2.
        run("close", "give 13 minecraft:diamond 2", "give 14 minecraft:diamond 2", "tick 10");
        assertEquals(2, slot(13).method_7947());
        assertTrue(slot(14).method_7960());
    }

    @Test
    void disconnectDropsPausesClipboardAndWarnings() {
        UUID id = host.player.method_5667();
        // Copy fills the clipboard, the empty-hand use records a pause, and 65 ingots into a
        // one-slot storage overflow by 1 and warn.
        run("place storage 1 0 64 2 ixrador:sortable", "place chest 2 64 0", "use 2 64 0", "click Planks", "click Copy",
                "close", "use 0 64 2", "click Ingots & Gems", "close", "give 12 minecraft:iron_ingot 64",
                "give 13 minecraft:iron_ingot 1", "give main air", "use 2 64 0", "close", "tick 10");
        assertTrue(IxraDorMod.SUPPRESSED.containsKey(id) && IxraDorMod.COPIED.containsKey(id) && SortLogic.FULL_WARNED.containsKey(id));
        run("quit");
        assertFalse(IxraDorMod.SUPPRESSED.containsKey(id) || IxraDorMod.COPIED.containsKey(id) || SortLogic.FULL_WARNED.containsKey(id));
    }
}
