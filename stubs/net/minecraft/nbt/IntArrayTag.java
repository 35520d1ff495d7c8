// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.*;
import java.util.Arrays;
import java.util.stream.Collectors;

public class IntArrayTag implements Tag {
    private final int[] data;
    public IntArrayTag(int[] data) { this.data = data; }
    /**
     * No read budget is charged here, unlike the game, which counts each array's bytes against a
     * size limit.
     */
    static IntArrayTag read(DataInput in) throws IOException { int[] data = new int[in.readInt()]; for (int i = 0; i < data.length; i++) data[i] = in.readInt(); return new IntArrayTag(data); }
    public int[] getAsIntArray() { return data; }
    @Override public byte getId() { return TAG_INT_ARRAY; }
    @Override public Tag copy() { return new IntArrayTag(data.clone()); }
    @Override public String getAsString() { return Arrays.stream(data).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]")); }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data.length); for (int v : data) out.writeInt(v); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() { return getAsString(); }
}
