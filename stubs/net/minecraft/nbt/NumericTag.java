// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final Number value;
    NumericTag(Number value) { this.value = value; }
    public byte getAsByte() { return value.byteValue(); }
    public short getAsShort() { return value.shortValue(); }
    /**
     * Floats and doubles truncate here (-1.5 gives -1); the game floors them (-2).
     */
    public int getAsInt() { return value.intValue(); }
    public long getAsLong() { return value.longValue(); }
    public float getAsFloat() { return value.floatValue(); }
    public double getAsDouble() { return value.doubleValue(); }
    @Override public Tag copy() { return this; }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && value.equals(((NumericTag) o).value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return getAsString(); }
}
