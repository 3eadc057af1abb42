// Stand-in for Minecraft's PersistentStateManager, written for this project; see README. Each state
// is kept in <world>/data/<id>.dat.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final File dir;
    private final Map<String, class_18> loaded = new HashMap<>();

    public class_26(File dir) {
        this.dir = dir;
    }

    /** The state under id: already loaded, else read from its file, else new. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) loaded.computeIfAbsent(id, k -> {
            File f = new File(dir, k + ".dat");
            return f.exists() ? type.deserializer().apply(class_2487.read(f), null) : type.constructor().get();
        });
    }

    /** Writes the states marked changed. */
    public void save() {
        dir.mkdirs();
        for (Map.Entry<String, class_18> e : loaded.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            try {
                e.getValue().method_75(new class_2487(), null).write(new File(dir, e.getKey() + ".dat"));
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            e.getValue().saved();
        }
    }
}
