/*
 * Names the provider "qq", reads its app id from a string resource, and gives startAuth an empty
 * body for subclasses to replace.
 */
package auth.providers;

import android.app.Activity;
import android.content.Context;

public class QqProviderBase extends SnsProvider {
    public QqProviderBase() {
        super("qq");
    }

    @Override
    public String getAppId(Context context) {
        return context.getString(com.xiaomi.account.passportsdk.account_sso.R.string.qq_application_id);
    }

    @Override
    public void startAuth(Activity activity) {
    }
}
