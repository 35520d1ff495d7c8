// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int imageWidth = 176, imageHeight = 166, titleLabelX = 8, titleLabelY = 6, inventoryLabelX = 8, inventoryLabelY;
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int leftPos, topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title); this.menu = menu; this.playerInventoryTitle = playerInventory.getDisplayName(); this.inventoryLabelY = imageHeight - 94;
    }

    @Override protected void init() { leftPos = (width - imageWidth) / 2; topPos = (height - imageHeight) / 2; }

    protected abstract void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        guiGraphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    @Override public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { super.renderBackground(guiGraphics, mouseX, mouseY, partialTick); renderBg(guiGraphics, partialTick, mouseX, mouseY); }

    @Override public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick); guiGraphics.pose().pushPose(); guiGraphics.pose().translate(leftPos, topPos, 0.0F);
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot slot = menu.slots.get(i); ItemStack stack = slot.getItem();
            guiGraphics.record("slot", slot.x, slot.y, "#" + i + (stack.isEmpty() ? "" : " " + GuiGraphics.describe(stack)));
        }
        // Carried stack comes from the player's open menu, not from this screen's menu as in the
        // game.
        renderLabels(guiGraphics, mouseX, mouseY); ItemStack carried = serverMenu() == null ? ItemStack.EMPTY : serverMenu().getCarried();
        if (!carried.isEmpty()) guiGraphics.record("carried", mouseX - leftPos - 8, mouseY - topPos - 8, GuiGraphics.describe(carried));
        guiGraphics.pose().popPose(); Slot hovered = slotAt(mouseX, mouseY);
        if (hovered != null && hovered.hasItem() && carried.isEmpty()) guiGraphics.renderTooltip(font, hovered.getItem(), mouseX, mouseY);
    }

    // Stand-in: the menu on the server side of the one process is the player's open container menu.
    private AbstractContainerMenu serverMenu() { return minecraft == null || minecraft.player == null ? null : minecraft.player.containerMenu; }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) { double x = mouseX - leftPos, y = mouseY - topPos; if (x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17) return slot; }
        return null;
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        Slot slot = slotAt(mouseX, mouseY);
        // Any click off a slot returns false, even outside the panel, where the game would drop
        // the carried stack; dragging and middle-click are absent.
        if (slot == null) return false;
        slotClicked(slot, menu.slots.indexOf(slot), button, hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP); return true;
    }

    protected void slotClicked(Slot slot, int slotId, int mouseButton, ClickType type) {
        // Applies the click straight to the player's open menu, where the game sends it through
        // its game mode to the server.
        Player player = minecraft.player; player.containerMenu.clicked(slotId, mouseButton, type, player); player.containerMenu.broadcastChanges();
    }

    // Stand-in for the host: left-clicks slot n of the menu (quick: with shift held).
    public void clickSlot(int n, boolean quick) { slotClicked(menu.slots.get(n), n, 0, quick ? ClickType.QUICK_MOVE : ClickType.PICKUP); }

    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        // Only the inventory key is handled; the game also takes hotbar-number swaps and the drop
        // key.
        if (minecraft.options.keyInventory.matches(keyCode, scanCode)) { onClose(); return true; }
        return false;
    }

    @Override public void onClose() { if (minecraft.player != null) minecraft.player.closeContainer(); super.onClose(); }
}
