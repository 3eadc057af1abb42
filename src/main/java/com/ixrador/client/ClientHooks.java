package com.ixrador.client;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/** Client-side state and screen hooks. */
public final class ClientHooks {
    private ClientHooks() {}

    /** Locked player-inventory slots (container slot indices) for the overlay, synced from the server. */
    public static final Set<Integer> LOCKED = ConcurrentHashMap.newKeySet();

    public static void setLocked(List<Integer> slots) {
        // Each sync carries the full lock list, so this replaces rather than merges, and slots
        // missing from it become unlocked.
        LOCKED.clear();
        LOCKED.addAll(slots);
    }

    /** Open the picker, or refresh it in place if already open for the same block (no re-pop). */
    public static void open(BlockPos pos, List<String> active) {
        Minecraft mc = Minecraft.m_91087_();
        // Only a screen for the same block is updated in place. Any other screen, including a
        // picker for another block, is replaced.
        if (mc.f_91080_ instanceof ItemPickerScreen p && p.pos.equals(pos)) {
            p.update(active);
        } else if (mc.f_91080_ instanceof IxraDorScreen s && s.pos.equals(pos)) {
            s.update(active);
        } else {
            mc.m_91152_(new IxraDorScreen(pos, active));
        }
    }
}
