// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.storage;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    // Stand-in for the data folder: the tag each name was last saved as.
    public final Map<String, CompoundTag> files = new HashMap<>();
    private final HolderLookup.Provider registries;
    public DimensionDataStorage(HolderLookup.Provider registries) { this.registries = registries; }
    @SuppressWarnings("unchecked") public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = (T) cache.get(name);
        if (data == null) { CompoundTag saved = files.get(name); data = saved != null ? factory.deserializer().apply(saved.copy(), registries) : factory.constructor().get(); cache.put(name, data); }
        return data;
    }
    public void save() { cache.forEach((name, data) -> { if (data.isDirty()) { files.put(name, data.save(new CompoundTag(), registries)); data.setDirty(false); } }); }
}
