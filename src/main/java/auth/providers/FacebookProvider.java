/*
 * Runs Facebook login through LoginManager and reports the outcome to SnsProvider. startAuth
 * creates a fresh CallbackManager, registers this object with it and asks for read permissions.
 * The host activity must forward its result to onActivityResult, which hands it to that manager,
 * and the manager then calls onSuccess, onCancel or onError. A successful login stores the access
 * token as a login credential before notifying "ok".
 */
package auth.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

import stats.ErrorReporter;
import stats.StatsTracker;

public class FacebookProvider extends SnsProvider implements FacebookCallback<LoginResult> {

    /**
     * Extra permissions to ask for; startAuth works on a copy that always gets email and
     * public_profile, so this list is not changed.
     */
    public List<String> permissions = new ArrayList<>();

    public Context appContext;
    public CallbackManager callbackManager = null;

    public FacebookProvider() {
        super("facebook");
    }

    @Override
    public String getAppId(Context context) {
        return context.getString(com.xiaomi.account.passportsdk.account_sso.R.string.facebook_application_id);
    }

    @Override
    public int getRequestCode() {
        // Before the SDK is initialized, the base value -100 is returned instead of the SDK login
        // request code.
        if (!FacebookSdk.isInitialized()) {
            return super.getRequestCode();
        }
        return CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            // A result that arrives before startAuth has created a manager is dropped and only
            // counted as a failure event.
            StatsTracker.trackEvent("FacebookAuthFail");
        }
    }

    @Override
    public void startAuth(Activity ctx) {
        // appContext is kept for the callbacks, which get no context of their own.
        appContext = ctx.getApplicationContext();
        callbackManager = CallbackManager.Factory.create();

        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, this);

        // Example: permissions ["user_friends"] becomes ["user_friends", "email",
        // "public_profile"]; entries already present are not added twice.
        List<String> localPermissions = new ArrayList<>(permissions);
        if (!localPermissions.contains("email")) {
            localPermissions.add("email");
        }
        if (!localPermissions.contains("public_profile")) {
            localPermissions.add("public_profile");
        }
        loginManager.logInWithReadPermissions(ctx, localPermissions);
    }

    //from FacebookCallback
    @Override
    public void onCancel() {
        notifyResult(appContext, "cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        ErrorReporter.report(appContext, "onError");
        notifyResult(appContext, "error");
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        String accessToken = loginResult.getAccessToken().getToken();
        setLoginResult(appContext, accessToken);
        notifyResult(appContext, "ok");
    }
}
