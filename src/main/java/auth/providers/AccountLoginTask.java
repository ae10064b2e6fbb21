/*
 * Base for provider logins that run in the background through AuthTask. start cancels any earlier
 * task, then runs the subclass login, saves the returned AccountInfo, and turns a pending bind,
 * held statically in SnsProvider, into a thrown NeedBindSnsException. pendingTask holds at most
 * one running task per instance, and cancel stops it.
 */
package auth.providers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.CallSuper;

import app.asynctask.AuthTask;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.ui.internal.NeedBindSnsException;

public abstract class AccountLoginTask {
    public final String providerName;
    /**
     * Only one task is kept; both start and cancel cancel the old one and set this to null.
     */
    public AuthTask<AccountInfo> pendingTask;

    public AccountLoginTask(String providerName) {
        this.providerName = providerName;
    }

    public abstract AccountInfo login(Context context, AuthCredential credential);

    @CallSuper
    public void cancel() {
        if (pendingTask != null) {
            pendingTask.cancelTask();
            pendingTask = null;
        }
    }

    public void start(final Context context, final AuthCredential credential,
                      AuthTask.SuccessCallback<AccountInfo> successCallback, AuthTask.ErrorCallback errorCallback) {
        if (pendingTask != null) {
            pendingTask.cancelTask();
            pendingTask = null;
        }
        pendingTask = new AuthTask<>(
                new AuthTask.Action<AccountInfo>() {
                    @Override
                    public AccountInfo run() {
                        AccountInfo result = login(context, credential);
                        // The account info is saved before the bind check, so it is stored even
                        // when the task then ends in NeedBindSnsException.
                        saveAccountInfo(context, result);
                        if (SnsProvider.hasPendingBind()) {
                            // The exception is built before clearPendingBind nulls the shared
                            // field, so it still carries the parameter.
                            NeedBindSnsException passportSnsPendingBind = new NeedBindSnsException(SnsProvider.pendingBind);
                            SnsProvider.clearPendingBind();
                            throw passportSnsPendingBind;
                        }
                        return result;
                    }
                },
                successCallback,
                errorCallback);

        pendingTask.start();
    }

    public final void saveAccountInfo(Context context, AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        // A null info or an empty field c skips the save.
        if (!TextUtils.isEmpty(accountInfo.c)) {
            com.xiaomi.passport.accountmanager.h_2.s(context).o(accountInfo);
        }
    }
}
