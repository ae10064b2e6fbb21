package text;

import java.util.Locale;

/**
 * Character-class helpers of the word segmenter.
 */
public final class TextUtils2 {

    private TextUtils2() {
    }

    /**
     * Length of the run of ASCII letters starting at i (an English word), 0 when there is none.
     */
    public static int runLength(String s, int i) {
        int j = i;
        while (j < s.length() && s.charAt(j) < 128 && Character.isLetter(s.charAt(j))) {
            j++;
        }
        return j - i;
    }

    /**
     * Length of the span of digits (with decimal points) starting at i, 0 when there is none.
     */
    public static int spanLength(String s, int i) {
        int j = i;
        while (j < s.length() && (Character.isDigit(s.charAt(j)) || (j > i && s.charAt(j) == '.'))) {
            j++;
        }
        return j - i;
    }

    /**
     * Full-width forms become half-width and letters lower case, so one word has one spelling.
     */
    public static String normalize(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\u3000') {
                c = ' ';
            } else if (c >= '\uFF01' && c <= '\uFF5E') {
                c = (char) (c - 0xFEE0);
            }
            sb.append(c);
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }
}
