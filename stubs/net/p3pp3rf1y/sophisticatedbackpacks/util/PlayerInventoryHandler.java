// Stand-in for Sophisticated Backpacks (not the real mod): only what the servant mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.util;

import java.util.Set;
import java.util.function.Function;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public record PlayerInventoryHandler(Function<Player, Set<String>> identifiersGetter, SlotCountGetter slotCountGetter, SlotStackGetter stackGetter, boolean visibleInGui, boolean rendered, boolean ownRenderer, boolean accessibleByAnotherPlayer) {
    public interface SlotCountGetter { int getSlotCount(Player player, String identifier); }

    public interface SlotStackGetter { ItemStack getStackInSlot(Player player, String identifier, int slot); }

    public ItemStack getStackInSlot(Player player, String identifier, int slot) { return stackGetter.getStackInSlot(player, identifier, slot); }
}
