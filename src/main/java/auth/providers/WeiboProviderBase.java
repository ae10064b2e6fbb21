/*
 * Names the provider "weibo", reads its app id from a string resource and fixes request code
 * 32973, which WeiboProvider compares results against.
 */
package auth.providers;

import android.content.Context;

public abstract class WeiboProviderBase extends SnsProvider {
    public WeiboProviderBase() {
        super("weibo");
    }

    @Override
    public String getAppId(Context context) {
        return context.getString(com.xiaomi.account.passportsdk.account_sso.R.string.weibo_application_id);
    }

    @Override
    public int getRequestCode() {
        return 32973;
    }
}
