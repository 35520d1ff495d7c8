/*
 * Client screen that shows one servant's status, equipment and inventory from a
 * ServantScreenPayload snapshot, and turns button presses and equipment clicks into packets sent
 * to the server. openOrUpdate either hands a new snapshot to an open screen for the same entity or
 * opens a fresh screen. init places the widgets and render redraws the panel every frame; both
 * derive the centred panel from panelWidth, and equipmentSlotBounds repeats the equipment layout
 * so clicks land on the drawn slots. Presses change nothing locally: the shown state changes only
 * when a new payload reaches updateData or a new screen.
 */
package com.solmero.servant.client.gui;

import com.solmero.servant.entity.ServantOrder;
import com.solmero.servant.network.ServantActionPayload;
import com.solmero.servant.network.ServantScreenPayload;
import com.solmero.servant.network.SetServantOrderPayload;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServantManagementScreen extends Screen {
    /**
     * PANEL_WIDTH is only an upper bound, because panelWidth narrows the panel on small windows,
     * while the height is always used as is.
     */
    private static final int PANEL_WIDTH = 430;
    private static final int PANEL_HEIGHT = 380;
    /**
     * Colours are ARGB, so the 0xD0 alpha leaves the panel fill partly see-through and the others
     * are opaque.
     */
    private static final int PANEL_COLOR = 0xD0101010;
    private static final int BORDER_COLOR = 0xFF666666;
    private static final int SLOT_COLOR = 0xFF2A2A2A;
    private static final int SLOT_HOVER_COLOR = 0xFF4A4A4A;
    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int TEXT_COLOR = 0xFFE0E0E0;
    private static final int MUTED_TEXT_COLOR = 0xFF9F9F9F;
    /**
     * Slots are drawn 26 pixels apart, leaving a 4-pixel gap, and a 16-pixel item inset by
     * ITEM_OFFSET sits centred, since 3 + 16 + 3 = 22.
     */
    private static final int SLOT_SIZE = 22;
    private static final int ITEM_OFFSET = 3;
    /**
     * Array order sets both the drawing row of each slot and the row index that
     * equipmentSlotBounds computes for clicks.
     */
    private static final EquipmentSlot[] EQUIPMENT_SLOTS = new EquipmentSlot[] {
        EquipmentSlot.MAINHAND,
        EquipmentSlot.OFFHAND,
        EquipmentSlot.HEAD,
        EquipmentSlot.CHEST,
        EquipmentSlot.LEGS,
        EquipmentSlot.FEET
    };

    /**
     * Replaced as a whole by updateData, so every read goes through this field rather than a
     * cached copy.
     */
    private ServantScreenPayload data;
    /**
     * Null until init runs, which is why the methods that read it check for null first.
     */
    private EditBox nameField;

    public ServantManagementScreen(ServantScreenPayload data) {
        super(Component.translatable("gui.servant.management.title"));
        this.data = data;
    }

    public static void openOrUpdate(Minecraft client, ServantScreenPayload data) {
        // A payload for a different servant opens a new screen instead of updating this one, so
        // the old widgets and name text are dropped.
        if (client.screen instanceof ServantManagementScreen screen && screen.getEntityId() == data.entityId()) {
            screen.updateData(data);
            return;
        }
        client.setScreen(new ServantManagementScreen(data));
    }

    public int getEntityId() {
        return this.data.entityId();
    }

    /**
     * Only the data is swapped, not the widgets, unless the servant became or stopped being an
     * assistant: the follow, stay and guard buttons built in init depend on that.
     */
    public void updateData(ServantScreenPayload data) {
        // Comparing the two booleans with != is an exclusive or: FOLLOW to STAY gives false, while
        // STAY to ASSISTANT or ASSISTANT to GUARD gives true.
        boolean assistantChanged = (data.currentOrder() == ServantOrder.ASSISTANT) != (this.data.currentOrder() == ServantOrder.ASSISTANT);
        this.data = data;
        if (assistantChanged) {
            this.rebuildWidgets();
        }
        // The name is not overwritten while the field has focus, so incoming updates do not wipe
        // what the player is typing.
        if (this.nameField != null && !this.nameField.isFocused() && !this.nameField.getValue().equals(data.servantName())) {
            this.nameField.setValue(data.servantName());
        }
    }

    @Override
    protected void init() {
        // Runs again on every widget rebuild, so all positions are recomputed from the current
        // screen size.
        int panelWidth = panelWidth();
        int left = (this.width - panelWidth) / 2;
        int top = (this.height - PANEL_HEIGHT) / 2;
        int actionY = top + PANEL_HEIGHT - 60;
        int closeY = top + PANEL_HEIGHT - 34;
        int spacing = 6;
        int gridWidth = panelWidth - 32;
        // At full width, gridWidth is 398, which gives three buttons of (398 - 12) / 3 = 128 and
        // four buttons of (398 - 18) / 4 = 95, with integer division dropping the remainder.
        int threeButtonWidth = (gridWidth - spacing * 2) / 3;
        int fourButtonWidth = (gridWidth - spacing * 3) / 4;
        int buttonX = left + 16;
        int labelX = left + 18;
        int nameY = top + 38;
        int nameFieldX = labelX + 44;
        int renameButtonWidth = 76;
        // At full width the field is 430 - 36 - 44 - 76 - 6 = 268 wide, so the rename button runs
        // from left + 336 to left + 412, 18 pixels inside the right edge.
        int nameFieldWidth = Math.max(80, panelWidth - 36 - 44 - renameButtonWidth - spacing);

        // The field spans top + 34 to top + 54, so the name label that render draws at top + 42
        // lines up with it, 44 pixels to its left.
        this.nameField = new EditBox(this.font, nameFieldX, nameY - 4, nameFieldWidth, 20, Component.translatable("gui.servant.management.name_label"));
        this.nameField.setMaxLength(32);
        this.nameField.setValue(this.data.servantName());
        this.addRenderableWidget(this.nameField);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.rename"), button -> this.renameServant())
            .bounds(nameFieldX + nameFieldWidth + spacing, nameY - 4, renameButtonWidth, 20)
            .build());

        // An assistant gets no follow, stay or guard buttons, so the middle row stays empty for
        // it.
        if (this.data.currentOrder() != ServantOrder.ASSISTANT) {
            this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.follow"), button -> this.sendOrder(ServantOrder.FOLLOW))
                .bounds(buttonX, actionY, threeButtonWidth, 20)
                .build());
            this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.stay"), button -> this.sendOrder(ServantOrder.STAY))
                .bounds(buttonX + threeButtonWidth + spacing, actionY, threeButtonWidth, 20)
                .build());
            this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.guard"), button -> this.sendOrder(ServantOrder.GUARD))
                .bounds(buttonX + (threeButtonWidth + spacing) * 2, actionY, threeButtonWidth, 20)
                .build());
        }

        // The bottom row sits at top + 346, 26 pixels below the order row at top + 320, which
        // leaves 6 pixels between the 20-pixel buttons.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.equip_held_item"), button -> this.equipHeldItem())
            .bounds(buttonX, closeY, fourButtonWidth, 20)
            .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.open_backpack"), button -> this.openBackpack())
            .bounds(buttonX + fourButtonWidth + spacing, closeY, fourButtonWidth, 20)
            .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.collect_inventory"), button -> this.collectInventory())
            .bounds(buttonX + (fourButtonWidth + spacing) * 2, closeY, fourButtonWidth, 20)
            .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.close"), button -> this.onClose())
            .bounds(buttonX + (fourButtonWidth + spacing) * 3, closeY, fourButtonWidth, 20)
            .build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The screen's own renderBackground override is empty, so the background is drawn here
        // through super before the panel.
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        int panelWidth = panelWidth();
        int left = (this.width - panelWidth) / 2;
        int top = (this.height - PANEL_HEIGHT) / 2;
        int right = left + panelWidth;
        int bottom = top + PANEL_HEIGHT;

        guiGraphics.fill(left, top, right, bottom, PANEL_COLOR);
        guiGraphics.renderOutline(left, top, panelWidth, PANEL_HEIGHT, BORDER_COLOR);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, top + 14, TITLE_COLOR);

        int infoLeft = left + 18;
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.name_label"), infoLeft, top + 42, TEXT_COLOR, false);
        // Only a suspended binding gets a line here; otherwise the space at top + 58 stays blank
        // and the lines below do not move.
        if (this.data.bindingSuspended()) {
            guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.status", Component.translatable("gui.servant.status.suspended")), infoLeft, top + 58, 0xFFFF7A7A, false);
        }
        int infoY = top + 74;
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.origin", this.originText()), infoLeft, infoY, TEXT_COLOR, false);
        infoY += 16;
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.order", this.orderText()), infoLeft, infoY, TEXT_COLOR, false);
        infoY += 16;
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.owner", this.data.ownerName()), infoLeft, infoY, TEXT_COLOR, false);
        infoY += 16;
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.health", this.healthText()), infoLeft, infoY, TEXT_COLOR, false);
        infoY += 16;
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.home_pos", this.homePosText()), infoLeft, infoY, TEXT_COLOR, false);
        infoY += 16;
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.workbench", this.workbenchText()), infoLeft, infoY, TEXT_COLOR, false);
        infoY += 16;
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.inventory", this.inventorySlotsText()), infoLeft, infoY, TEXT_COLOR, false);

        // The equipment header sits at top + 74 and its first slot at top + 90;
        // equipmentSlotBounds uses the same numbers, so both must change together. At full width
        // the column starts 4 pixels right of the ninth inventory column, which ends at left + 248.
        this.drawEquipment(guiGraphics, mouseX, mouseY, left + panelWidth - 178, top + 74);

        int slotsX = infoLeft;
        // Slots start 16 pixels below this header; with 27 slots, for example, three rows end at
        // top + 274, above the order buttons at top + 320.
        int slotsY = top + 184;
        this.drawInventorySlots(guiGraphics, mouseX, mouseY, slotsX, slotsY);

        // Widgets are drawn after the panel so the buttons and name field appear on top of it.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Screen.render calls this after the panel is drawn, so it draws nothing here; render draws
     * the background first.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click on a non-empty equipment slot is taken here; clicks on empty slots or
        // with other buttons reach the widgets through super.
        if (button == 0) {
            for (EquipmentSlot slot : EQUIPMENT_SLOTS) {
                SlotBounds bounds = this.equipmentSlotBounds(slot);
                if (bounds.contains(mouseX, mouseY) && !this.equipmentStack(slot).isEmpty()) {
                    this.takeEquipment(slot);
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the name field has focus it gets keys first, and a key bound to the inventory is
        // consumed so that typing it is not passed on to super.keyPressed.
        if (this.nameField != null && this.nameField.isFocused()) {
            if (this.nameField.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
            if (this.minecraft != null && this.minecraft.options.keyInventory.matches(keyCode, scanCode)) {
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Characters go to the name field only while it has focus; otherwise they fall through to
        // the default handling.
        if (this.nameField != null && this.nameField.isFocused() && this.nameField.charTyped(codePoint, modifiers)) {
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while this screen is open.
        return false;
    }

    /**
     * Clamped to 260 through 430: a 300-wide window gives max(260, 268) = 268, while a 200-wide
     * window still gets 260, and left becomes (200 - 260) / 2 = -30.
     */
    private int panelWidth() {
        return Math.min(PANEL_WIDTH, Math.max(260, this.width - 32));
    }

    private void sendOrder(ServantOrder order) {
        PacketDistributor.sendToServer(new SetServantOrderPayload(this.data.entityId(), order));
    }

    private void collectInventory() {
        PacketDistributor.sendToServer(new ServantActionPayload(this.data.entityId(), ServantActionPayload.COLLECT_INVENTORY));
    }

    private void equipHeldItem() {
        PacketDistributor.sendToServer(new ServantActionPayload(this.data.entityId(), ServantActionPayload.EQUIP_HELD_ITEM));
    }

    private void openBackpack() {
        PacketDistributor.sendToServer(new ServantActionPayload(this.data.entityId(), ServantActionPayload.OPEN_BACKPACK));
    }

    private void takeEquipment(EquipmentSlot slot) {
        // The action string is the prefix followed by the slot's lower-case name, such as mainhand
        // or feet.
        PacketDistributor.sendToServer(new ServantActionPayload(this.data.entityId(), ServantActionPayload.TAKE_EQUIPMENT_PREFIX + slot.getName()));
    }

    private void renameServant() {
        // Falls back to the current name if init has not run; the text is sent as typed, without
        // trimming or an emptiness check here.
        String value = this.nameField == null ? this.data.servantName() : this.nameField.getValue();
        PacketDistributor.sendToServer(new ServantActionPayload(this.data.entityId(), ServantActionPayload.RENAME, value));
    }

    private Component originText() {
        return Component.translatable("servant.origin." + this.data.originType().serializedName());
    }

    private Component orderText() {
        // Locale.ROOT keeps the lower-casing of the enum name independent of the player's locale,
        // so GUARD always becomes servant.order.guard.
        return Component.translatable("servant.order." + this.data.currentOrder().name().toLowerCase(Locale.ROOT));
    }

    private String healthText() {
        // Locale.ROOT keeps a dot as the decimal mark, so health 17.5 of 20 reads "17.5 / 20.0".
        return String.format(Locale.ROOT, "%.1f / %.1f", this.data.health(), this.data.maxHealth());
    }

    private String homePosText() {
        BlockPos pos = this.data.homePos();
        return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }

    private Component workbenchText() {
        // The position is read only when a workbench is assigned; otherwise a translated
        // placeholder is shown.
        if (!this.data.hasAssignedWorkbench()) {
            return Component.translatable("gui.servant.management.workbench.none");
        }
        BlockPos pos = this.data.assignedWorkbenchPos();
        return Component.literal(pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
    }

    private String inventorySlotsText() {
        // Shows used slots against capacity, such as "5 / 27".
        return this.data.inventoryUsedSlots() + " / " + this.data.inventorySize();
    }

    private void drawEquipment(GuiGraphics guiGraphics, int mouseX, int mouseY, int left, int top) {
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.equipment"), left, top, TEXT_COLOR, false);
        for (int i = 0; i < EQUIPMENT_SLOTS.length; i++) {
            EquipmentSlot slot = EQUIPMENT_SLOTS[i];
            // With the header at top + 74, MAINHAND sits at top + 90 and FEET, at index 5, at top
            // + 220, ending at top + 242.
            int y = top + 16 + i * 26;
            ItemStack stack = this.equipmentStack(slot);
            this.drawItemSlot(guiGraphics, stack, left, y, mouseX, mouseY);
            guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.equipment." + slot.getName()), left + 28, y + 1, TEXT_COLOR, false);
            if (stack.isEmpty()) {
                guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.inventory.empty"), left + 28, y + 12, MUTED_TEXT_COLOR, false);
            } else {
                // Text starts at left + 28 and is capped at 140 pixels, so it ends at most 10
                // pixels inside the panel's right edge.
                String text = fitText(stack.getHoverName(), 140);
                guiGraphics.drawString(this.font, text, left + 28, y + 12, MUTED_TEXT_COLOR, false);
            }
        }
    }

    private void drawInventorySlots(GuiGraphics guiGraphics, int mouseX, int mouseY, int left, int top) {
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.management.inventory_slots"), left, top, TEXT_COLOR, false);
        int slotTop = top + 16;
        // Nine columns with a 26-pixel pitch: slot 10 lands in column 1, row 1, at left + 26,
        // slotTop + 26.
        for (int slot = 0; slot < this.data.inventorySize(); slot++) {
            int column = slot % 9;
            int row = slot / 9;
            int x = left + column * 26;
            int y = slotTop + row * 26;
            ItemStack stack = this.inventoryStack(slot);
            this.drawItemSlot(guiGraphics, stack, x, y, mouseX, mouseY);
        }
    }

    private void drawItemSlot(GuiGraphics guiGraphics, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        // Uses the same half-open test as SlotBounds.contains, so the highlighted slot is the one
        // a click would hit.
        boolean hovered = mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE;
        guiGraphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, hovered ? SLOT_HOVER_COLOR : SLOT_COLOR);
        guiGraphics.renderOutline(x, y, SLOT_SIZE, SLOT_SIZE, BORDER_COLOR);
        // Empty slots return before the tooltip step, so only filled slots show a tooltip on
        // hover.
        if (stack.isEmpty()) {
            return;
        }
        guiGraphics.renderItem(stack, x + ITEM_OFFSET, y + ITEM_OFFSET);
        guiGraphics.renderItemDecorations(this.font, stack, x + ITEM_OFFSET, y + ITEM_OFFSET);
        if (hovered) {
            guiGraphics.renderTooltip(this.font, stack, mouseX, mouseY);
        }
    }

    private ItemStack inventoryStack(int slot) {
        // Searches the entry list once per slot each frame; a slot without an entry is shown as
        // empty, and if an index appears twice the first entry wins.
        return this.data.inventory().stream()
            .filter(entry -> entry.slot() == slot)
            .map(ServantScreenPayload.InventoryEntry::stack)
            .findFirst()
            .orElse(ItemStack.EMPTY);
    }

    private ItemStack equipmentStack(EquipmentSlot slot) {
        return this.data.equipment().stream()
            .filter(entry -> entry.slot() == slot)
            .map(ServantScreenPayload.EquipmentEntry::stack)
            .findFirst()
            .orElse(ItemStack.EMPTY);
    }

    /**
     * Rebuilds the geometry from render: the top is top + 90, which is the header at top + 74 plus
     * the 16 pixels that drawEquipment adds.
     */
    private SlotBounds equipmentSlotBounds(EquipmentSlot slot) {
        int panelWidth = panelWidth();
        int left = (this.width - panelWidth) / 2;
        int top = (this.height - PANEL_HEIGHT) / 2;
        int equipmentLeft = left + panelWidth - 178;
        int equipmentTop = top + 90;
        for (int index = 0; index < EQUIPMENT_SLOTS.length; index++) {
            if (EQUIPMENT_SLOTS[index] == slot) {
                return new SlotBounds(equipmentLeft, equipmentTop + index * 26);
            }
        }
        // Reached only for a slot outside EQUIPMENT_SLOTS, which then maps to the first row.
        return new SlotBounds(equipmentLeft, equipmentTop);
    }

    private String fitText(Component text, int maxWidth) {
        String value = text.getString();
        if (this.font.width(value) <= maxWidth) {
            return value;
        }
        // The text is cut to maxWidth less the width of "..." and the dots are appended, so the
        // result still fits; Math.max keeps the cut width from going negative.
        return this.font.plainSubstrByWidth(value, Math.max(0, maxWidth - this.font.width("..."))) + "...";
    }

    /**
     * Holds the top-left corner of a slot; the size always comes from SLOT_SIZE.
     */
    private record SlotBounds(int x, int y) {
        private boolean contains(double mouseX, double mouseY) {
            // Half-open bounds, so a point on the right or bottom edge belongs to the next cell
            // rather than this one.
            return mouseX >= this.x && mouseX < this.x + SLOT_SIZE && mouseY >= this.y && mouseY < this.y + SLOT_SIZE;
        }
    }
}
