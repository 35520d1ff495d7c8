/*
 * Draws the servant inventory menu on the client and lets the player rename the servant or give it
 * follow, stay or guard orders, each sent to the server as a network payload. Height and label
 * positions are read from the menu, while the buttons and name field sit at fixed offsets from the
 * panel corner. renderBg draws a slot frame behind every menu slot and a placeholder icon on each
 * empty equipment slot. While the name field has focus, key and character input reach it before
 * the default container handling.
 */
package com.solmero.servant.client.gui;

import com.solmero.servant.entity.ServantEntity;
import com.solmero.servant.entity.ServantOrder;
import com.solmero.servant.menu.ServantInventoryMenu;
import com.solmero.servant.network.ServantActionPayload;
import com.solmero.servant.network.SetServantOrderPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServantInventoryScreen extends AbstractContainerScreen<ServantInventoryMenu> {
    private static final ResourceLocation CONTAINER_BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final ResourceLocation[] EQUIPMENT_SLOT_TEXTURES = new ResourceLocation[]{
            ResourceLocation.withDefaultNamespace("textures/item/empty_slot_sword.png"),
            ResourceLocation.withDefaultNamespace("textures/item/empty_armor_slot_shield.png"),
            ResourceLocation.withDefaultNamespace("textures/item/empty_armor_slot_helmet.png"),
            ResourceLocation.withDefaultNamespace("textures/item/empty_armor_slot_chestplate.png"),
            ResourceLocation.withDefaultNamespace("textures/item/empty_armor_slot_leggings.png"),
            ResourceLocation.withDefaultNamespace("textures/item/empty_armor_slot_boots.png")
    };
    /**
     * These four values pick the 18-pixel slot frame out of the chest background texture, and the
     * 16-pixel size used for placeholder icons.
     */
    private static final int SLOT_TEXTURE_U = 7;
    private static final int SLOT_TEXTURE_V = 17;
    private static final int SLOT_TEXTURE_SIZE = 18;
    private static final int SLOT_ICON_SIZE = 16;
    /**
     * Colours are ARGB with full alpha, because the text drawing call treats a zero alpha byte as
     * transparent.
     */
    private static final int TEXT_COLOR = 0xFFE0E0E0;
    private static final int TITLE_COLOR = 0xFFFFFFFF;

    /**
     * Kept across init calls so that text typed before a rebuild can be carried into the new
     * field.
     */
    private EditBox nameField;

    /**
     * Width is fixed, but height and the player-inventory label position come from the menu,
     * because they shift with the number of curios slots.
     */
    public ServantInventoryScreen(ServantInventoryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = ServantInventoryMenu.IMAGE_WIDTH;
        this.imageHeight = menu.imageHeight();
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = menu.playerInventoryLabelY();
    }

    @Override
    protected void init() {
        // On the first init the field is null, so it starts with the title text. On later inits,
        // such as after a window resize, the typed text is read here before a new field replaces
        // it.
        String currentName = this.nameField == null ? this.title.getString() : this.nameField.getValue();
        super.init();

        int fieldY = this.topPos + 18;
        this.nameField = new EditBox(this.font, this.leftPos + 8, fieldY, 98, 20, Component.translatable("gui.servant.management.name_label"));
        this.nameField.setMaxLength(32);
        this.nameField.setValue(currentName);
        this.addRenderableWidget(this.nameField);

        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.servant.button.rename"),
                button -> renameServant()
        ).bounds(this.leftPos + 112, fieldY, 56, 20).build());

        int orderY = this.topPos + 42;
        int orderGap = 4;
        // Fits three buttons and two 4-pixel gaps into 160 pixels: (160 - 8) / 3 = 50, which puts
        // them at x offsets 8, 62 and 116.
        int orderButtonWidth = (160 - orderGap * 2) / 3;
        // Assistants get the name field and rename button but no order buttons.
        if (!this.menu.isAssistant()) {
            this.addRenderableWidget(Button.builder(
                    Component.translatable("gui.servant.button.follow"),
                    button -> sendOrder(ServantOrder.FOLLOW)
            ).bounds(this.leftPos + 8, orderY, orderButtonWidth, 20).build());
            this.addRenderableWidget(Button.builder(
                    Component.translatable("gui.servant.button.stay"),
                    button -> sendOrder(ServantOrder.STAY)
            ).bounds(this.leftPos + 8 + orderButtonWidth + orderGap, orderY, orderButtonWidth, 20).build());
            this.addRenderableWidget(Button.builder(
                    Component.translatable("gui.servant.button.guard"),
                    button -> sendOrder(ServantOrder.GUARD)
            ).bounds(this.leftPos + 8 + (orderButtonWidth + orderGap) * 2, orderY, orderButtonWidth, 20).build());
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        for (int index = 0; index < this.menu.slots.size(); index++) {
            Slot slot = this.menu.slots.get(index);
            // Slot coordinates mark the 16-pixel item area, so the 18-pixel frame is shifted one
            // pixel up and left to surround it.
            int slotX = this.leftPos + slot.x - 1;
            int slotY = this.topPos + slot.y - 1;
            guiGraphics.blit(CONTAINER_BACKGROUND, slotX, slotY, SLOT_TEXTURE_U, SLOT_TEXTURE_V, SLOT_TEXTURE_SIZE, SLOT_TEXTURE_SIZE);

            // Empty equipment slots show a placeholder icon
            if (index < ServantInventoryMenu.EQUIPMENT_SLOT_COUNT && !slot.hasItem()) {
                // Passing 16 as both the drawn size and the texture size draws the whole icon at
                // 1:1, inset one pixel inside the frame.
                guiGraphics.blit(EQUIPMENT_SLOT_TEXTURES[index], slotX + 1, slotY + 1, 0.0F, 0.0F, SLOT_ICON_SIZE, SLOT_ICON_SIZE, SLOT_ICON_SIZE, SLOT_ICON_SIZE);
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Label coordinates here are relative to the panel corner rather than the screen, and
        // false turns off the text shadow.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_COLOR, false);
        if (this.servantSuspended()) {
            guiGraphics.drawString(this.font, Component.translatable("gui.servant.status.suspended"), 80, this.titleLabelY, 0xFFFF7A7A, false);
        }
        // The equipment and binding seal headings stay at a fixed height, while the trinket and
        // servant inventory headings below them move with the curios slot count.
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.inventory.equipment"), 8, 66, TEXT_COLOR, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.inventory.binding_seal"), 126, 66, TEXT_COLOR, false);
        if (this.menu.curiosSlotCount() > 0) {
            guiGraphics.drawString(this.font, Component.translatable("gui.servant.inventory.trinkets"), 8, this.menu.curiosInventoryLabelY(), TEXT_COLOR, false);
        }
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.inventory.servant_inventory"), 8, this.menu.servantInventoryLabelY(), TEXT_COLOR, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, TEXT_COLOR, false);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (this.nameField != null && this.nameField.isFocused()) {
            // If the edit box handles the key, it stops here so screen shortcuts do not also fire.
            if (this.nameField.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }

            // Keep the inventory key from closing the screen while typing a name
            if (this.minecraft != null && this.minecraft.options.keyInventory.matches(keyCode, scanCode)) {
                // Returning true swallows the key, so typing the inventory key's letter into the
                // name does not close the screen.
                return true;
            }
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Characters reach the field only while it is focused, so typing elsewhere goes to the
        // default handling.
        if (this.nameField != null && this.nameField.isFocused() && this.nameField.charTyped(codePoint, modifiers)) {
            return true;
        }

        return super.charTyped(codePoint, modifiers);
    }

    private void renameServant() {
        // Falls back to the title text if init has not yet created the field.
        String servantName = this.nameField == null ? this.title.getString() : this.nameField.getValue();
        PacketDistributor.sendToServer(new ServantActionPayload(this.menu.entityId(), ServantActionPayload.RENAME, servantName));
    }

    private void sendOrder(ServantOrder order) {
        // Sends only the entity id and the chosen order. The screen keeps no local order state, so
        // nothing on screen changes until the server acts on it.
        PacketDistributor.sendToServer(new SetServantOrderPayload(this.menu.entityId(), order));
    }

    /**
     * Looks the servant up in the client level by the menu's entity id. The result is false when
     * there is no level, the entity is not loaded, or it is not a ServantEntity.
     */
    private boolean servantSuspended() {
        return this.minecraft != null
                && this.minecraft.level != null
                && this.minecraft.level.getEntity(this.menu.entityId()) instanceof ServantEntity servant
                && servant.isBindingSuspended();
    }
}
