// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) { super(data); this.data = data; }

    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    @Override public byte getId() { return Tag.TAG_BYTE; }

    @Override public String getAsString() { return data + "b"; }

    @Override public void write(DataOutput out) throws IOException { out.writeByte(data); }
}
