// Stand-in for Minecraft's PlayerEntity, written for this project; see README.
package net.minecraft;

import java.util.UUID;

public class class_1657 {
    private final UUID uuid;
    private final class_1661 inventory;
    public double x;
    public double y;
    public double z;
    public boolean spectator;
    public boolean alive = true;
    /** The open menu; the player's own inventory menu when none is open. */
    public class_1703 field_7512;
    public final class_1703 playerMenu;

    public class_1657(UUID uuid, class_1661 inventory) {
        this.uuid = uuid;
        this.inventory = inventory;
        this.playerMenu = new class_1703(inventory, null);
        this.field_7512 = playerMenu;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    /**
     * Always hotbar slot 0, unlike Minecraft, which uses the selected hotbar slot.
     */
    public class_1799 method_6047() {
        return inventory.field_7547.get(0);
    }

    public class_1799 method_6079() {
        return inventory.field_7544.get(0);
    }

    public boolean method_7325() {
        return spectator;
    }

    public boolean method_5805() {
        return alive;
    }

    public double method_5707(class_243 v) {
        double dx = x - v.x(), dy = y - v.y(), dz = z - v.z();
        return dx * dx + dy * dy + dz * dz;
    }
}
