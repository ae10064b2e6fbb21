/*
 * Adds the cookies from a service token to a caller's map. It asks h_2 for a token for the given
 * service id, parses the result's c string with CookieParser and puts the parsed pairs into
 * paramMap. If c is empty, the token is invalidated once and requested again, and the second
 * result is parsed whatever it holds.
 */
package account.util;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.passport.accountmanager.h_2;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;

import java.util.Map;

public class ServiceTokenFiller {
    public static void fillServiceToken(Context param, String serviceId, final Map<String, String> paramMap) {
        final h_2 accountManager;
        final Account account;
        final ServiceTokenResult serviceTokenResult;
        accountManager = h_2.s(param);
        account = accountManager.e();
        serviceTokenResult = accountManager.r(account, serviceId, null).get();
        if (!TextUtils.isEmpty(serviceTokenResult.c)) {
            // putAll replaces the value of any key already in paramMap with the parsed one.
            paramMap.putAll(CookieParser.parse(serviceTokenResult.c));
        } else {
            // The cached token has no cookies: invalidate it and fetch a fresh one
            accountManager.invalidateServiceToken(serviceTokenResult).get();
            paramMap.putAll(CookieParser.parse(accountManager.r(account, serviceId, null).get().c));
        }
    }
}
