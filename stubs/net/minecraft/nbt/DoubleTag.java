// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.*;

public class DoubleTag extends NumericTag {

    private DoubleTag(double data) { super(data); }
    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }
    @Override public byte getId() { return Tag.TAG_DOUBLE; }
    @Override public String getAsString() { return getAsDouble() + "d"; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(getAsDouble()); }
}
