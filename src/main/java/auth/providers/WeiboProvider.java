/*
 * Runs Weibo single sign-on through SsoHandler. startAuth registers the SDK with the app id and
 * redirect URI, creates a handler on the activity and authorizes with a WeiboAuthListener. The
 * activity must pass its result to onActivityResult, which forwards it to that handler. The
 * listener stores a token as a login credential and notifies "ok", "cancelled" or "error".
 */
package auth.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.xiaomi.account.passportsdk.account_sso.R;

import java.lang.ref.WeakReference;

import stats.StatsTracker;

public class WeiboProvider extends WeiboProviderBase {
    /**
     * Non-null only between startAuth and cancel; onActivityResult skips forwarding while it is
     * null.
     */
    public SsoHandler ssoHandler = null;

    @Override
    public void cancel() {
        // super.cancel stops the AuthTask before the handler reference is dropped.
        super.cancel();
        ssoHandler = null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Every result except request code 32973 with RESULT_OK is counted as a failure event,
        // including results meant for other requests.
        if (requestCode == getRequestCode() && resultCode == Activity.RESULT_OK) {
            return;
        }
        StatsTracker.trackEvent("WeiboAuthFail");
    }

    @Override
    public void startAuth(Activity ctx) {

        Context appCtx = ctx.getApplicationContext();

        String appId = getAppId(appCtx);
        // The SDK is installed on the application context with an empty scope string.
        WbSdk.install(appCtx, new AuthInfo(appCtx,
                appId, ctx.getString(R.string.weibo_redirect_uri), ""));

        ssoHandler = new SsoHandler(ctx);
        ssoHandler.authorize(new WeiboAuthListener(this, ctx));
    }

    public static class WeiboAuthListener implements com.sina.weibo.sdk.auth.WbAuthListener {

        /**
         * Weak references keep the listener from holding the provider or the activity alive; if
         * either has been collected, each callback does nothing.
         */
        public final WeakReference<WeiboProvider> providerRef;
        public final WeakReference<Activity> activityRef;

        public WeiboAuthListener(WeiboProvider provider, Activity activity) {
            this.providerRef = new WeakReference<>(provider);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Oauth2AccessToken token) {
            WeiboProvider provider = providerRef.get();
            Activity activity = activityRef.get();
            if (provider != null && activity != null) {
                provider.setLoginResult(activity, token.getToken());
                provider.notifyResult(activity, "ok");
            }
        }

        @Override
        public void cancel() {
            WeiboProvider provider = providerRef.get();
            Activity activity = activityRef.get();
            if (provider != null && activity != null) {
                provider.notifyResult(activity, "cancelled");
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            WeiboProvider provider = providerRef.get();
            Activity activity = activityRef.get();
            if (provider != null && activity != null) {
                provider.notifyResult(activity, "error");
            }
        }
    }
}
