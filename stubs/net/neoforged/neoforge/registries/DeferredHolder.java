// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) { this.registryKey = registryKey; this.id = id; }

    @SuppressWarnings("unchecked") @Override
    public T get() {
        if (value == null) {
            // A missing registry also ends in the unbound-value NullPointerException here, whereas
            // NeoForge throws a separate error for that case.
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(registryKey.location()); value = registry == null ? null : (T) registry.get(id);
            if (value == null) throw new NullPointerException("Trying to access unbound value: " + id);
        }
        return value;
    }

    @Override public R value() { return get(); }
    public ResourceLocation getId() { return id; }
}
