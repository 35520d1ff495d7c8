// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String text, key;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();
    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    public MutableComponent withStyle(ChatFormatting... formats) { this.formats.addAll(List.of(formats)); return this; }
    @Override public String getString() { return key == null ? text : translate(); }

    private String translate() {
        Matcher m = FORMAT.matcher(Language.getInstance().getOrDefault(key)); StringBuilder out = new StringBuilder(); int next = 0;
        while (m.find()) {
            String value = "%";
            // Any letter takes an argument and a missing one becomes empty text; the game accepts
            // only %s and %% and otherwise shows the translated pattern unfilled.
            if (!m.group(2).equals("%")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++; Object arg = index >= 0 && index < args.length ? args[index] : "";
                value = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return m.appendTail(out).toString();
    }

    @Override public String toString() { return getString(); }
}
