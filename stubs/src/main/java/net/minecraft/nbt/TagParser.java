// Stand-in for Minecraft's NBT: a reader of SNBT text into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.regex.Pattern;

public final class TagParser {
    private static final String DECIMAL = "[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?";
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile(DECIMAL + "f", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile(DECIMAL + "d", Pattern.CASE_INSENSITIVE);
    private static final Pattern PLAIN_DOUBLE =
            Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern SPECIAL = Pattern.compile("(?:[-+]?Infinity|NaN)[fd]");

    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    public static CompoundTag parseTag(String snbt) throws CommandSyntaxException {
        TagParser parser = new TagParser(snbt);
        parser.skipWhitespace();
        CompoundTag tag = parser.readCompound();
        parser.skipWhitespace();
        if (parser.pos < snbt.length()) {
            throw parser.error("Unexpected trailing data");
        }
        return tag;
    }

    private CommandSyntaxException error(String message) {
        int from = Math.max(0, pos - 10);
        String context = (from > 0 ? "..." : "") + text.substring(from, Math.min(pos, text.length())) + "<--[HERE]";
        return new CommandSyntaxException(message + " at position " + pos + ": " + context);
    }

    private boolean canRead() {
        return pos < text.length();
    }

    private char peek() {
        return text.charAt(pos);
    }

    private void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) {
            pos++;
        }
    }

    private void expect(char c) throws CommandSyntaxException {
        skipWhitespace();
        if (!canRead() || peek() != c) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    private static boolean isUnquotedChar(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private Tag readValue() throws CommandSyntaxException {
        skipWhitespace();
        if (!canRead()) {
            throw error("Expected value");
        }
        char c = peek();
        if (c == '{') {
            return readCompound();
        }
        if (c == '[') {
            return readList();
        }
        if (c == '"' || c == '\'') {
            return StringTag.valueOf(readQuoted());
        }
        String token = readUnquoted();
        if (token.isEmpty()) {
            throw error("Expected value");
        }
        return typed(token);
    }

    private String readUnquoted() {
        int start = pos;
        while (canRead() && isUnquotedChar(peek())) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private String readQuoted() throws CommandSyntaxException {
        int start = pos;
        char quote = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (canRead()) {
            char c = text.charAt(pos++);
            if (c == quote) {
                return sb.toString();
            }
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            if (!canRead()) {
                break;
            }
            char e = text.charAt(pos++);
            switch (e) {
                case '\\', '"', '\'' -> sb.append(e);
                case 'n' -> sb.append('\n');
                case 'r' -> sb.append('\r');
                case 't' -> sb.append('\t');
                case 'b' -> sb.append('\b');
                case 'f' -> sb.append('\f');
                default -> {
                    pos--;
                    throw error("Invalid escape sequence '\\" + e + "'");
                }
            }
        }
        pos = start;
        throw error("Unclosed quoted string");
    }

    private String readKey() throws CommandSyntaxException {
        skipWhitespace();
        if (canRead() && (peek() == '"' || peek() == '\'')) {
            return readQuoted();
        }
        String key = readUnquoted();
        if (key.isEmpty()) {
            throw error("Expected key");
        }
        return key;
    }

    private Tag typed(String s) {
        try {
            if (BYTE.matcher(s).matches()) {
                return ByteTag.valueOf(Byte.parseByte(strip(s)));
            }
            if (SHORT.matcher(s).matches()) {
                return ShortTag.valueOf(Short.parseShort(strip(s)));
            }
            if (INT.matcher(s).matches()) {
                return IntTag.valueOf(Integer.parseInt(s));
            }
            if (LONG.matcher(s).matches()) {
                return LongTag.valueOf(Long.parseLong(strip(s)));
            }
            if (FLOAT.matcher(s).matches() || (SPECIAL.matcher(s).matches() && s.endsWith("f"))) {
                return FloatTag.valueOf(Float.parseFloat(strip(s)));
            }
            if (DOUBLE.matcher(s).matches() || SPECIAL.matcher(s).matches()) {
                return DoubleTag.valueOf(Double.parseDouble(strip(s)));
            }
            if (PLAIN_DOUBLE.matcher(s).matches()) {
                return DoubleTag.valueOf(Double.parseDouble(s));
            }
        } catch (NumberFormatException e) {
            return StringTag.valueOf(s);
        }
        if (s.equalsIgnoreCase("true")) {
            return ByteTag.valueOf((byte) 1);
        }
        if (s.equalsIgnoreCase("false")) {
            return ByteTag.valueOf((byte) 0);
        }
        return StringTag.valueOf(s);
    }

    private static String strip(String s) {
        return s.substring(0, s.length() - 1);
    }

    private CompoundTag readCompound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipWhitespace();
        if (canRead() && peek() == '}') {
            pos++;
            return tag;
        }
        while (true) {
            String key = readKey();
            expect(':');
            tag.put(key, readValue());
            skipWhitespace();
            if (canRead() && peek() == ',') {
                pos++;
                continue;
            }
            expect('}');
            return tag;
        }
    }

    private ListTag readList() throws CommandSyntaxException {
        expect('[');
        char arrayType = 0;
        if (pos + 1 < text.length() && text.charAt(pos + 1) == ';' && "BIL".indexOf(peek()) >= 0) {
            arrayType = peek();
            pos += 2;
        }
        ListTag list = new ListTag();
        skipWhitespace();
        if (canRead() && peek() == ']') {
            pos++;
            return list;
        }
        while (true) {
            skipWhitespace();
            int start = pos;
            Tag element = readValue();
            if (arrayType != 0) {
                if (!(element instanceof NumericTag n) || element instanceof FloatTag || element instanceof DoubleTag) {
                    pos = start;
                    throw error("Expected a whole number in array");
                }
                // Array syntax gives a ListTag of byte, int or long tags here, while Minecraft
                // gives a ByteArrayTag, IntArrayTag or LongArrayTag.
                element = switch (arrayType) {
                    case 'B' -> ByteTag.valueOf(n.getAsByte());
                    case 'I' -> IntTag.valueOf(n.getAsInt());
                    default -> LongTag.valueOf(n.getAsLong());
                };
            }
            if (!list.isEmpty() && element.getId() != list.getElementType()) {
                pos = start;
                throw error("Cannot put tag of type " + element.getId() + " into a list of type " + list.getElementType());
            }
            list.add(element);
            skipWhitespace();
            if (canRead() && peek() == ',') {
                pos++;
                continue;
            }
            expect(']');
            return list;
        }
    }
}
