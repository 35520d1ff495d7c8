// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.*;

public class IntTag extends NumericTag {

    private IntTag(int data) { super(data); }
    public static IntTag valueOf(int data) { return new IntTag(data); }
    @Override public byte getId() { return Tag.TAG_INT; }
    @Override public String getAsString() { return String.valueOf(getAsInt()); }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(getAsInt()); }
}
