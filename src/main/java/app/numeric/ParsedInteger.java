package app.numeric;

/**
 * Integer parser that returns the parsed value together with the index where parsing stopped.
 */
public class ParsedInteger {

    public long value;

    public int endIndex;

    public ParsedInteger(long parsedValue, int index) {
        value = parsedValue;
        endIndex = index;
    }

    /**
     * Parse a base-10 integer with an optional sign.
     *
     * @param text   input
     * @param offset start index
     * @param end    end index (exclusive)
     * @param signed whether sign characters are allowed
     * @return parsed value or null if invalid or outside the int range
     */
    public static ParsedInteger parseDecimal(String text, int offset, int end, boolean signed) {
        if (offset >= end) {
            return null;
        }
        boolean negative = false;
        if (signed) {
            char sign = text.charAt(offset);
            if (sign == '+') {
                offset++;
            } else if (sign == '-') {
                negative = true;
                offset++;
            }
        }
        int index = offset;
        long value = 0L;
        while (index < end) {
            char digit = text.charAt(index);
            if (digit < '0' || digit > '9') {
                break;
            }
            if (negative) {
                // Stop if the value drops below the int range.
                value = value * 10L - (digit - '0');
                if (value < Integer.MIN_VALUE) {
                    return null;
                }
            } else {
                // Stop if the value exceeds the int range.
                value = value * 10L + (digit - '0');
                if (value > Integer.MAX_VALUE) {
                    return null;
                }
            }
            index++;
        }
        // Return failure if no digit is parsed.
        if (index == offset) {
            return null;
        }
        return new ParsedInteger(value, index);
    }

    /**
     * Parse a 32-bit hexadecimal value.
     *
     * @param text   input
     * @param offset start index
     * @param end    end index (exclusive)
     * @return parsed value or null if invalid or overflow
     */
    public static ParsedInteger parseHex(String text, int offset, int end) {
        if (offset >= end) {
            return null;
        }
        int index = offset;
        long value = 0L;
        char digit;
        while (index < end) {
            digit = text.charAt(index);
            if (digit >= '0' && digit <= '9') {
                value = value * 16L + (digit - '0');
            } else if (digit >= 'A' && digit <= 'F') {
                value = value * 16L + (digit - 'A') + 10L;
            } else if (digit >= 'a' && digit <= 'f') {
                value = value * 16L + (digit - 'a') + 10L;
            } else {
                break;
            }
            if (value > 4294967295L) {
                return null;  // HexOverflow
            }
            index++;
        }

        // Return failure if no digit is parsed.
        if (index == offset) {
            return null;
        }
        return new ParsedInteger(value, index);
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getValue() {
        return (int) value;
    }
}
