/*
 * Asks the passport UI controller whether login through the given SNS provider can be used, and
 * wraps the caller's callback in one that forwards both the error and the success result
 * unchanged. The check runs as a task on the shared executor, and the same task is returned to the
 * caller, who gets the outcome only through the callback.
 */
package snslogin;

import auth.providers.SnsProvider;

import android.content.Context;

import localeutil.LocaleUtils;

import com.xiaomi.accountsdk.account.serverpassthrougherror.data.PassThroughErrorInfo;
import com.xiaomi.passport.uicontroller.PassportTask;
import com.xiaomi.passport.uicontroller.PhoneLoginController;

import java.util.Locale;

import account.util.ExecutorHolder;

public class SnsLoginChecker {

    public static PassportTask<Boolean> checkSnsLogin(Context context, SnsProvider provider,
            PhoneLoginController.SnsLoginCheckCallback callback) {
        // The callback is checked before the provider, and both checks throw before any task is
        // built or submitted.
        if (callback == null) {
            throw new IllegalArgumentException("should implements check app is can use sns login callback");
        }
        if (provider == null) {
            throw new IllegalArgumentException(provider + "must not be null");
        }
        // The app id comes from the provider for this context, and the language tag is read from
        // the default locale at call time.
        PassportTask<Boolean> task = PhoneLoginController.checkSnsLogin(
                "passport",
                provider.getAppId(context),
                LocaleUtils.toLanguageTag(Locale.getDefault()),
                new PhoneLoginController.SnsLoginCheckCallback() {
                    @Override
                    public void onError(PhoneLoginController.ErrorCode errorCode, PassThroughErrorInfo passThroughErrorInfo) {
                        callback.onError(errorCode, passThroughErrorInfo);
                    }

                    @Override
                    public void onSuccess(boolean canUse) {
                        callback.onSuccess(canUse);
                    }
                }
        );
        // The task is submitted here before it is returned, so callers get a task that is already
        // queued or running and should not submit it again.
        ExecutorHolder.getExecutor().submit(task);
        return task;
    }
}
