/*
 * No-op pass-through handler: it builds no dialog (returns null), supplies no button-action map
 * (returns null) and reports every button click as unhandled by returning false;
 * PassThroughErrorHandler installs it as the default.
 */
package account.passthrough;

import android.app.Activity;
import android.app.Dialog;

import com.xiaomi.accountsdk.account.serverpassthrougherror.data.ButtonInfo;
import com.xiaomi.accountsdk.account.serverpassthrougherror.data.ErrorHandleInfo;

import action.ButtonAction;

import java.util.Map;

public class DefaultPassThroughHandler extends PassThroughHandler {
    @Override
    public Dialog createDialog(Activity activity, ErrorHandleInfo passThroughInfo) {
        return null;
    }

    @Override
    public Map<String, ButtonAction> getButtonActions() {
        return null;
    }

    @Override
    public boolean onButtonClick(Activity activity, ButtonInfo buttonInfo) {
        return false;
    }
}
