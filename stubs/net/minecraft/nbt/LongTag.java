// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { super(data); this.data = data; }

    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override public byte getId() { return Tag.TAG_LONG; }

    @Override public String getAsString() { return data + "L"; }

    @Override public void write(DataOutput out) throws IOException { out.writeLong(data); }
}
