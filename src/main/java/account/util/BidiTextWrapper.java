/*
 * Wraps text for display as left-to-right, using the default-locale BidiFormatter with a forced
 * LTR direction heuristic.
 */
package account.util;

import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;

public class BidiTextWrapper {
    public static String wrapLtr(String s) {
        BidiFormatter formatter = BidiFormatter.getInstance();
        return formatter.unicodeWrap(s, TextDirectionHeuristics.LTR);
    }
}
