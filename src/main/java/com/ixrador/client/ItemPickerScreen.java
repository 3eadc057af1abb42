/*
 * Shows a picker screen tied to a block position that lists item stacks in a scrollable grid and
 * sends a toggle request to the server when a cell is left-clicked. Each filter change or mode
 * switch reruns buildRows, which flattens the visible stacks into header and item rows with
 * precomputed pixel offsets. Clicking, scrolling and rendering then all use those offsets. The set
 * of picked keys comes from the constructor and update(), and closing hands it back to
 * IxraDorScreen. Whole-registry groups and mod titles sit in static caches shared by every
 * instance until clearCache() runs.
 */
package com.ixrador.client;

import com.ixrador.Payloads;
import com.ixrador.SortCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Item picker — two modes:
 *  • inventory mode (default): everything the player is carrying + equipped,
 *    optionally narrowed by a type chip (e.g. show only carried tools).
 *  • search mode: EVERY item, grouped by mod, filterable by source, type
 *    and a name / id / mod search.
 * Always starts in inventory mode; search mode is a button away.
 */
public class ItemPickerScreen extends class_437 {
    private static final int CELL = 20;
    private static final int COLS = 12;
    private static final int HEADER_H = 14;
    private static final int GOLD = 0xFFFFC83C;

    /**
     * Cycled in declaration order by the Source button, so the order here is the order users step
     * through; PICKED keeps only items whose "item:<id>" key is in the active set.
     */
    private enum Source { ALL("All"), MINECRAFT("Minecraft"), MODS("Mods"), PICKED("Picked");
        final String label; Source(String l) { label = l; } }

    // null = All; else a single-category "type chip"
    private static final SortCategory[] TYPES = {null,
        SortCategory.ANY_BLOCK, SortCategory.TOOLS, SortCategory.WEAPONS, SortCategory.ARMOR, SortCategory.FOOD,
        SortCategory.POTIONS, SortCategory.ENCHANTED_BOOKS, SortCategory.INGOTS, SortCategory.ORES, SortCategory.TEMPLATES, SortCategory.REDSTONE, SortCategory.PLANTS, SortCategory.DYES, SortCategory.MOBS, SortCategory.NETHER, SortCategory.END};

    /**
     * Sent with every toggle request and passed back to IxraDorScreen on close, so the server and
     * the parent screen refer to the same block.
     */
    public final class_2338 pos;
    /**
     * Keys such as "item:minecraft:stone"; the highlight, the PICKED filter and the picked count
     * all read this set, and only update() replaces it.
     */
    private Set<String> active;

    /**
     * Kept across re-inits, so a button that switches mode and rebuilds the widgets lands back in
     * the chosen mode.
     */
    private boolean searchMode = false;      // always open in inventory mode
    private Source source = Source.ALL;
    private SortCategory type = null;        // chip filter (null = all)
    private String query = "";

    private class_342 searchBox;

    /** A grid row: either a section header (label) or a strip of ≤COLS stacks. */
    private record Row(String header, List<class_1799> items) {}
    /**
     * Rebuilt wholesale by buildRows; rowTop[i] is the content-space y of rows[i] and rises
     * strictly, which the binary searches rely on.
     */
    private List<Row> rows = new ArrayList<>();
    private int[] rowTop = new int[0];
    private int contentPx = 0;
    /**
     * Content pixels hidden above the grid's top edge, always clamped to 0..maxScrollPx().
     */
    private int scrollPx = 0;
    /**
     * Number of stacks that passed the filters, not the number of rows; shown in the footer when
     * nothing is hovered.
     */
    private int shownCount = 0;
    /**
     * Set in the init method from the screen size; buildRows clamps scrolling against gridH, so it
     * must be current when rows are rebuilt.
     */
    private int gridLeft, gridTop, gridH;

    // One-time caches, cleared by PreviewCache.clear(). Group names are
    // pre-built (lowercased) so filtering is a single contains() per item.
    private record Group(String ns, String title, List<class_1799> items, List<String> ids, List<String> names) {}
    /**
     * Null means not built yet; the first groups() call walks the whole item registry once, and
     * later screens reuse the result.
     */
    private static List<Group> groups = null;
    /**
     * Namespace to display title, filled lazily by modTitle and emptied together with groups.
     */
    private static final Map<String, String> TITLES = new HashMap<>();

    static void clearCache() { groups = null; TITLES.clear(); }

    /**
     * Splits on underscores and hyphens and capitalises each part, e.g. "more_ores-plus" becomes
     * "More Ores Plus"; empty parts from doubled separators are dropped.
     */
    private static String prettify(String ns) {
        StringBuilder sb = new StringBuilder();
        for (String part : ns.split("[_\\-]")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    /**
     * Uses "Minecraft" for the base namespace, otherwise the loaded Fabric mod's metadata name,
     * and falls back to prettify when no mod container has that id.
     */
    private static String modTitle(String ns) {
        return TITLES.computeIfAbsent(ns, n -> {
            if (n.equals("minecraft")) return "Minecraft";
            return FabricLoader.getInstance().getModContainer(n)
                .map(c -> c.getMetadata().getName()).orElseGet(() -> prettify(n));
        });
    }

    /**
     * Buckets every registry item by namespace, sorts each bucket by lowercased display name, and
     * orders groups with minecraft first and the rest by title, ignoring case.
     */
    private static List<Group> groups() {
        if (groups != null) return groups;
        Map<String, List<class_1799>> byNs = new HashMap<>();
        for (class_1792 item : class_7923.field_41178) {
            // Skips class_1802.field_8162 so it never becomes a pickable cell.
            if (item == class_1802.field_8162) continue;
            byNs.computeIfAbsent(class_7923.field_41178.method_10221(item).method_12836(), k -> new ArrayList<>())
                .add(new class_1799(item));
        }
        List<Group> out = new ArrayList<>();
        for (Map.Entry<String, List<class_1799>> e : byNs.entrySet()) {
            String ns = e.getKey();
            String title = modTitle(ns);
            List<class_1799> items = e.getValue();
            items.sort(Comparator.comparing(s -> s.method_7964().getString().toLowerCase(Locale.ROOT)));
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (class_1799 st : items) {
                String id = class_7923.field_41178.method_10221(st.method_7909()).toString();
                ids.add(id);
                // One lowercased haystack per item joins display name, full id and mod title, so a
                // single contains() matches any of the three, e.g. "iron ingot
                // minecraft:iron_ingot minecraft".
                names.add((st.method_7964().getString() + " " + id + " " + title).toLowerCase(Locale.ROOT));
            }
            out.add(new Group(ns, title, items, ids, names));
        }
        out.sort((a, b) -> {
            boolean am = a.ns().equals("minecraft"), bm = b.ns().equals("minecraft");
            if (am != bm) return am ? -1 : 1;
            return a.title().compareToIgnoreCase(b.title());
        });
        groups = out;
        return out;
    }

    /**
     * Copies the incoming list into a HashSet so membership checks during render stay cheap and
     * the caller's list is never written.
     */
    public ItemPickerScreen(class_2338 pos, List<String> active) {
        super(class_2561.method_43470("Pick Items"));
        this.pos = pos;
        this.active = new HashSet<>(active);
    }

    /**
     * Replaces the picked set and rebuilds the rows, so PICKED filtering and counts follow the new
     * list; the highlight reads the set each frame.
     */
    public void update(List<String> list) {
        this.active = new HashSet<>(list);
        buildRows();
    }

    /**
     * Returning false keeps the game running behind this screen.
     */
    @Override public boolean method_25421() { return false; }

    /** Unique items the player is carrying or wearing (main inventory, offhand, armor). */
    private List<class_1799> inventoryItems() {
        // Keyed by item so a type carried in several slots shows once, in first-seen order; each
        // value is a fresh one-item stack, so counts and per-stack data are not carried over.
        Map<class_1792, class_1799> unique = new LinkedHashMap<>();
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            class_1661 inv = mc.field_1724.method_31548();
            for (class_1799 s : inv.field_7547) if (!s.method_7960()) unique.putIfAbsent(s.method_7909(), new class_1799(s.method_7909()));
            for (class_1799 s : inv.field_7544) if (!s.method_7960()) unique.putIfAbsent(s.method_7909(), new class_1799(s.method_7909()));
            for (class_1799 s : inv.field_7548) if (!s.method_7960()) unique.putIfAbsent(s.method_7909(), new class_1799(s.method_7909()));
        }
        return new ArrayList<>(unique.values());
    }

    /**
     * With a header, adds "Title  (n)" and then strips of at most COLS, e.g. 25 stacks give strips
     * of 12, 12 and 1; the strips are subList views of keep.
     */
    private void addItemRows(List<Row> out, String header, List<class_1799> keep) {
        if (header != null) out.add(new Row(header + "  (" + keep.size() + ")", null));
        for (int i = 0; i < keep.size(); i += COLS)
            out.add(new Row(null, keep.subList(i, Math.min(i + COLS, keep.size()))));
    }

    private void buildRows() {
        // The query is trimmed and lowercased once here so that it matches the lowercased
        // haystacks.
        String q = query.trim().toLowerCase(Locale.ROOT);
        // The single chip id is wrapped as the key set that SortCategory.matches expects; null
        // skips type filtering.
        Set<String> typeKeys = type == null ? null : Set.of(type.id);
        List<Row> out = new ArrayList<>();
        int count = 0;

        // Search mode filters the cached groups and gives each group its own header; inventory
        // mode builds one header-less section from what the player carries.
        if (searchMode) {
            for (Group g : groups()) {
                boolean mc = g.ns().equals("minecraft");
                if (source == Source.MINECRAFT && !mc) continue;
                if (source == Source.MODS && mc) continue;

                List<class_1799> keep = new ArrayList<>();
                for (int i = 0; i < g.items().size(); i++) {
                    // The cheap text and PICKED checks run before SortCategory.matches, so the
                    // type test only sees items that already passed them.
                    if (!q.isEmpty() && !g.names().get(i).contains(q)) continue;
                    if (source == Source.PICKED && !active.contains("item:" + g.ids().get(i))) continue;
                    class_1799 st = g.items().get(i);
                    if (typeKeys == null || SortCategory.matches(typeKeys, st)) keep.add(st);
                }
                // Groups left empty by the filters get no header at all, so the grid never shows a
                // "(0)" section.
                if (keep.isEmpty()) continue;
                addItemRows(out, g.title(), keep);
                count += keep.size();
            }
        } else {
            List<class_1799> keep = new ArrayList<>();
            for (class_1799 st : inventoryItems()) {
                String id = class_7923.field_41178.method_10221(st.method_7909()).toString();
                String ns = class_7923.field_41178.method_10221(st.method_7909()).method_12836();
                boolean mc = ns.equals("minecraft");
                if (source == Source.MINECRAFT && !mc) continue;
                if (source == Source.MODS && mc) continue;
                if (source == Source.PICKED && !active.contains("item:" + id)) continue;
                // Built per stack here because inventory stacks are not in the cached groups; the
                // layout matches the group haystack, so a query behaves the same in both modes.
                String name = (st.method_7964().getString() + " " + id + " " + modTitle(ns)).toLowerCase(Locale.ROOT);
                if (!q.isEmpty() && !name.contains(q)) continue;
                if (typeKeys != null && !SortCategory.matches(typeKeys, st)) continue;
                keep.add(st);
            }
            addItemRows(out, null, keep);
            count = keep.size();
        }

        this.rows = out;
        this.shownCount = count;
        // Headers are HEADER_H (14) tall and item strips CELL (20), e.g. header, strip, strip
        // gives offsets 0, 14, 34 and contentPx 54.
        this.rowTop = new int[rows.size()];
        int y = 0;
        for (int i = 0; i < rows.size(); i++) {
            rowTop[i] = y;
            y += rows.get(i).header() != null ? HEADER_H : CELL;
        }
        this.contentPx = y;
        // Reclamps scrolling after the content shrinks, so a narrower filter never leaves the view
        // scrolled past the last row.
        this.scrollPx = class_3532.method_15340(scrollPx, 0, Math.max(0, contentPx - gridH));
    }

    @Override
    protected void method_25426() {
        // gridW is 240 px (12 cells of 20) and the grid is centred horizontally.
        int gridW = COLS * CELL;
        gridLeft = this.field_22789 / 2 - gridW / 2;
        gridTop = 100;
        // The grid height is rounded down to whole cells with a floor of three, e.g. a 480 px
        // screen gives (480-100-46)/20*20 = 320.
        gridH = Math.max(CELL * 3, (this.field_22790 - gridTop - 46) / CELL * CELL);
        int half = (gridW - 4) / 2;

        // ---- mode switch: everyday inventory ↔ whole-game search
        method_37063(class_4185.method_46430(
                class_2561.method_43470("My Inventory").method_27692(searchMode ? class_124.field_1068 : class_124.field_1060),
                b -> { searchMode = false; scrollPx = 0; method_41843(); })
            .method_46434(gridLeft, 30, half, 20).method_46431());
        // Every button handler resets scrolling and re-runs this init, so labels and colours
        // reflect the new state; the re-run's closing buildRows applies the change.
        method_37063(class_4185.method_46430(
                class_2561.method_43470("Search All Items").method_27692(searchMode ? class_124.field_1060 : class_124.field_1068),
                b -> { searchMode = true; scrollPx = 0; method_41843(); })
            .method_46434(gridLeft + half + 4, 30, half, 20).method_46431());

        // ---- filters; shift+click cycles backwards
        method_37063(class_4185.method_46430(
                class_2561.method_43470("Source: " + source.label)
                    .method_27692(source == Source.ALL ? class_124.field_1068 : class_124.field_1065),
                b -> { Source[] v = Source.values();
                       // Holding Shift steps backwards; floorMod wraps, so Shift on ALL lands on
                       // PICKED.
                       int d = class_437.method_25442() ? -1 : 1;
                       source = v[Math.floorMod(source.ordinal() + d, v.length)];
                       scrollPx = 0; method_41843(); })
            .method_46434(gridLeft, 53, half, 20).method_46431());

        method_37063(class_4185.method_46430(
                class_2561.method_43470("Type: " + (type == null ? "All" : type.label))
                    .method_27692(type == null ? class_124.field_1068 : class_124.field_1065),
                b -> { int idx = Arrays.asList(TYPES).indexOf(type);
                       // indexOf finds the null "All" entry at index 0, so Shift from All wraps to
                       // the last chip, END.
                       int d = class_437.method_25442() ? -1 : 1;
                       type = TYPES[Math.floorMod(idx + d, TYPES.length)];
                       scrollPx = 0; method_41843(); })
            .method_46434(gridLeft + half + 4, 53, half, 20).method_46431());

        // ---- search box (focused only in search mode)
        searchBox = new class_342(field_22793, gridLeft, 77, gridW, 18, class_2561.method_43470("Search"));
        // Caps the query at 60 characters, and setting the text before the listener is attached
        // avoids a rebuild during init.
        searchBox.method_1880(60);
        searchBox.method_1852(query);
        searchBox.method_1887(query.isEmpty() ? "Search by item name or mod..." : null);
        // Typing rebuilds only the rows, not the widgets, so the box keeps focus and the cursor
        // while the user types.
        searchBox.method_1863(s -> {
            query = s;
            searchBox.method_1887(s.isEmpty() ? "Search by item name or mod..." : null);
            scrollPx = 0; buildRows();
        });
        method_37063(searchBox);
        // Focusing the box only in search mode stops typing in inventory mode from going to the
        // box.
        if (searchMode) method_48265(searchBox);

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> method_25419())
            .method_46434(this.field_22789 / 2 - 50, this.field_22790 - 26, 100, 20).method_46431());
        // Runs last so the clamp inside buildRows uses the gridH just computed for this screen
        // size.
        buildRows();
    }

    @Override
    public void method_25419() {
        // Closing returns to IxraDorScreen with a copy of the current picked keys instead of
        // leaving the menu.
        field_22787.method_1507(new IxraDorScreen(pos, new ArrayList<>(active)));
    }

    /**
     * Only asks the server to toggle the key; the local active set stays as it is until update()
     * brings a new list.
     */
    private void send(String key) {
        ClientPlayNetworking.send(new Payloads.ToggleC2S(pos, key));
    }
    private static String idOf(class_1799 st) { return class_7923.field_41178.method_10221(st.method_7909()).toString(); }

    private int maxScrollPx() { return Math.max(0, contentPx - gridH); }

    /** The grid stack under a screen position, or null. */
    private class_1799 stackAt(double mx, double my) {
        // Points outside the grid's visible rectangle hit nothing, including rows scrolled out of
        // view.
        if (mx < gridLeft || mx >= gridLeft + COLS * CELL || my < gridTop || my >= gridTop + gridH) return null;
        if (rows.isEmpty()) return null;
        // Converts the screen y into content space by adding the scroll offset.
        int py = (int) (my - gridTop) + scrollPx;
        // With offsets 0, 14, 34, py 20 gives -3; the line below turns that into row 1, which
        // spans 14..33.
        int idx = Arrays.binarySearch(rowTop, py);
        if (idx < 0) idx = -idx - 2;                         // insertion point - 1 = row start
        if (idx < 0 || idx >= rows.size()) return null;
        Row row = rows.get(idx);
        // Header rows have no cells, so clicks on a section title select nothing.
        if (row.header() != null || row.items() == null) return null;
        int col = (int) ((mx - gridLeft) / CELL);
        // Short last strips leave trailing columns empty, and those return null.
        return col < row.items().size() ? row.items().get(col) : null;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button on a cell toggles; other clicks fall through so the buttons and
        // search box still work.
        if (button == 0) {
            class_1799 st = stackAt(mouseX, mouseY);
            if (st != null) { send("item:" + idOf(st)); return true; }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (maxScrollPx() > 0) {
            // One wheel notch moves 30 px (1.5 cells), clamped to the scroll range; when nothing
            // overflows the event goes to the superclass.
            this.scrollPx = class_3532.method_15340(scrollPx - (int) (verticalAmount * CELL * 1.5), 0, maxScrollPx());
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta); // buttons + search box
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, GOLD);
        ctx.method_27534(this.field_22793, class_2561.method_43470(
            searchMode ? "Every item, grouped by mod  |  Shift+click a filter to go back"
                       : "Items in your inventory  |  Shift+click a filter to go back"),
            this.field_22789 / 2, 19, 0x999999);

        int gridW = COLS * CELL;
        // The frame extends 12 px to the right of the grid to make room for the scrollbar track.
        IxraDorScreen.box(ctx, gridLeft - 4, gridTop - 4, gridLeft + gridW + 12, gridTop + gridH + 4);

        // Looked up before clipping so the footer can still name the hovered stack.
        class_1799 hover = stackAt(mouseX, mouseY);
        // Clips drawing to the grid so partly scrolled rows are cut at its edges.
        ctx.method_44379(gridLeft - 1, gridTop, gridLeft + gridW + 1, gridTop + gridH);

        // First visible row via binary search on precomputed offsets.
        int first = Arrays.binarySearch(rowTop, scrollPx);
        // On an empty rowTop the search returns -1, so first becomes 0 and the loop draws nothing.
        if (first < 0) first = Math.max(0, -first - 2);
        for (int i = first; i < rows.size(); i++) {
            Row row = rows.get(i);
            int top = gridTop + rowTop[i] - scrollPx;
            // Rows are in ascending order, so the first row starting below the grid ends the loop.
            if (top > gridTop + gridH) break;
            if (row.header() != null) {
                ctx.method_25303(this.field_22793, row.header(), gridLeft + 2, top + 4, GOLD);
                int endX = gridLeft + 2 + this.field_22793.method_1727(row.header()) + 6;
                // A thin translucent gold rule runs from just past the header text to the grid's
                // right edge.
                ctx.method_25294(endX, top + 8, gridLeft + gridW, top + 9, 0x55FFC83C);
                continue;
            }
            for (int c = 0; c < row.items().size(); c++) {
                class_1799 st = row.items().get(c);
                int x = gridLeft + c * CELL;
                // Picked cells get a translucent green fill and a solid one-pixel green border.
                if (active.contains("item:" + idOf(st))) {
                    ctx.method_25294(x, top, x + CELL, top + CELL, 0x6655FF55);
                    ctx.method_25294(x, top, x + CELL, top + 1, 0xFF55FF55);
                    ctx.method_25294(x, top + CELL - 1, x + CELL, top + CELL, 0xFF55FF55);
                    ctx.method_25294(x, top, x + 1, top + CELL, 0xFF55FF55);
                    ctx.method_25294(x + CELL - 1, top, x + CELL, top + CELL, 0xFF55FF55);
                }
                // Compared by identity, which works because stackAt returns the same stack objects
                // held in rows.
                if (st == hover) ctx.method_25294(x, top, x + CELL, top + CELL, 0x40FFFFFF);
                ctx.method_51427(st, x + 2, top + 2);
            }
        }
        // Ends the clipping started above so the overlays and footer below are not cut off.
        ctx.method_44380();

        if (rows.isEmpty())
            ctx.method_27534(this.field_22793,
                class_2561.method_43470("No items match these filters"), this.field_22789 / 2, gridTop + 20, 0x888888);

        if (maxScrollPx() > 0) {
            int trackX = gridLeft + gridW + 5;
            // The thumb is proportional to the visible fraction with a 16 px minimum, e.g. gridH
            // 320 and content 640 give 160; contentPx is positive here because maxScrollPx() is.
            int thumbH = Math.max(16, gridH * gridH / contentPx);
            // The thumb moves from the track's top to its bottom as scrollPx goes from 0 to
            // maxScrollPx().
            int thumbY = gridTop + (int) ((gridH - thumbH) * ((double) scrollPx / maxScrollPx()));
            ctx.method_25294(trackX, gridTop, trackX + 4, gridTop + gridH, 0x66000000);
            ctx.method_25294(trackX, thumbY, trackX + 4, thumbY + thumbH, GOLD);
        }

        // Counts only "item:" keys, since the active set can also hold other keys such as chip
        // flags.
        int chosen = 0; for (String k : active) if (k.startsWith("item:")) chosen++;
        String info;
        if (hover != null) {
            String mod = modTitle(class_7923.field_41178.method_10221(hover.method_7909()).method_12836());
            info = hover.method_7964().getString() + "  -  " + mod;
        } else {
            info = shownCount + " items shown  |  " + chosen + " picked";
        }
        ctx.method_25303(this.field_22793, info, gridLeft, gridTop + gridH + 8,
            hover != null ? 0xFFFFFF : 0x999999);
    }
}
