// Stand-in for Minecraft's NbtCompound, written for this project; see README. An absent key reads
// as 0 or empty. It is written to a file in a binary form of its own.
package net.minecraft;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public int type() {
        return 10;
    }

    public void method_10566(String key, class_2520 value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, new class_2519(value));
    }

    public void method_10539(String key, int[] value) {
        values.put(key, value);
    }

    public int method_10550(String key) {
        // A long stored under the key reads as 0 here, while Minecraft returns any stored number
        // cast to int.
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public long method_10537(String key) {
        return values.get(key) instanceof Long l ? l : 0L;
    }

    public String method_10558(String key) {
        return values.get(key) instanceof class_2519 s ? s.value() : "";
    }

    public int[] method_10561(String key) {
        return values.get(key) instanceof int[] a ? a : new int[0];
    }

    /** The list under key when its elements have the given type (or it is empty), else an empty list. */
    public class_2499 method_10554(String key, int elementType) {
        if (values.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType() == elementType)) return l;
        return new class_2499();
    }

    public void write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            write(out, this);
        }
    }

    public static class_2487 read(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            return (class_2487) read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(DataOutput out, Object v) throws IOException {
        if (v instanceof Integer i) {
            out.writeByte(3);
            out.writeInt(i);
        } else if (v instanceof Long l) {
            out.writeByte(4);
            out.writeLong(l);
        } else if (v instanceof class_2519 s) {
            out.writeByte(8);
            out.writeUTF(s.value());
        } else if (v instanceof class_2499 list) {
            // Each element below carries its own type byte; Minecraft's list writes the element
            // type once before the count.
            out.writeByte(9);
            out.writeInt(list.size());
            for (class_2520 e : list) write(out, e);
        } else if (v instanceof class_2487 c) {
            // Entries follow a count here; Minecraft's compound instead ends with an end tag and
            // writes each entry's type before its name.
            out.writeByte(10);
            out.writeInt(c.values.size());
            for (Map.Entry<String, Object> e : c.values.entrySet()) {
                out.writeUTF(e.getKey());
                write(out, e.getValue());
            }
        } else {
            int[] a = (int[]) v;
            out.writeByte(11);
            out.writeInt(a.length);
            for (int x : a) out.writeInt(x);
        }
    }

    private static Object read(DataInput in) throws IOException {
        int type = in.readByte();
        switch (type) {
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 8: return new class_2519(in.readUTF());
            case 9: {
                class_2499 list = new class_2499();
                for (int n = in.readInt(); n > 0; n--) list.add((class_2520) read(in));
                return list;
            }
            case 10: {
                class_2487 c = new class_2487();
                for (int n = in.readInt(); n > 0; n--) c.values.put(in.readUTF(), read(in));
                return c;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return a;
            }
            default: throw new IOException("Unknown NBT type " + type);
        }
    }
}
