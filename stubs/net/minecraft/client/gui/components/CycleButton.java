// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.client.gui.components;

import java.util.*;
import java.util.function.Function;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private final Component caption;
    private final List<T> values;
    private final Function<T, Component> toText;
    private int index;
    private T value;

    CycleButton(int x, int y, int width, int height, Component caption, List<T> values, T value, Function<T, Component> toText) { super(x, y, width, height, caption); this.caption = caption; this.values = values; this.toText = toText; setValue(value); }

    public static <T> Builder<T> builder(Function<T, Component> toText) { return new Builder<>(toText); }
    public T getValue() { return value; }
    public void setValue(T value) { this.value = value; index = values.indexOf(value); Component text = toText.apply(value); setMessage(Component.literal(caption.getString() + ": " + text.getString())); }
    @Override public void onPress() { if (!values.isEmpty()) setValue(values.get(Math.floorMod(index + (Screen.hasShiftDown() ? -1 : 1), values.size()))); }
    @Override protected String kind() { return "cycle"; }

    public static class Builder<T> {
        private final Function<T, Component> toText;
        private final List<T> values = new ArrayList<>();
        private T initial;

        public Builder(Function<T, Component> toText) { this.toText = toText; }
        public Builder<T> withValues(Collection<T> values) { this.values.clear(); this.values.addAll(values); return this; }
        public Builder<T> withInitialValue(T initial) { this.initial = initial; return this; }
        /**
         * With no values this builds a button holding null or the given initial; the game refuses
         * to create one.
         */
        public CycleButton<T> create(int x, int y, int width, int height, Component caption) { return new CycleButton<>(x, y, width, height, caption, List.copyOf(values), initial != null || values.isEmpty() ? initial : values.get(0), toText); }
    }
}
