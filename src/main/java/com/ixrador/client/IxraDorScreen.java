/*
 * Shows the configuration menu for the block at pos, built from the set of active string keys the
 * server sent. No button here changes that set; each one sends a ToggleC2S with its key, and the
 * screen changes only when update is called with a new key list, which rebuilds every widget
 * through method_25426. The category, switch and item-chip buttons are kept outside the normal
 * widget list, in parallel lists. They are placed in content coordinates, moved by the scroll
 * offset, clipped to the viewport, and drawn and clicked by hand. The bottom controls are ordinary
 * fixed widgets.
 */
package com.ixrador.client;

import com.ixrador.Payloads;
import com.ixrador.SortCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/** The Sort Staff's main menu: a scrollable, sectioned category list + action buttons. */
public class IxraDorScreen extends class_437 {

    /**
     * Button width and height. Two columns of BW plus GAP give the 304-pixel width of the whole
     * layout.
     */
    private static final int BW = 150;
    private static final int BH = 18;
    private static final int GAP = 4;
    private static final int HEADER_H = 14;
    private static final int SECTION_GAP = 4;
    private static final int GOLD = 0xFFFFC83C;
    /**
     * A filter button must stay under the cursor this long before its item preview opens, unless
     * the show-items key is held.
     */
    private static final long HOVER_MS = 2000;
    private static final int PREVIEW_ROWS = 10;

    /** A group of categories shown together under one header. */
    private record Section(String title, SortCategory... cats) {}

    /**
     * The full taxonomy, in display order.
     */
    private static final List<Section> SECTIONS = List.of(
            new Section("BUILDING", SortCategory.ANY_BLOCK, SortCategory.WOOD, SortCategory.LOGS,
                    SortCategory.PLANKS, SortCategory.STONE, SortCategory.EARTH),
            new Section("RESOURCES", SortCategory.INGOTS, SortCategory.ORES, SortCategory.TEMPLATES),
            new Section("GEAR", SortCategory.WEAPONS, SortCategory.ARMOR, SortCategory.TOOLS,
                    SortCategory.ENCHANTED_BOOKS),
            new Section("CONSUMABLES", SortCategory.FOOD, SortCategory.POTIONS),
            new Section("NETHER, END & MOBS", SortCategory.NETHER, SortCategory.END, SortCategory.MOBS),
            new Section("OTHER", SortCategory.REDSTONE, SortCategory.PLANTS, SortCategory.DYES,
                    SortCategory.MODDED));

    /**
     * Package-visible so the client's payload receiver can tell whether an incoming menu belongs
     * to this block and refresh it in place.
     */
    final class_2338 pos;
    /**
     * A private copy of the server's keys. Category ids, "item:<id>" entries and flags such as
     * "mode_except" all share this one set.
     */
    private Set<String> active;
    /**
     * Pixel offset into the content, kept between 0 and maxScroll().
     */
    private double scroll = 0;
    private int contentH;
    private int viewLeft, viewRight, viewTop, viewBottom;

    // Laid-out widgets; positions are content-relative, y = origin + relY - scroll.
    private final List<class_4185> catButtons = new ArrayList<>();
    /**
     * These five lists run in parallel: index i in each describes the same button. addCat is the
     * only method that adds to them, so they always stay the same length.
     */
    private final List<Integer> catRelY = new ArrayList<>();
    private final List<Boolean> catOn = new ArrayList<>();
    private final List<SortCategory> catRef = new ArrayList<>();      // preview anchor
    private final List<class_1799> catChip = new ArrayList<>();       // specific-item chip icon
    private final List<Header> headers = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();

    /**
     * The index of the filter button under the cursor, or -1. hoverSince records when that index
     * last changed.
     */
    private int hoverIdx = -1;
    private long hoverSince = 0;

    private record Header(int relY, String title) {}
    private record Note(int relY, String text) {}

    /**
     * The list is copied into a HashSet, so the contains checks during layout are fast and later
     * changes to the caller's list cannot affect this screen.
     */
    public IxraDorScreen(class_2338 pos, List<String> active) {
        super(class_2561.method_43470("The Sort Staff"));
        this.pos = pos;
        this.active = new HashSet<>(active);
    }

    /**
     * Swaps in the server's new keys and rebuilds all widgets. scroll is not reset, so the view
     * keeps its place; method_25426 clamps it if the content got shorter.
     */
    public void update(List<String> active) {
        this.active = new HashSet<>(active);
        method_41843();
    }

    /**
     * Returning false keeps the game running while the menu is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * The scroll range is the content height minus the viewport height. Example: contentH 500 in a
     * 164-pixel viewport gives 336. Content that fits gives 0, which turns scrolling off.
     */
    private double maxScroll() {
        return Math.max(0, contentH - (viewBottom - viewTop));
    }

    /**
     * Only x is fixed here. y depends on scroll, so layoutCats sets it from relY every time scroll
     * or the layout changes.
     */
    private void addCat(class_4185 b, int x, int relY, boolean on, SortCategory ref, class_1799 chip) {
        b.method_46421(x); // width/height were given at build time; y is set in layoutCats
        catButtons.add(b);
        catRelY.add(relY);
        catOn.add(on);
        catRef.add(ref);
        catChip.add(chip);
    }

    /**
     * Converts each stored content-relative y into a screen y with viewTop + relY - scroll.
     */
    private void layoutCats() {
        for (int i = 0; i < catButtons.size(); i++) {
            catButtons.get(i).method_46419(viewTop + catRelY.get(i) - (int) scroll);
        }
    }

    /**
     * Builds a category button. Its label is coloured by whether the category id is active, and a
     * click sends that id.
     */
    private class_4185 toggle(SortCategory c) {
        boolean on = active.contains(c.id);
        class_2561 label = class_2561.method_43470(c.label)
                .method_27692(on ? class_124.field_1060 : class_124.field_1068);
        return class_4185.method_46430(label, b -> send(c.id))
                .method_46434(0, 0, BW, BH).method_46431();
    }

    /**
     * Shows a three-level state read from two keys: ingots_all wins (level 2), then ingots_raw
     * (level 1), else level 0. Each click sends "cycle_ingots" and lets the server choose the next
     * level.
     */
    private class_4185 ingotLevel() {
        boolean on = active.contains("ingots");
        int level = active.contains("ingots_all") ? 2 : active.contains("ingots_raw") ? 1 : 0;
        String s = level == 0 ? "Raw: Off" : level == 1 ? "Raw: On" : "Raw + Nuggets/Blocks";
        class_2561 label = class_2561.method_43470(s)
                .method_27692(on ? (level == 0 ? class_124.field_1080 : class_124.field_1060) : class_124.field_1063);
        class_4185 b = class_4185.method_46430(label, x -> send("cycle_ingots"))
                .method_46434(0, 0, BW, BH).method_46431();
        // The switch can only be clicked while the ingots category itself is on.
        b.field_22763 = on;
        return b;
    }

    /**
     * Works like ingotLevel but with one on/off key. It too is disabled while food is off.
     */
    private class_4185 foodRaw() {
        boolean on = active.contains("food");
        boolean raw = active.contains("food_raw");
        class_2561 label = class_2561.method_43470(raw ? "Raw food: On" : "Raw food: Off")
                .method_27692(on ? (raw ? class_124.field_1060 : class_124.field_1080) : class_124.field_1063);
        class_4185 b = class_4185.method_46430(label, x -> send("food_raw"))
                .method_46434(0, 0, BW, BH).method_46431();
        b.field_22763 = on;
        return b;
    }

    /**
     * Rebuilds everything from active. The parallel lists must be cleared first, because this runs
     * again on every update and resize.
     */
    @Override
    protected void method_25426() {
        catButtons.clear();
        catRelY.clear();
        catOn.clear();
        catRef.clear();
        catChip.clear();
        headers.clear();
        notes.clear();

        final int totalW = BW * 2 + GAP;
        // Centres the two columns. Example: a width of 854 gives x0 = 427 - 152 = 275.
        final int x0 = field_22789 / 2 - totalW / 2;
        viewLeft = x0;
        viewRight = x0 + totalW;
        viewTop = 40;
        // The viewport ends 96 pixels above the bottom to leave room for the fixed controls, but
        // it is never shorter than 40 pixels.
        viewBottom = Math.max(viewTop + 40, field_22790 - 96);

        int rowY = 0;
        for (Section sec : SECTIONS) {
            headers.add(new Header(rowY, sec.title()));
            rowY += HEADER_H;
            int col = 0;
            for (SortCategory c : sec.cats()) {
                // If the previous category left a half-filled row, that row is closed first, so
                // ingots or food starts at column 0 with its switch beside it.
                if (c == SortCategory.INGOTS || c == SortCategory.FOOD) {
                    // Ingots and food get a row of their own: the toggle plus its raw-level switch.
                    if (col != 0) {
                        rowY += BH + GAP;
                        col = 0;
                    }
                    boolean ingots = c == SortCategory.INGOTS;
                    addCat(toggle(c), x0, rowY, active.contains(c.id), c, null);
                    boolean switchOn = ingots
                            ? (active.contains("ingots_raw") || active.contains("ingots_all"))
                            : active.contains("food_raw");
                    // The switch has a null preview anchor, so hovering it never opens a preview.
                    addCat(ingots ? ingotLevel() : foodRaw(), x0 + BW + GAP, rowY, switchOn, null, null);
                    rowY += BH + GAP;
                } else {
                    // Other categories fill two columns. Example: BUILDING's six categories take
                    // three rows.
                    addCat(toggle(c), x0 + col * (BW + GAP), rowY, active.contains(c.id), c, null);
                    col++;
                    if (col == 2) {
                        col = 0;
                        rowY += BH + GAP;
                    }
                }
            }
            // A section that ends with an odd count still uses up its half-filled row before the
            // section gap.
            if (col != 0) {
                rowY += BH + GAP;
            }
            rowY += SECTION_GAP;
        }

        headers.add(new Header(rowY, "SPECIFIC ITEMS"));
        rowY += HEADER_H;
        // The keys are sorted so the chips keep a stable order between rebuilds.
        List<String> specifics = active.stream().filter(k -> k.startsWith("item:")).sorted().toList();
        int chips = 0;
        int col = 0;
        for (String k : specifics) {
            class_2960 id = class_2960.method_12829(k.substring("item:".length()));
            // Ids that fail to parse or are not in the item registry are skipped and not counted,
            // so the "None yet" note can appear even when the set holds item keys.
            if (id == null || !class_7923.field_41178.method_10250(id)) {
                continue; // unknown item id: show nothing for it
            }
            class_1799 st = new class_1799(class_7923.field_41178.method_10223(id));
            // The chip's label is left empty. Render draws the icon, the trimmed name and a red
            // "x" over it, and a click sends the same "item:" key so the server can remove it.
            class_4185 b = class_4185.method_46430(class_2561.method_43473(), x -> send(k))
                    .method_46434(0, 0, BW, BH).method_46431();
            addCat(b, x0 + col * (BW + GAP), rowY, false, null, st);
            chips++;
            col++;
            if (col == 2) {
                col = 0;
                rowY += BH + GAP;
            }
        }
        if (col != 0) {
            rowY += BH + GAP;
        }
        if (chips == 0) {
            notes.add(new Note(rowY, "None yet - press Pick Item to add some"));
            rowY += 16;
        }
        rowY += SECTION_GAP;
        contentH = rowY;

        // The content may have shrunk since the last layout, so scroll is clamped again before the
        // buttons are placed.
        scroll = class_3532.method_15350(scroll, 0, maxScroll());
        layoutCats();

        // ---- fixed bottom controls ----
        boolean except = active.contains("mode_except");
        class_2561 modeLabel = class_2561.method_43470(except
                        ? "Mode: takes EVERYTHING EXCEPT these"
                        : "Mode: takes ONLY these")
                .method_27692(except ? class_124.field_1061 : class_124.field_1060);
        // Spans the full 304-pixel width. Red marks except mode, where the listed filters are the
        // items that are left alone.
        method_37063(class_4185.method_46430(modeLabel, b -> send("mode_except"))
                .method_46434(x0, field_22790 - 74, totalW, 20).method_46431());

        // Three buttons with two gaps between them: (304 - 8) / 3 = 98 pixels each.
        int third = (totalW - GAP * 2) / 3;
        method_37063(class_4185.method_46430(class_2561.method_43470("Copy"), b -> send("copy"))
                .method_46434(x0, field_22790 - 50, third, BH).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Paste"), b -> send("paste"))
                .method_46434(x0 + third + GAP, field_22790 - 50, third, BH).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Clear All"), b -> send("clear"))
                .method_46434(x0 + (third + GAP) * 2, field_22790 - 50, third, BH).method_46431());

        // Two buttons with one gap: (304 - 4) / 2 = 150 pixels each.
        int half = (totalW - GAP) / 2;
        // The picker gets its own copy of the current keys and the same block position.
        method_37063(class_4185.method_46430(class_2561.method_43470("Pick Item..."),
                        b -> field_22787.method_1507(new ItemPickerScreen(pos, new ArrayList<>(active))))
                .method_46434(x0, field_22790 - 28, half, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(x0 + half + GAP, field_22790 - 28, half, 20).method_46431());
    }

    /**
     * Every menu action goes to the server as this block's position plus one key string.
     */
    private void send(String key) {
        ClientPlayNetworking.send(new Payloads.ToggleC2S(pos, key));
    }

    private boolean inViewport(double mx, double my) {
        return mx >= viewLeft && mx <= viewRight && my >= viewTop && my <= viewBottom;
    }

    /**
     * Each unit of wheel movement scrolls 14 pixels. When the content fits, the event goes to the
     * default handling.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (maxScroll() > 0) {
            scroll = class_3532.method_15350(scroll - verticalAmount * 14, 0, maxScroll());
            layoutCats();
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Inside the viewport only the hand-managed buttons are tested, and a miss is swallowed.
     * Outside it, the fixed controls get the click, so buttons scrolled out of view can't be
     * pressed.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (inViewport(mouseX, mouseY)) {
            for (class_4185 b : catButtons) {
                if (b.method_25402(mouseX, mouseY, button)) {
                    return true;
                }
            }
            return false;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Fills the box dark and draws a one-pixel grey border inside its edges.
     */
    static void box(class_332 ctx, int x1, int y1, int x2, int y2) {
        ctx.method_25294(x1, y1, x2, y2, 0xEE000000);
        ctx.method_25294(x1, y1, x2, y1 + 1, 0xFF4A4A5C);
        ctx.method_25294(x1, y2 - 1, x2, y2, 0xFF4A4A5C);
        ctx.method_25294(x1, y1, x1 + 1, y2, 0xFF4A4A5C);
        ctx.method_25294(x2 - 1, y1, x2, y2, 0xFF4A4A5C);
    }

    /**
     * Opens beside the cursor. It flips to the left of the cursor if it would run past the right
     * edge, is pushed up if it would run past the bottom, and never starts less than 4 pixels from
     * the top or left.
     */
    private void drawPreview(class_332 ctx, int mx, int my, SortCategory c) {
        List<class_1799> items = PreviewCache.itemsFor(c, active);
        int rows = Math.min(items.size(), PREVIEW_ROWS);
        int w = 176;
        final int lineH = 18;
        // Example: 25 items show 10 rows plus a "more" line, giving 18 + 180 + 14 + 4 = 216. An
        // empty list gives 18 + 14 + 4 = 36.
        int h = 18 + (rows == 0 ? 14 : rows * lineH) + (items.size() > rows ? 14 : 0) + 4;
        int x = mx + 12;
        int y = my + 8;
        if (x + w > field_22789 - 4) {
            x = mx - w - 8;
        }
        if (y + h > field_22790 - 4) {
            y = field_22790 - h - 4;
        }
        x = Math.max(4, x);
        y = Math.max(4, y);
        ctx.method_51448().method_22903();
        // Drawn at a higher depth than the slot lock badges, so it covers item icons and buttons.
        ctx.method_51448().method_46416(0, 0, 400);
        box(ctx, x, y, x + w, y + h);
        ctx.method_25303(field_22793, c.label, x + 6, y + 5, GOLD);
        int ty = y + 17;
        if (items.isEmpty()) {
            ctx.method_25303(field_22793, "No items found", x + 6, ty + 3, 0x999999);
        }
        for (int i = 0; i < rows; i++) {
            class_1799 st = items.get(i);
            ctx.method_51427(st, x + 5, ty + i * lineH);
            ctx.method_25303(field_22793, field_22793.method_27523(st.method_7964().getString(), w - 34),
                    x + 26, ty + i * lineH + 5, 0xFFFFFF);
        }
        if (items.size() > rows) {
            ctx.method_25303(field_22793, "...and " + (items.size() - rows) + " more", x + 6,
                    ty + rows * lineH + 3, 0xAAAAAA);
        }
        ctx.method_51448().method_22909();
    }

    /**
     * Order matters. The fixed widgets are drawn first, then the clipped scroll content, then the
     * scrollbar, and last the preview, so the preview sits on top.
     */
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);

        ctx.method_27534(field_22793, field_22785, field_22789 / 2, 7, GOLD);
        ctx.method_27534(field_22793,
                class_2561.method_43470("Hover a filter (or hold " + ClientKeys.name(ClientKeys.SHOW_ITEMS)
                        + ") to see which items it covers"),
                field_22789 / 2, 18, 0x999999);
        ctx.method_27534(field_22793,
                class_2561.method_43470("Hold " + ClientKeys.name(ClientKeys.LOCK_SLOT)
                        + " and click an inventory slot to lock it"
                        + (maxScroll() > 0 ? "  |  Scroll for more filters" : "")),
                field_22789 / 2, 28, 0x999999);

        box(ctx, viewLeft - 5, viewTop - 3, viewRight + 12, viewBottom + 3);

        boolean hover = inViewport(mouseX, mouseY);
        // Clipping keeps headers, notes and buttons that are scrolled partly out of view from
        // drawing past the viewport.
        ctx.method_44379(viewLeft - 1, viewTop, viewRight + 1, viewBottom);
        for (Header h : headers) {
            int y = viewTop + h.relY() - (int) scroll;
            ctx.method_25303(field_22793, h.title(), viewLeft + 2, y + 3, GOLD);
            int lineX = viewLeft + 2 + field_22793.method_1727(h.title()) + 6;
            ctx.method_25294(lineX, y + 7, viewRight, y + 8, 0x55FFC83C);
        }
        for (Note n : notes) {
            ctx.method_25303(field_22793, n.text(), viewLeft + 4, viewTop + n.relY() - (int) scroll + 3, 0x888888);
        }

        int hi = -1;
        for (int i = 0; i < catButtons.size(); i++) {
            class_4185 b = catButtons.get(i);
            // When the cursor is outside the viewport, a far-off position is passed, so clipped
            // buttons under the cursor don't show a hover highlight.
            b.method_25394(ctx, hover ? mouseX : -10000, hover ? mouseY : -10000, delta);
            // "Configured" marker: a green rail on the button's left edge.
            if (catOn.get(i)) {
                ctx.method_25294(b.method_46426(), b.method_46427(),
                        b.method_46426() + 2, b.method_46427() + b.method_25364(), 0xFF55FF55);
                ctx.method_25294(b.method_46426() + 2, b.method_46427(),
                        b.method_46426() + b.method_25368(), b.method_46427() + b.method_25364(), 0x2255FF55);
            }
            class_1799 chip = catChip.get(i);
            if (chip != null) {
                ctx.method_51427(chip, b.method_46426() + 3, b.method_46427() + 1);
                ctx.method_25303(field_22793,
                        field_22793.method_27523(chip.method_7964().getString(), BW - 40),
                        b.method_46426() + 22, b.method_46427() + 5, 0xFFFFFF);
                ctx.method_25303(field_22793, "x", b.method_46426() + BW - 10, b.method_46427() + 5, 0xFFFF5555);
            }
            // Only the first button under the cursor that has a category anchor counts. Switches
            // and chips have none.
            if (hover && hi < 0 && catRef.get(i) != null && b.method_25405(mouseX, mouseY)) {
                hi = i;
            }
        }
        ctx.method_44380();

        long now = System.currentTimeMillis();
        // The timer restarts whenever the hovered button changes, including to -1, so the 2000 ms
        // must pass on one button without a break.
        if (hi != hoverIdx) {
            hoverIdx = hi;
            hoverSince = now;
        }

        if (maxScroll() > 0) {
            int trackX = viewRight + 5;
            int trackH = viewBottom - viewTop;
            // The thumb is scaled to the visible share of the content but never shorter than 16.
            // Example: trackH 164 and contentH 500 give 53. With maxScroll 336, scroll 168 puts
            // the thumb top at 40 + 111 * 0.5 = 95.
            int thumbH = Math.max(16, (int) (trackH * ((double) trackH / contentH)));
            int thumbY = viewTop + (int) ((trackH - thumbH) * (scroll / maxScroll()));
            ctx.method_25294(trackX, viewTop, trackX + 4, viewBottom, 0x66000000);
            ctx.method_25294(trackX, thumbY, trackX + 4, thumbY + thumbH, GOLD);
        }

        ctx.method_25294(viewLeft, field_22790 - 80, viewRight, field_22790 - 79, 0x55FFC83C);

        boolean instant = ClientKeys.isHeld(ClientKeys.SHOW_ITEMS);
        // Holding the show-items key skips the delay. Hovering alone waits for HOVER_MS.
        if (hoverIdx >= 0 && (instant || now - hoverSince >= HOVER_MS)) {
            drawPreview(ctx, mouseX, mouseY, catRef.get(hoverIdx));
        }
    }
}
