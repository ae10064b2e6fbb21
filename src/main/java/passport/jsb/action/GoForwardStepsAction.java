/*
 * Moves the WebView forward by the steps parameter when history allows and returns whether the
 * move happened. It never finishes the Activity.
 */
package passport.jsb.action;

import com.xiaomi.passport.webview.PassportJsbWebView;

import org.json.JSONObject;

import jsb.JsbAction;
import jsb.JsbResult;

public class GoForwardStepsAction extends JsbAction {
    @Override
    public String getName() {
        return "goForwards";
    }

    @Override
    public JsbResult handle(PassportJsbWebView webView, JSONObject params) {
        boolean success = false;
        // steps is passed unchanged, so a positive count goes forward and a negative one goes
        // back. A missing value reads as 0.
        int forward = params.optInt("steps");
        if (webView.canGoBackOrForward(forward)) {
            success = true;
            webView.goBackOrForward(forward);
        }
        return new JsbResult(success);
    }
}
