// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.core.component;

import java.util.function.Function;
import net.minecraft.nbt.Tag;

public final class DataComponentType<T> {
    final String id;
    final Function<T, Tag> encoder;
    final Function<Tag, T> decoder;

    DataComponentType(String id, Function<T, Tag> encoder, Function<Tag, T> decoder) { this.id = id; this.encoder = encoder; this.decoder = decoder; }
    public boolean isTransient() { return encoder == null; }
    /**
     * This helper exists only in the stub; a transient type has a null encoder, so calling it
     * throws NullPointerException.
     */
    public Tag encodeStandIn(T value) { return encoder.apply(value); }
    public T decodeStandIn(Tag tag) { return decoder.apply(tag); }
    @Override public String toString() { return id; }
}
