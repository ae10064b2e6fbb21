/*
 * Fetches an auth token for the device account and sends a request with it, returning the response
 * as a string. getAuthToken produces the token, and securePost passes it with the URL, request map
 * and cookie map to b_2.k. If that call throws a CloudServerException whose text contains "401",
 * securePost invalidates the token, fetches a new one and tries again, up to three more times.
 * Every failure path ends in an empty string instead of an exception, so callers get "" both when
 * no token is found and when no response comes back.
 */
package app.ai;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import app.auth.AuthToken;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.micloudsdk.exception.CloudServerException;
import com.xiaomi.passport.accountmanager.h_2;

import java.util.HashMap;

import miui.accounts.ExtraAccountManager;

public class AiRequest {
    /**
     * Used both for the account lookup and for AccountManager.get when a rejected token is
     * invalidated.
     */
    public Context context;

    public AiRequest(Context context) {
        LogUtils.i("AiRequest", "onCreate AIRequest");
        this.context = context;
    }

    /**
     * Returns the string at the end of the h_2 call chain, built from this account and the
     * "hyperos_sec_common" argument. A null account is only logged, with no early return, so the
     * chain still runs with null. Any exception thrown along the chain is logged and becomes "".
     */
    public String getAuthToken() {
        try {
            LogUtils.i("AiRequest", "context: " + context);
            Account account = ExtraAccountManager.getXiaomiAccount(context);
            if (account == null) {
                LogUtils.i("AiRequest", "getAuthToken account is null");
            }
            h_2.v(context, true);
            String token = h_2.s(context).r(account, "hyperos_sec_common", null).get().g();
            return token;
        } catch (Exception e) {
            LogUtils.i("AiRequest", "getAuthToken on error: " + e);
        }
        return "";
    }

    public String securePost(String targetUrl, HashMap<String, String> requestMap,
                             HashMap<String, String> cookieMap) {
        // Declared outside the try so that the catch block can invalidate the exact token the
        // failed attempt used.
        String token = "";
        try {
            token = getAuthToken(); // 获取访问令牌
            return com.xiaomi.micloudsdk.request.utils.b_2.k(targetUrl, requestMap,
                    cookieMap, null, AuthToken.from(token)); // 发送带令牌的请求
        } catch (CloudServerException e) {
            CloudServerException lastError = e;
            // i runs from 0 to 3. On passes 0 to 2, a "401" error causes invalidate, refetch and
            // resend, and a new CloudServerException replaces lastError so the loop continues.
            // Example: four 401 responses in a row bring i to 3, which goes to the log branch, and
            // the method returns "". An error without "401" is never retried.
            for (int i = 0; i <= 3; i++) {
                if (lastError.toString().contains("401") && i < 3) {
                    LogUtils.i("AiRequest", "request failed, invalid and retry");
                    AccountManager accountManager = AccountManager.get(context);
                    // Removes the rejected token from AccountManager's cache under the given
                    // account type before another one is requested.
                    accountManager.invalidateAuthToken("com.xiaomi", token); // 无效化令牌
                    try {
                        token = getAuthToken();
                        return com.xiaomi.micloudsdk.request.utils.b_2.k(targetUrl, requestMap,
                                cookieMap, null, AuthToken.from(token));
                    } catch (CloudServerException retryError) {
                        lastError = retryError;
                    } catch (Exception retryError) {
                        LogUtils.i("AiRequest", "Exception post on error: " + retryError);
                        return "";
                    }
                } else {
                    LogUtils.i("AiRequest", "CloudRequestEngine securePost exception： " + lastError);
                }
            }
        } catch (Exception e) {
            LogUtils.i("AiRequest", "Exception post on error: " + e);
        }
        return "";
    }
}
