/*
 * Receives QQ client callbacks for a provider. The access_token from a JSON reply becomes a bind
 * credential, and each outcome is passed on as "ok", "cancelled" or "error" through notifyResult.
 */
package auth.providers;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import qqconnect.QqError;
import qqconnect.UserInfoCallback;
import stats.ErrorReporter;

public class QqAuthListener implements UserInfoCallback {
    public final Context context;
    public final SnsProvider provider;

    public QqAuthListener(Context context, SnsProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    @Override
    public void onComplete(Object data) {
        if (data instanceof JSONObject) {
            JSONObject userInfo = (JSONObject) data;
            String accessToken;
            try {
                accessToken = userInfo.getString("access_token");
            } catch (JSONException e) {
                // A reply without access_token fails here with an unchecked exception, so neither
                // the credential nor the "ok" notification happens.
                throw new IllegalStateException(e);
            }
            provider.setBindResult(context, accessToken);
        }
        // Reached also when data is not a JSONObject, so "ok" is reported with no credential set.
        provider.notifyResult(context, "ok");
    }

    @Override
    public void onCancel() {
        provider.notifyResult(context, "cancelled");
    }

    @Override
    public void onError(QqError e) {
        ErrorReporter.report(context, "onError");
        provider.notifyResult(context, "error");
    }
}
