// Stand-in for Minecraft's ItemTags, written for this project; see README. Members are set in class_1802.
package net.minecraft;

/**
 * Only the tags listed are defined here; Minecraft's ItemTags holds many more.
 */
public final class class_3489 {
    private static final class_5321<class_2378<class_1792>> ITEM = class_5321.of("root", "item");

    public static final class_6862<class_1792> field_15539 = of("logs");
    public static final class_6862<class_1792> field_15537 = of("planks");
    public static final class_6862<class_1792> field_15534 = of("wooden_slabs");
    public static final class_6862<class_1792> field_15557 = of("wooden_stairs");
    public static final class_6862<class_1792> field_15552 = of("wooden_doors");
    public static final class_6862<class_1792> field_17620 = of("wooden_fences");
    public static final class_6862<class_1792> field_15555 = of("wooden_buttons");
    public static final class_6862<class_1792> field_15540 = of("wooden_pressure_plates");
    public static final class_6862<class_1792> field_15550 = of("wooden_trapdoors");
    public static final class_6862<class_1792> field_20344 = of("flowers");
    public static final class_6862<class_1792> field_15528 = of("saplings");
    public static final class_6862<class_1792> field_15558 = of("leaves");

    private static class_6862<class_1792> of(String path) {
        return class_6862.method_40092(ITEM, class_2960.method_60655("minecraft", path));
    }

    private class_3489() {}
}
