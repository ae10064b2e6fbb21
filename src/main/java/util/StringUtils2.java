package util;

/**
 * String tests of the NLP token code that the common string libraries lack.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /**
     * True for a non-empty token made only of punctuation or symbol characters (ASCII or CJK).
     */
    public static boolean isPunctuation(String token) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            if (Character.isLetterOrDigit(c) || Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the text is an optionally signed whole number that fits an int.
     */
    public static boolean isInteger(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        try {
            Integer.parseInt(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
