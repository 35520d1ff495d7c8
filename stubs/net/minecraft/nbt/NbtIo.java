// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

import java.io.*;

public final class NbtIo {
    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException { out.writeByte(tag == null ? Tag.TAG_END : tag.getId()); if (tag != null) { out.writeUTF(""); tag.write(out); } }

    /**
     * Type 0 gives null here; the game returns its end tag.
     */
    public static Tag readAnyTag(DataInput in) throws IOException { byte type = in.readByte(); if (type == Tag.TAG_END) return null; in.readUTF(); return readPayload(type, in); }

    static Tag readPayload(byte type, DataInput in) throws IOException {
        return switch (type) {
            case Tag.TAG_BYTE -> ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT -> ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT -> IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG -> LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT -> FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE -> DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING -> StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST -> ListTag.read(in);
            case Tag.TAG_COMPOUND -> CompoundTag.read(in);
            case Tag.TAG_INT_ARRAY -> IntArrayTag.read(in);
            // Byte and long arrays also throw here; the game reads them.
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
