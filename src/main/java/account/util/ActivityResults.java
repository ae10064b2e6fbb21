/*
 * Reads an Activity's mResultCode field by reflection, returning 0 unless it is an Integer.
 */
package account.util;

import android.app.Activity;

import reflect.ReflectUtils;

public class ActivityResults {
    public static int getResultCode(Activity activity) {
        Object result = ReflectUtils.getFieldValue(activity, "mResultCode");
        return result instanceof Integer ? (Integer) result : 0;
    }
}
