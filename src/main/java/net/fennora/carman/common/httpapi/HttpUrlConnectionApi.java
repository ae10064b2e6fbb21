/*
 * Sends a JSON body as a Base64-encoded POST on a background thread and reports the outcome
 * through one optional callback. request builds the URL from connectType, a fixed version segment
 * and apiName, then sets the X- headers, including a fresh signature from getSign. It writes the
 * body and reads the reply. An HTTP 200 whose JSON carries code 0 goes to onSuccess; any other
 * code, a non-200 status or any exception goes to onFailure, on the thread that ran the request.
 * The callback field is read at delivery time, so setUrlCallback can swap or clear it between
 * requests.
 */
package net.fennora.carman.common.httpapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.fennora.carman.CBThreadPoolExecutor;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.common.debug.AppUtil;
import net.fennora.carman.utils.Base64Encoder;
import net.fennora.carman.utils.L;
import net.fennora.carman.utils.MD5Utils;

import org.json.JSONObject;

public class HttpUrlConnectionApi extends HttpApiUtil {

    private static final String TAG = "HttpUrlApi";

    public static final int CAN_NOT_CONNECT_PROJECT = 3043;
    public static final int NOT_CONFIG_PROJECT = 3042;

    /**
     * When null, results are dropped silently because the callback helpers only deliver to a
     * non-null callback.
     */
    @Nullable
    private HttpUrlCallback mUrlCallback;

    // MD5 over IMEI, salt, request path and timestamp, followed by the timestamp
    @NonNull
    private static String getSign(String apiName) {
        // This path must match the one request() builds after connectType, or the server-side
        // signature check sees a different path; apiName "login" gives "/v3.3.3/login.json".
        String url = "/" + "v3.3.3" + "/" + apiName + ".json";
        // Whole seconds since the epoch; the same value is appended after the comma so the
        // receiver can recompute the digest.
        long time = System.currentTimeMillis() / 1000L;
        String sb = AppUtil.getImei(MainApplication.getInstance())
                + "abc123"
                + url
                + time;
        // Result shape is "<UPPERCASE MD5 HEX>,<seconds>".
        return MD5Utils.Md5(sb).toUpperCase() + "," + time;
    }

    public void request(String connectType, String apiName, JSONObject json) {
        CBThreadPoolExecutor.runOnNewSubThread(() -> {
            HttpURLConnection urlConn = null;
            try {
                // connectType must already hold scheme and host without a trailing slash;
                // connectType "X" with apiName "login" yields "X/v3.3.3/login.json".
                String connectUrl = String.format("%s/%s/%s%s", connectType, "v3.3.3", apiName, ".json");
                L.v(TAG, "url:" + connectUrl);
                L.v(TAG, "body:" + json);
                URL url = new URL(connectUrl);
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setRequestMethod("POST");

                urlConn.setConnectTimeout(3000);
                urlConn.setDoInput(true);
                urlConn.setDoOutput(true);
                urlConn.setUseCaches(false);
                urlConn.setRequestProperty("Content-Type", "application/text");
                urlConn.setRequestProperty("Charset", "UTF-8");
                urlConn.setRequestProperty("Connection", "Keep-Alive");
                urlConn.setRequestProperty("X-BIZ", "android");
                urlConn.setRequestProperty("X-CLIENT", getEncodeXClientStr());
                urlConn.setRequestProperty("X-DEVICE", getEncodeXDeviceStr());
                urlConn.setRequestProperty("X-PROJECT", getXProject());
                // Computed per request so the embedded timestamp is current when the call is made.
                urlConn.setRequestProperty("X-SIGN", getSign(apiName));
                // Header logging has to happen before connect(), because HttpURLConnection throws
                // IllegalStateException from getRequestProperties once connected.
                Map<String, List<String>> stringListMap = urlConn.getRequestProperties();
                for (Map.Entry<String, List<String>> listEntry : stringListMap.entrySet()) {
                    L.v(TAG, listEntry.getKey() + ":" + listEntry.getValue());
                }
                urlConn.connect();

                // the body is sent Base64-encoded
                OutputStreamWriter outWrite = new OutputStreamWriter(urlConn.getOutputStream(), StandardCharsets.UTF_8);
                // A null json throws here, and the catch below reports it as failure code -200001.
                outWrite.write(Base64Encoder.encode(json.toString()));
                outWrite.close();

                // Reading the status completes the request; everything after this only consumes
                // the reply.
                int responseCode = urlConn.getResponseCode();
                L.d(TAG, "responseCode: " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try (InputStream inputStream = urlConn.getInputStream()) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                    byte[] buffer = new byte[1024];
                    int bytesRead;

                    // Copies the body in 1 KB chunks until read() returns -1 at end of stream.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    String response = outputStream.toString(StandardCharsets.UTF_8.name());
                    L.d(TAG, "response: " + response);

                    inputStream.close();
                    outputStream.close();
                    JSONObject jsonResponse = new JSONObject(response);
                    // optInt returns 0 when "code" is missing or not numeric, so a reply without a
                    // code is treated as success.
                    int resCode = jsonResponse.optInt("code");
                    if (resCode == 0) {
                        callbackSuccess(jsonResponse);
                    } else {
                        callbackFailure(resCode, jsonResponse.optString("message"), null);
                    }
                    }
                } else {
                    // The HTTP status itself becomes the error code, for example 500 for a server
                    // error.
                    callbackFailure(responseCode, "response code error", null);
                }
            } catch (Exception e) {
                L.e(TAG, e);
                // -200001 marks local failures such as I/O errors or unparseable JSON; the message
                // may be null.
                callbackFailure(-200001, e.getMessage(), e);
            } finally {
                if (urlConn != null) {
                    // Runs on every path, including after an exception, so the connection is
                    // always released.
                    urlConn.disconnect();
                }
            }
        });
    }

    private void callbackSuccess(JSONObject json) {
        // Copying to a local keeps a concurrent setUrlCallback(null) from clearing the field
        // between the null check and the call.
        HttpUrlCallback urlCallback = mUrlCallback;
        if (urlCallback != null) {
            urlCallback.onSuccess(json);
        }
    }

    private void callbackFailure(int errorCode, String message, @Nullable Throwable e) {
        HttpUrlCallback urlCallback = mUrlCallback;
        if (urlCallback != null) {
            urlCallback.onFailure(errorCode, message, e);
        }
    }

    public void setUrlCallback(@Nullable HttpUrlCallback urlCallback) {
        mUrlCallback = urlCallback;
    }

    /**
     * Receives exactly one of onSuccess or onFailure for each request() call when it is set at
     * delivery time.
     */
    public interface HttpUrlCallback {
        void onSuccess(@NonNull JSONObject jsonObject);

        void onFailure(int errorCode, String errorMessage, @Nullable Throwable e);
    }
}
