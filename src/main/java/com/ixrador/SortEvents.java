package com.ixrador;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class SortEvents {
    private SortEvents() {}

    /** Right-click a sortable container. With the staff in the main hand, open the picker. */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock e) {
        Player player = e.getEntity();
        if (player.m_5833_()) return;
        BlockPos pos = e.getPos();
        Level level = e.getLevel();
        BlockState state = level.m_8055_(pos);
        if (!SortLogic.isSortable(level, pos, state)) return;

        // Only a main-hand staff counts. The off-hand event for the same click falls through to
        // the normal-open path below.
        boolean staff = e.getHand() == InteractionHand.MAIN_HAND
                && player.m_21120_(e.getHand()).m_150930_(IxraDor.SORT_STAFF.get());

        if (staff) {
            // The staff never opens the chest: cancel the right-click and show only the picker UI.
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.SUCCESS);
            // The event runs on both sides. Both sides cancel, and only the server side sends the
            // picker.
            if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
                SortLogic.sendOpen(sp, sl, pos);
            }
            return;
        }

        // A normal right-click opens the container for storing; mark it suppressed for this player
        // so sorting does not scoop the fresh items back out.
        if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
            // This is the same canonical packed key that handleToggle stores filters under, so the
            // lookup matches.
            long key = SortLogic.canonical(sl, pos).m_121878_();
            // Only filtered containers are marked. The per-UUID set is created lazily and dropped
            // on logout.
            if (SortData.get(sl).filters.containsKey(key)) {
                SortLogic.SUPPRESSED
                        .computeIfAbsent(sp.m_20148_(), u -> ConcurrentHashMap.newKeySet())
                        .add(key);
            }
        }
    }

    /** Run the sorting pass for each server world at the end of its tick. */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent e) {
        // The event fires at START and END of every tick, so filtering on END sorts once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        // Client levels raise this event too and are skipped.
        if (!(e.level instanceof ServerLevel world)) return;
        SortLogic.tickWorld(world);
    }

    /** Send the player's slot locks on login so the client can draw the overlays. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            SortLocks.sync(sp, SortLocks.get(sp.m_20194_()));
        }
    }

    /** Drop any in-memory state for a player who left. */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        SortLogic.SUPPRESSED.remove(e.getEntity().m_20148_());
        SortLogic.FULL_WARNED.remove(e.getEntity().m_20148_());
        IxraDor.COPIED.remove(e.getEntity().m_20148_());
    }
}
