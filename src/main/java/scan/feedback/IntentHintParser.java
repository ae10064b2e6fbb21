/*
 * Builds ZXing decode hints from an Intent's extras by looking up each hint type's name as an
 * extra key. CHARACTER_SET, NEED_RESULT_POINT_CALLBACK and POSSIBLE_FORMATS are always skipped.
 * The method returns null when there are no extras, and otherwise a map that may be empty.
 */
package scan.feedback;

import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class IntentHintParser {

    public static final String TAG = "g";
    public static final Pattern COMMA_PATTERN = Pattern.compile(",");

    public static Map<DecodeHintType, Object> parseHints(Intent intent) {
        BaseBundle bundle = intent.getExtras();
        if (bundle == null || bundle.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        for (DecodeHintType hintType : DecodeHintType.values()) {
            if (hintType == DecodeHintType.CHARACTER_SET || hintType == DecodeHintType.NEED_RESULT_POINT_CALLBACK || hintType == DecodeHintType.POSSIBLE_FORMATS) {
                continue;
            }
            String key = hintType.name();
            if (bundle.containsKey(key)) {
                // Hints whose value type is Void are flags: the key's presence alone enables them,
                // whatever value the key holds.
                if (hintType.getValueType().equals(Void.class)) {

                    hints.put(hintType, Boolean.TRUE);
                } else {
                    Object value = bundle.get(key);
                    // A value of the wrong type is logged and dropped; for example, a String extra
                    // under a hint whose value type is Integer is not put.
                    if (hintType.getValueType().isInstance(value)) {
                        hints.put(hintType, value);
                    } else {
                        Log.w(TAG,
                                "Ignoring hint " + hintType + " because it is not assignable from " +
                                        value);
                    }
                }
            }
        }
        Log.i(TAG, "Hints from the Intent: " + hints);
        return hints;
    }

}
