// Stand-in for Brigadier: a cursor over the command input used by argument types.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    // Reads up to the next space (or the end) without interpreting it.
    public String readUnquotedWord() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public String readRemaining() {
        String rest = getRemaining();
        cursor = string.length();
        return rest;
    }

    /**
     * Malformed and out-of-range numbers both get the same 'Expected integer' message here, where
     * Brigadier reports an invalid integer separately.
     */
    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedWord();
        if (!word.matches("-?[0-9]+")) {
            cursor = start;
            throw new CommandSyntaxException(expected("integer", word, start));
        }
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException(expected("integer", word, start));
        }
    }

    public float readFloat() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedWord();
        if (!word.matches("-?([0-9]+\\.?[0-9]*|\\.[0-9]+)")) {
            cursor = start;
            throw new CommandSyntaxException(expected("float", word, start));
        }
        return Float.parseFloat(word);
    }

    private String expected(String what, String found, int position) {
        String message = "Expected " + what + " at position " + position + ": " + string;
        return found.isEmpty() ? message : message + " (found '" + found + "')";
    }
}
