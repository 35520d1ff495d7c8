// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.core.component;

import java.util.*;
import java.util.function.Function;
import net.minecraft.nbt.*;
import net.minecraft.world.item.component.*;

public class DataComponents {
    public static final Map<String, DataComponentType<?>> BY_ID_STAND_IN = new LinkedHashMap<>();
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData::copyTag, tag -> CustomData.of((CompoundTag) tag));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", IntTag::valueOf, tag -> ((NumericTag) tag).getAsInt());
    /**
     * Null coders here, so TOOL cannot be saved or sent; the game's tool component has codecs.
     */
    public static final DataComponentType<Tool> TOOL = register("tool", null, null);

    private static <T> DataComponentType<T> register(String name, Function<T, Tag> encoder, Function<Tag, T> decoder) {
        DataComponentType<T> type = new DataComponentType<>("minecraft:" + name, encoder, decoder); BY_ID_STAND_IN.put(type.id, type); return type;
    }
}
