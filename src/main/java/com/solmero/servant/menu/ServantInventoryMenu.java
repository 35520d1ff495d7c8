/*
 * Builds the container menu for a servant's equipment, binding seal, optional curios and item
 * storage, together with the opening player's inventory. On the server it uses the servant's own
 * containers, and on the client it uses empty containers of matching size. Both public
 * constructors funnel into one private constructor that fixes the slot order: equipment, seal,
 * curios, servant storage, then 27 main and 9 hotbar player slots. That constructor also derives
 * the vertical layout from the curios and storage counts, which the screen reads back through the
 * getters. Client and server must reach the same slot counts, because slot indices are matched
 * between the two sides. Shift-clicking moves stacks between the menu half and the player half,
 * while placement rules limit what the equipment and seal slots accept.
 */
package com.solmero.servant.menu;

import com.solmero.servant.compat.CuriosCompat;
import com.solmero.servant.entity.ServantEntity;
import com.solmero.servant.entity.ServantOrder;
import com.solmero.servant.item.BindingSealData;
import com.solmero.servant.registry.ServantMenuTypes;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.EmptyItemHandler;

public class ServantInventoryMenu extends AbstractContainerMenu {
    /**
     * One slot per managed equipment slot, in the order of ServantEntity.MANAGED_EQUIPMENT_SLOTS;
     * these take menu indices 0 to EQUIPMENT_SLOT_COUNT - 1.
     */
    public static final int EQUIPMENT_SLOT_COUNT = ServantEntity.MANAGED_EQUIPMENT_SLOTS.size();
    /**
     * Servant storage is shown as either 9 or 36 slots; see normalizedServantInventorySize.
     */
    public static final int MIN_SERVANT_INVENTORY_SLOT_COUNT = 9;
    public static final int MAX_SERVANT_INVENTORY_SLOT_COUNT = 36;
    public static final int IMAGE_WIDTH = 176;
    /**
     * With no curios and 9 storage slots the constructor computes 158 + 76 + 6 = 240, which equals
     * this value.
     */
    public static final int BASE_IMAGE_HEIGHT = 240;
    public static final int EQUIPMENT_X = 8;
    public static final int EQUIPMENT_Y = 78;
    /**
     * The seal slot sits directly after the equipment slots in menu order.
     */
    public static final int BINDING_SEAL_SLOT_INDEX = EQUIPMENT_SLOT_COUNT;
    public static final int BINDING_SEAL_X = 150;
    public static final int BINDING_SEAL_Y = 78;
    public static final int SERVANT_INVENTORY_X = 8;
    public static final int BASE_SERVANT_INVENTORY_LABEL_Y = 102;
    public static final int CURIOS_INVENTORY_X = 8;
    public static final int PLAYER_INVENTORY_X = 8;
    private static final int CURIOS_INVENTORY_Y = 114;
    private static final int PLAYER_INVENTORY_HEIGHT = 76;
    private static final int BOTTOM_MARGIN = 6;

    private final Container equipment;
    private final Container bindingSeal;
    private final IItemHandler curios;
    private final LivingEntity curiosOwner;
    private final Container servantInventory;
    /**
     * Null on the client side; stillValid and the seal slot use that to skip server-only checks.
     */
    private final ServantEntity servant;
    private final int entityId;
    private final int curiosSlotCount;
    private final int servantInventorySlotCount;
    /**
     * First menu index of servant storage; playerInventoryStart marks both the first player slot
     * and the end of what quick-move treats as the menu half.
     */
    private final int servantInventoryStart;
    private final int playerInventoryStart;
    /**
     * Both curios layout values are -1 when there are no curios slots, so no curios row or label
     * gets a position.
     */
    private final int curiosInventoryY;
    private final int curiosInventoryLabelY;
    private final int servantInventoryY;
    private final int servantInventoryLabelY;
    private final int playerInventoryY;
    private final int playerInventoryLabelY;
    private final int imageHeight;
    private final boolean assistant;

    public ServantInventoryMenu(final int containerId, final Inventory playerInventory,
                                final ServantInventoryMenuData data) {
        // Client-side constructor: sizes empty containers from the data the server sent so the
        // slot count and order match the server menu, and passes servant as null.
        this(containerId, playerInventory,
                new SimpleContainer(EQUIPMENT_SLOT_COUNT),
                new SimpleContainer(1),
                clientCuriosHandler(playerInventory, data.entityId(), data.curiosSlotCount()),
                new SimpleContainer(normalizedServantInventorySize(data.servantInventorySize())),
                data.entityId(),
                clientCuriosOwner(playerInventory, data.entityId(), data.curiosSlotCount()),
                null,
                data.assistant());
    }

    /**
     * Server-side constructor: wires the menu straight to the servant's live containers, with the
     * assistant flag taken from its order at open time.
     */
    public ServantInventoryMenu(final int containerId, final Inventory playerInventory, final ServantEntity servant) {
        this(containerId, playerInventory,
                servant.equipmentContainer(),
                servant.bindingSealContainer(),
                CuriosCompat.itemHandler(servant),
                servant.inventoryContainer(),
                servant.getId(),
                servant,
                servant,
                servant.getCurrentOrder() == ServantOrder.ASSISTANT);
    }

    private ServantInventoryMenu(final int containerId, final Inventory playerInventory,
                                 final Container equipment, final Container bindingSeal, final IItemHandler curios,
                                 final Container servantInventory, final int entityId,
                                 final LivingEntity curiosOwner, final ServantEntity servant, final boolean assistant) {
        super(ServantMenuTypes.SERVANT_INVENTORY.get(), containerId);
        // Normalized here as well so both constructors agree; a container of 9 or fewer slots is
        // shown as 9, any larger one as 36.
        final int normalizedInventorySize = normalizedServantInventorySize(servantInventory.getContainerSize());
        // A negative handler size counts as zero curios slots.
        final int normalizedCuriosSlotCount = Math.max(0, curios.getSlots());
        // checkContainerSize throws if a container holds fewer slots than required, so every
        // container passed in must be at least these sizes.
        checkContainerSize(equipment, EQUIPMENT_SLOT_COUNT);
        checkContainerSize(bindingSeal, 1);
        checkContainerSize(servantInventory, normalizedInventorySize);
        this.equipment = equipment;
        this.bindingSeal = bindingSeal;
        this.curios = curios;
        this.curiosOwner = curiosOwner;
        this.servantInventory = servantInventory;
        this.entityId = entityId;
        this.servant = servant;
        this.curiosSlotCount = normalizedCuriosSlotCount;
        this.servantInventorySlotCount = normalizedInventorySize;
        // Example: with T curios slots the servant inventory starts at N + 1 + T.
        this.servantInventoryStart = EQUIPMENT_SLOT_COUNT + 1 + this.curiosSlotCount;
        this.playerInventoryStart = this.servantInventoryStart + this.servantInventorySlotCount;
        // Curios take the spot where the storage label would otherwise go, pushing storage further
        // down.
        this.curiosInventoryLabelY = this.curiosSlotCount > 0 ? BASE_SERVANT_INVENTORY_LABEL_Y : -1;
        this.curiosInventoryY = this.curiosSlotCount > 0 ? CURIOS_INVENTORY_Y : -1;
        // Example with 4 curios and 36 storage slots: storage label at 114 + 1*18 + 14 = 146,
        // storage at 158, player label at 158 + 4*18 + 14 = 244, player slots at 256, image height
        // 256 + 76 + 6 = 338.
        this.servantInventoryLabelY = servantInventoryLabelY(this.curiosSlotCount);
        this.servantInventoryY = this.servantInventoryLabelY + 12;
        this.playerInventoryLabelY = playerInventoryLabelY(this.servantInventoryY, this.servantInventorySlotCount);
        this.playerInventoryY = this.playerInventoryLabelY + 12;
        this.imageHeight = this.playerInventoryY + PLAYER_INVENTORY_HEIGHT + BOTTOM_MARGIN;
        this.assistant = assistant;
        // Paired with the stopOpen calls in removed; the curios handler gets no such call.
        this.equipment.startOpen(playerInventory.player);
        this.bindingSeal.startOpen(playerInventory.player);
        this.servantInventory.startOpen(playerInventory.player);

        // The order of these calls fixes the menu indices that quickMoveStack and the index
        // constants rely on.
        addServantEquipmentSlots();
        addBindingSealSlot();
        addCuriosSlots();
        addServantInventorySlots();
        addStandardInventorySlots(playerInventory, PLAYER_INVENTORY_X, this.playerInventoryY);
    }

    public int entityId() {
        return this.entityId;
    }

    public int imageHeight() {
        return this.imageHeight;
    }

    public boolean isAssistant() {
        return this.assistant;
    }

    public int playerInventoryLabelY() {
        return this.playerInventoryLabelY;
    }

    public int curiosSlotCount() {
        return this.curiosSlotCount;
    }

    public int curiosInventoryLabelY() {
        return this.curiosInventoryLabelY;
    }

    public int servantInventoryLabelY() {
        return this.servantInventoryLabelY;
    }

    public int servantInventorySlotCount() {
        return this.servantInventorySlotCount;
    }

    @Override
    public boolean stillValid(final Player player) {
        // On the client, servant is null and the menu stays valid; on the server it closes once
        // any of the three containers reports the player is no longer valid.
        return this.servant == null ||
                (this.equipment.stillValid(player) && this.bindingSeal.stillValid(player) &&
                        this.servantInventory.stillValid(player));
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        ItemStack movedStack = ItemStack.EMPTY;
        final Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            final ItemStack stack = slot.getItem();
            movedStack = stack.copy();
            // Anything in the menu half goes to the player inventory, filling from the last player
            // slot backwards.
            if (index < this.playerInventoryStart) {
                if (!this.moveItemStackTo(stack, this.playerInventoryStart, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // From the player inventory: binding seal first, then equipment, curios and servant inventory
                final boolean movedToBindingSeal =
                        this.moveItemStackTo(stack, BINDING_SEAL_SLOT_INDEX, BINDING_SEAL_SLOT_INDEX + 1, false);
                // moveItemStackTo returns true once any part has moved, so a partial move into an
                // earlier target stops later targets from being tried for the rest of the stack.
                final boolean movedToEquipment =
                        !movedToBindingSeal && this.moveItemStackTo(stack, 0, EQUIPMENT_SLOT_COUNT, false);
                final boolean movedToCurios = !movedToEquipment && !movedToBindingSeal && this.curiosSlotCount > 0 &&
                        this.moveItemStackTo(stack, EQUIPMENT_SLOT_COUNT + 1, this.servantInventoryStart, false);
                final boolean movedToInventory =
                        !movedToEquipment && !movedToBindingSeal && !movedToCurios &&
                                this.moveItemStackTo(stack, this.servantInventoryStart, this.playerInventoryStart,
                                        false);
                // Returning EMPTY when nothing moved tells the caller's shift-click loop to stop.
                if (!movedToBindingSeal && !movedToEquipment && !movedToCurios && !movedToInventory) {
                    return ItemStack.EMPTY;
                }
            }

            // stack is the slot's own instance, already shrunk by moveItemStackTo; an emptied slot
            // is cleared, otherwise it is only marked changed.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        // The copy from before the move; a non-empty result lets the caller repeat the quick move.
        return movedStack;
    }

    @Override
    public void removed(final Player player) {
        super.removed(player);
        this.equipment.stopOpen(player);
        this.bindingSeal.stopOpen(player);
        this.servantInventory.stopOpen(player);
    }

    /**
     * Shared rule for equipment slots: empty stacks and anything in the offhand are accepted.
     * Otherwise the item must name this slot itself or through its Equipable. For the main hand
     * only, it may instead be a tool, sword, axe, bow or crossbow, or carry the hoe or axe tag.
     */
    public static boolean mayPlaceEquipment(final EquipmentSlot slot, final ItemStack stack) {
        if (stack.isEmpty()) {
            return true;
        }
        if (slot == EquipmentSlot.OFFHAND) {
            return true;
        }

        final EquipmentSlot equipmentSlot = stack.getEquipmentSlot();
        if (equipmentSlot == slot) {
            return true;
        }

        final Equipable equipable = Equipable.get(stack);
        if (equipable != null && equipable.getEquipmentSlot() == slot) {
            return true;
        }

        return slot == EquipmentSlot.MAINHAND &&
                (stack.has(DataComponents.TOOL) ||
                        stack.getItem() instanceof SwordItem ||
                        stack.getItem() instanceof AxeItem ||
                        stack.getItem() instanceof BowItem ||
                        stack.getItem() instanceof CrossbowItem ||
                        stack.is(ItemTags.HOES) ||
                        stack.is(ItemTags.AXES));
    }

    private void addServantEquipmentSlots() {
        // Single row at y 78, 18 pixels apart; container index i holds
        // MANAGED_EQUIPMENT_SLOTS.get(i), so index 2 sits at x 8 + 36 = 44.
        for (int index = 0; index < EQUIPMENT_SLOT_COUNT; index++) {
            final EquipmentSlot slot = ServantEntity.MANAGED_EQUIPMENT_SLOTS.get(index);
            this.addSlot(new EquipmentSlotSlot(this.equipment, index, EQUIPMENT_X + index * 18, EQUIPMENT_Y, slot));
        }
    }

    private void addBindingSealSlot() {
        this.addSlot(new BindingSealSlot(this.bindingSeal, 0, BINDING_SEAL_X, BINDING_SEAL_Y, this.servant));
    }

    private void addCuriosSlots() {
        for (int slot = 0; slot < this.curiosSlotCount; slot++) {
            // Nine per row: curios slot 10 lands in row 1, column 1, at x 26 and y
            // curiosInventoryY + 18.
            final int column = slot % 9;
            final int row = slot / 9;
            // On the client the owner is null whenever clientCuriosHandler fell back to its
            // placeholder handler.
            this.addSlot(CuriosCompat.slot(this.curiosOwner, this.curios, slot, CURIOS_INVENTORY_X + column * 18,
                    this.curiosInventoryY + row * 18));
        }
    }

    private void addServantInventorySlots() {
        for (int slot = 0; slot < this.servantInventorySlotCount; slot++) {
            // Same nine-per-row grid as the curios, starting at servantInventoryY.
            final int column = slot % 9;
            final int row = slot / 9;
            this.addSlot(new Slot(this.servantInventory, slot, SERVANT_INVENTORY_X + column * 18,
                    this.servantInventoryY + row * 18));
        }
    }

    private void addStandardInventorySlots(final Inventory playerInventory, final int x, final int y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Player inventory indices 9 to 35 are the three main rows; 0 to 8 are the hotbar,
                // placed 58 pixels lower, which is three 18-pixel rows plus a 4-pixel gap.
                this.addSlot(new Slot(playerInventory, column + row * 9 + 9, x + column * 18, y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.addSlot(new Slot(playerInventory, column, x + column * 18, y + 58));
        }
    }

    /**
     * Collapses any size to one of two values: anything up to 9, negatives included, gives 9,
     * while 10 or 27 give 36.
     */
    private static int normalizedServantInventorySize(final int requestedSize) {
        if (requestedSize <= MIN_SERVANT_INVENTORY_SLOT_COUNT) {
            return MIN_SERVANT_INVENTORY_SLOT_COUNT;
        }
        return MAX_SERVANT_INVENTORY_SLOT_COUNT;
    }

    private static int servantInventoryLabelY(final int curiosSlotCount) {
        if (curiosSlotCount <= 0) {
            return BASE_SERVANT_INVENTORY_LABEL_Y;
        }
        // Curios rows plus a 14-pixel gap; 10 curios need 2 rows, giving 114 + 36 + 14 = 164.
        return CURIOS_INVENTORY_Y + rowCount(curiosSlotCount) * 18 + 14;
    }

    private static int playerInventoryLabelY(final int servantInventoryY, final int servantInventorySlotCount) {
        return servantInventoryY + rowCount(servantInventorySlotCount) * 18 + 14;
    }

    private static int rowCount(final int slotCount) {
        // Ceiling division by 9 with a floor of one row, so 0 slots still reserve a row, 9 gives 1
        // and 10 gives 2.
        return Math.max(1, (slotCount + 8) / 9);
    }

    private static IItemHandler clientCuriosHandler(final Inventory playerInventory, final int entityId,
                                                    final int curiosSlotCount) {
        final LivingEntity livingEntity = clientCuriosOwner(playerInventory, entityId, curiosSlotCount);
        // Without a matching client entity, a placeholder of the server's size keeps the curios
        // slots, so the slot indices still line up with the server menu.
        return livingEntity == null
                ? curiosSlotCount > 0 ? new ItemStackHandler(curiosSlotCount) : EmptyItemHandler.INSTANCE
                : CuriosCompat.itemHandler(livingEntity);
    }

    /**
     * Returns an owner only when the client entity exists and reports the same curios slot count
     * as the server sent. Otherwise clientCuriosHandler gives a placeholder handler of that count.
     */
    private static LivingEntity clientCuriosOwner(final Inventory playerInventory, final int entityId,
                                                  final int curiosSlotCount) {
        // With zero curios slots no entity lookup happens at all.
        if (curiosSlotCount <= 0) {
            return null;
        }
        // An id that is absent from the client level yields null and so no owner.
        final Entity entity = playerInventory.player.level().getEntity(entityId);
        if (entity instanceof LivingEntity livingEntity) {
            final IItemHandler curios = CuriosCompat.itemHandler(livingEntity);
            if (curios.getSlots() == curiosSlotCount) {
                return livingEntity;
            }
        }
        return null;
    }

    /**
     * Equipment slot that holds a single item and accepts only what mayPlaceEquipment allows for
     * its EquipmentSlot.
     */
    private static final class EquipmentSlotSlot extends Slot {
        private final EquipmentSlot equipmentSlot;

        private EquipmentSlotSlot(final Container container, final int slot, final int x, final int y,
                                  final EquipmentSlot equipmentSlot) {
            super(container, slot, x, y);
            this.equipmentSlot = equipmentSlot;
        }

        @Override
        public boolean mayPlace(final ItemStack stack) {
            return mayPlaceEquipment(this.equipmentSlot, stack);
        }

        /**
         * Both overloads cap at 1, so quick moves and drags also place single items.
         */
        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public int getMaxStackSize(final ItemStack stack) {
            return 1;
        }
    }

    /**
     * Holds one bound seal; on the server the servant also decides through
     * canAcceptBindingSealInSlot, while the client, with servant null, checks only the seal data.
     */
    private static final class BindingSealSlot extends Slot {
        private final ServantEntity servant;

        private BindingSealSlot(final Container container, final int slot, final int x, final int y,
                                final ServantEntity servant) {
            super(container, slot, x, y);
            this.servant = servant;
        }

        @Override
        public boolean mayPlace(final ItemStack stack) {
            return BindingSealData.isSealItem(stack) && BindingSealData.isBound(stack) &&
                    (this.servant == null || this.servant.canAcceptBindingSealInSlot(stack));
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public int getMaxStackSize(final ItemStack stack) {
            return 1;
        }
    }
}
