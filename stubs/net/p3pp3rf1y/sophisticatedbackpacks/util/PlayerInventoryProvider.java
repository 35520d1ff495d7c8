// Stand-in for Sophisticated Backpacks (not the real mod): only what the servant mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.util;

import java.util.*;
import java.util.function.Function;
import net.minecraft.world.entity.player.Player;

public class PlayerInventoryProvider {
    private static final PlayerInventoryProvider INSTANCE = new PlayerInventoryProvider();
    private final Map<String, PlayerInventoryHandler> handlers = new LinkedHashMap<>();

    public static PlayerInventoryProvider get() { return INSTANCE; }

    public void addPlayerInventoryHandler(String name, Function<Player, Set<String>> identifiersGetter, PlayerInventoryHandler.SlotCountGetter slotCountGetter,
                                          PlayerInventoryHandler.SlotStackGetter stackGetter, boolean visibleInGui, boolean rendered, boolean ownRenderer, boolean accessibleByAnotherPlayer) {
        handlers.put(name, new PlayerInventoryHandler(identifiersGetter, slotCountGetter, stackGetter, visibleInGui, rendered, ownRenderer, accessibleByAnotherPlayer));
    }

    public Optional<PlayerInventoryHandler> getPlayerInventoryHandler(String name) { return Optional.ofNullable(handlers.get(name)); }
}
