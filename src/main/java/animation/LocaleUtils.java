/*
 * Checks whether the default locale exactly equals Locale.TRADITIONAL_CHINESE.
 */
package animation;

import java.util.Locale;

public class LocaleUtils {
    public static boolean isTraditionalChinese(){
        return Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE);
    }
}
