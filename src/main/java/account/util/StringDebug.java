/*
 * Describes a string by its length and hash without its text, e.g. "abc" gives "[3]@17862".
 */
package account.util;

import android.text.TextUtils;

public class StringDebug {

    public static String describe(String s) {
        if (TextUtils.isEmpty(s)) {
            return "[empty]";
        } else {
            return String.format("[%d]@%s", s.length(), Integer.toHexString(s.hashCode()));
        }
    }

}
