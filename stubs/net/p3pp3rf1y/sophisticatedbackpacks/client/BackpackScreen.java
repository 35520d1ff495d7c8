// Stand-in for Sophisticated Backpacks (not the real mod): only what the servant mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;

public class BackpackScreen extends AbstractContainerScreen<BackpackContainer> {
    public BackpackScreen(BackpackContainer menu, Inventory playerInventory, Component title) { super(menu, playerInventory, title); imageHeight = 167; inventoryLabelY = imageHeight - 94; }

    /**
     * Draws only a flat grey rectangle, where the real screen draws a textured background.
     */
    @Override protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) { guiGraphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6); }
}
