/*
 * Moves the WebView one history entry forward when it can and reports whether it moved. Unlike the
 * back actions, it never closes the page.
 */
package passport.jsb.action;

import com.xiaomi.passport.webview.PassportJsbWebView;

import org.json.JSONObject;

import jsb.JsbAction;
import jsb.JsbResult;

public class GoForwardAction extends JsbAction {
    @Override
    public String getName() {
        return "goForward";
    }

    @Override
    public JsbResult handle(PassportJsbWebView webView, JSONObject params) {
        boolean success = false;
        if (webView.canGoForward()) {
            success = true;
            webView.goForward();
        }
        return new JsbResult(success);
    }
}
