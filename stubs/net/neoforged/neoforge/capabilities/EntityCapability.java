// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class EntityCapability<T, C> {
    private static final Map<ResourceLocation, EntityCapability<?, ?>> ALL = new ConcurrentHashMap<>();
    public final List<ICapabilityProvider<Entity, C, T>> providers = new CopyOnWriteArrayList<>();

    private EntityCapability() {}

    @SuppressWarnings("unchecked")
    public static <T, C> EntityCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) { return (EntityCapability<T, C>) ALL.computeIfAbsent(name, n -> new EntityCapability<>()); }
    public static <T> EntityCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Void.class); }

    /**
     * Asks every provider whatever the entity type, while NeoForge only asks those registered for
     * that type.
     */
    public T getCapability(Entity entity, C context) {
        for (ICapabilityProvider<Entity, C, T> provider : providers) { T found = provider.getCapability(entity, context); if (found != null) return found; }
        return null;
    }
}
