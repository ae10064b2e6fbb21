/*
 * Handles the page-closing bridge call. It finds the Activity that hosts the WebView, sets that
 * Activity's result from the reason parameter, then finishes it and reports success.
 */
package passport.jsb.action;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.passport.jsb.PassportJsbMethodException;
import com.xiaomi.passport.webview.PassportJsbWebView;

import org.json.JSONObject;

import jsb.JsbAction;
import jsb.JsbResult;

public class ClosePageAction extends JsbAction {
    @Override
    public String getName() {
        return "closePage";
    }

    @Override
    public JsbResult handle(PassportJsbWebView webView, JSONObject params) throws PassportJsbMethodException {
        Context context = webView.getContext();
        // Only an Activity can be finished. Any other context fails the call with code 105 and
        // closes nothing.
        if (!(context instanceof Activity)) {
            throw new PassportJsbMethodException(105, "WebView is not attached to valid page");
        }
        Activity activity = (Activity) context;

        // optString gives an empty string when reason is absent. Any value other than success or
        // cancel therefore leaves the Activity's result as it was before finish.
        String result = params.optString("reason");
        if ("success".equals(result)) {
            activity.setResult(Activity.RESULT_OK);
        } else if ("cancel".equals(result)) {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();

        return new JsbResult(true);
    }
}
