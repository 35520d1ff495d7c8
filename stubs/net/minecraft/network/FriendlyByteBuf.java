// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.network;

import io.netty.buffer.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;

// Not a ByteBuf itself: it writes through to the netty buffer it wraps.
public class FriendlyByteBuf {
    private final ByteBuf source;
    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = source.readByte(); value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public FriendlyByteBuf writeVarInt(int value) { while ((value & ~0x7F) != 0) { source.writeByte((value & 0x7F) | 0x80); value >>>= 7; } source.writeByte(value); return this; }
    public String readUtf() { return readUtf(32767); }

    /**
     * Errors here are IllegalStateException; the game throws DecoderException.
     */
    public String readUtf(int maxLength) {
        int bytes = readVarInt();
        if (bytes > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + bytes + " > " + maxLength * 3 + ")");
        String text = source.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (text.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        return text;
    }

    public FriendlyByteBuf writeUtf(String text) { return writeUtf(text, 32767); }

    /**
     * Only the character count is checked here; the game also limits the encoded byte length and
     * throws an EncoderException.
     */
    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8); writeVarInt(bytes.length); source.writeBytes(bytes); return this;
    }

    public UUID readUUID() { return new UUID(source.readLong(), source.readLong()); }
    public FriendlyByteBuf writeUUID(UUID uuid) { source.writeLong(uuid.getMostSignificantBits()); source.writeLong(uuid.getLeastSignificantBits()); return this; }
    public BlockPos readBlockPos() { return BlockPos.of(source.readLong()); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { source.writeLong(pos.asLong()); return this; }

    public CompoundTag readNbt() {
        // A non-compound tag gives null here; the game throws, and also caps the read at a size
        // budget.
        try { return NbtIo.readAnyTag(new ByteBufInputStream(source)) instanceof CompoundTag tag ? tag : null; } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public FriendlyByteBuf writeNbt(Tag tag) { try { NbtIo.writeAnyTag(tag, new ByteBufOutputStream(source)); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
}
