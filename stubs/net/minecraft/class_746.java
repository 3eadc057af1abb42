// Stand-in for Minecraft's ClientPlayerEntity, written for this project; see README. It shares the
// server player's inventory, as if every change were synced at once.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_746(class_3222 serverPlayer) {
        super(serverPlayer.method_5667(), serverPlayer.method_31548());
    }
}
