// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.locale;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;

// Reads every assets/<namespace>/lang/en_us.json found on the class path.
public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() { if (instance == null) instance = new Language(); return instance; }

    /**
     * Only English files are read here; on a client the game's instance follows the selected
     * language and resource packs.
     */
    private Language() {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.openConnection() instanceof JarURLConnection jar) {
                    JarFile file = jar.getJarFile();
                    for (var entry : Collections.list(file.entries()))
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(file.getInputStream(entry));
                } else if ("file".equals(root.getProtocol())) {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) read(Files.newInputStream(lang));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the lang files", e);
        }
    }

    private void read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) entries.put(e.getKey(), e.getValue().getAsString());
        }
    }

    public String getOrDefault(String key, String fallback) { return entries.getOrDefault(key, fallback); }

    public String getOrDefault(String key) { return getOrDefault(key, key); }
}
