/*
 * Shared base for the social providers. startLogin records the scope and calls the subclass
 * startAuth, and provider callbacks then store a login or bind credential in the static
 * pendingCredential through setLoginResult or setBindResult. login later takes such a credential
 * and sends it as an SNSLoginParameter through SNSRequest. It attaches a JSON map of local
 * phone-account certifications, read with the same scope. pendingBind and pendingCredential are
 * static and volatile, so all provider instances share them and the last write wins.
 */
package auth.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.snscorelib.internal.entity.SNSBindParameter;
import com.xiaomi.passport.snscorelib.internal.entity.SNSLoginParameter;
import com.xiaomi.passport.snscorelib.internal.request.SNSRequest;
import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.phonenum.data.AccountCertification;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import phoneaccounts.PhoneAccountReader;

public abstract class SnsProvider extends AccountLoginTask {

    /**
     * AccountLoginTask.start turns a non-null value into NeedBindSnsException and clears it.
     */
    public volatile static SNSBindParameter pendingBind;
    public volatile static OAuthCredential pendingCredential;


    /**
     * Set by startLogin and read by buildAccountsJson and the credential setters; it stays null
     * until startLogin runs.
     */
    public String scope;

    public SnsProvider(String providerName) {
        super(providerName);
    }

    public int getRequestCode() {
        // -100 is the default for providers that do not override this.
        return -100;
    }

    public boolean isAvailable(Context context) {
        return true;
    }

    public abstract String getAppId(Context context);

    public static void clearPendingCredential() {
        pendingCredential = null;
    }

    public static void clearPendingBind() {
        pendingBind = null;
    }

    /**
     * Collects the certifications of the local phone accounts as a JSON string.
     */
    public final String buildAccountsJson(Context context) {

        JSONObject localPhoneAccountsJson = new JSONObject();

        // When b_2.a() returns true, no accounts are read and the result is "{}".
        if (!com.xiaomi.passport.b_2.a()) {
            List<PhoneAccount> phoneAccountList =
                    PhoneAccountReader.read(context, scope, com.xiaomi.phonenum.procedure.b_2.c(0));

            // A null or empty list also leaves the JSON as "{}".
            if (phoneAccountList != null && !phoneAccountList.isEmpty()) {
                for (PhoneAccount account : phoneAccountList) {
                    try {
                        AccountCertification certification = account.a;
                        // putOpt skips a null key or value, and a repeated key keeps the value
                        // from the last account.
                        localPhoneAccountsJson.putOpt(certification.b, certification.c);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        return localPhoneAccountsJson.toString();
    }

    @Override
    public AccountInfo login(Context context, AuthCredential c) {
        // Dispatch is by credential type; null or a plain AuthCredential falls through to the
        // exception.
        if (c instanceof SnsLoginCredential) {
            return loginWithSns(context, (SnsLoginCredential) c);
        } else if (c instanceof SnsBindCredential) {
            return bindWithSns(context, (SnsBindCredential) c);
        } else {
            throw new IllegalStateException("not support originAuthCredential:$credential");
        }
    }

    public final AccountInfo loginWithSns(Context context, SnsLoginCredential credential) {
        SNSLoginParameter snsLoginParameter = new SNSLoginParameter.b_2()
                .r(buildAccountsJson(context))
                .q(credential.accessToken)
                .s(credential.appId)
                .o(credential.appId2)
                .p();
        // loginWithSns and bindWithSns differ only in the builder method that takes the token (q
        // versus t) and in the request call (e versus d).
        return SNSRequest.e(snsLoginParameter);
    }

    public final AccountInfo bindWithSns(Context context, SnsBindCredential credential) {

        SNSLoginParameter snsLoginParameter = new SNSLoginParameter.b_2()
                .r(buildAccountsJson(context))
                .t(credential.accessToken)
                .s(credential.appId)
                .o(credential.appId2)
                .p();

        return SNSRequest.d(snsLoginParameter);
    }

    public static boolean hasPendingBind() {
        return pendingBind != null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void startLogin(Activity activity, String scope, String userId) {
        // scope must be stored before startAuth, because the setters and buildAccountsJson read it
        // later.
        this.scope = scope;
        startAuth(activity);
    }

    public abstract void startAuth(Activity ctx);

    /**
     * Empty here; provider callbacks pass "ok", "cancelled" or "error".
     */
    public void notifyResult(Context ctx, String result) {
    }

    public void setLoginResult(Context context, String accessToken) {
        // The provider's app id goes into appId2 and the scope into appId. For example, a "weibo"
        // provider with scope s yields appId2 from weibo_application_id and appId s. Each call
        // replaces any earlier pendingCredential.
        pendingCredential = new SnsLoginCredential(providerName, getAppId(context), accessToken, scope);
    }

    public void setBindResult(Context context, String accessToken) {
        pendingCredential = new SnsBindCredential(providerName, getAppId(context), accessToken, scope);
    }
}
