// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import top.theillusivec4.curios.api.CuriosApi;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    public int deathTime;
    private LivingEntity lastHurtByMob;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); attributes = DefaultAttributes.getSupplier(type).createInstances(); health = getMaxHealth(); }

    public static AttributeSupplier.Builder createLivingAttributes() { return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        return instance.getValue();
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; }

    @Override public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerable() || isRemoved() || dead || isDeadOrDying()) return false;
        if (source.getEntity() instanceof LivingEntity attacker && attacker != this) setLastHurtByMob(attacker);
        actuallyHurt(source, amount);
        if (isDeadOrDying()) die(source);
        return true;
    }
    @Override public void kill() { hurt(damageSources().generic(), Float.MAX_VALUE); }
    /**
     * Subtracts the raw amount only; the game first reduces it for armor, effects and absorption
     * and posts its damage events.
     */
    protected void actuallyHurt(DamageSource source, float amount) { setHealth(getHealth() - amount); }

    /**
     * No death event is posted here, unlike the game, where cancelling that event stops the death.
     */
    public void die(DamageSource source) { if (isRemoved() || dead) return; dead = true; if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source); }
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Skips the loot table and experience drops that the game includes, so only custom loot
        // and equipment are captured.
        captureDrops(new ArrayList<>()); dropCustomDeathLoot(level, source, lastHurtByMob != null); dropEquipment();
        Collection<ItemEntity> drops = captureDrops(null);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) drops.forEach(level::addFreshEntity);
    }
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}
    protected void dropEquipment() {}
    protected void tickDeath() { if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED); }

    @Override public void tick() { super.tick(); updatingUsingItem(); if (isDeadOrDying()) tickDeath(); else aiStep(); }
    public void aiStep() { serverAiStep(); }
    protected void serverAiStep() {}

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    /**
     * Empty in this stub; the game starts the arm swing here.
     */
    public void swing(InteractionHand hand) {}
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    /**
     * No use-start event is posted here, unlike the game, where that event can cancel the use or
     * change its duration.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack; useItemRemaining = stack.getUseDuration(this); usedHand = hand;
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (!ItemStack.isSameItem(getItemInHand(usedHand), useItem)) { stopUsingItem(); return; }
        useItem = getItemInHand(usedHand);
        if (useItemRemaining > 0) useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining == 0) completeUsingItem();
    }
    protected void completeUsingItem() {
        if (!isUsingItem()) return;
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }
    public void releaseUsingItem() { if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining); stopUsingItem(); }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }

    // Curios keeps its inventory as an attachment that is saved and loaded with the entity.
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", health); tag.putShort("DeathTime", (short) deathTime); CuriosApi.getCuriosInventory(this).ifPresent(curios -> tag.put("curios:inventory", curios.writeTag())); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { if (tag.contains("Health")) health = tag.getFloat("Health"); deathTime = tag.getShort("DeathTime"); CuriosApi.getCuriosInventory(this).ifPresent(curios -> curios.readTag(tag.get("curios:inventory"))); }
}
