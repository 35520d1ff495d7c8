// Stand-in for the Curios API (not the real mod): only what the servant mod calls.
package top.theillusivec4.curios.api;

import com.google.gson.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.BiFunction;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.*;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.*;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();
    private static Map<String, Set<String>> entitySlots;

    /**
     * Takes slots from class path JSON scanned once and keeps one inventory per entity object;
     * real Curios loads definitions on data pack reload and reads the inventory from an entity
     * capability.
     */
    public static synchronized Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        Set<String> slots = entitySlots().get(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
        return slots == null ? Optional.empty() : Optional.of(INVENTORIES.computeIfAbsent(entity, e -> new Inventory(slots, e.registryAccess())));
    }

    public static Optional<ISlotType> getSlot(String identifier, Level level) {
        // Builds a type holding only an icon id; real Curios returns the registered slot type.
        ISlotType type = () -> ResourceLocation.fromNamespaceAndPath("curios", "slot/empty_" + identifier + "_slot");
        return entitySlots().values().stream().anyMatch(slots -> slots.contains(identifier)) ? Optional.of(type) : Optional.empty();
    }

    // Entity type id -> slot ids, from every data/<namespace>/curios/entities/*.json on the class path.
    private static synchronized Map<String, Set<String>> entitySlots() {
        if (entitySlots != null) return entitySlots;
        entitySlots = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(CuriosApi.class.getClassLoader().getResources("data"))) {
                Path root = url.getProtocol().equals("jar")
                        ? FileSystems.newFileSystem(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())).getPath("data")
                        : Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> root.relativize(f).toString().replace('\\', '/').matches("[^/]+/curios/entities/[^/]+\\.json")).sorted().toList()) {
                        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                        for (JsonElement entity : json.getAsJsonArray("entities"))
                            for (JsonElement slot : json.getAsJsonArray("slots"))
                                entitySlots.computeIfAbsent(entity.getAsString(), k -> new LinkedHashSet<>()).add(slot.getAsString());
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("cannot read curios entity files", e);
        }
        return entitySlots;
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();
        private final HolderLookup.Provider registries;

        /**
         * Gives each slot id one stack, where real Curios sizes each slot from its definition.
         */
        Inventory(Set<String> slots, HolderLookup.Provider registries) { this.registries = registries; for (String id : slots) { Stacks stacks = new Stacks(id); curios.put(id, () -> stacks); } }

        public Map<String, ICurioStacksHandler> getCurios() { return curios; }

        public int getSlots() { return curios.values().stream().mapToInt(h -> h.getStacks().getSlots()).sum(); }

        public IItemHandlerModifiable getEquippedCurios() { return new Equipped(curios.values().stream().map(ICurioStacksHandler::getStacks).toList()); }

        public Tag writeTag() { CompoundTag tag = new CompoundTag(); curios.forEach((id, h) -> { if (!h.getStacks().getStackInSlot(0).isEmpty()) tag.put(id, h.getStacks().getStackInSlot(0).save(registries)); }); return tag; }

        public void readTag(Tag tag) { if (tag instanceof CompoundTag saved) curios.forEach((id, h) -> h.getStacks().setStackInSlot(0, ItemStack.parseOptional(registries, saved.getCompound(id)))); }
    }

    private static final class Stacks extends ItemStackHandler implements IDynamicStackHandler {
        private final TagKey<net.minecraft.world.item.Item> tag;

        Stacks(String identifier) { super(1); tag = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", identifier)); }

        /**
         * Checks only the slot's tag; real Curios also applies the slot's validators.
         */
        @Override public boolean isItemValid(int slot, ItemStack stack) { return stack.is(tag); }
    }

    private record Equipped(List<IDynamicStackHandler> parts) implements IItemHandlerModifiable {
        private <R> R at(int slot, BiFunction<IDynamicStackHandler, Integer, R> action) {
            for (IDynamicStackHandler part : parts) { if (slot < part.getSlots()) return action.apply(part, slot); slot -= part.getSlots(); }
            throw new IndexOutOfBoundsException("curios slot " + slot);
        }

        public int getSlots() { return parts.stream().mapToInt(IDynamicStackHandler::getSlots).sum(); }
        public ItemStack getStackInSlot(int slot) { return at(slot, IDynamicStackHandler::getStackInSlot); }
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return at(slot, (h, s) -> h.insertItem(s, stack, simulate)); }
        public ItemStack extractItem(int slot, int amount, boolean simulate) { return at(slot, (h, s) -> h.extractItem(s, amount, simulate)); }
        public int getSlotLimit(int slot) { return at(slot, IDynamicStackHandler::getSlotLimit); }
        public boolean isItemValid(int slot, ItemStack stack) { return at(slot, (h, s) -> h.isItemValid(s, stack)); }
        public void setStackInSlot(int slot, ItemStack stack) { at(slot, (h, s) -> { h.setStackInSlot(s, stack); return null; }); }
    }
}
