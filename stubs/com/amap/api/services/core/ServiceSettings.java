// Stands in for the AMap search SDK's privacy-compliance switches: searches are refused until the
// app has shown the privacy policy and the user agreed.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    public static synchronized void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static synchronized void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static boolean isPrivacyCompliant() {
        return privacyShown && privacyAgreed;
    }
}
