/*
 * A player-owned servant mob whose behaviour on each server tick is picked by its synched order:
 * follow the owner, stay or guard at a home position, work for an assigned workbench, or, as an
 * assistant, repeat the owner's block breaks. Ownership rests on a random binding token that is
 * also written into a seal kept in a one-slot container. While that container lacks the current
 * seal, the servant is suspended and stands still. Workbench work scans the bench's cube a slice
 * at a time, acts on targets under a cooldown, and carries loot along the bench's deposit route.
 * Order, suspension and task are mirrored to the client, and the state is saved to NBT.
 */
package com.solmero.servant.entity;

import com.solmero.servant.block.MiningDepositBlock;
import com.solmero.servant.block.WorkbenchTask;
import com.solmero.servant.block.entity.MiningDepositBlockEntity;
import com.solmero.servant.block.entity.ServantWorkbenchBlockEntity;
import com.solmero.servant.compat.CuriosCompat;
import com.solmero.servant.compat.SophisticatedBackpacksCompat;
import com.solmero.servant.data.ServantOwnershipData;
import com.solmero.servant.item.BindingSealData;
import com.solmero.servant.menu.ServantInventoryMenu;
import com.solmero.servant.network.ServantNetworking;
import com.solmero.servant.registry.ServantItems;
import com.solmero.servant.util.DepositTargets;
import com.solmero.servant.util.ServantPermissions;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

/**
 * A servant: owned through a bound seal, given an order, and, on WORKSTATION, working for its
 * assigned workbench. The order, the suspension and the task that picks the texture are synched
 * so the renderer and screens can read them.
 */
public class ServantEntity extends PathfinderMob {
	/**
	 * Order of ServantInventoryScreen's slot icons and of the equipment container's slots.
	 */
	public static final List<EquipmentSlot> MANAGED_EQUIPMENT_SLOTS = List.of(
		EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
	);
	/**
	 * Holds the enum's name(), which getCurrentOrder parses back with
	 * ServantOrder.fromSerializedName.
	 */
	private static final EntityDataAccessor<String> DATA_ORDER = SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.STRING);
	/**
	 * Client copy of isBindingSuspended. The token and the seal check are only evaluated on the
	 * server, so the client reads this copy instead.
	 */
	private static final EntityDataAccessor<Boolean> DATA_SUSPENDED = SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.BOOLEAN);
	/**
	 * Serialized WorkbenchTask of this servant at its bench; NONE when there is no loaded bench.
	 */
	private static final EntityDataAccessor<String> DATA_TASK = SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.STRING);
	private static final String DEFAULT_NAME = "Servant";
	/**
	 * Matches the caps of the screen payloads and of the name fields.
	 */
	private static final int MAX_NAME_LENGTH = 32;
	/**
	 * Slot count for every order except ASSISTANT; resizeInventory switches between this and the
	 * 36-slot size.
	 */
	private static final int SMALL_INVENTORY_SIZE = 9;
	private static final int ASSISTANT_INVENTORY_SIZE = 36;
	/**
	 * Containers close for players more than 8 blocks away, like the management packets.
	 */
	private static final double MAX_CONTAINER_DISTANCE_SQUARED = 64.0D;
	/**
	 * FOLLOW stands still once within 3 blocks of the owner.
	 */
	private static final double FOLLOW_DISTANCE_SQUARED = 9.0D;
	/**
	 * Within 1.5 blocks of home's bottom centre counts as arrived.
	 */
	private static final double HOME_DISTANCE_SQUARED = 2.25D;
	/**
	 * Radius in blocks around home's centre. It is compared squared, so 16 becomes 256.
	 */
	private static final double GUARD_RADIUS = 16.0D;
	/**
	 * Melee hits land within 2 blocks.
	 */
	private static final double MELEE_REACH_SQUARED = 4.0D;
	/**
	 * A bow holder keeps within 10 blocks of its target and shoots from up to 15.
	 */
	private static final double RANGED_KEEP_DISTANCE_SQUARED = 100.0D;
	private static final double RANGED_SHOOT_DISTANCE_SQUARED = 225.0D;
	/**
	 * Cooldowns are counted in server ticks and go down by one in every customServerAiStep. At 20
	 * ticks a second, melee is one hit a second and a bow is one shot every 1.5 seconds.
	 */
	private static final int MELEE_COOLDOWN_TICKS = 20;
	private static final int RANGED_COOLDOWN_TICKS = 30;
	/**
	 * Workers and the assistant break or harvest blocks within this reach of their feet.
	 */
	private static final double WORK_REACH_SQUARED = 30.0D;
	/**
	 * Keeps the work scan light: at most this many positions a tick.
	 */
	private static final int SCAN_POSITIONS_PER_TICK = 2048;
	/**
	 * A target not reached within this many ticks is given up until the scan finds it again.
	 */
	private static final int TARGET_TIMEOUT_TICKS = 200;
	/**
	 * A mining action waits 40 ticks and a break action 10 ticks; both use actionCooldown.
	 */
	private static final int MINE_INTERVAL_TICKS = 40;
	private static final int BREAK_INTERVAL_TICKS = 10;
	/**
	 * Imitation only spreads to blocks strictly closer than 6 blocks to the broken block, because
	 * closerThan excludes the limit.
	 */
	private static final int IMITATION_RANGE = 6;
	private static final int MAX_IMITATED_BLOCKS = 8;

	private String servantName = DEFAULT_NAME;
	/**
	 * Null until the servant is first owned. Unowned servants cannot be registered as assistants.
	 */
	private UUID ownerUuid;
	/**
	 * Null means getHomePos falls back to the current block position.
	 */
	private BlockPos homePos;
	private BlockPos assignedWorkbenchPos;
	private OriginType originType = OriginType.PLAYER;
	/**
	 * Null when never bound with a seal; a null token never suspends the servant.
	 */
	private UUID bindingToken;
	/**
	 * Not final, because resizeInventory and loading replace it with a container of another size.
	 */
	private ServantContainer inventory = new ServantContainer(SMALL_INVENTORY_SIZE);
	private final ServantContainer bindingSeal = new ServantContainer(1);
	/**
	 * A view over the entity's equipment slots rather than separate storage.
	 */
	private final EquipmentContainer equipment = new EquipmentContainer();

	private int attackCooldown;
	/**
	 * Shared by workbench actions and imitation breaks, so either one delays the other.
	 */
	private int actionCooldown;
	private BlockPos workTarget;
	/**
	 * Ticks since the current target or queued block last saw an action. It is reset on each
	 * action and each new target, and compared with TARGET_TIMEOUT_TICKS.
	 */
	private int workTargetTicks;
	/**
	 * Only grows. The remainder modulo the scan volume picks the next position, so a scan resumes
	 * where the previous tick stopped.
	 */
	private long scanCursor;
	/**
	 * Positions checked since the last find, capped at the volume. Reaching the volume means a
	 * full pass found nothing.
	 */
	private long scannedSinceFind;
	/**
	 * Deposit this servant holds a claim on, so the claim can be released when the target is
	 * dropped, the order changes, or the servant dies.
	 */
	private BlockPos claimedDepositPos;
	/**
	 * True while carrying items along the route; work() then does nothing else.
	 */
	private boolean depositing;
	/**
	 * Set after one full route pass. gainItem clears it, so new loot allows another trip; this
	 * stops endless trips with items no container accepts.
	 */
	private boolean routeDone;
	/**
	 * Position in the route list; reset when a pass ends or the order changes.
	 */
	private int depositIndex;
	private final Deque<BlockPos> imitationQueue = new ArrayDeque<>();
	private Block imitatedBlock;

	public ServantEntity(EntityType<? extends ServantEntity> entityType, Level level) {
		super(entityType, level);
	}

	public static AttributeSupplier.Builder createServantAttributes() {
		return Mob.createMobAttributes()
			.add(Attributes.MAX_HEALTH, 20.0D)
			.add(Attributes.MOVEMENT_SPEED, 0.3D)
			.add(Attributes.ATTACK_DAMAGE, 3.0D)
			.add(Attributes.FOLLOW_RANGE, 32.0D);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// A new servant starts as an unsuspended PRISONER with no task.
		builder.define(DATA_ORDER, ServantOrder.PRISONER.name());
		builder.define(DATA_SUSPENDED, false);
		builder.define(DATA_TASK, WorkbenchTask.NONE.serializedName());
	}

	/**
	 * The owner is set before the order, because setCurrentOrder looks at ownerUuid for ASSISTANT.
	 * Home is set here because FOLLOW leaves homePos untouched.
	 */
	public void initializeForOwner(ServerPlayer player, String name) {
		ownerUuid = player.getUUID();
		setServantName(name);
		setCurrentOrder(ServantOrder.FOLLOW);
		homePos = player.blockPosition();
	}

	public String getServantName() {
		return servantName;
	}

	/**
	 * Trimmed and cut to 32 characters; a blank name keeps the old one.
	 */
	public void setServantName(String name) {
		// Null or blank input changes nothing.
		if (name == null || name.isBlank()) return;
		String trimmed = name.trim();
		// Example: a 40-character name is cut to 32 characters and then trimmed again, so a cut
		// that ends on a space does not keep it.
		servantName = trimmed.length() > MAX_NAME_LENGTH ? trimmed.substring(0, MAX_NAME_LENGTH).trim() : trimmed;
		setCustomName(Component.literal(servantName));
		// Keeps the seal's recorded name in step with the servant.
		refreshBindingSeal();
	}

	public ServantOrder getCurrentOrder() {
		return ServantOrder.fromSerializedName(entityData.get(DATA_ORDER));
	}

	public void setCurrentOrder(ServantOrder order) {
		// Read before the overwrite so that leaving ASSISTANT can be detected below.
		ServantOrder previous = getCurrentOrder();
		entityData.set(DATA_ORDER, order.name());
		// The ownership registry only exists on the server.
		if (level() instanceof ServerLevel serverLevel) {
			if (order == ServantOrder.ASSISTANT && ownerUuid != null) {
				ServantOwnershipData.get(serverLevel).registerAssistant(ownerUuid, getUUID());
			} else if (previous == ServantOrder.ASSISTANT && order != ServantOrder.ASSISTANT) {
				ServantOwnershipData.get(serverLevel).unregisterAssistant(getUUID());
			}
		}
		// STAY and GUARD keep to where the order was given; callers that want another home set it
		// right after.
		if (order == ServantOrder.STAY || order == ServantOrder.GUARD) homePos = blockPosition();
		// Any new order drops the work target, so a claim kept here (even on a move to another
		// workbench) would lock the deposit for other miners.
		releaseDepositClaim();
		// Must follow the order change, because inventorySize depends on the order. Leaving
		// ASSISTANT shrinks 36 slots to 9 and regains the overflow.
		resizeInventory();
		// Clears all motion, combat and work state, so the new order starts fresh.
		getNavigation().stop();
		setTarget(null);
		workTarget = null;
		depositing = false;
		depositIndex = 0;
		imitationQueue.clear();
		// Pushes the new suspension state and task to the client.
		syncClientState();
		refreshBindingSeal();
	}

	public UUID getOwnerUuid() {
		return ownerUuid;
	}

	public Optional<ServerPlayer> findOwner() {
		// The server is null on the client side, which yields empty here.
		if (ownerUuid == null || level().getServer() == null) return Optional.empty();
		return Optional.ofNullable(level().getServer().getPlayerList().getPlayer(ownerUuid));
	}

	public OriginType getOriginType() {
		return originType;
	}

	public BlockPos getHomePos() {
		return homePos == null ? blockPosition() : homePos;
	}

	public void setHomePos(BlockPos homePos) {
		// Stored immutable, so a mutable position passed in cannot change home later.
		this.homePos = homePos == null ? null : homePos.immutable();
	}

	public Optional<BlockPos> getAssignedWorkbenchPos() {
		return Optional.ofNullable(assignedWorkbenchPos);
	}

	public void setAssignedWorkbenchPos(BlockPos workbenchPos) {
		assignedWorkbenchPos = workbenchPos == null ? null : workbenchPos.immutable();
		syncClientState();
	}

	// Inventory, equipment and seal.

	public int inventorySize() {
		// Depends on the current order, so a caller that changes the order must call
		// resizeInventory before relying on the new size.
		return getCurrentOrder() == ServantOrder.ASSISTANT ? ASSISTANT_INVENTORY_SIZE : SMALL_INVENTORY_SIZE;
	}

	public Container inventoryContainer() {
		return inventory;
	}

	public Container equipmentContainer() {
		return equipment;
	}

	public Container bindingSealContainer() {
		return bindingSeal;
	}

	/**
	 * Counts occupied slots, not items. work() treats the inventory as full when every slot holds
	 * something, even if the stacks are not full.
	 */
	public int inventoryUsedSlots() {
		int used = 0;
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) if (!inventory.getItem(slot).isEmpty()) used++;
		return used;
	}

	public List<ItemStack> inventorySlotItems() {
		List<ItemStack> items = new ArrayList<>();
		// Returns copies, so callers cannot change the inventory through the list.
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) items.add(inventory.getItem(slot).copy());
		return items;
	}

	/**
	 * Moves what fits into the player's inventory; true when anything moved.
	 */
	public boolean transferInventoryTo(Player player) {
		boolean moved = false;
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			ItemStack stack = inventory.getItem(slot);
			if (stack.isEmpty()) continue;
			int before = stack.getCount();
			// add shrinks the stack in place by whatever the player's inventory took.
			player.getInventory().add(stack);
			// Example: a stack of 64 with room for 20 leaves 44, so moved becomes true and the
			// slot keeps 44.
			moved |= stack.getCount() != before;
			// A fully moved stack is replaced with EMPTY instead of leaving a zero-count stack in
			// the slot.
			inventory.setItem(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
		}
		return moved;
	}

	/**
	 * One held item goes to its armour slot, the main hand, the off hand (a shield) or a curios
	 * slot, in that order. An occupied armour slot lets a curio slot take the item first; otherwise
	 * what the slot held goes back to the player.
	 */
	public EquipResult equipHeldItem(Player player) {
		ItemStack held = player.getMainHandItem();
		// Nothing happens with an empty main hand.
		if (held.isEmpty()) return EquipResult.EMPTY_HAND;

		Equipable equipable = Equipable.get(held);
		EquipmentSlot slot = null;
		if (equipable != null && equipable.getEquipmentSlot().isArmor()) {
			slot = equipable.getEquipmentSlot();
			// An occupied armour slot first offers the item to a curio slot. If no curio slot
			// takes it, the code falls through to the swap below.
			if (!getItemBySlot(slot).isEmpty() && equipCurio(held)) return EquipResult.EQUIPPED;
		} else if (ServantInventoryMenu.mayPlaceEquipment(EquipmentSlot.MAINHAND, held)) {
			slot = EquipmentSlot.MAINHAND;
		} else if (held.getItem() instanceof ShieldItem) {
			slot = EquipmentSlot.OFFHAND;
		}

		// Items that fit no slot here try curios once; otherwise they are refused and the player's
		// stack is not touched.
		if (slot == null) return equipCurio(held) ? EquipResult.EQUIPPED : EquipResult.INVALID_ITEM;
		ItemStack previous = getItemBySlot(slot);
		// split(1) removes exactly one item from the player's held stack.
		setItemSlot(slot, held.split(1));
		// Whatever the slot held before goes back to the player.
		if (!previous.isEmpty()) giveToPlayer(player, previous);
		return EquipResult.EQUIPPED;
	}

	public boolean unequipToPlayer(Player player, EquipmentSlot slot) {
		ItemStack stack = getItemBySlot(slot);
		// Returns false and changes nothing when the slot is already empty.
		if (stack.isEmpty()) return false;
		setItemSlot(slot, ItemStack.EMPTY);
		giveToPlayer(player, stack);
		return true;
	}

	private boolean equipCurio(ItemStack held) {
		// Only one item is consumed, and only when Curios accepted it.
		if (!CuriosCompat.tryEquipOne(this, held)) return false;
		held.shrink(1);
		return true;
	}

	private static void giveToPlayer(Player player, ItemStack stack) {
		if (!player.getInventory().add(stack)) player.drop(stack, false);
	}

	/**
	 * Gained items go to the inventory, then to worn backpacks, and what is left falls to the
	 * ground.
	 */
	private void gainItem(ItemStack stack) {
		// Whatever neither the inventory nor a backpack takes is dropped at the servant's
		// position.
		ItemStack remaining = storeItem(stack);
		if (!remaining.isEmpty()) spawnAtLocation(remaining);
		// New loot allows another deposit trip.
		routeDone = false;
	}

	private ItemStack storeItem(ItemStack stack) {
		ItemStack remaining = inventory.addItem(stack);
		// Backpacks are only tried when the inventory could not take everything.
		return remaining.isEmpty() ? remaining : SophisticatedBackpacksCompat.insertIntoEquippedBackpacks(this, remaining);
	}

	/**
	 * Keeps the inventory container at inventorySize(); slots that no longer fit are gained again.
	 */
	private void resizeInventory() {
		// Nothing to do when the size already matches.
		if (inventory.getContainerSize() == inventorySize()) return;
		ServantContainer previous = inventory;
		// The new container is assigned before the copy loop, so gainItem below stores into it.
		inventory = new ServantContainer(inventorySize());
		for (int slot = 0; slot < previous.getContainerSize(); slot++) {
			ItemStack stack = previous.getItem(slot);
			// Example: going from 36 to 9 slots keeps slots 0 to 8 in place. The stacks from slots
			// 9 to 35 go back through gainItem into free space, then backpacks, then the ground.
			if (slot < inventory.getContainerSize()) inventory.setItem(slot, stack);
			else if (!stack.isEmpty()) gainItem(stack);
		}
	}

	// Binding through seals.

	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		// Client-side calls and non-server players get the default interaction.
		if (!(player instanceof ServerPlayer serverPlayer) || !(level() instanceof ServerLevel serverLevel)) {
			return super.mobInteract(player, hand);
		}
		ItemStack held = player.getItemInHand(hand);
		boolean mayManage = ServantPermissions.canManageServant(player, this);
		// An unbound seal can bind a servant that has no owner, or one the player may manage. This
		// check comes before the permission refusal.
		if (BindingSealData.isSealItem(held) && !BindingSealData.isBound(held) && (ownerUuid == null || mayManage)) {
			bindWithSeal(serverPlayer, serverLevel, held);
			return InteractionResult.SUCCESS;
		}
		if (!mayManage) {
			player.sendSystemMessage(Component.translatable("message.servant.not_owner"));
			return InteractionResult.SUCCESS;
		}
		// Sneaking opens the management screen; a plain use opens the normal servant screen.
		if (player.isSecondaryUseActive()) {
			ServantNetworking.openServantManagementScreen(serverPlayer, this);
		} else {
			ServantNetworking.openServantScreen(serverPlayer, this);
		}
		return InteractionResult.SUCCESS;
	}

	private void bindWithSeal(ServerPlayer player, ServerLevel level, ItemStack seal) {
		// Rebinding an assistant keeps it one, so it moves to the new owner's assistant slot too.
		boolean assistant = ServantItems.isReinforcedEasementSeal(seal) || getCurrentOrder() == ServantOrder.ASSISTANT;
		// Refused without touching the token or the owner when the registry reports an assistant
		// for this player.
		if (assistant && ServantOwnershipData.get(level).ownerHasAssistant(player.getUUID(), getUUID())) {
			player.sendSystemMessage(Component.translatable("message.servant.assistant_limit"));
			return;
		}
		// A new token makes every earlier seal of this servant stale.
		bindingToken = UUID.randomUUID();
		// Set before setCurrentOrder, so an ASSISTANT order is registered under the new owner.
		ownerUuid = player.getUUID();
		if (assistant) {
			// An assistant leaves its workbench before the order change, so the bench stops
			// listing it.
			leaveWorkbench();
			setCurrentOrder(ServantOrder.ASSISTANT);
		} else if (getCurrentOrder() == ServantOrder.PRISONER) {
			setCurrentOrder(ServantOrder.FOLLOW);
		}
		ItemStack previous = bindingSeal.getItem(0);
		// The stored seal is a bound copy carrying the new token. The player's seal then loses one
		// item.
		bindingSeal.setItem(0, BindingSealData.createBoundCopy(seal, this, player, bindingToken));
		seal.shrink(1);
		// A seal that sat in the slot before is handed to the binding player.
		if (!previous.isEmpty()) giveToPlayer(player, previous);
		// The slot now holds the matching seal, so the synched suspension flag is refreshed.
		syncClientState();
		player.sendSystemMessage(Component.translatable("message.servant.bound", servantName));
	}

	/**
	 * Suspended while a binding exists and the seal slot does not hold this binding's seal.
	 */
	public boolean isBindingSuspended() {
		// The client cannot check the token, so it reads the synched flag.
		if (level().isClientSide()) return entityData.get(DATA_SUSPENDED);
		// Example: with a token but an empty seal slot, the servant is suspended; with no token at
		// all, it never is.
		return bindingToken != null && !BindingSealData.isBoundTo(bindingSeal.getItem(0), getUUID(), bindingToken);
	}

	public boolean canAcceptBindingSealInSlot(ItemStack stack) {
		// The slot accepts only a seal bound with the current token. Older seals of this servant
		// are refused.
		return BindingSealData.isBoundTo(stack, getUUID(), bindingToken);
	}

	public boolean canAcceptBindingSealClaim(ServerPlayer player, ItemStack stack, boolean notify) {
		String refusal = null;
		// Checks run in order and only the first refusal is reported: outdated seal, then claimant
		// already the owner, then the assistant limit.
		if (bindingToken == null || !BindingSealData.isBoundTo(stack, getUUID(), bindingToken)) {
			refusal = "message.servant.binding_seal.outdated";
		} else if (player.getUUID().equals(ownerUuid)) {
			refusal = "message.servant.binding_seal.already_owner";
		} else if (getCurrentOrder() == ServantOrder.ASSISTANT && level() instanceof ServerLevel serverLevel
			&& ServantOwnershipData.get(serverLevel).ownerHasAssistant(player.getUUID(), getUUID())) {
			refusal = "message.servant.assistant_limit";
		}
		// The message goes out only when notify is set, so callers can test silently.
		if (refusal != null && notify) player.sendSystemMessage(Component.translatable(refusal));
		return refusal == null;
	}

	public boolean transferOwnershipFromBindingSeal(ServerPlayer player, ItemStack stack) {
		if (!canAcceptBindingSealClaim(player, stack, true)) return false;
		ownerUuid = player.getUUID();
		// The assistant registration moves to the new owner.
		if (getCurrentOrder() == ServantOrder.ASSISTANT && level() instanceof ServerLevel serverLevel) {
			ServantOwnershipData.get(serverLevel).registerAssistant(ownerUuid, getUUID());
		}
		// The old owner's workbench does not carry over.
		leaveWorkbench();
		// A worker has no bench after the move, so it falls back to FOLLOW. Other orders stay.
		if (getCurrentOrder() == ServantOrder.WORKSTATION) setCurrentOrder(ServantOrder.FOLLOW);
		// Rewrites the claimed seal's data for its new holder.
		BindingSealData.refresh(stack, this, player);
		player.sendSystemMessage(Component.translatable("message.servant.binding_seal.claimed", servantName));
		return true;
	}

	/**
	 * Leaves the workbench's worker slot as its Unassign does, so the workbench no longer lists,
	 * recalls or frees this servant.
	 */
	private void leaveWorkbench() {
		// Does nothing to a bench that is unloaded or gone; the assigned position is cleared
		// either way.
		workbench().ifPresent(bench -> {
			bench.clearWorkerSlot(bench.getSlotForServant(getUUID()));
			// A bench left with no runnable worker is switched off.
			if (!bench.hasRunnableWorker()) bench.setActive(false);
		});
		setAssignedWorkbenchPos(null);
	}

	private void refreshBindingSeal() {
		ItemStack seal = bindingSeal.getItem(0);
		// Refreshes a seal bound to this servant under any token, as the three-argument isBoundTo
		// is not given the token.
		if (BindingSealData.isBoundTo(seal, getUUID())) BindingSealData.refresh(seal, this, null);
	}

	// What the renderer reads.

	public boolean usesPrisonerTexture() {
		return getCurrentOrder() == ServantOrder.PRISONER;
	}

	public boolean usesFarmerTexture() {
		return getCurrentOrder() == ServantOrder.WORKSTATION && syncedTask() == WorkbenchTask.FARMER;
	}

	public boolean usesMinerTexture() {
		return getCurrentOrder() == ServantOrder.WORKSTATION && syncedTask() == WorkbenchTask.MINER;
	}

	public boolean usesRangedGuardTexture() {
		return getCurrentOrder() == ServantOrder.GUARD && holdsRangedWeapon();
	}

	public boolean usesMeleeGuardTexture() {
		return getCurrentOrder() == ServantOrder.GUARD && !holdsRangedWeapon();
	}

	/**
	 * Reads the synched value, so texture checks work on the client.
	 */
	private WorkbenchTask syncedTask() {
		return WorkbenchTask.fromSerializedName(entityData.get(DATA_TASK));
	}

	private boolean holdsRangedWeapon() {
		return getMainHandItem().getItem() instanceof BowItem || getMainHandItem().getItem() instanceof CrossbowItem;
	}

	private void syncClientState() {
		// Only the server writes synched data.
		if (level().isClientSide()) return;
		entityData.set(DATA_SUSPENDED, isBindingSuspended());
		// NONE when the bench is unassigned, unloaded or not a workbench.
		entityData.set(DATA_TASK, workbench().map(workbench -> workbench.getTaskForServant(getUUID())).orElse(WorkbenchTask.NONE).serializedName());
	}

	// Orders in the world.

	@Override
	protected void customServerAiStep() {
		super.customServerAiStep();
		// Synched every tick, so a seal taken out of the slot shows as suspended on the next tick.
		syncClientState();
		// Cooldowns still count down while suspended.
		if (attackCooldown > 0) attackCooldown--;
		if (actionCooldown > 0) actionCooldown--;
		// A suspended servant stops, drops its target and follows no order.
		if (isBindingSuspended()) {
			getNavigation().stop();
			setTarget(null);
			return;
		}
		switch (getCurrentOrder()) {
			case FOLLOW -> followOwner();
			case ASSISTANT -> {
				// An assistant works through queued imitation blocks first and only follows the
				// owner when none remain.
				if (!imitateOwner()) followOwner();
			}
			case STAY -> returnHome();
			case GUARD -> guard();
			case WORKSTATION -> work();
			// PRISONER and any other order stand still.
			default -> getNavigation().stop();
		}
	}

	private void followOwner() {
		// An owner who is offline or in another dimension counts as absent, so the servant stops.
		Optional<ServerPlayer> owner = findOwner().filter(player -> player.level() == level());
		if (owner.isPresent() && distanceToSqr(owner.get()) > FOLLOW_DISTANCE_SQUARED) {
			getNavigation().moveTo(owner.get(), 1.0D);
		} else {
			getNavigation().stop();
		}
	}

	private void returnHome() {
		walkTo(getHomePos(), HOME_DISTANCE_SQUARED);
	}

	/**
	 * Walks toward pos until within the given squared distance of its bottom centre; true once
	 * there.
	 */
	private boolean walkTo(BlockPos pos, double distanceSquared) {
		// Measured to the bottom centre of the block, the same point the navigation below aims at.
		if (distanceToSqr(Vec3.atBottomCenterOf(pos)) <= distanceSquared) {
			getNavigation().stop();
			return true;
		}
		getNavigation().moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, 1.0D);
		return false;
	}

	private void guard() {
		LivingEntity target = getTarget();
		Vec3 home = Vec3.atCenterOf(getHomePos());
		// Picks a new target when there is none, when the old one died, or when it strayed more
		// than 16 blocks from home's centre.
		if (target == null || !target.isAlive() || target.distanceToSqr(home) > GUARD_RADIUS * GUARD_RADIUS) {
			// The box inflated by 16 around home is only a coarse bound. The distance filter keeps
			// a sphere of monsters, and the nearest to home wins.
			target = level().getEntitiesOfClass(Monster.class, new AABB(getHomePos()).inflate(GUARD_RADIUS),
				monster -> monster.isAlive() && monster.distanceToSqr(home) <= GUARD_RADIUS * GUARD_RADIUS).stream()
				.min(Comparator.comparingDouble(monster -> monster.distanceToSqr(home)))
				.orElse(null);
			setTarget(target);
		}
		// With no monster in range, the guard walks back home.
		if (target == null) {
			returnHome();
			return;
		}

		double distance = distanceToSqr(target);
		if (holdsRangedWeapon()) {
			// Measured squared: beyond 10 blocks it approaches, within 10 it stands still, and
			// within 15 it may shoot.
			if (distance > RANGED_KEEP_DISTANCE_SQUARED) getNavigation().moveTo(target, 1.0D);
			else getNavigation().stop();
			if (attackCooldown <= 0 && distance <= RANGED_SHOOT_DISTANCE_SQUARED) {
				shootArrow(target);
				attackCooldown = RANGED_COOLDOWN_TICKS;
			}
		} else {
			// Melee chases at speed 1.2 every tick and hits within 2 blocks once the cooldown is
			// over.
			getNavigation().moveTo(target, 1.2D);
			if (attackCooldown <= 0 && distance <= MELEE_REACH_SQUARED) {
				swing(InteractionHand.MAIN_HAND);
				doHurtTarget(target);
				attackCooldown = MELEE_COOLDOWN_TICKS;
			}
		}
	}

	private void shootArrow(LivingEntity target) {
		// The arrow is fired by this servant from the main-hand weapon.
		Arrow arrow = new Arrow(level(), this, new ItemStack(Items.ARROW), getMainHandItem());
		double dx = target.getX() - getX();
		// Aims at one third of the target's height.
		double dy = target.getY(0.3333333333333333D) - arrow.getY();
		double dz = target.getZ() - getZ();
		// Aimed a little high, as arrows drop over the distance.
		arrow.shoot(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2D, dz, 1.6F, 0.0F);
		level().addFreshEntity(arrow);
	}

	// Work at the workbench.

	private Optional<ServantWorkbenchBlockEntity> workbench() {
		// Only a loaded block entity of the workbench type counts. A broken or unloaded bench
		// gives empty.
		return getAssignedWorkbenchPos()
			.filter(pos -> level().isLoaded(pos))
			.map(pos -> level().getBlockEntity(pos))
			.filter(ServantWorkbenchBlockEntity.class::isInstance)
			.map(ServantWorkbenchBlockEntity.class::cast);
	}

	private void work() {
		Optional<ServantWorkbenchBlockEntity> workbench = workbench();
		WorkbenchTask task = workbench.map(bench -> bench.getTaskForServant(getUUID())).orElse(WorkbenchTask.NONE);
		// An inactive or missing bench, or no task, releases the deposit claim and sends the
		// servant home.
		if (workbench.isEmpty() || !workbench.get().isActive() || task == WorkbenchTask.NONE || !(level() instanceof ServerLevel level)) {
			releaseDepositClaim();
			returnHome();
			return;
		}
		ServantWorkbenchBlockEntity bench = workbench.get();
		// Starts a trip when every slot is occupied, unless a route pass has already run since the
		// last gained item.
		if (!depositing && !routeDone && inventoryUsedSlots() >= inventory.getContainerSize()) depositing = true;
		if (depositing) {
			carryToRoute(level, bench);
			return;
		}
		// Each task gives a test for wanted blocks and an action on them. Tasks other than these
		// three do no work.
		boolean working = switch (task) {
			case FARMER -> workOn(level, bench, ServantEntity::isRipeCrop, this::harvestCrop);
			case LUMBERJACK -> workOn(level, bench, (pos, state) -> state.is(BlockTags.LOGS), this::breakAndKeep);
			case MINER -> workOn(level, bench, this::isMinableDeposit, this::mineDeposit);
			default -> false;
		};
		if (working) return;
		// Nothing left to do: carry what is held along the route once, else wait at the bench.
		if (!routeDone && inventoryUsedSlots() > 0) {
			depositing = true;
		} else {
			returnHome();
		}
	}

	/**
	 * Finds a wanted block inside the work radius a slice at a time, walks to it and acts on it.
	 * False once a whole scan of the radius has found nothing.
	 */
	private boolean workOn(ServerLevel level, ServantWorkbenchBlockEntity bench, BiPredicate<BlockPos, BlockState> wanted, BlockAction action) {
		// The target is dropped when it no longer qualifies, or after 200 ticks without an action,
		// which includes time spent walking to it.
		if (workTarget != null && (!wanted.test(workTarget, level.getBlockState(workTarget)) || ++workTargetTicks > TARGET_TIMEOUT_TICKS)) {
			releaseDepositClaim();
			workTarget = null;
		}
		if (workTarget == null) {
			workTarget = scanForWork(level, bench, wanted);
			workTargetTicks = 0;
			// A tick whose scan slice found nothing still counts as working until a full pass
			// comes up empty. Example: radius 8 gives 17 cubed = 4913 positions, so about three
			// ticks at 2048 positions each.
			if (workTarget == null) return scannedSinceFind < scanVolume(bench);
		}
		// Beyond about 5.5 blocks (30 squared) from the target's centre, the servant walks toward
		// it.
		if (distanceToSqr(Vec3.atCenterOf(workTarget)) > WORK_REACH_SQUARED) {
			getNavigation().moveTo(workTarget.getX() + 0.5D, workTarget.getY(), workTarget.getZ() + 0.5D, 1.0D);
			return true;
		}
		getNavigation().stop();
		// Once in reach it waits out the cooldown. Acting resets the timeout.
		if (actionCooldown <= 0) {
			action.act(level, workTarget, level.getBlockState(workTarget));
			workTargetTicks = 0;
		}
		return true;
	}

	private BlockPos scanForWork(ServerLevel level, ServantWorkbenchBlockEntity bench, BiPredicate<BlockPos, BlockState> wanted) {
		int radius = bench.getWorkRadius();
		int side = radius * 2 + 1;
		long volume = scanVolume(bench);
		BlockPos center = bench.getBlockPos();
		// Scans at most 2048 positions a tick and stops at the first match.
		for (int step = 0; step < SCAN_POSITIONS_PER_TICK; step++) {
			long index = scanCursor++ % volume;
			// Capped at the volume so workOn can compare it with the volume directly.
			scannedSinceFind = Math.min(volume, scannedSinceFind + 1);
			// The index is read as x fastest, then y, then z, each shifted by the radius. Example:
			// radius 1 gives side 3; index 13 gives x = 1, y = 4 % 3 = 1, z = 13 / 9 = 1, so the
			// offset is (0,0,0), the bench itself.
			BlockPos pos = center.offset((int) (index % side) - radius, (int) (index / side % side) - radius, (int) (index / side / side) - radius);
			// Unloaded positions are skipped without loading chunks.
			if (level.isLoaded(pos) && wanted.test(pos, level.getBlockState(pos))) {
				scannedSinceFind = 0;
				return pos;
			}
		}
		return null;
	}

	private static long scanVolume(ServantWorkbenchBlockEntity bench) {
		// Computed in long, so a large radius cannot overflow int.
		long side = bench.getWorkRadius() * 2L + 1L;
		return side * side * side;
	}

	private static boolean isRipeCrop(BlockPos pos, BlockState state) {
		// Only crops at their maximum age count as ripe.
		return state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state);
	}

	private void harvestCrop(ServerLevel level, BlockPos pos, BlockState state) {
		// The crop is taken from the state before breaking removes the block.
		CropBlock crop = (CropBlock) state.getBlock();
		breakAndKeep(level, pos, state);
		// Replants from the seeds it carries; without seeds the farmland stays bare.
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			// The crop block's item is taken as its seed. One item is used for each replant, which
			// sets the crop back to age 0.
			if (inventory.getItem(slot).is(crop.asItem())) {
				inventory.getItem(slot).shrink(1);
				level.setBlock(pos, crop.getStateForAge(0), Block.UPDATE_ALL);
				return;
			}
		}
	}

	/**
	 * Breaks the block as a player would and keeps its drops.
	 */
	private void breakAndKeep(ServerLevel level, BlockPos pos, BlockState state) {
		// Drops are computed before removal, using the block entity and the main-hand tool, so
		// tool-dependent drops apply.
		List<ItemStack> drops = Block.getDrops(state, level, pos, level.getBlockEntity(pos), this, getMainHandItem());
		// Removes the block directly, with no vanilla break drops, so only the list above is kept.
		level.removeBlock(pos, false);
		swing(InteractionHand.MAIN_HAND);
		drops.forEach(this::gainItem);
		// Both the break and the replant wait out this cooldown.
		actionCooldown = BREAK_INTERVAL_TICKS;
	}

	private boolean isMinableDeposit(BlockPos pos, BlockState state) {
		// Usable when the deposit is not depleted and is either unclaimed or claimed by this
		// servant.
		return state.getBlock() instanceof MiningDepositBlock
			&& level().getBlockEntity(pos) instanceof MiningDepositBlockEntity deposit
			&& !deposit.isDepleted()
			&& deposit.claimedByServantUuid().map(getUUID()::equals).orElse(true);
	}

	private void mineDeposit(ServerLevel level, BlockPos pos, BlockState state) {
		// A deposit held by another servant's claim is left alone.
		if (!(level.getBlockEntity(pos) instanceof MiningDepositBlockEntity deposit) || !deposit.claim(getUUID())) return;
		claimedDepositPos = pos;
		swing(InteractionHand.MAIN_HAND);
		if (deposit.extractCharge()) {
			Block ore = deposit.depositType().representedBlock();
			// Drops of the ore block the deposit stands for, computed with no block entity and the
			// servant's tool.
			Block.getDrops(ore.defaultBlockState(), level, pos, null, this, getMainHandItem()).forEach(this::gainItem);
		}
		// The last charge starts the cooldown, which drops the claim.
		if (deposit.isDepleted()) claimedDepositPos = null;
		actionCooldown = MINE_INTERVAL_TICKS;
	}

	private void releaseDepositClaim() {
		// Releases the claim only if the deposit still stands; the field is cleared either way.
		if (claimedDepositPos != null && level().getBlockEntity(claimedDepositPos) instanceof MiningDepositBlockEntity deposit) {
			deposit.releaseClaim(getUUID());
		}
		claimedDepositPos = null;
	}

	/**
	 * Walks the route in order and leaves at each container what it allows. At the end, what is
	 * left goes into worn backpacks, else stays.
	 */
	private void carryToRoute(ServerLevel level, ServantWorkbenchBlockEntity bench) {
		List<BlockPos> route = bench.getDepositContainerPositions();
		while (depositIndex < route.size() && !DepositTargets.isValid(level, route.get(depositIndex))) depositIndex++;
		if (depositIndex >= route.size()) {
			// After the last container, the rest goes into worn backpacks. What backpacks refuse
			// stays in the inventory.
			for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
				inventory.setItem(slot, SophisticatedBackpacksCompat.insertIntoEquippedBackpacks(this, inventory.getItem(slot)));
			}
			depositing = false;
			depositIndex = 0;
			// Stops new trips until more items are gained.
			routeDone = true;
			return;
		}
		BlockPos containerPos = route.get(depositIndex);
		// Each container is handled once on arrival; the walk continues on later ticks.
		if (!walkTo(containerPos, WORK_REACH_SQUARED)) return;
		// A plain container is wrapped as an item handler; otherwise the storage DepositTargets
		// offers is used.
		Optional<IItemHandler> storage = DepositTargets.container(level, containerPos).<IItemHandler>map(InvWrapper::new)
			.or(() -> DepositTargets.storage(level, containerPos));
		for (int slot = 0; slot < inventory.getContainerSize() && storage.isPresent(); slot++) {
			ItemStack stack = inventory.getItem(slot);
			// Stacks the container's filter rejects stay in the inventory.
			if (stack.isEmpty() || !DepositTargets.allowsItem(level, containerPos, stack)) continue;
			// insertItemStacked returns what did not fit, and that stays in the slot.
			inventory.setItem(slot, ItemHandlerHelper.insertItemStacked(storage.get(), stack, false));
		}
		// Moves on even if nothing fit, so one full container does not stall the route.
		depositIndex++;
	}

	@FunctionalInterface
	private interface BlockAction {
		void act(ServerLevel level, BlockPos pos, BlockState state);
	}

	// The assistant.

	/**
	 * Logs and ores are the blocks an assistant copies its owner breaking.
	 */
	public static boolean isAssistantImitationCue(ServerLevel level, BlockPos pos, BlockState state) {
		// The level and position are not used; only the block state decides.
		return state.is(BlockTags.LOGS) || state.is(Tags.Blocks.ORES);
	}

	public boolean canImitateOwner(ServerPlayer owner) {
		// Only a live, unsuspended assistant copies its own owner.
		return isAlive()
			&& getCurrentOrder() == ServantOrder.ASSISTANT
			&& owner.getUUID().equals(ownerUuid)
			&& !isBindingSuspended();
	}

	/**
	 * Queues the blocks of the same kind connected to the broken one, nearest first, at most 8
	 * within a few blocks of it.
	 */
	public void observeOwnerBlockBreak(ServerPlayer owner, BlockPos pos, BlockState state) {
		// A new break replaces any earlier queue, and the timeout starts fresh.
		imitatedBlock = state.getBlock();
		imitationQueue.clear();
		workTargetTicks = 0;
		// The broken block is marked seen from the start, so it is never queued itself.
		Set<BlockPos> seen = new HashSet<>(Set.of(pos));
		Deque<BlockPos> open = new ArrayDeque<>(List.of(pos));
		// A breadth-first search from the broken block, so nearer connected blocks are queued
		// first.
		while (!open.isEmpty() && imitationQueue.size() < MAX_IMITATED_BLOCKS) {
			BlockPos current = open.poll();
			// Visits the 3x3x3 cube around each block, diagonals included.
			for (BlockPos next : BlockPos.betweenClosed(current.offset(-1, -1, -1), current.offset(1, 1, 1))) {
				BlockPos candidate = next.immutable();
				// Example: a 12-log trunk queues only the 8 logs found first, each closer than 6
				// blocks to the broken log.
				if (imitationQueue.size() >= MAX_IMITATED_BLOCKS || !seen.add(candidate) || !candidate.closerThan(pos, IMITATION_RANGE)) continue;
				// Only the exact block of the broken one qualifies, not just any log or ore.
				if (!level().getBlockState(candidate).is(imitatedBlock)) continue;
				imitationQueue.add(candidate);
				open.add(candidate);
			}
		}
	}

	/**
	 * Works through the queued blocks one after another; false when there is nothing to do.
	 */
	private boolean imitateOwner() {
		while (!imitationQueue.isEmpty() && !level().getBlockState(imitationQueue.peek()).is(imitatedBlock)) imitationQueue.poll();
		// The loop above has already dropped queued blocks that changed, for instance because the
		// owner broke them.
		if (imitationQueue.isEmpty() || !(level() instanceof ServerLevel level)) return false;
		BlockPos pos = imitationQueue.peek();
		if (distanceToSqr(Vec3.atCenterOf(pos)) > WORK_REACH_SQUARED) {
			getNavigation().moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, 1.0D);
			// A block it cannot reach (too high, walled in) is given up, else the assistant would
			// stand there for good instead of going back to its owner.
			if (++workTargetTicks > TARGET_TIMEOUT_TICKS) {
				imitationQueue.poll();
				workTargetTicks = 0;
			}
		} else if (actionCooldown <= 0) {
			getNavigation().stop();
			breakAndKeep(level, pos, level.getBlockState(pos));
			imitationQueue.poll();
			workTargetTicks = 0;
		}
		return true;
	}

	/**
	 * Each drop's stack moves into the inventory, then worn backpacks; an emptied drop is
	 * discarded and what did not fit stays in the drop.
	 */
	public void secureOwnerDeathDrops(ServerPlayer owner, Collection<ItemEntity> drops) {
		for (ItemEntity drop : drops) {
			// Works on a copy and then writes back the remainder, so each drop keeps exactly what
			// did not fit.
			ItemStack remaining = storeItem(drop.getItem().copy());
			drop.setItem(remaining);
			// A fully stored drop is removed from the world.
			if (remaining.isEmpty()) drop.discard();
		}
	}

	// Death and saving.

	@Override
	public void die(DamageSource damageSource) {
		// A dying assistant frees its owner's assistant slot.
		if (getCurrentOrder() == ServantOrder.ASSISTANT && level() instanceof ServerLevel serverLevel) {
			ServantOwnershipData.get(serverLevel).unregisterAssistant(getUUID());
		}
		// Frees the deposit for other miners.
		releaseDepositClaim();
		super.die(damageSource);
	}

	@Override
	protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
		super.dropCustomDeathLoot(level, damageSource, recentlyHit);
		// Inventory items and the seal drop as well as the standard loot.
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) spawnAtLocation(inventory.removeItemNoUpdate(slot));
		spawnAtLocation(bindingSeal.removeItemNoUpdate(0));
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		tag.putString("ServantName", servantName);
		// Null fields are left out and read back as null.
		if (ownerUuid != null) tag.putString("OwnerUuid", ownerUuid.toString());
		tag.putString("Order", getCurrentOrder().name());
		if (homePos != null) tag.putLong("HomePos", homePos.asLong());
		if (assignedWorkbenchPos != null) tag.putLong("WorkbenchPos", assignedWorkbenchPos.asLong());
		tag.putString("OriginType", originType.serializedName());
		if (bindingToken != null) tag.putString("BindingToken", bindingToken.toString());
		if (claimedDepositPos != null) tag.putLong("ClaimedDepositPos", claimedDepositPos.asLong());
		ListTag items = new ListTag();
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			if (inventory.getItem(slot).isEmpty()) continue;
			CompoundTag item = new CompoundTag();
			// The slot number is saved, so gaps reload in the same place.
			item.putInt("Slot", slot);
			items.add(inventory.getItem(slot).save(registryAccess(), item));
		}
		tag.put("Inventory", items);
		if (!bindingSeal.getItem(0).isEmpty()) tag.put("BindingSeal", bindingSeal.getItem(0).save(registryAccess()));
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		// Goes through the setter, so a blank saved name keeps the default name.
		if (tag.contains("ServantName")) setServantName(tag.getString("ServantName"));
		// A missing key reads as blank, which parseUuid turns into null.
		ownerUuid = parseUuid(tag.getString("OwnerUuid"));
		// Set directly: loading must not register or move anything.
		entityData.set(DATA_ORDER, ServantOrder.fromSerializedName(tag.getString("Order")).name());
		homePos = tag.contains("HomePos") ? BlockPos.of(tag.getLong("HomePos")) : null;
		assignedWorkbenchPos = tag.contains("WorkbenchPos") ? BlockPos.of(tag.getLong("WorkbenchPos")) : null;
		originType = OriginType.fromSerializedName(tag.getString("OriginType"));
		bindingToken = parseUuid(tag.getString("BindingToken"));
		claimedDepositPos = tag.contains("ClaimedDepositPos") ? BlockPos.of(tag.getLong("ClaimedDepositPos")) : null;
		// Sized for the loaded order.
		inventory = new ServantContainer(inventorySize());
		ListTag items = tag.getList("Inventory", Tag.TAG_COMPOUND);
		for (int index = 0; index < items.size(); index++) {
			CompoundTag item = items.getCompound(index);
			int slot = item.getInt("Slot");
			// Saved slots outside the current size are skipped.
			if (slot >= 0 && slot < inventory.getContainerSize()) inventory.setItem(slot, ItemStack.parseOptional(registryAccess(), item));
		}
		// A missing BindingSeal reads as an empty compound, which parses to an empty stack.
		bindingSeal.setItem(0, ItemStack.parseOptional(registryAccess(), tag.getCompound("BindingSeal")));
	}

	private static UUID parseUuid(String value) {
		try {
			// Blank or malformed text gives null instead of throwing.
			return value == null || value.isBlank() ? null : UUID.fromString(value);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	public enum EquipResult {
		EQUIPPED,
		EMPTY_HAND,
		INVALID_ITEM
	}

	/**
	 * The servant's own containers stay valid for players within 8 blocks of a living servant.
	 */
	private class ServantContainer extends SimpleContainer {
		private ServantContainer(int size) {
			super(size);
		}

		@Override
		public boolean stillValid(Player player) {
			// Closes the screen once the servant dies or the player moves beyond 8 blocks.
			return isAlive() && player.distanceToSqr(ServantEntity.this) <= MAX_CONTAINER_DISTANCE_SQUARED;
		}
	}

	/**
	 * The managed equipment slots seen as one container, in MANAGED_EQUIPMENT_SLOTS order.
	 */
	private class EquipmentContainer extends ServantContainer {
		private EquipmentContainer() {
			super(MANAGED_EQUIPMENT_SLOTS.size());
		}

		@Override
		public ItemStack getItem(int slot) {
			// Container slot n maps to MANAGED_EQUIPMENT_SLOTS entry n: 0 main hand, 1 off hand, 2
			// head, 3 chest, 4 legs, 5 feet.
			return getItemBySlot(MANAGED_EQUIPMENT_SLOTS.get(slot));
		}

		@Override
		public void setItem(int slot, ItemStack stack) {
			setItemSlot(MANAGED_EQUIPMENT_SLOTS.get(slot), stack);
		}

		@Override
		public ItemStack removeItem(int slot, int amount) {
			// split shrinks the worn stack in place. Writing it back through setItemSlot lets the
			// entity register the equipment change.
			ItemStack removed = getItem(slot).split(amount);
			setItem(slot, getItem(slot));
			return removed;
		}

		@Override
		public ItemStack removeItemNoUpdate(int slot) {
			ItemStack removed = getItem(slot);
			setItem(slot, ItemStack.EMPTY);
			return removed;
		}

		@Override
		public boolean isEmpty() {
			// Checks the live equipment slots, because the inherited SimpleContainer storage is
			// never filled.
			return MANAGED_EQUIPMENT_SLOTS.stream().allMatch(slot -> getItemBySlot(slot).isEmpty());
		}
	}
}
