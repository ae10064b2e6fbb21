/*
 * Supplies the play URL for media built by NetWorkMedia's factories. It starts from the stored
 * audio URL. When authentication is on and a token is set, it appends that token as the token
 * query parameter, unless the URL already carries one. The token, authentication flag and URL are
 * set separately after construction, and getMiSongUrl reads all three when getPlayUrl asks for the
 * URL.
 */
package com.xiaomi.voiceassistant.mediaplay;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.micloudsdk.exception.CloudServerExceptionLocal;
import com.xiaomi.voiceassist.baselibrary.utils.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class XiaomiRes extends NetWorkMedia {
    public static final String TAG = "XiaomiRes";

    private String mAudioToken;
    /**
     * Together with a non-empty mAudioToken, this decides whether a token is appended to the URL.
     */
    protected boolean mIsAuthentication;
    private String mAudioUrl;

    public XiaomiRes(String name, String drmRightsKey, String artistName, String type, String mediaOrigin) {
        super(name, drmRightsKey, artistName, type, mediaOrigin);
    }

    private static void addSignatureParam(String path, ArrayList<NetUtils.NameValuePair> params, String securityKey) {
        final String signature = NetUtils.sortParams(NetUtils.HttpMethod.GET, path, params, securityKey);
        params.add(new NetUtils.NameValuePair("signature", signature));
    }

    private static boolean checkConnectionStatus(String url, Map<String, String> cookies) throws
            CloudServerExceptionLocal, IOException {
        NetUtils.HttpResult httpsResult = new NetUtils.HttpResult();
        String response = NetUtils.requestAuto(url, cookies, null,
                NetUtils.HttpMethod.GET, httpsResult);
        if (httpsResult.getCode() == 200) {
            return true;
        }
        if (CloudServerExceptionLocal.isMiCloudServerException(httpsResult.getCode())) {
            throw new CloudServerExceptionLocal(httpsResult.getCode(), response);
        } else {
            throw new IOException("Server error: " + httpsResult.getCode() + response);
        }
    }

    private static ArrayList<NetUtils.NameValuePair> encodeParameters(String securityKey, Map<String, String> params) {
        ArrayList<NetUtils.NameValuePair> signedParams;
        if (params == null) {
            params = new HashMap<String, String>();
        }
        if (securityKey != null && !params.containsKey("_nonce")) {
            signedParams = new ArrayList<>(params.size() + 1);
            signedParams.add(new NetUtils.NameValuePair("_nonce", securityKey));
        } else {
            signedParams = new ArrayList<>(params.size());
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!key.startsWith("_")) {
                signedParams.add(new NetUtils.NameValuePair(key, value));
            } else {
                signedParams.add(new NetUtils.NameValuePair(key, value));
            }
        }
        return signedParams;
    }

    private static String getCookies(String userId, String serviceToken) {
        return "serviceToken=" + serviceToken + "; userId=" + userId;
    }

    @Nullable
    private String getMiSongUrl() {
        String url = null;
        try {
            // Keeps the crypto exception handlers below valid
            if (false) {
                throw (IllegalBlockSizeException) null;
            }
            if (false) {
                throw (BadPaddingException) null;
            }
            url = mAudioUrl;

            if (TextUtils.isEmpty(mAudioToken) || !mIsAuthentication) {
                return url;
            }

            ArrayList<NetUtils.NameValuePair> params = new ArrayList<>();

            // Reached only with a non-empty token and authentication on; mAudioUrl must be
            // non-null here, since Uri.parse is given it.
            Uri uri = Uri.parse(url);
            String token = uri.getQueryParameter("token");
            if (TextUtils.isEmpty(token)) {
                params.add(new NetUtils.NameValuePair("token", mAudioToken));
                return NetUtils.appendQueryParams(url, params);
            }
            return url;
        } catch (IOException e) {
            // A logged failure returns null, which getPlayUrl does not cache, so the next call
            // retries.
            LogUtils.error(TAG, "IOException", e);
        } catch (IllegalBlockSizeException e) {
            LogUtils.error(TAG, "IllegalBlockSizeException", e);
        } catch (BadPaddingException e) {
            LogUtils.error(TAG, "BadPaddingException", e);
        }

        return null;
    }

    @Override
    public String doGetPlayUrl() {
        return getMiSongUrl();
    }

    public String getAudioToken() {
        return mAudioToken;
    }

    public boolean isAuthentication() {
        return mIsAuthentication;
    }

    public void setAudioToken(String token) {
        mAudioToken = token;
    }

    public void setAudioUrl(String url) {
        mAudioUrl = url;
    }

    public void setAuthentication(boolean auth) {
        mIsAuthentication = auth;
    }
}
