// Stand-in for Fabric Loader, written for this project; see README. It reads every fabric.mod.json on
// the class path, checks that the classes in each mod's mixin files exist, and creates entrypoints.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, List<String>> entrypoints = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public List<String> modIds() {
        return new ArrayList<>(mods.keySet());
    }

    public static JsonObject readJson(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /**
     * Not in Fabric Loader's API; it only loads the listed mixin classes with Class.forName,
     * applying none, and a fabric.mod.json without entrypoints throws NullPointerException, which
     * the real loader accepts.
     */
    public void load() throws IOException, ClassNotFoundException {
        ClassLoader cl = FabricLoader.class.getClassLoader();
        for (URL url : Collections.list(cl.getResources("fabric.mod.json"))) {
            JsonObject mod = readJson(url);
            String name = mod.has("name") ? mod.get("name").getAsString() : mod.get("id").getAsString();
            mods.put(mod.get("id").getAsString(), () -> () -> name);
            for (Map.Entry<String, JsonElement> e : mod.getAsJsonObject("entrypoints").entrySet()) {
                for (JsonElement cls : e.getValue().getAsJsonArray()) {
                    entrypoints.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(cls.getAsString());
                }
            }
            if (!mod.has("mixins")) continue;
            for (JsonElement file : mod.getAsJsonArray("mixins")) {
                JsonObject config = readJson(cl.getResource(file.getAsString()));
                for (String side : new String[] {"mixins", "client"}) {
                    if (!config.has(side)) continue;
                    for (JsonElement m : config.getAsJsonArray(side)) {
                        Class.forName(config.get("package").getAsString() + "." + m.getAsString());
                    }
                }
            }
        }
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (String cls : entrypoints.getOrDefault(key, List.of())) {
            try {
                // Only no-arg constructors are used, unlike Fabric Loader, which also takes
                // adapter objects and member references.
                out.add(type.cast(Class.forName(cls).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + cls, e);
            }
        }
        return out;
    }
}
