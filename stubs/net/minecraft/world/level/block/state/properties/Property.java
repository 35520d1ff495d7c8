// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

/**
 * Compared by identity here; the game compares name, value class and values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }
    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public abstract Collection<T> getPossibleValues();
    public abstract String getName(T value);
    public Optional<T> getValue(String value) { return getPossibleValues().stream().filter(v -> getName(v).equals(value)).findFirst(); }
    @Override public String toString() { return name; }
}
