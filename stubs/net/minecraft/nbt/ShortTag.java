// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.*;

public class ShortTag extends NumericTag {

    private ShortTag(short data) { super(data); }
    public static ShortTag valueOf(short data) { return new ShortTag(data); }
    @Override public byte getId() { return Tag.TAG_SHORT; }
    @Override public String getAsString() { return getAsShort() + "s"; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(getAsShort()); }
}
