/*
 * Moves the WebView back by the requested number of history steps. It finishes the hosting
 * Activity when that many steps are not available and always reports true.
 */
package passport.jsb.action;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.passport.webview.PassportJsbWebView;

import org.json.JSONObject;

import jsb.JsbAction;
import jsb.JsbResult;

public class GoBackStepsAction extends JsbAction {
    @Override
    public String getName() {
        return "goBacks";
    }

    @Override
    public JsbResult handle(PassportJsbWebView webView, JSONObject params) {
        // goBackOrForward treats negative counts as back, so steps is negated: a steps value of 2
        // becomes -2. A negative steps value would move forward.
        int forward = -params.optInt("steps");
        if (webView.canGoBackOrForward(forward)) {
            webView.goBackOrForward(forward);
        } else {
            Context context = webView.getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }

        return new JsbResult(true);
    }
}
