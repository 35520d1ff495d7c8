// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.*;

public class ByteTag extends NumericTag {

    private ByteTag(byte data) { super(data); }
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }
    @Override public byte getId() { return Tag.TAG_BYTE; }
    @Override public String getAsString() { return getAsByte() + "b"; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(getAsByte()); }
}
