// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    /**
     * An empty list read here gets type 0; the game keeps the type byte it read.
     */
    static ListTag read(DataInput in) throws IOException {
        ListTag tag = new ListTag(); byte type = in.readByte(); int size = in.readInt();
        for (int i = 0; i < size; i++) tag.add(NbtIo.readPayload(type, in));
        return tag;
    }

    public byte getElementType() { return type; }
    public CompoundTag getCompound(int index) { return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag(); }
    /**
     * Any numeric element converts here; the game gives 0 unless it is a double tag (getFloat: a
     * float tag).
     */
    public double getDouble(int index) { return index >= 0 && index < size() && get(index) instanceof NumericTag n ? n.getAsDouble() : 0; }
    public float getFloat(int index) { return index >= 0 && index < size() && get(index) instanceof NumericTag n ? n.getAsFloat() : 0; }
    @Override public Tag get(int index) { return list.get(index); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int index, Tag tag) { check(tag); return list.set(index, tag); }
    @Override public void add(int index, Tag tag) { check(tag); list.add(index, tag); }
    @Override public Tag remove(int index) { Tag old = list.remove(index); if (list.isEmpty()) type = 0; return old; }

    private void check(Tag tag) {
        if (type != 0 && tag.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        type = tag.getId();
    }

    @Override public byte getId() { return TAG_LIST; }
    @Override public ListTag copy() { ListTag copy = new ListTag(); list.forEach(t -> copy.add(t.copy())); return copy; }
    @Override public String getAsString() { return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]")); }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(type); out.writeInt(list.size()); for (Tag t : list) t.write(out); }
    @Override public String toString() { return getAsString(); }
}
