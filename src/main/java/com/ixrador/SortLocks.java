/*
 * Keeps, for each player UUID, the sorted set of inventory slot numbers that player has locked,
 * saved with the overworld under "ixrador_locks". toggle() flips one slot and drops a player whose
 * set becomes empty, so no stored entry is ever empty. sync() sends a player's current slots to
 * that client as a LocksS2C payload. method_75 and fromNbt write and read the same "players" list
 * of uuid/slots compounds.
 */
package com.ixrador;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/** Which inventory slots each player has locked, stored with the overworld. */
public class SortLocks extends class_18 {
    /**
     * The TreeSet values keep slots in ascending order, so saved arrays and synced lists come out
     * sorted.
     */
    private final Map<UUID, Set<Integer>> locks = new HashMap<>();

    public static final class_18.class_8645<SortLocks> TYPE = new class_18.class_8645<>(
            SortLocks::new,
            SortLocks::fromNbt,
            null);

    public static SortLocks get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, "ixrador_locks");
    }

    /**
     * An unknown player gets an empty immutable set; a known player gets the stored set itself.
     */
    public Set<Integer> slotsOf(UUID id) {
        return locks.getOrDefault(id, Set.of());
    }

    public void toggle(UUID id, int slot) {
        Set<Integer> s = locks.computeIfAbsent(id, k -> new TreeSet<>());
        // remove() returns false when the slot was absent, so one call both locks and unlocks:
        // toggling slot 5 twice leaves it unlocked.
        if (!s.remove(slot)) s.add(slot);
        // Removing empty sets keeps a player with no locks out of the map and out of the save.
        if (s.isEmpty()) locks.remove(id);
        method_80();
    }

    public static void sync(class_3222 player, SortLocks locks) {
        // An empty list is still sent, so the client also learns when every lock has been cleared.
        ServerPlayNetworking.send(player, new Payloads.LocksS2C(
                new ArrayList<>(locks.slotsOf(player.method_5667()))));
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, Set<Integer>> e : locks.entrySet()) {
            class_2487 c = new class_2487();
            c.method_10582("uuid", e.getKey().toString());
            c.method_10539("slots", e.getValue().stream().mapToInt(Integer::intValue).toArray());
            list.add(c);
        }
        nbt.method_10566("players", list);
        return nbt;
    }

    public static SortLocks fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
        SortLocks data = new SortLocks();
        class_2499 list = nbt.method_10554("players", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 c = list.method_10602(i);
            Set<Integer> s = new TreeSet<>();
            for (int v : c.method_10561("slots")) s.add(v);
            // UUID.fromString throws on a uuid string it cannot parse; players whose slot array is
            // empty are skipped.
            if (!s.isEmpty()) data.locks.put(UUID.fromString(c.method_10558("uuid")), s);
        }
        return data;
    }
}
