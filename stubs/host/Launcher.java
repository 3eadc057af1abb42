// Stand-in for the game that loads a Fabric mod, written for this project; see README. It reads
// fabric.mod.json, runs the entrypoints, opens a world in a save folder, joins one player and plays
// the actions read from standard input, one per line, printing what the player would see.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.ixrador.SortLocks;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    static final String HELP = String.join("\n",
            "place chest|barrel|furnace|hopper|dispenser|brewing_stand|crafter X Y Z",
            "place double_chest X Y Z           two halves, at X Y Z and X+1 Y Z",
            "place storage SLOTS X Y Z [TAG]    a modded storage, e.g. TAG ixrador:sortable",
            "break X Y Z                        the block becomes air",
            "unload X Z | load X Z              the chunk holding block X Z",
            "give SLOT|main|offhand ITEM [N]    put N of an item (or air) in an inventory slot 0-35",
            "move X Y Z                         move the player",
            "spectator on|off",
            "use X Y Z                          right-click the block with the main hand",
            "inventory                          open the player's inventory screen",
            "close                              close the current screen (Escape)",
            "mouse X Y                          move the mouse",
            "click X Y | click slot N | click TEXT   left-click a point, an inventory slot, or what is labelled TEXT...",
            "shiftclick ...                     the same with Shift held",
            "scroll X Y AMOUNT                  the mouse wheel",
            "hold KEY | release KEY             e.g. left_alt, left_shift",
            "rebind lock_slot|show_items KEY",
            "type TEXT                          type into the focused text field",
            "wait MS",
            "tick [N]                           run N server ticks",
            "show screen|inventory|tab | show container X Y Z | show item ID",
            "quit                               disconnect, save and exit");
    static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes());
    static final class_2281 CHEST = new class_2281();
    static final Map<String, class_2248> BLOCKS = Map.of("chest", CHEST, "barrel", new class_3708(),
            "furnace", new class_2248("furnace", class_2609::new), "hopper", new class_2248("hopper", class_2614::new),
            "dispenser", new class_2248("dispenser", class_2601::new),
            "brewing_stand", new class_2248("brewing_stand", class_2589::new), "crafter", new class_2248("crafter", class_8887::new));
    private static boolean modsLoaded;

    public final MinecraftServer server;
    public final class_3218 world;
    public final class_3222 player;
    public final class_310 client = class_310.method_1551();
    private final File dir;
    private final List<String> out = new ArrayList<>();
    private class_437 shown;
    private int mouseX;
    private int mouseY;

    /** Wrong input for an action. */
    static final class Usage extends RuntimeException {
        Usage(String message) {
            super(message);
        }
    }

    /** Reads the mods' metadata and languages and runs their entrypoints, once per process. */
    static synchronized void loadMods() throws Exception {
        if (modsLoaded) return;
        FabricLoader loader = FabricLoader.getInstance();
        loader.load();
        for (String id : loader.modIds()) {
            URL lang = Launcher.class.getClassLoader().getResource("assets/" + id + "/lang/en_us.json");
            if (lang == null) continue;
            for (Map.Entry<String, JsonElement> e : FabricLoader.readJson(lang).entrySet()) {
                class_2561.LANG.put(e.getKey(), e.getValue().getAsString());
            }
        }
        for (ModInitializer m : loader.getEntrypoints("main", ModInitializer.class)) m.onInitialize();
        for (ClientModInitializer m : loader.getEntrypoints("client", ClientModInitializer.class)) m.onInitializeClient();
        modsLoaded = true;
    }

    /** Opens the world in dir and joins the player, with the staff in the first hotbar slot. */
    public Launcher(File dir) throws Exception {
        loadMods();
        this.dir = dir;
        server = new MinecraftServer(dir);
        world = server.method_30002();
        loadWorld();
        player = new class_3222(world, PLAYER_ID);
        player.y = 64;
        player.method_31548().field_7547.set(0, new class_1799(item("ixrador:sort_staff")));
        world.method_18456().add(player);
        client.field_1724 = new class_746(player);
        ClientPlayNetworking.connection = player;
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, server);
    }

    public static void main(String[] args) throws Exception {
        Launcher host = new Launcher(new File(args.length > 0 ? args[0] : "run/world"));
        System.out.println("Joined at 0 64 0 with the Sort Staff in hotbar slot 0. Type help for the actions.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            host.run(line).forEach(System.out::println);
            if (line.trim().equals("quit")) return;
        }
        host.run("quit").forEach(System.out::println);
    }

    /** Plays one action and returns what it printed. */
    public List<String> run(String line) {
        out.clear();
        String[] a = line.trim().split("\\s+");
        try {
            act(a, line.trim());
        } catch (Usage | IndexOutOfBoundsException | NumberFormatException e) {
            out.add("error: " + e.getMessage() + " (try help)");
        } catch (InterruptedException | IOException e) {
            throw new IllegalStateException(e);
        }
        flush();
        return new ArrayList<>(out);
    }

    private void flush() {
        server.log.forEach(s -> out.add("  " + s));
        server.log.clear();
        if (client.field_1755 != shown) {
            shown = client.field_1755;
            out.add("  screen: " + (shown == null ? "none" : shown.field_22785.getString()));
        }
    }

    private void act(String[] a, String line) throws InterruptedException, IOException {
        switch (a[0]) {
            case "help" -> out.add(HELP);
            case "place" -> place(a);
            case "break" -> world.setBlockState(pos(a, 1), class_2248.AIR.defaultState());
            case "unload", "load" -> world.setChunkLoaded(Integer.parseInt(a[1]), Integer.parseInt(a[2]), a[0].equals("load"));
            case "give" -> give(a);
            case "move" -> {
                player.x = Double.parseDouble(a[1]);
                player.y = Double.parseDouble(a[2]);
                player.z = Double.parseDouble(a[3]);
            }
            case "spectator" -> player.spectator = a[1].equals("on");
            case "use" -> use(pos(a, 1));
            case "inventory" -> client.method_1507(new class_465<>(player.playerMenu, class_2561.method_43470("Inventory")));
            case "close" -> {
                if (client.field_1755 != null) client.field_1755.method_25419();
            }
            case "mouse" -> {
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                frame();
            }
            case "click" -> click(a, line);
            case "shiftclick" -> {
                class_3675.setHeld(340, true);
                try {
                    click(a, line);
                } finally {
                    class_3675.setHeld(340, false);
                }
            }
            case "scroll" -> {
                if (client.field_1755 != null) client.field_1755.method_25401(Integer.parseInt(a[1]), Integer.parseInt(a[2]), 0, Double.parseDouble(a[3]));
            }
            case "hold", "release" -> class_3675.setHeld(key(a[1]), a[0].equals("hold"));
            case "rebind" -> {
                class_304 binding = KeyBindingHelper.BINDINGS.stream().filter(b -> b.translationKey.endsWith("." + a[1]))
                        .findFirst().orElseThrow(() -> new Usage("no key binding " + a[1]));
                binding.rebind(class_3675.class_307.field_1668.key(key(a[2])));
                out.add(class_2561.LANG.getOrDefault(binding.translationKey, binding.translationKey) + ": " + binding.method_16007().getString());
            }
            case "type" -> {
                if (client.field_1755 != null) client.field_1755.type(line.substring(4).trim());
            }
            case "wait" -> Thread.sleep(Long.parseLong(a[1]));
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "show" -> show(a);
            case "quit" -> quit();
            default -> throw new Usage("unknown action " + a[0]);
        }
    }

    static class_2338 pos(String[] a, int i) {
        return new class_2338(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    static class_1792 item(String id) {
        class_2960 parsed = class_2960.method_12829(id);
        if (parsed == null || !class_7923.field_41178.method_10250(parsed)) throw new Usage("no item " + id);
        return class_7923.field_41178.method_10223(parsed);
    }

    private static int key(String name) {
        Integer code = class_3675.codeOf(name);
        if (code == null) throw new Usage("no key " + name);
        return code;
    }

    private void place(String[] a) {
        class_2338 pos;
        if (a[1].equals("storage")) {
            pos = pos(a, 3);
            world.setBlockState(pos, ModdedStorage.block(Integer.parseInt(a[2]), a.length > 6 ? a[6] : null).defaultState());
        } else if (a[1].equals("double_chest")) {
            pos = pos(a, 2);
            setChest(pos, class_2745.field_12574, class_2350.field_11034);
            setChest(pos.method_10093(class_2350.field_11034), class_2745.field_12571, class_2350.field_11039);
        } else {
            class_2248 block = BLOCKS.get(a[1]);
            if (block == null) throw new Usage("no block " + a[1]);
            pos = pos(a, 2);
            world.setBlockState(pos, block.defaultState());
        }
        out.add("placed " + a[1] + " at " + pos);
    }

    private void setChest(class_2338 pos, class_2745 type, class_2350 otherHalf) {
        world.setBlockState(pos, CHEST.defaultState().with(class_2281.field_10770, type).with(class_2281.OTHER_HALF, otherHalf));
    }

    private void give(String[] a) {
        class_1661 inv = player.method_31548();
        int count = a.length > 3 ? Integer.parseInt(a[3]) : 1;
        class_1799 stack = new class_1799(item(a[2]), count);
        switch (a[1]) {
            case "offhand" -> inv.field_7544.set(0, stack);
            // main here always means slot 0, since this launcher never changes the selected hotbar
            // slot; in the game the main hand follows whichever hotbar slot is selected.
            case "main" -> inv.field_7547.set(0, stack);
            default -> inv.field_7547.set(Integer.parseInt(a[1]), stack);
        }
    }

    /** UseBlockCallback first; where it passes, chests and barrels open their menu, as in the game. */
    private void use(class_2338 pos) {
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, new class_3965(pos));
        out.add("use " + pos + ": " + (result == class_1269.field_5811 ? "pass" : "success"));
        class_2680 state = world.method_8320(pos);
        class_1263 inv = inventoryAt(pos);
        if (result != class_1269.field_5811 || inv == null) return;
        class_1707 menu = new class_1707(player.method_31548(), inv);
        player.field_7512 = menu;
        class_465<class_1707> screen = new class_465<>(menu, class_2561.method_43470(inv.method_5439() > 27 ? "Large Chest"
                : state.method_26204() == CHEST ? "Chest" : "Barrel"));
        // Here closing the client screen resets the player's menu directly, whereas in the game
        // the server does this when the close packet arrives.
        screen.onClose = () -> player.field_7512 = player.playerMenu;
        client.method_1507(screen);
    }

    /** A chest's inventory (both halves of a double chest), or a container block entity's, or null. */
    private class_1263 inventoryAt(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        if (state.method_26204() == CHEST) return class_2281.method_17458(CHEST, state, world, pos, false);
        return world.method_8321(pos) instanceof class_1263 inv ? inv : null;
    }

    private class_332 frame() {
        class_332 ctx = new class_332();
        if (client.field_1755 != null) client.field_1755.draw(ctx, mouseX, mouseY);
        return ctx;
    }

    private void click(String[] a, String line) {
        if (client.field_1755 == null) throw new Usage("no screen is open");
        int x;
        int y;
        if (a.length == 3 && a[1].matches("\\d+") && a[2].matches("\\d+")) {
            x = Integer.parseInt(a[1]);
            y = Integer.parseInt(a[2]);
        } else if (a.length == 3 && a[1].equals("slot") && client.field_1755 instanceof class_465<?> hs) {
            int index = Integer.parseInt(a[2]);
            class_1735 slot = hs.method_17577().field_7761.stream()
                    .filter(s -> s.field_7871 instanceof class_1661 && s.method_34266() == index).findFirst()
                    .orElseThrow(() -> new Usage("no inventory slot " + index));
            x = hs.ixrador$getX() + slot.field_7873 + 8;
            y = hs.ixrador$getY() + slot.field_7872 + 8;
        } else {
            String label = line.substring(line.indexOf(' ') + 1).trim().toLowerCase();
            class_332.Drawn d = frame().drawn.stream()
                    .filter(e -> !e.kind().equals("text") && !e.kind().equals("fill") && e.text().toLowerCase().startsWith(label))
                    .findFirst().orElseThrow(() -> new Usage("nothing labelled " + label + " on the screen"));
            x = d.x() + d.w() / 2;
            y = d.y() + d.h() / 2;
        }
        mouseX = x;
        mouseY = y;
        frame();
        boolean taken = client.field_1755.click(x, y, 0);
        out.add("click at " + x + "," + y + (taken ? "" : " (nothing took it)"));
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            if (server.log.isEmpty()) continue;
            out.add("tick " + world.method_8510() + ":");
            flush();
        }
    }

    private void show(String[] a) {
        switch (a[1]) {
            case "screen" -> {
                if (client.field_1755 == null) {
                    out.add("no screen");
                    return;
                }
                class_332 ctx = frame();
                out.add("screen " + client.field_1755.field_22785.getString() + ", mouse at " + mouseX + "," + mouseY);
                ctx.drawn.stream().filter(d -> !d.kind().equals("fill")).forEach(d -> out.add(d.toString()));
                if (!(client.field_1755 instanceof class_465<?> hs)) return;
                for (class_1735 s : hs.method_17577().field_7761) {
                    int sx = hs.ixrador$getX() + s.field_7873, sy = hs.ixrador$getY() + s.field_7872;
                    if (s.field_7871 instanceof class_1661 && ctx.drawn.stream().anyMatch(d -> d.text().equals("ffffc83c")
                            && d.x() >= sx && d.x() < sx + 16 && d.y() >= sy && d.y() < sy + 16)) {
                        out.add("lock badge on slot " + s.method_34266());
                    }
                }
                if (!hs.method_17577().cursor.method_7960()) out.add("cursor holds " + hs.method_17577().cursor);
            }
            case "inventory" -> {
                class_1661 inv = player.method_31548();
                var locked = SortLocks.get(server).slotsOf(player.method_5667());
                for (int i = 0; i < 36; i++) {
                    if (!inv.field_7547.get(i).method_7960() || locked.contains(i)) {
                        out.add("slot " + i + ": " + inv.field_7547.get(i) + (locked.contains(i) ? " (locked)" : ""));
                    }
                }
                if (!inv.field_7544.get(0).method_7960()) out.add("off hand: " + inv.field_7544.get(0));
            }
            case "container" -> {
                class_2338 pos = pos(a, 2);
                class_2680 state = world.method_8320(pos);
                class_2586 be = world.method_8321(pos);
                List<class_1799> items = new ArrayList<>();
                if (be instanceof ModdedStorage m) items.addAll(Arrays.asList(m.slots));
                class_1263 inv = inventoryAt(pos);
                for (int i = 0; inv != null && i < inv.method_5439(); i++) items.add(inv.method_5438(i));
                out.add(state.method_26204().name + " at " + pos + " with " + items.size() + " slots");
                for (int i = 0; i < items.size(); i++) if (!items.get(i).method_7960()) out.add("slot " + i + ": " + items.get(i));
            }
            case "item" -> {
                class_1792 item = item(a[2]);
                class_1799 stack = new class_1799(item);
                List<class_2561> tooltip = new ArrayList<>();
                item.method_7851(stack, null, tooltip, new class_1836() {});
                out.add(stack.method_7964().getString() + ": max stack " + stack.method_7914() + ", "
                        + (item.rarity == null ? "common" : item.rarity.label) + (item.method_7886(stack) ? ", glint" : ", no glint"));
                tooltip.forEach(t -> out.add("  " + t));
            }
            case "tab" -> {
                FabricItemGroupEntries entries = new FabricItemGroupEntries();
                ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(entries);
                out.add("Tools & Utilities tab: " + entries.stacks.stream().map(s -> s.method_7964().getString()).toList());
            }
            default -> throw new Usage("show what?");
        }
    }

    /** Disconnects on both sides, then saves the world. */
    public void quit() throws IOException {
        if (client.field_1755 != null) client.method_1507(null);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), server);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        ClientPlayNetworking.connection = null;
        client.field_1724 = null;
        world.method_18456().remove(player);
        server.save();
        saveWorld();
        out.add("saved " + dir);
    }

    /** The blocks and container contents, in world.dat. */
    private void saveWorld() throws IOException {
        class_2499 blocks = new class_2499();
        for (Map.Entry<class_2338, class_2680> e : world.blocks().entrySet()) {
            class_2487 b = new class_2487();
            class_2680 state = e.getValue();
            b.method_10544("pos", e.getKey().method_10063());
            b.method_10582("block", state.method_26204().name);
            if (state.method_26204() == CHEST && state.method_11654(class_2281.field_10770) != class_2745.field_12569) {
                b.method_10569("type", state.method_11654(class_2281.field_10770).ordinal());
                b.method_10569("other", class_2281.method_9758(state).ordinal());
            }
            class_2586 be = world.method_8321(e.getKey());
            List<class_1799> items = be instanceof ModdedStorage m ? Arrays.asList(m.slots) : new ArrayList<>();
            if (be instanceof ModdedStorage) {
                b.method_10569("slots", items.size());
                state.method_26204().tags.forEach(t -> b.method_10582("tag", t.id().toString()));
            } else if (be instanceof class_1263 inv) {
                for (int i = 0; i < inv.method_5439(); i++) items.add(inv.method_5438(i));
            }
            class_2499 list = new class_2499();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).method_7960()) continue;
                class_2487 s = new class_2487();
                s.method_10569("slot", i);
                s.method_10582("id", class_7923.field_41178.method_10221(items.get(i).method_7909()).toString());
                s.method_10569("count", items.get(i).method_7947());
                list.add(s);
            }
            b.method_10566("items", list);
            blocks.add(b);
        }
        class_2487 root = new class_2487();
        root.method_10566("blocks", blocks);
        root.write(new File(dir, "world.dat"));
    }

    private void loadWorld() {
        File file = new File(dir, "world.dat");
        if (!file.exists()) return;
        class_2499 blocks = class_2487.read(file).method_10554("blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            class_2487 b = blocks.method_10602(i);
            class_2338 pos = class_2338.method_10092(b.method_10537("pos"));
            String name = b.method_10558("block");
            if (name.equals("storage")) {
                String tag = b.method_10558("tag");
                world.setBlockState(pos, ModdedStorage.block(b.method_10550("slots"), tag.isEmpty() ? null : tag).defaultState());
            } else if (b.method_10550("type") != 0) {
                setChest(pos, class_2745.values()[b.method_10550("type")], class_2350.values()[b.method_10550("other")]);
            } else {
                world.setBlockState(pos, BLOCKS.get(name).defaultState());
            }
            class_2499 items = b.method_10554("items", 10);
            class_2586 be = world.method_8321(pos);
            for (int j = 0; j < items.size(); j++) {
                class_2487 s = items.method_10602(j);
                class_1799 stack = new class_1799(item(s.method_10558("id")), s.method_10550("count"));
                if (be instanceof ModdedStorage m) m.slots[s.method_10550("slot")] = stack;
                else if (be instanceof class_1263 inv) inv.method_5447(s.method_10550("slot"), stack);
            }
        }
    }
}
