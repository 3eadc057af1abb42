/*
 * Client-only Forge handlers for slot locking and its overlay. Holding the lock key and
 * left-clicking a main-inventory slot sends a ToggleLockMsg and consumes the click. After each
 * container screen renders, a lock icon is drawn over every player-inventory slot in
 * ClientHooks.LOCKED, which changes only through server sync. Logging out clears that set and
 * PreviewCache.
 */
package com.ixrador.client;

import com.ixrador.Net;
import com.ixrador.IxraDor;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = IxraDor.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientEvents {
    private ClientEvents() {}

    /** Hold the slot-lock key and left-click a player-inventory slot to lock/unlock it. */
    @SubscribeEvent
    public static void onMouseClick(ScreenEvent.MouseButtonPressed.Pre e) {
        if (e.getButton() != 0 || !ClientKeys.isHeld(ClientKeys.LOCK_SLOT)) return;
        if (!(e.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        Slot slot = screen.getSlotUnderMouse();
        // Only slots backed by the player's Inventory qualify, so clicks on chest slots pass
        // through unchanged.
        if (slot == null || !(slot.f_40218_ instanceof Inventory)) return;
        int idx = slot.m_150661_();
        // This is the same 9 to 35 range the server accepts, so slots outside it keep their normal
        // click behaviour.
        if (idx < 9 || idx > 35) return;
        Net.CHANNEL.sendToServer(new Net.ToggleLockMsg(idx));
        e.setCanceled(true);  // consume so it does not move the item
    }

    /** Draw the locked overlay on top of locked player-inventory slots. */
    @SubscribeEvent
    public static void onRender(ScreenEvent.Render.Post e) {
        if (ClientHooks.LOCKED.isEmpty()) return;
        if (!(e.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        GuiGraphics g = e.getGuiGraphics();
        // These calls bracket the overlay drawing; the call at 318 must stay paired with this one
        // so the 300 offset does not affect later rendering.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0.0F, 0.0F, 300.0F);
        for (Slot slot : screen.m_6262_().f_38839_) {
            if (slot.f_40218_ instanceof Inventory && ClientHooks.LOCKED.contains(slot.m_150661_())) {
                // Slot coordinates are relative to the screen's GUI origin, so the left and top
                // offsets are added.
                int x = screen.getGuiLeft() + slot.f_40220_;
                int y = screen.getGuiTop() + slot.f_40221_;
                // The icon fills the top-right 7 by 8 pixels of the 16-pixel slot on a translucent
                // dark backing. For a slot at x = 8, the backing spans 17 to 24.
                g.m_280509_(x + 9, y, x + 16, y + 8, 0xB0000000);
                g.m_280509_(x + 11, y + 1, x + 14, y + 2, 0xFFFFC83C);
                g.m_280509_(x + 11, y + 2, x + 12, y + 4, 0xFFFFC83C);
                g.m_280509_(x + 13, y + 2, x + 14, y + 4, 0xFFFFC83C);
                g.m_280509_(x + 10, y + 4, x + 15, y + 7, 0xFFFFC83C);
                g.m_280509_(x + 12, y + 5, x + 13, y + 6, 0xFF1E1428);
            }
        }
        g.m_280168_().m_85849_();
    }

    /** Drop cached client state on logout. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        ClientHooks.LOCKED.clear();
        PreviewCache.clear();
    }
}
