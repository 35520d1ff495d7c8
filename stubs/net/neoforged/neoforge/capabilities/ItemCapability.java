// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T, C> {
    private static final Map<ResourceLocation, ItemCapability<?, ?>> ALL = new ConcurrentHashMap<>();
    public final List<ICapabilityProvider<ItemStack, C, T>> providers = new CopyOnWriteArrayList<>();

    private ItemCapability() {}

    @SuppressWarnings("unchecked")
    public static <T, C> ItemCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) { return (ItemCapability<T, C>) ALL.computeIfAbsent(name, n -> new ItemCapability<>()); }
    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Void.class); }

    /**
     * Every provider is tried for any item, while NeoForge only tries those registered for the
     * stack's item.
     */
    public T getCapability(ItemStack stack, C context) {
        if (stack.isEmpty()) return null;
        for (ICapabilityProvider<ItemStack, C, T> provider : providers) { T found = provider.getCapability(stack, context); if (found != null) return found; }
        return null;
    }
}
