// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.fml;

import java.util.*;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private static final Set<String> LOADED = new HashSet<>(List.of("servant", "curios", "sophisticatedbackpacks"));

    public static ModList get() { return INSTANCE; }
    public static void setLoaded(String modId, boolean loaded) { if (loaded) LOADED.add(modId); else LOADED.remove(modId); }
    public boolean isLoaded(String modId) { return LOADED.contains(modId); }
}
