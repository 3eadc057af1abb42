package com.ixrador.client;

import com.ixrador.Payloads;
import com.ixrador.mixin.HandledScreenAccessor;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

/**
 * Client side of the Sort Staff. It receives the screen and lock-list payloads, and adds the
 * slot-lock click and the lock badge to every class_465 screen.
 */
public class IxraDorClient implements ClientModInitializer {

    /**
     * Player inventory slot indices currently locked, as last pushed by the server.
     */
    static final Set<Integer> LOCKED = ConcurrentHashMap.newKeySet();

    @Override
    public void onInitializeClient() {
        ClientKeys.register();

        ClientPlayNetworking.registerGlobalReceiver(Payloads.OpenScreenS2C.ID,
                (Payloads.OpenScreenS2C payload, ClientPlayNetworking.Context context) -> {
                    var mc = context.client();
                    class_437 current = mc.field_1755;
                    // Refresh a matching open screen in place whether it was the picker or the
                    // main screen; anything else opens the main screen.
                    if (current instanceof ItemPickerScreen p && p.pos.equals(payload.pos())) {
                        p.update(payload.active());
                    } else if (current instanceof IxraDorScreen s && s.pos.equals(payload.pos())) {
                        s.update(payload.active());
                    } else {
                        mc.method_1507(new IxraDorScreen(payload.pos(), payload.active()));
                    }
                });

        // Each LocksS2C carries the complete lock list, so the set is replaced rather than merged.
        // The client never edits LOCKED on its own.
        ClientPlayNetworking.registerGlobalReceiver(Payloads.LocksS2C.ID,
                (Payloads.LocksS2C payload, ClientPlayNetworking.Context context) -> {
                    LOCKED.clear();
                    LOCKED.addAll(payload.slots());
                });

        // Never carry locks or cached item previews into the next world.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            LOCKED.clear();
            PreviewCache.clear();
        });

        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            if (!(screen instanceof class_465<?> hs)) {
                return;
            }

            // Hold the lock key and left-click a player-inventory slot to toggle its lock.
            ScreenMouseEvents.allowMouseClick(screen).register((s, mouseX, mouseY, button) -> {
                // Only left clicks made while the lock key is held are intercepted. Any other
                // click passes through untouched.
                if (button != 0 || !ClientKeys.isHeld(ClientKeys.LOCK_SLOT)) {
                    return true;
                }
                class_1735 slot = ((HandledScreenAccessor) hs).ixrador$getFocusedSlot();
                if (slot == null || !(slot.field_7871 instanceof class_1661)) {
                    return true; // only player-inventory slots can be locked
                }
                int idx = slot.method_34266();
                if (idx < 9 || idx > 35) {
                    return true; // hotbar is never lockable
                }
                // LOCKED only changes when the server answers with a new LocksS2C. If no reply
                // comes, the badge stays as it was.
                ClientPlayNetworking.send(new Payloads.ToggleLockC2S(idx));
                return false; // swallow the click so the item never moves
            });

            // Tiny gold lock badge over locked slots in every inventory-like screen.
            ScreenEvents.afterRender(screen).register((s, ctx, mouseX, mouseY, delta) -> drawLocks(hs, ctx));
        });
    }

    private static void drawLocks(class_465<?> hs, class_332 ctx) {
        if (LOCKED.isEmpty()) {
            return;
        }
        HandledScreenAccessor acc = (HandledScreenAccessor) hs;
        // Draw above item icons.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 300);
        // Badges go only on class_1661 slots whose method_34266 index is in the set. The same
        // index on a container slot is not marked.
        for (class_1735 slot : hs.method_17577().field_7761) {
            if (slot.field_7871 instanceof class_1661 && LOCKED.contains(slot.method_34266())) {
                int x = acc.ixrador$getX() + slot.field_7873;
                int y = acc.ixrador$getY() + slot.field_7872;
                // The badge covers the slot's top-right corner, a 7x8 box from x+9 to x+16, so the
                // rest of the item icon stays visible.
                ctx.method_25294(x + 9, y, x + 16, y + 8, 0xB0000000);         // backdrop
                ctx.method_25294(x + 11, y + 1, x + 14, y + 2, 0xFFFFC83C);   // shackle top
                ctx.method_25294(x + 11, y + 2, x + 12, y + 4, 0xFFFFC83C);   // shackle left
                ctx.method_25294(x + 13, y + 2, x + 14, y + 4, 0xFFFFC83C);   // shackle right
                ctx.method_25294(x + 10, y + 4, x + 15, y + 7, 0xFFFFC83C);   // body
                ctx.method_25294(x + 12, y + 5, x + 13, y + 6, 0xFF1E1428);   // keyhole
            }
        }
        // This pop matches the push above. Without it, every later draw would be shifted by 300 in
        // z.
        ctx.method_51448().method_22909();
    }
}
