/*
 * Answers the talk-back bridge call with the boolean TalkBackUtils gives for the WebView's
 * context. It ignores params and changes nothing.
 */
package passport.jsb.action;

import com.xiaomi.passport.webview.PassportJsbWebView;

import org.json.JSONObject;

import uimode.TalkBackUtils;
import jsb.JsbAction;
import jsb.JsbResult;

public class IsInTalkBackModeAction extends JsbAction {
    @Override
    public String getName() {
        return "isInTalkBackMode";
    }

    @Override
    public JsbResult handle(PassportJsbWebView webView, JSONObject params) {
        return new JsbResult(TalkBackUtils.isTalkBackEnabled(webView.getContext()));
    }
}
