// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) { super(data); this.data = data; }

    public static ShortTag valueOf(short data) { return new ShortTag(data); }

    @Override public byte getId() { return Tag.TAG_SHORT; }

    @Override public String getAsString() { return data + "s"; }

    @Override public void write(DataOutput out) throws IOException { out.writeShort(data); }
}
