// Stand-in for the app store's client SDK (com.market.sdk, obfuscated): download control. Hands the app's
// store deeplink to the store app (resume with d, pause with e); nothing happens when no store app is there.
package com.market.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class c_2 {
    private final String storePackage;

    public c_2(String storePackage) {
        this.storePackage = storePackage;
    }

    /** Starts or resumes the download the deeplink names. */
    public boolean d(String deeplink) {
        return send(deeplink, "resume");
    }

    /** Pauses the download the deeplink names. */
    public boolean e(String deeplink) {
        return send(deeplink, "pause");
    }

    private boolean send(String deeplink, String action) {
        Context context = com.market.sdk.utils.SdkInitializer.getContext();
        if (context == null || deeplink == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        intent.setPackage(storePackage);
        intent.putExtra("downloadAction", action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
