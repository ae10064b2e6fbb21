/*
 * Signs in through the Weixin open SDK wrappers. startAuth registers the app id and sends an
 * AuthRequest with scope "snsapi_userinfo" and state "wx_api_passport". The reply arrives as an
 * intent that the host passes to handleWeixinIntent. That method builds a new provider and checks
 * the state; on error code 0 it stores the returned code as a login credential and notifies "ok".
 * Other replies go to the static callback.
 */
package auth.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import stats.StatsTracker;
import wxauth.AuthRequest;
import wxauth.AuthResponse;
import wxmodel.BaseReq;
import wxmodel.BaseResp;
import wxshare.ShareListener;
import wxshare.ShareSender;
import wxshare.ShareSenderFactory;

public class WeixinProvider extends SnsProvider {

    /**
     * Held as Object and cast to ShareListener at each use, so a value of any other type throws
     * ClassCastException there.
     */
    public static volatile Object callback;

    public WeixinProvider() {
        super("weixin");
    }

    @Override
    public String getAppId(Context context) {
        return context.getString(com.xiaomi.account.passportsdk.account_sso.R.string.wechat_application_id);
    }

    @Override
    public boolean isAvailable(Context context) {
        // The three parts are joined into one package name before the lookup.
        return isPackageInstalled(context, "com.", "tencent.", "mm");
    }

    @Override
    public void startAuth(Activity ctx) {
        String appId = getAppId(ctx);

        ShareSender sender = ShareSenderFactory.create(ctx, appId, true);
        sender.registerApp(appId);

        AuthRequest req = new AuthRequest();
        req.scope = getScope();
        // The state must equal the value handleWeixinIntent compares with; otherwise the reply
        // goes to the callback instead of completing login.
        req.state = getState();

        sender.sendReq(req);
    }

    public static boolean handleWeixinIntent(Activity activity, Intent data) {
        // A fresh provider is used, so its scope is null and the stored credential gets a null
        // appId.
        WeixinProvider provider = new WeixinProvider();
        String appId = provider.getAppId(activity);
        ShareSender sender = ShareSenderFactory.create(activity, appId, true);
        sender.registerApp(appId);
        return sender.handleIntent(data, new ShareListener() {
            @Override
            public void onRequest(BaseReq resp) {
                if ((getCallback()) != null) {
                    getCallback().onRequest(resp);
                }
            }

            public final ShareListener getCallback() {
                // The static field is read again at each use rather than captured once.
                return (ShareListener) callback;
            }

            @Override
            public void onResponse(BaseResp resp) {
                // Passport auth replies are handled here; anything else goes to the callback.
                if (!(resp instanceof AuthResponse) || !TextUtils.equals(((AuthResponse) resp).state, "wx_api_passport")) {
                    if (getCallback() != null) {
                        getCallback().onResponse(resp);
                    }
                } else {
                    // Error code 0 means success, and the reply's code field, not an access token,
                    // is stored as the token.
                    if (resp.errorCode == 0) {
                        provider.setLoginResult(activity, ((AuthResponse) resp).code);
                        provider.notifyResult(activity, "ok");
                    } else {
                        // Only replies with an error code count as a failure.
                        StatsTracker.trackEvent("WeixinAuthFail");
                        provider.notifyResult(activity, "error");
                    }
                }

            }
        });
    }

    public String getScope() {
        return "snsapi_userinfo";
    }

    public final boolean isPackageInstalled(Context context, String c1, String c2, String c3) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    new StringBuilder().append(c1).append(c2).append(c3).toString(), 0);
            // An installed but disabled package counts as unavailable; a missing one lands in the
            // catch and also yields false.
            return info != null && info.applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getState() {
        return "wx_api_passport";
    }
}
