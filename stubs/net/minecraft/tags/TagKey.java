// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.tags;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;

// Interned. Stand-in: the tag keeps its members (the game binds them to registry holders);
// the stand-ins of Items, Blocks and other mods add them with add(...).
public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<T> members = ConcurrentHashMap.newKeySet();
    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { this.registry = registry; this.location = location; }

    @SuppressWarnings("unchecked") public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.location() + " / " + location, k -> new TagKey<>(registry, location));
    }

    @SafeVarargs public final TagKey<T> add(T... values) { members.addAll(List.of(values)); return this; }
    public boolean contains(T value) { return members.contains(value); }
    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
