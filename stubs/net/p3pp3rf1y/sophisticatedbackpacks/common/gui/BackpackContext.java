// Stand-in for Sophisticated Backpacks (not the real mod): only what the servant mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;

public abstract class BackpackContext {
    public abstract ItemStack getBackpack(Player player);

    public abstract boolean canInteractWith(Player player);

    public abstract Component getDisplayName(Player player);

    public abstract void toBuffer(RegistryFriendlyByteBuf buffer);
    /**
     * Always decodes an Item context; the real class first reads a context type, which can also
     * name a block or another player.
     */
    public static BackpackContext fromBuffer(RegistryFriendlyByteBuf buffer) { return new Item(buffer.readUtf(), buffer.readUtf(), buffer.readInt()); }

    public static class Item extends BackpackContext {
        protected final String handlerName, identifier;
        protected final int backpackSlotIndex;
        public Item(String handlerName, String identifier, int backpackSlotIndex) { this.handlerName = handlerName; this.identifier = identifier; this.backpackSlotIndex = backpackSlotIndex; }
        @Override public ItemStack getBackpack(Player player) { return PlayerInventoryProvider.get().getPlayerInventoryHandler(handlerName).map(h -> h.getStackInSlot(player, identifier, backpackSlotIndex)).orElse(ItemStack.EMPTY); }
        @Override public boolean canInteractWith(Player player) { return getBackpack(player).getItem() instanceof BackpackItem; }
        @Override public Component getDisplayName(Player player) { return getBackpack(player).getHoverName(); }
        @Override public void toBuffer(RegistryFriendlyByteBuf buffer) { buffer.writeUtf(handlerName); buffer.writeUtf(identifier); buffer.writeInt(backpackSlotIndex); }
    }
}
