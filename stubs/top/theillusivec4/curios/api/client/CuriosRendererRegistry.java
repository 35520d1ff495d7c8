// Stand-in for the Curios API (not the real mod): only what the servant mod calls.
package top.theillusivec4.curios.api.client;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public final class CuriosRendererRegistry {
    private static final Map<Item, ICurioRenderer> RENDERERS = new HashMap<>();
    public static void register(Item item, Supplier<ICurioRenderer> renderer) { RENDERERS.put(item, renderer.get()); }
    public static Optional<ICurioRenderer> getRenderer(Item item) { return Optional.ofNullable(RENDERERS.get(item)); }
}
