// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.capabilities.ItemCapability;

/**
 * Pairs an item and a count with a component map that starts as a copy of the item's defaults. A
 * stack of air, or one with a count of zero or less, is empty, and getItem and getCount then
 * report air and zero. save writes only the components that differ from the defaults, marking a
 * removed one with a key that starts with "!", and parse applies that patch back onto a fresh
 * stack.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        // Unlike the game, which sends the item and its component patch in its own binary form,
        // this codec sends a count followed by NBT. A count of zero or less decodes to EMPTY.
        @Override public ItemStack decode(RegistryFriendlyByteBuf buffer) { return buffer.readVarInt() <= 0 ? EMPTY : parseOptional(buffer.registryAccess(), buffer.readNbt()); }
        @Override public void encode(RegistryFriendlyByteBuf buffer, ItemStack stack) {
            buffer.writeVarInt(stack.isEmpty() ? 0 : stack.getCount());
            if (!stack.isEmpty()) buffer.writeNbt(stack.save(buffer.registryAccess()));
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item.asItem(); this.count = count; this.components = new LinkedHashMap<>(this.item.components); }
    private ItemStack(Void empty) { this.item = null; this.count = 0; this.components = new LinkedHashMap<>(); }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void limitSize(int maxSize) { if (!isEmpty() && count > maxSize) setCount(maxSize); }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public ItemStack split(int amount) { int taken = Math.min(amount, getCount()); ItemStack part = copyWithCount(taken); shrink(taken); return part; }
    public ItemStack copy() { return copyWithCount(getCount()); }
    public ItemStack copyWithCount(int count) { if (isEmpty()) return EMPTY; ItemStack copy = new ItemStack(item, count); copy.components.clear(); copy.components.putAll(components); return copy; }
    public ItemStack copyAndClear() { ItemStack copy = copy(); setCount(0); return copy; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return tag.contains(getItem()); }
    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    public boolean isStackable() { return getMaxStackSize() > 1; }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    @SuppressWarnings("unchecked") public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T value = get(type); return value == null ? fallback : value; }
    @SuppressWarnings("unchecked") public <T> T set(DataComponentType<? super T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }
    @SuppressWarnings("unchecked") public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.isEmpty() && b.isEmpty() || isSameItem(a, b) && a.components.equals(b.components); }
    public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }
    public void onUseTick(Level level, LivingEntity entity, int remainingUseDuration) { getItem().onUseTick(level, entity, this, remainingUseDuration); }
    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) { getItem().releaseUsing(this, level, entity, timeLeft); }
    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) { return getItem().interactLivingEntity(this, player, target, hand); }
    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }
    public boolean hasFoil() { return getItem().isFoil(this); }
    public EquipmentSlot getEquipmentSlot() { return getItem().getEquipmentSlot(this); }
    public <T> T getCapability(ItemCapability<T, Void> capability) { return capability.getCapability(this, null); }

    public Component getHoverName() { return getItem().getName(this); }
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Gives only the name, the item's own lines and, in advanced mode, the id, while the game
        // also adds enchantments, attribute modifiers and other component lines.
        List<Component> lines = new ArrayList<>(List.of(getHoverName())); getItem().appendHoverText(this, context, lines, flag);
        if (flag.isAdvanced()) lines.add(Component.literal(BuiltInRegistries.ITEM.getKey(getItem()).toString()).withStyle(ChatFormatting.DARK_GRAY));
        return lines;
    }

    public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = (CompoundTag) prefix; tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString()); tag.putInt("count", count);
        CompoundTag patch = new CompoundTag(); Set<DataComponentType<?>> types = new HashSet<>(components.keySet()); types.addAll(item.components.keySet());
        for (DataComponentType<?> type : types) {
            Object value = components.get(type);
            if (type.isTransient() || Objects.equals(value, item.components.get(type))) continue;
            if (value == null) patch.put("!" + type, new CompoundTag()); else patch.put(type.toString(), encode(type, value));
        }
        if (!patch.isEmpty()) tag.put("components", patch);
        return tag;
    }
    @SuppressWarnings("unchecked") private static <T> Tag encode(DataComponentType<T> type, Object value) { return type.encodeStandIn((T) value); }
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag compound) || !compound.contains("id")) return Optional.empty();
        ResourceLocation id = ResourceLocation.tryParse(compound.getString("id")); Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null || item == Items.AIR) return Optional.empty();
        ItemStack stack = new ItemStack(item, compound.contains("count") ? compound.getInt("count") : 1);
        CompoundTag patch = compound.getCompound("components");
        for (String key : patch.getAllKeys()) {
            DataComponentType<?> type = DataComponents.BY_ID_STAND_IN.get(key.startsWith("!") ? key.substring(1) : key);
            if (type == null || type.isTransient()) continue;
            if (key.startsWith("!")) stack.components.remove(type); else stack.components.put(type, type.decodeStandIn(patch.get(key)));
        }
        return Optional.of(stack);
    }
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) { return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY); }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
