/*
 * Signs in with Google Sign-In and turns the returned server auth code into a login credential.
 * startAuth builds options that ask for a server auth code for the configured client id, plus
 * email, and then signs out any cached account. GoogleSignOutListener then launches the sign-in
 * intent with request code 32. onActivityResult reads that result, and a non-null code is stored
 * through setLoginResult.
 */
package auth.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import com.jalririx.common.utils.LogUtils;
import stats.StatsTracker;

public class GoogleProvider extends SnsProvider {


    public GoogleProvider() {
        super("google");
    }

    @Override
    public String getAppId(Context context) {
        return context.getString(com.xiaomi.account.passportsdk.account_sso.R.string.google_application_id);
    }

    @Override
    public int getRequestCode() {
        return 32;
    }

    @Override
    public boolean isAvailable(Context context) {
        GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();
        int code = gaa.isGooglePlayServicesAvailable(context);
        return code == ConnectionResult.SUCCESS;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only results tagged 32 are read, which is the code GoogleSignOutListener uses and
        // getRequestCode returns; other results are ignored.
        if (requestCode == 32) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignInAccount acct = null;
            try {
                acct = task.getResult(ApiException.class);
                if (acct != null) {
                    // The server auth code is stored as the credential's token. A null account or
                    // a null code leaves pendingCredential untouched and reports nothing.
                    String token = acct.getServerAuthCode();
                    if (token != null) {
                        setLoginResult(activity, token);
                    }
                }
            } catch (ApiException e) {
                // A failed sign-in only records an event and logs; no credential is set and
                // notifyResult is not called.
                StatsTracker.trackEvent("GoogleAuthFail");
                LogUtils.warn("GoogleAuthProvider", "Google sign in failed", e);
            }
        }
    }


    @Override
    public void startAuth(Activity ctx) {
        String clientId = getAppId(ctx);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(clientId)
                .requestEmail()
                .build();

        GoogleSignInClient signInClient = GoogleSignIn.getClient(ctx, gso);
        // Signing out first drops any cached account. The sign-in intent is launched only after
        // this task completes, from GoogleSignOutListener.
        signInClient.signOut()
                .addOnCompleteListener(ctx, new GoogleSignOutListener(signInClient, ctx));
    }
}
