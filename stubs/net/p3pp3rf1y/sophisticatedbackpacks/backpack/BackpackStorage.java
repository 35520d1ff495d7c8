// Stand-in for Sophisticated Backpacks (not the real mod): only what the servant mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import java.lang.ref.WeakReference;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.items.ItemStackHandler;

// The 27 slots of one backpack stack, kept in its custom data under "Items" (one live handler per stack object).
public class BackpackStorage extends ItemStackHandler {
    private static final Map<ItemStack, BackpackStorage> OPEN = new WeakHashMap<>();
    private static final HolderLookup.Provider REGISTRIES = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final WeakReference<ItemStack> backpack;

    /**
     * The real mod keeps backpack contents in world saved data keyed by a backpack UUID, but this
     * stub reads and writes the stack's own custom data instead.
     */
    private BackpackStorage(ItemStack backpack) {
        super(27); this.backpack = new WeakReference<>(backpack);
        ListTag items = backpack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) stacks.set(items.getCompound(i).getByte("Slot"), ItemStack.parseOptional(REGISTRIES, items.getCompound(i)));
    }

    public static synchronized BackpackStorage of(ItemStack backpack) { return OPEN.computeIfAbsent(backpack, BackpackStorage::new); }

    @Override protected void onContentsChanged(int slot) { save(); }

    public void save() {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.size(); i++) { CompoundTag slot = new CompoundTag(); slot.putByte("Slot", (byte) i); if (!stacks.get(i).isEmpty()) items.add(stacks.get(i).save(REGISTRIES, slot)); }
        ItemStack stack = backpack.get();
        if (stack != null) CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> { if (items.isEmpty()) tag.remove("Items"); else tag.put("Items", items); });
    }
}
