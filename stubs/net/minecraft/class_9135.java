// Stand-in for Minecraft's PacketCodecs, written for this project; see README.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class class_9135 {
    public static final class_9139<class_9129, String> field_48554 = class_9139.of(class_9129::writeString, class_9129::readString);
    public static final class_9139<class_9129, Integer> field_48550 = class_9139.of(class_9129::writeInt, class_9129::readInt);

    /** Turns an element codec into a codec for a list: the size, then each element. */
    public static <B extends class_9129, V> Function<class_9139<B, V>, class_9139<B, List<V>>> method_56363() {
        return codec -> class_9139.of((buf, list) -> {
            buf.writeInt(list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int n = buf.readInt();
            if (n < 0 || n > buf.readableBytes()) throw new IndexOutOfBoundsException("Bad list size " + n);
            List<V> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) list.add(codec.decode(buf));
            return list;
        });
    }

    private class_9135() {}
}
