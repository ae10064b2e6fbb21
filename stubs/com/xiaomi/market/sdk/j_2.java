// Stand-in for the app store's self-update SDK (com.xiaomi.market.sdk, obfuscated): what an update check found.
package com.xiaomi.market.sdk;

public class j_2 {
    public final String packageName;
    public final int versionCode;

    public j_2(String packageName, int versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }
}
