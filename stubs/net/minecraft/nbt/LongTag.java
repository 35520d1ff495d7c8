// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.*;

public class LongTag extends NumericTag {

    private LongTag(long data) { super(data); }
    public static LongTag valueOf(long data) { return new LongTag(data); }
    @Override public byte getId() { return Tag.TAG_LONG; }
    @Override public String getAsString() { return getAsLong() + "L"; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(getAsLong()); }
}
