/*
 * Reads and writes String extras of an Android Bundle without failing on a null bundle: null is
 * swapped for a new empty Bundle, and any exception is logged instead of thrown.
 */
package com.jalririx.common.utils;

import android.os.Bundle;

public class BundleUtils {

    public static Bundle ensureBundle(Bundle bundle) {
        return bundle != null ? bundle : new Bundle();
    }

    public static String getString(Bundle extras, String key) {
        try {
            return ensureBundle(extras).getString(key);
        } catch (Exception e) {
            LogUtils.error("BundleUtils", "getString err，msg, " + e.getMessage());
        }
        return null;
    }

    /**
     * With a null bundle the value goes into a throwaway Bundle and is lost. This method returns
     * null in every case, not the stored value.
     */
    public static String putString(Bundle extras, String key, String value) {
        try {
            ensureBundle(extras).putString(key, value);
        } catch (Exception e) {
            LogUtils.error("BundleUtils", "putString err，msg, " + e.getMessage());
        }
        return null;
    }
}
