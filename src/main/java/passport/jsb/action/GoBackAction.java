/*
 * Handles the back bridge call. It moves the WebView one history entry back, or finishes the
 * hosting Activity when no history is left, and it always reports true.
 */
package passport.jsb.action;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.passport.webview.PassportJsbWebView;

import org.json.JSONObject;

import jsb.JsbAction;
import jsb.JsbResult;

public class GoBackAction extends JsbAction {

    @Override
    public String getName() {
        return "goBack";
    }

    @Override
    public JsbResult handle(PassportJsbWebView webView, JSONObject params) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Context context = webView.getContext();
            // When the context is not an Activity nothing happens, but the result is still true.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }

        return new JsbResult(true);
    }
}
