/*
 * Obtains OAuth access and refresh tokens for the device's signed-in account in two HTTP steps.
 * fetchOauthTokens first calls fetchScopeDoc, whose GET response carries an authorization code,
 * then hands that code to fetchToken, which POSTs it as a form body and returns the token JSON.
 * Both requests authenticate with a cookie that the shared static AccountSession builds from the
 * account's service token, and each request retries once after invalidating and refetching that
 * token. One NetUtils.HttpResult carries the HTTP code and message through both steps, so it is
 * reset between them. Every outcome is packed into an OauthResult: type 1 with tokens, or type -1
 * with an error code whose thousands band marks the failing step.
 */
package oauth;

import account.StringPair;
import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.voice.assistant.ContextRegistry;
import com.jalririx.common.utils.LogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.ai.utils.DeviceUtils;
import com.xiaomi.voiceassist.baselibrary.utils.NetUtils;
import common.AccountUtils;
import common.CodecUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OauthHelper {

    /**
     * Created lazily by fetchOauthTokens and kept across calls, so the user id and service-token
     * pair it stores persist between token fetches.
     */
    public static AccountSession session = null;
    /**
     * Used for the service-token lookup, as the cookie name prefix and as the sid request
     * parameter.
     */
    public static final String SID = "oauth2.0";
    public static String SCOPE_URL = "https://account.xiaomi.com/oauth2/user-credentials/scopes";
    public static String TOKEN_URL = "https://account.xiaomi.com/oauth2/user-credentials/issued-token";

    public static String getSid() {
        return SID;
    }

    /**
     * Serializes the OAID as the JSON object {"d": oaid}, then Base64-encodes its UTF-8 bytes with
     * NO_WRAP so the form value has no line breaks; returns an empty string if encoding fails.
     */
    public static String encodeDeviceInfo(Context context) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("d", DeviceUtils.getOaid(context));

        String encodedString = "";
        try {
            encodedString = android.util.Base64.encodeToString(jsonObject.toString().getBytes("utf-8"),
                    Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedString;

    }

    /**
     * Sent as the state query parameter of the scope request; unlike encodeDeviceInfo, this is a
     * plain d=oaid pair passed through CodecUtils.encode.
     */
    public static String buildDeviceCookie(Context context) {
        return CodecUtils.encode("d=" + DeviceUtils.getOaid(context));
    }

    /**
     * Runs the scope request, then the token request, and maps each failure to its own error band:
     * 11000 plus the HTTP code when the scope request fails, 12000 when its body is not a JSON
     * object, 13000 plus the body's error field when status is not ok or code is missing, 14000
     * plus the HTTP code when the token request fails, and 16000 plus the body's code field when a
     * token or expires_in is missing.
     */
    public static OauthResult fetchOauthTokens() {
        OauthResult result = new OauthResult();
        String scopeJsonString = null;
        NetUtils.HttpResult httpResult = new NetUtils.HttpResult();
        // Only the first call creates the session; later calls reuse it and its stored account
        // state.
        if (session == null) {
            session = new AccountSession();
        }
        scopeJsonString = fetchScopeDoc(httpResult, session);
        LogUtils.debug("OauthHelper", "fetchOauthTokens : scopeJsonString = " + scopeJsonString);
        // fetchScopeDoc returns a body only on HTTP 200, so this also covers both attempts failing
        // or a 200 with a null body.
        if (httpResult.getCode() == 200 && scopeJsonString != null) {


            JsonObject scopeResult = null;
            // JsonParser throws on malformed text and getAsJsonObject throws on a non-object such
            // as an array; both are RuntimeExceptions, so either leaves scopeResult null and leads
            // to the 12000 error below.
            try {
                scopeResult = JsonParser.parseString(scopeJsonString).getAsJsonObject();
            } catch (RuntimeException e) {
                LogUtils.error("OauthHelper", "fetchOauthTokens parse scope ", e);
            }

            String oauthCode;
            String tokenJsonString = null;
            String status;
            String code;

            if (scopeResult == null) {
                OauthResult.setType(result, -1);
                OauthResult.setErrorCode(result, 12000);
                // Concatenating with "" turns a null HTTP message into the text "null" instead of
                // storing null.
                OauthResult.setErrorMsg(result, "" + httpResult.getMessage());
                LogUtils.info("OauthHelper", "scopeResult error2 " + result + " raw result = " + scopeJsonString);

                return result;
            }
            // Absent fields become null rather than throwing, so a body without status or code
            // falls into the 13000 branch below.
            status = scopeResult.get("status") != null ? scopeResult.get("status").getAsString() : null;
            code = scopeResult.get("code") != null ? scopeResult.get("code").getAsString() : null;
            LogUtils.debug("OauthHelper", " fetchOauthTokens : status = " + status + " code = " + code);
            if ("ok".equals(status) && code != null) {

                // the scope response carries the authorization code
                oauthCode = code;

                JsonObject tokenResult = null;

                // try fetch token
                httpResult.reset();
                // httpResult was reset just above because on this path it still holds the scope
                // request's 200, and fetchToken's loop only runs while the code is -1 or at least
                // 400; without the reset no token request would be sent and fetchToken would
                // return null.
                tokenJsonString = fetchToken(oauthCode, httpResult, session);
                if (httpResult.getCode() == 200 && tokenJsonString != null) {


                    tokenResult = JsonParser.parseString(tokenJsonString).getAsJsonObject();
                    if (tokenResult == null) {
                        OauthResult.setType(result, -1);
                        OauthResult.setErrorCode(result, 15000);
                        OauthResult.setErrorMsg(result, "" + httpResult.getMessage());
                        LogUtils.info("OauthHelper", "tokenResult error2 " + result + " raw result = " + tokenJsonString);

                        return result;
                    }


                    String accessToken = tokenResult.get("access_token") != null ? tokenResult.get("access_token").getAsString() : null;
                    String refreshToken = tokenResult.get("refresh_token") != null ? tokenResult.get("refresh_token").getAsString() : null;
                    // Kept boxed so an absent expires_in can be told apart from a zero value in
                    // the check below.
                    Long expiresIn = tokenResult.get("expires_in") != null ? tokenResult.get("expires_in").getAsLong() : null;


                    // All three are required; TextUtils.isEmpty treats null and an empty string
                    // alike for the two tokens.
                    if (TextUtils.isEmpty(refreshToken)
                            || TextUtils.isEmpty(accessToken)
                            || expiresIn == null

                    ) {
                        OauthResult.setType(result, -1);
                        int errorCode = 0;
                        if (tokenResult.get("code") != null) {
                            errorCode = tokenResult.get("code").getAsInt();
                        }
                        // Moves the server's code into the 16000 band: code 3 gives 16003, and a
                        // body without code gives 16000.
                        errorCode += 16000;
                        OauthResult.setErrorCode(result, errorCode);
                        String errorMsg = tokenResult.get("description") != null ? tokenResult.get("description").getAsString() : null;
                        OauthResult.setErrorMsg(result, "" + errorMsg);
                        LogUtils.info("OauthHelper", "tokenResult error3 " + result + " raw result = " + tokenJsonString);

                        return result;
                    }

                    // The session's userId was set from the account name by fetchServiceToken
                    // during the requests.
                    OauthResult.setUserId(result, session.getUserId());
                    OauthResult.setType(result, 1);
                    OauthResult.setAccessToken(result, accessToken);
                    OauthResult.setExpiresIn(result, expiresIn);
                    OauthResult.setRefreshToken(result, refreshToken);

                    return result;

                } else {
                    OauthResult.setType(result, -1);
                    // A final HTTP 500 gives 14500; a code of -1 gives 13999.
                    OauthResult.setErrorCode(result, 14000 + httpResult.getCode());
                    OauthResult.setErrorMsg(result, "" + httpResult.getMessage());
                    LogUtils.info("OauthHelper", "tokenResult error1 " + result + " raw result = " + tokenJsonString);

                }
            } else {
                // Reached when status is not "ok" or code is absent; a body with error 5 yields
                // 13005.
                OauthResult.setType(result, -1);
                int errorCode = 0;
                if (scopeResult.get("error") != null) {
                    errorCode = scopeResult.get("error").getAsInt();
                }
                errorCode += 13000;
                OauthResult.setErrorCode(result, errorCode);
                String errorMsg = scopeResult.get("error_description") != null ? scopeResult.get("error_description").getAsString() : null;
                // Unlike the other branches, this stores null itself when error_description is
                // absent.
                OauthResult.setErrorMsg(result, errorMsg);
                LogUtils.info("OauthHelper", "scopeResult error3 " + result + " raw result = " + scopeJsonString);

            }
        } else {
            OauthResult.setType(result, -1);
            // A 403 gives 11403; a code of -1 gives 10999.
            OauthResult.setErrorCode(result, 11000 + httpResult.getCode());
            OauthResult.setErrorMsg(result, "" + httpResult.getMessage());
            LogUtils.info("OauthHelper", "scopeResult error1 " + result + " raw result = " + scopeJsonString);

        }

        return result;
    }

    /**
     * Sends the scope GET with the session cookie and returns the body only on HTTP 200, otherwise
     * null. The loop runs only while httpResult's code is -1 or at least 400, so the caller must
     * pass it in such a state; a non-200 code below 400 ends the loop after one attempt.
     */
    public static String fetchScopeDoc(NetUtils.HttpResult httpResult, AccountSession session) {

        LogUtils.info("OauthHelper", "fetchScopeDoc  start ");

        int tryCount = 2;
        HashMap<String, String> cookie = null;
        String result = null;

        // Fetches and stores the token pair up front, so the invalidation on the second attempt
        // has a pair to work on and the log can show the current token masked.
        String serviceToken = session.fetchServiceToken();

        LogUtils.debug("OauthHelper", " fetchScopeDoc : serviceToken = "
                + (serviceToken != null ? CodecUtils.mask(serviceToken) : "null"));
        // after a failed request, retry once with a freshly issued service token
        while (tryCount > 0
                && (httpResult.getCode() >= 400
                || httpResult.getCode() == -1)
        ) {
            // Only the second attempt (tryCount 1) invalidates the stored token and fetches a new
            // one before retrying.
            if (2 != tryCount) {
                String oldTokenMask = serviceToken !=
                        null ? CodecUtils.mask(serviceToken) : "null";

                LogUtils.info("OauthHelper", "fetchScopeDoc invalidate token before=" + oldTokenMask);
                session.invalidateServiceToken();
                serviceToken = session.fetchServiceToken();
                String newTokenMarks = serviceToken != null ? CodecUtils.mask(serviceToken) : "null";
                LogUtils.info("OauthHelper", "fetchScopeDoc invalidate token after=" + newTokenMarks);
            }
            // Decremented before the null-cookie check, so a missing token still uses up an
            // attempt; with two empty tokens the method returns null without sending any request.
            tryCount--;
            cookie = session.buildCookieMap();
            if (cookie == null) {
                LogUtils.info("OauthHelper", "fetchScopeDoc error service token is null");
                // httpResult is unchanged, so the loop condition still holds and the second
                // attempt proceeds.
                continue;
            }

            StringBuilder urlString = new StringBuilder();
            urlString.append(SCOPE_URL);
            urlString.append("?client_id=");
            urlString.append("YOUR_CLIENT_ID");
            urlString.append("&sid=");
            urlString.append(SID);
            urlString.append("&pt=1");
            urlString.append("&state=");
            urlString.append(buildDeviceCookie(ContextRegistry.getInstance()
                    .getContext()));


            result = NetUtils.request(urlString.toString(), cookie, null, NetUtils.HttpMethod.GET, httpResult);

            LogUtils.debug("OauthHelper", " fetchScopeDoc :  url = " + urlString);
            LogUtils.debug("OauthHelper", " fetchScopeDoc : result = " + result);

            if (httpResult.getCode() == 200) {
                LogUtils.info("OauthHelper", "fetchScopeDoc  ok ");
                return result;
            }

        }

        return null;
    }


    /**
     * POSTs the authorization code with client credentials, user id and encoded device info as a
     * URL-encoded form, and returns the body on HTTP 200, otherwise null. It uses the same
     * two-attempt token refresh and the same loop entry condition as fetchScopeDoc.
     */
    public static String fetchToken(
            String oauthCode,
            NetUtils.HttpResult httpResult,
            AccountSession session) {

        LogUtils.info("OauthHelper", "fetchToken start ");
        int tryCount = 2;
        HashMap<String, String> cookie = null;
        String result = null;
        String userId = null;

        String serviceToken = session.fetchServiceToken();
        // after a failed request, retry once with a freshly issued service token
        while (tryCount > 0
                && (httpResult.getCode() >= 400
                || httpResult.getCode() == -1)
        ) {
            if (2 != tryCount) {
                String oldTokenMask = serviceToken != null ? CodecUtils.mask(serviceToken) : "null";
                LogUtils.info("OauthHelper", "fetchToken invalidate token now=" + oldTokenMask);
                session.invalidateServiceToken();
                serviceToken = session.fetchServiceToken();
                String newTokenMarks = serviceToken != null ? CodecUtils.mask(serviceToken) : "null";
                LogUtils.info("OauthHelper", "fetchToken invalidate token after=" + newTokenMarks);
            }
            tryCount--;
            // Read after fetchServiceToken, which sets the session's userId from the account name
            // whenever an account exists.
            userId = session.getUserId();
            cookie = session.buildCookieMap();
            if (cookie == null) {
                LogUtils.info("OauthHelper", "fetchToken error service token is null");
                continue;
            }
            // HashMap keeps no fixed order, so the order of fields in the body is not fixed.
            Map<String, String> params = new HashMap<>();
            params.put("grant_type", "password");
            params.put("client_id", "YOUR_CLIENT_ID");
            params.put("client_secret", "YOUR_CLIENT_SECRET");
            params.put("sid", SID);
            params.put("code", oauthCode);
            params.put("user_id", userId);
            params.put("pt", "1");
            params.put("scope_data", encodeDeviceInfo(ContextRegistry.getInstance()
                    .getContext()));

            String url = TOKEN_URL;
            StringBuilder stringBuilder = new StringBuilder();
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            // Each pair is written as key=value& with the value URL-encoded as UTF-8; keys are
            // plain ASCII constants.
            for (Map.Entry<String, String> entry : entrySet) {
                try {
                    stringBuilder.append(entry.getKey()).append("=").append(
                            URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
                } catch (Exception e) {
                    LogUtils.error("OauthHelper", "fetchToken ", e);
                }
            }

            // Drops the trailing & left after the last pair.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);

            result = NetUtils.request(url, cookie, stringBuilder.toString(), NetUtils.HttpMethod.POST, httpResult);

            // Cookie and body pass through CodecUtils.mask before logging because they hold the
            // service token and client secret.
            LogUtils.info(
                    "OauthHelper",
                    "fetchToken request  url = " + url
                            + " \ncookie = " + CodecUtils.mask(cookie.get("Cookie"))
                            + "   post value = " + CodecUtils.mask(stringBuilder.toString()));

            LogUtils.info("OauthHelper",
                    "fetchToken response raw =" + (result != null ? CodecUtils.mask(result) : "null")
                            + "http code = " + httpResult.getCode()
                            + "error msg=" + httpResult.getMessage() + "tryCount = " + tryCount
                            + "sv token =" + (serviceToken != null ? CodecUtils.mask(serviceToken) : "null"));

            if (httpResult.getCode() == 200) {
                LogUtils.info("OauthHelper", "fetchToken ok ");
                return result;
            }

            // Logged again on a non-200 response, before the loop condition decides whether a
            // retry follows.
            LogUtils.info(
                    "OauthHelper",
                    "fetchToken request  url = " + url
                            + " \ncookie = " + CodecUtils.mask(cookie.get("Cookie"))
                            + "   post value = " + CodecUtils.mask(stringBuilder.toString()));

            LogUtils.info("OauthHelper",
                    "fetchToken response raw =" + (result != null ? CodecUtils.mask(result) : "null")
                            + "http code = " + httpResult.getCode()
                            + "error msg=" + httpResult.getMessage() + "tryCount = " + tryCount
                            + "sv token =" + (serviceToken != null ? CodecUtils.mask(serviceToken) : "null"));
        }

        return null;
    }

    /**
     * Holds the account name and the last service-token pair fetched from the device account;
     * fetchServiceToken refreshes both, and the other methods read what it stored.
     */
    public static class AccountSession {
        public String userId = null;
        public StringPair serviceToken = null;

        /**
         * Returns null when no token is available, which the callers treat as a failed attempt;
         * otherwise a single Cookie header of the form oauth2.0_serviceToken=token;userId=id.
         */
        public HashMap<String, String> buildCookieMap() {

            String serviceToken = fetchServiceToken();
            String userId = getUserId();
            if (TextUtils.isEmpty(serviceToken)) {
                return null;
            } else {
                HashMap<String, String> result = new HashMap<>();
                result.put("Cookie", String.format("%s_serviceToken=%s;userId=%s",
                        getSid(), serviceToken, userId));
                return result;
            }
        }

        public String getUserId() {
            return userId;
        }


        /**
         * Returns the first element of the stored token pair. If the lookup throws, the previously
         * stored pair stays and its token is returned; with no account, or no pair ever stored,
         * the result is an empty string and userId keeps its old value.
         */
        public String fetchServiceToken() {
            Account account = AccountUtils.getAccount();

            String serviceToken = "";
            if (account == null) {
                LogUtils.info("OauthHelper", "account is null ");
            } else {
                userId = account.name;
                try {
                    this.serviceToken = AccountUtils.getServiceToken(account, getSid());
                } catch (Exception e) {
                    LogUtils.error("OauthHelper", " getServiceToken exp", e);
                }
                if (this.serviceToken != null) {
                    serviceToken = this.serviceToken.first;
                }
            }
            return serviceToken;
        }

        /**
         * Invalidates whichever pair fetchServiceToken stored last; the callers call
         * fetchServiceToken again right after to get a fresh one.
         */
        public void invalidateServiceToken() {
            AccountUtils.invalidateServiceToken(serviceToken);
        }
    }

    /**
     * Outcome of fetchOauthTokens: type 1 with accessToken, refreshToken, expiresIn and userId
     * filled, or type -1 with errorCode and errorMsg.
     */
    public static class OauthResult {
        public int errorCode;
        public String errorMsg;
        public String userId;
        public String oauthCode;
        public String accessToken;
        public String refreshToken;
        /**
         * Copied unchanged from the token response's expires_in field.
         */
        public long expiresIn;
        public String macKey;
        public String macAlgorithm;
        public int type;
        public boolean cancel;

        /**
         * Each static setter writes its field and returns the value it was given.
         */
        public static int setType(OauthResult result, int type) {
            result.type = type;
            return type;
        }

        public static int setErrorCode(OauthResult result, int errorCode) {
            result.errorCode = errorCode;
            return errorCode;
        }

        public static String setErrorMsg(OauthResult result, String errorMsg) {
            result.errorMsg = errorMsg;
            return errorMsg;
        }

        public static String setUserId(OauthResult result, String userId) {
            result.userId = userId;
            return userId;
        }


        public static String setAccessToken(OauthResult result, String accessToken) {
            result.accessToken = accessToken;
            return accessToken;
        }

        public static long setExpiresIn(OauthResult result, long expiresIn) {
            result.expiresIn = expiresIn;
            return expiresIn;
        }

        public static String setRefreshToken(OauthResult result, String refreshToken) {
            result.refreshToken = refreshToken;
            return refreshToken;
        }


        public String getAccessToken() {
            return accessToken;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public long getExpiresIn() {
            return expiresIn;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "errorCode = " + errorCode
                    + "error msg = " + errorMsg
                    + "refreshToken = " + refreshToken
                    + " type =" + type
                    + " oauthCode = " + oauthCode
                    + " isCancel= " + cancel
                    + "accessToken = " + accessToken
                    + "macKey = " + macKey
                    + "macAlgorithm = " + macAlgorithm;
        }
    }
}
