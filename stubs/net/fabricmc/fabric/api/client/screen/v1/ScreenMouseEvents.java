// Stand-in for Fabric API's ScreenMouseEvents, written for this project; see README.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

public final class ScreenMouseEvents {
    /** The screen's own event, new each time the screen is initialised; a false answer stops the click. */
    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return screen.allowMouseClick;
    }

    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }

    private ScreenMouseEvents() {}
}
