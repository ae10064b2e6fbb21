/*
 * Static entry point for server pass-through errors: it wraps the error, plus an optional backup
 * error, in an ErrorHandleInfo bound to the activity and hands it to the handler held in the
 * shared static field.
 */
package account.passthrough;

import android.app.Activity;

import com.xiaomi.accountsdk.account.serverpassthrougherror.data.ErrorHandleInfo;
import com.xiaomi.accountsdk.account.serverpassthrougherror.data.PassThroughErrorInfo;

/**
 * 穿透处理器入口
 */
public class PassThroughErrorHandler {

    /**
     * Public and mutable, so other code can swap in another handler; until then it is the no-op
     * default.
     */
    public static PassThroughHandler handler = new DefaultPassThroughHandler();

    public static PassThroughHandler getHandler() {
        return handler;
    }

    public static void handleError(Activity activity, PassThroughErrorInfo errorInfo) {
        handleErrorWithExtra(activity, errorInfo, null);
    }

    public static void handleErrorWithExtra(Activity activity, PassThroughErrorInfo errorInfo,
            PassThroughErrorInfo backupInfo) {
        handler.onError(activity, new ErrorHandleInfo(activity, errorInfo, backupInfo));
    }
}
