/*
 * Stores service ids in the private preferences file sp_service_id and asks a server to log them
 * out. addServiceId copies the stored set, adds one id and writes the set back.
 * logoutServiceTokens posts the ids with either service-token or pass-token cookies and, on result
 * code 0, wipes the file through clearServiceIds.
 */
package account.util;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.c_2;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.passport.accountmanager.h_2;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import http.HttpClient;
import http.HttpResponse;
import com.jalririx.common.utils.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceIdStore {
    public static void clearServiceIds(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sp_service_id", Context.MODE_PRIVATE);
        // Clears every key in the file, not just serviceIds.
        sp.edit().clear().apply();
    }

    public static Set<String> getServiceIds(Context context) {
        Set<String> emptySet = new HashSet<>();
        SharedPreferences sp = context.getSharedPreferences("sp_service_id", Context.MODE_PRIVATE);
        // Returns the empty fallback when nothing has been stored yet.
        return sp.getStringSet("serviceIds", emptySet);
    }

    public static boolean logoutServiceTokens(Context context, Set<String> serviceIdSet, boolean useServiceToken) {
        String LOG_TAG = "LogoutInvalidateServiceTokenHelper";
        String url;
        Map<String, String> requestBodies = new HashMap<>();
        Map<String, String> cookies = new HashMap<>();

        h_2 sam = h_2.s(context);
        Account miAccount = sam.e();
        // A null account or an empty id set ends the call with false before any request is sent.
        if (miAccount == null) {
            LogUtils.info(LOG_TAG, "no xiaomi account.");
            return false;
        }

        if (serviceIdSet == null || serviceIdSet.isEmpty()) {
            LogUtils.info(LOG_TAG, "serviceIdSet is empty");
            return false;
        }

        // The two branches pick different endpoint constants and credentials; only the
        // service-token branch also sends the passportapi_ph value in the body.
        if (useServiceToken) {
            url = c_2.P;
            ServiceTokenResult ret = sam.r(miAccount, "passportapi", null).get();
            if (TextUtils.isEmpty(ret.b)) {
                LogUtils.info(LOG_TAG, "serviceToken is null");
                return false;
            }
            cookies.put("serviceToken", ret.b);
            cookies.put("cUserId", ret.k);
            cookies.put("userId", miAccount.name);
            cookies.put("passportapi_ph", ret.j);
            requestBodies.put("passportapi_ph", ret.j);
        } else {
            url = c_2.O;
            String passToken = sam.k(miAccount);
            if (TextUtils.isEmpty(passToken)) {
                // An empty pass token returns true here, so the caller sees success although no
                // request was made and the stored ids are kept.
                return true;
            }
            cookies.put("passToken", passToken);
        }

        // Ids are joined with commas, e.g. {a, b} becomes "a,b" or "b,a", since set order is not
        // fixed.
        requestBodies.put("sids", String.join(",", serviceIdSet));
        requestBodies.put("userId", miAccount.name);
        requestBodies.put("deviceId", DeviceInfo.getDeviceId());
        try {
            HttpResponse.StringContent result = HttpClient.post(url, requestBodies, cookies, true);
            JSONObject jsonObject = new JSONObject(result.getBody());
            int resultCode = jsonObject.getInt("code");
            LogUtils.info(LOG_TAG, "request resultCode: " + resultCode);
            // Only code 0 counts as success; any other code, a missing code key or a caught
            // exception returns false and leaves the stored ids in place.
            if (resultCode == 0) {
                clearServiceIds(context);
                return true;
            }
        } catch (IOException | AccessDeniedException | AuthenticationFailureException | JSONException e) {
            LogUtils.warn(LOG_TAG, "logoutApp error: ", e);
        }
        return false;
    }

    public static void addServiceId(Context context, String serviceId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_service_id", Context.MODE_PRIVATE).edit();
        // copy: the set returned by SharedPreferences must not be modified in place
        Set<String> serviceIds = new HashSet<>(getServiceIds(context));
        // Adding an id that is already present leaves the set unchanged; apply writes it
        // asynchronously.
        serviceIds.add(serviceId);
        editor.putStringSet("serviceIds", serviceIds);
        editor.apply();
    }

}
