/* Part of the backend stand-in (see StandInServer): the in-memory store, seeded from the settings file switches.json. */
package com.welrotia.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class Store {
    /** The settings file's content (switch info, default tab); tests may change it. */
    public volatile JsonObject settings = new JsonObject();
    /** Files served under "files/<name>", with Range support. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Object> tables = new ConcurrentHashMap<>();

    /** An area's own table (users, sessions, orders ...), made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T table(String name, Supplier<T> create) {
        return (T) tables.computeIfAbsent(name, k -> create.get());
    }

    void loadSettings() throws IOException {
        InputStream in = Store.class.getResourceAsStream("switches.json");
        if (in == null) {
            in = new java.io.FileInputStream("stubs/server/com/welrotia/server/switches.json");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            settings = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
