// Stand-in for Minecraft's RegistryByteBuf, written for this project; see README: a growable byte
// buffer, written at the end and read from the front.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes ints and longs big-endian as Netty does, but a string gets a four-byte length prefix
 * instead of Minecraft's VarInt, with no maximum length checked.
 */
public class class_9129 {
    private byte[] bytes = new byte[64];
    private int size;
    private int pos;

    private void put(long v, int n) {
        if (size + n > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, size + n));
        for (int i = n - 1; i >= 0; i--) bytes[size++] = (byte) (v >>> (8 * i));
    }

    private long get(int n) {
        if (pos + n > size) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        long v = 0;
        for (int i = 0; i < n; i++) v = v << 8 | (bytes[pos++] & 0xFF);
        return v;
    }

    public void writeInt(int v) {
        put(v, 4);
    }

    public int readInt() {
        return (int) get(4);
    }

    public void writeLong(long v) {
        put(v, 8);
    }

    public long readLong() {
        return get(8);
    }

    public void writeString(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeInt(b.length);
        for (byte x : b) put(x, 1);
    }

    public String readString() {
        int n = readInt();
        if (n < 0 || pos + n > size) throw new IndexOutOfBoundsException("Bad string length " + n);
        String s = new String(bytes, pos, n, StandardCharsets.UTF_8);
        pos += n;
        return s;
    }

    public int readableBytes() {
        return size - pos;
    }
}
