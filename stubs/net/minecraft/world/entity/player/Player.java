// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final GameProfile gameProfile;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level); this.gameProfile = gameProfile; setUUID(gameProfile.getId());
        inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this); containerMenu = inventoryMenu;
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    /**
     * Leaves out player attributes that Minecraft adds, such as luck and the block and entity
     * interaction ranges.
     */
    public static AttributeSupplier.Builder createAttributes() { return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_SPEED); }
    public Inventory getInventory() { return inventory; }
    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public boolean isFakePlayer() { return false; }
    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        double dx = Math.max(Math.max(pos.getX() - getX(), getX() - pos.getX() - 1), 0), dy = Math.max(Math.max(pos.getY() - getEyeY(), getEyeY() - pos.getY() - 1), 0), dz = Math.max(Math.max(pos.getZ() - getZ(), getZ() - pos.getZ() - 1), 0);
        // Uses a fixed 4.5 where Minecraft reads the block interaction range attribute, whose
        // default is 4.5.
        double range = 4.5 + buffer; return dx * dx + dy * dy + dz * dz < range * range;
    }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> {}
        }
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // Spawns the item at the feet with no motion; Minecraft spawns it just below eye height,
        // throws it forward or around, and records the thrower when asked.
        ItemEntity drop = new ItemEntity(level(), getX(), getY(), getZ(), stack); drop.setPickUpDelay(40);
        if (captureDrops() != null) captureDrops().add(drop); else level().addFreshEntity(drop);
        return drop;
    }
    @Override protected void dropEquipment() { inventory.dropAll(); }
    @Override protected void tickDeath() { deathTime++; }

    /**
     * Omits Minecraft's spectator and creative handling, which opens menus for spectators and
     * keeps a creative player's stack from shrinking.
     */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        ItemStack stack = getItemInHand(hand); InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction()) return result;
        if (!stack.isEmpty() && entity instanceof LivingEntity living) {
            InteractionResult used = stack.interactLivingEntity(this, living, hand);
            if (used.consumesAction()) { if (stack.isEmpty()) setItemInHand(hand, ItemStack.EMPTY); return used; }
        }
        return InteractionResult.PASS;
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return OptionalInt.empty(); }
    public void closeContainer() { containerMenu = inventoryMenu; }

    @Override public void tick() { super.tick(); if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer(); }
    @Override public void aiStep() {
        super.aiStep();
        if (isAlive()) for (Entity touched : level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> e != this)) touched.playerTouch(this);
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag); tag.put("Inventory", inventory.save(new ListTag())); tag.putInt("SelectedItemSlot", inventory.selected);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag); inventory.load(tag.getList("Inventory", 10)); inventory.selected = tag.getInt("SelectedItemSlot");
    }
}
