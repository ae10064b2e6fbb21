/*
 * Answers the dark-mode bridge call with the boolean DarkModeUtils gives for the WebView's
 * context. It ignores params and changes nothing.
 */
package passport.jsb.action;

import com.xiaomi.passport.webview.PassportJsbWebView;

import org.json.JSONObject;

import uimode.DarkModeUtils;
import jsb.JsbAction;
import jsb.JsbResult;

public class IsInDarkModeAction extends JsbAction {
    @Override
    public String getName() {
        return "isInDarkMode";
    }

    @Override
    public JsbResult handle(PassportJsbWebView webView, JSONObject params) {
        return new JsbResult(DarkModeUtils.isDarkMode(webView.getContext()));
    }
}
