/*
 * Parses a decimal float from text between begin and end: optional sign, digits with an optional
 * point, and an optional e or E exponent. Digits go into a long significand with trailing zeros
 * held back; the point and the exponent shift a power-of-ten modifier, and the float significand
 * is scaled by a table entry. Malformed or out-of-range input yields NaN, and position records
 * where parsing stopped.
 */
package app.numeric;

/**
 * Float parser that reads a number from a range of a string.
 */
public class FloatParser {

    /**
     * Powers of 10 from 0 to 38.
     */
    public static final float[] POWERS_OF_TEN = {
        1.0f,
        1.0e1f, 1.0e2f, 1.0e3f, 1.0e4f, 1.0e5f, 1.0e6f, 1.0e7f,
        1.0e8f, 1.0e9f, 1.0e10f, 1.0e11f, 1.0e12f, 1.0e13f, 1.0e14f, 1.0e15f,
        1.0e16f, 1.0e17f, 1.0e18f, 1.0e19f, 1.0e20f, 1.0e21f, 1.0e22f, 1.0e23f,
        1.0e24f, 1.0e25f, 1.0e26f, 1.0e27f, 1.0e28f, 1.0e29f, 1.0e30f, 1.0e31f,
        1.0e32f, 1.0e33f, 1.0e34f, 1.0e35f, 1.0e36f, 1.0e37f, 1.0e38f
    };

    /**
     * Negative powers of 10 from 0 to -38.
     */
    public static final float[] NEGATIVE_POWERS_OF_TEN = {
        1.0f,
        1.0e-1f, 1.0e-2f, 1.0e-3f, 1.0e-4f, 1.0e-5f, 1.0e-6f, 1.0e-7f,
        1.0e-8f, 1.0e-9f, 1.0e-10f, 1.0e-11f, 1.0e-12f, 1.0e-13f, 1.0e-14f, 1.0e-15f,
        1.0e-16f, 1.0e-17f, 1.0e-18f, 1.0e-19f, 1.0e-20f, 1.0e-21f, 1.0e-22f, 1.0e-23f,
        1.0e-24f, 1.0e-25f, 1.0e-26f, 1.0e-27f, 1.0e-28f, 1.0e-29f, 1.0e-30f, 1.0e-31f,
        1.0e-32f, 1.0e-33f, 1.0e-34f, 1.0e-35f, 1.0e-36f, 1.0e-37f, 1.0e-38f
    };

    /**
     * Set to begin on entry; after a NaN result it may sit anywhere between begin and the failure
     * point.
     */
    public int position;

    /**
     * End position after parsing completes.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Parses a float with optional sign, fraction and exponent.
     *
     * @param text  input string
     * @param begin start index
     * @param end   end index (exclusive)
     * @return parsed float or NaN on failure
     */
    public float parseFloat(String text, int begin, int end) {
        position = begin;
        if (begin >= end) {
            return Float.NaN;
        }
        boolean negative = false;
        char c = text.charAt(begin);
        switch (c) {
            case '+':
                ++position;
                break;
            case '-':
                negative = true;
                ++position;
                break;
            default:
                break;
        }

        // Recorded right after the sign; fractionStart is counted in characters from here.
        int firstNonZeroPosition = position;
        long significand = 0L;
        int significandDigits = 0;
        // Zeros after a non-zero digit are only counted, so 1200 ends with significand 12 and two
        // pending zeros that become the exponent.
        int trailingZeroDigits = 0;
        int leadingZeroDigits = 0;
        boolean hasFraction = false;
        int fractionStart = 0;
        while (position < end) {
            char readChar = text.charAt(position);
            if (readChar == '0') {
                if (significandDigits == 0) {
                    leadingZeroDigits++;
                } else {
                    trailingZeroDigits++;
                }
            } else if (readChar >= '1' && readChar <= '9') {
                int diff = readChar - '0';
                // Pending zeros are folded in only when another non-zero digit follows: for 1005
                // the significand goes 1, 10, 100, 1005.
                significandDigits += trailingZeroDigits;

                // Apply the zeros read since the last non-zero digit
                while (trailingZeroDigits > 0) {
                    // 922337203685477580 is Long.MAX_VALUE / 10, so one more multiply by 10 above
                    // it would overflow.
                    if (significand > 922337203685477580L) {
                        return Float.NaN;
                    }
                    significand = 10 * significand;
                    trailingZeroDigits--;
                }

                // Another digit would overflow the long
                if (significand > 922337203685477580L) {
                    return Float.NaN;
                }

                significand = 10 * significand + diff;

                ++significandDigits;

                // This catches the last edge case: 922337203685477580 times 10 plus 8 or 9 wraps
                // negative.
                if (significand < 0L) {
                    return Float.NaN;
                }

            } else if (readChar == '.') {
                if (hasFraction) {
                    break;
                }
                // Counts the characters before the point, including leading zeros; for 12.5 it is
                // 2.
                fractionStart = position - firstNonZeroPosition;
                hasFraction = true;
            } else {
                break;
            }
            ++position;
        }

        // With no sign, this rejects a trailing point such as 12. because position 3 equals
        // fractionStart 2 plus 1.
        if (hasFraction && position == fractionStart + 1) {
            return Float.NaN;
        }

        // Input with no digits, such as . or -, gives NaN; all-zero input like 0.00 counts as one
        // digit.
        if (significandDigits == 0) {
            if (leadingZeroDigits == 0) {
                return Float.NaN;
            }
            // If it's 0 or +0.0 or -0.0, cheat
            ++significandDigits;
        }

        // For 12.5, the modifier is fractionStart 2 minus 0 leading zeros minus 3 digits, which is
        // -1, giving 125 × 10^-1. For 0.05, it is 1 - 2 - 1 = -2.
        int exponentModifier = trailingZeroDigits;
        if (hasFraction) {
            exponentModifier = fractionStart - leadingZeroDigits - significandDigits;
        }

        if (position < end) {
            switch (text.charAt(position)) {
                case 'E':
                case 'e':
                    boolean negativeExponent = false;
                    boolean hasExponent = true;
                    ++position;
                    if (position == end) {
                        return Float.NaN;
                    }

                    // A sign falls through to the digit cases; any other character un-reads the e,
                    // so 3ex parses as 3 and stops at the e.
                    switch (text.charAt(position)) {
                        case '-':
                            negativeExponent = true;
                            // fall through
                        case '+':
                            ++position;
                            // fall through
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            break;
                        default:
                            --position;
                            // no exponent
                            hasExponent = false;
                            break;
                    }

                    if (hasExponent) {
                        int currentPosition = position;
                        int exponent = 0;
                        while (position < end) {
                            char ch = text.charAt(position);
                            if (ch < '0' || ch > '9') {
                                break;
                            }
                            int diff = ch - '0';
                            // Stops before 10 × exponent + diff would pass Integer.MAX_VALUE.
                            if (exponent > (Integer.MAX_VALUE - diff) / 10) {
                                return Float.NaN;
                            }
                            exponent = 10 * exponent + diff;
                            ++position;
                        }

                        // A sign with no digits after it, as in 1e+, gives NaN.
                        if (position == currentPosition) {
                            return Float.NaN;
                        }

                        if (negativeExponent) {
                            exponentModifier -= exponent;
                        } else {
                            exponentModifier += exponent;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // This sum is the position of the leading digit: 2 for 12.5. Anything above 39 or below
        // -44 gives NaN.
        long exponent = significandDigits + exponentModifier;
        if (exponent > 39L || exponent < -44L) {
            return Float.NaN;
        }

        // Despite the name, this is a float, and a long significand of more than 24 bits is
        // rounded here before scaling.
        float doubleValue = (float) significand;
        if (doubleValue != 0.0f) {
            // Since exponent is at most 39 and significandDigits is at least 1, a positive
            // modifier is at most 38, which fits the table.
            if (exponentModifier > 0) {
                doubleValue *= POWERS_OF_TEN[exponentModifier];
            } else if (exponentModifier < 0) {
                // Check for denormalized
                if (exponentModifier < -38) {
                    // A modifier of -40 is first scaled by 1e-20 in double arithmetic, which
                    // leaves -20 for the table lookup.
                    doubleValue = (float) (doubleValue * 1.0e-20);
                    exponentModifier += 20;
                }
                doubleValue *= NEGATIVE_POWERS_OF_TEN[-exponentModifier];
            }
        }

        // The sign is applied last, so -0 returns -0.0f.
        if (negative) {
            doubleValue = -doubleValue;
        }
        return doubleValue;
    }
}
