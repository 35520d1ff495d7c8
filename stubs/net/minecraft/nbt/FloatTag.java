// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.*;

public class FloatTag extends NumericTag {

    private FloatTag(float data) { super(data); }
    public static FloatTag valueOf(float data) { return new FloatTag(data); }
    @Override public byte getId() { return Tag.TAG_FLOAT; }
    @Override public String getAsString() { return getAsFloat() + "f"; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(getAsFloat()); }
}
