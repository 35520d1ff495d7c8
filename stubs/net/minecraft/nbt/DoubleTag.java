// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { super(data); this.data = data; }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }

    @Override public byte getId() { return Tag.TAG_DOUBLE; }

    @Override public String getAsString() { return data + "d"; }

    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
}
