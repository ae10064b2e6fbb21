/*
 * Runs the "qq" sign-in through QqClient. startAuth creates a client for the app id and logs in
 * with an empty scope string, and results returned to the activity go to
 * QqClient.handleResultData. Both paths use a QqAuthListener on the application context, which
 * turns a reply into a bind credential.
 */
package auth.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import qqconnect.QqClient;

public class QqProvider extends QqProviderBase {

    @Override
    public String getAppId(Context context) {
        return context.getString(com.xiaomi.account.passportsdk.account_sso.R.string.qq_application_id);
    }

    @Override
    public int getRequestCode() {
        return 11101;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request and result codes are handed to the client unfiltered, so it decides which
        // results belong to it.
        QqClient.handleResultData(requestCode, resultCode, data, new QqAuthListener(
                activity.getApplicationContext(),
                this
        ));
    }

    @Override
    public void startAuth(Activity ctx) {
        String appId = getAppId(ctx);
        QqClient tencent = QqClient.create(appId, ctx);
        tencent.login(ctx, "",
                new QqAuthListener(ctx.getApplicationContext(), this));
    }
}
