// Stand-in for Brigadier (not the real library): only what the servant mod calls.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;
    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }
    /**
     * Ends only at a space, while Brigadier also ends at characters outside 0-9, A-Z, a-z and
     * _-.+.
     */
    public String readUnquotedString() { int start = cursor; while (canRead() && peek() != ' ') skip(); return string.substring(start, cursor); }
}
