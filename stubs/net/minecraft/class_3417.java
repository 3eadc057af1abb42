// Stand-in for Minecraft's SoundEvents, written for this project; see README.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_26980 = new class_3414("item.bundle.insert");
    public static final class_3414 field_15008 = new class_3414("block.note_block.bass");

    private class_3417() {}
}
