// Stand-in for Minecraft's BlockEntity, written for this project; see README.
package net.minecraft;

public class class_2586 {
    public final class_2338 pos;

    public class_2586(class_2338 pos) {
        this.pos = pos;
    }
}
