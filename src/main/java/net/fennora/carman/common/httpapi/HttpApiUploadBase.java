/*
 * Base for API calls that upload one file to the OTA host under "/api/pkg/". setUploadFilePath
 * must be called before getRequest. getRequest puts the file and a Base64-encoded JSON body into a
 * multipart form, signs it with getSign, and adds token, language, device and client headers.
 * getURL and getSign both build the path from HEAD_URL plus getApiName, so the signed path matches
 * the requested path.
 */
package net.fennora.carman.common.httpapi;

import androidx.annotation.NonNull;

import java.io.File;

import net.fennora.carman.bridge.BuildConfigBridge;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.common.debug.AppUtil;
import net.fennora.carman.utils.Base64Encoder;
import net.fennora.carman.utils.GsonUtils;
import net.fennora.carman.utils.L;
import net.fennora.carman.utils.MD5Utils;

import oo.MediaType;
import oo.MultipartBody;
import oo.Request;
import oo.RequestBody;

import org.json.JSONObject;

public abstract class HttpApiUploadBase<R, T> extends HttpApiBase<R, T> {

    private static final String HEAD_URL = "/api/pkg/";
    private String uploadFileName;
    private String uploadFilePath;

    @Override
    public Request getRequest() {
        L.d("HttpApiBase", "url:" + getURL());
        String token = getToken();
        String body = null;
        // When no context JSON was set, a fixed body with an empty context object is sent instead.
        if (mContextJSON != null) {
            body = GsonUtils.toJson(mContextJSON);
            L.d("HttpApiBase", "body:" + body);
        } else {
            body = "{\"context\": {}}";
        }
        String body_encode = Base64Encoder.encode(body);
        // The file part reads from uploadFilePath under the name uploadFileName. If
        // setUploadFilePath was not called, the path is null and new File throws
        // NullPointerException.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.k)
                .addFormDataPart("file", uploadFileName, RequestBody.create(MediaType.g("multipart/form-data"), new File(uploadFilePath)))
                .addFormDataPart("body", body_encode)
                .build();
        Request.Builder builder;
        // getSign reads the clock on every call, so each built request carries a fresh signature
        // and timestamp.
        String sign = getSign();
        builder = getRequestBuilder(sign);
        L.d("HttpApiBase", "X-SIGN:" + sign);
        builder.a("X-TOKEN", token);
        // the token value itself is kept out of the log
        L.d("HttpApiBase", "X-TOKEN:" + (token == null || token.isEmpty() ? "" : "***"));
        builder.a("X-LANGUAGE", AppUtil.getLanguage(MainApplication.getInstance()));
        builder.a("X-DEVICE", HttpApiUtil.getEncodeXDeviceStr());
        builder.a("X-CLIENT", HttpApiUtil.getEncodeXClientStr());
        builder.h(requestBody);
        return builder.build();
    }

    @Override
    public boolean isUploadFile() {
        return true;
    }

    @NonNull
    @Override
    public String getSign() {
        String fixUrl = HEAD_URL + getApiName();

        // The signed text joins token, IMEI, appKey, path and the time in seconds. The uppercase
        // MD5 is followed by a comma and the same seconds value, so the receiver can rebuild the
        // text with the same timestamp.
        long signTime = System.currentTimeMillis() / 1000;
        String token = getToken();
        String imei = AppUtil.getImei(MainApplication.getInstance());
        String string = token + imei + HttpApiUtil.appKey + fixUrl + signTime;
        // only non-secret parts of the signed text are logged
        L.v("HttpApiBase", "Sign:" + fixUrl + signTime);
        String md5 = MD5Utils.Md5(string).toUpperCase();
        return md5 + "," + signTime;
    }

    @Override
    public String getURL() {
        return BuildConfigBridge.getImpl().getEnvironment().getUrlOta() + HEAD_URL + getApiName();
    }

    /**
     * fileName is only the name reported in the form part. filePath is the file whose bytes are
     * read.
     */
    public void setUploadFilePath(String fileName, String filePath) {
        uploadFileName = fileName;
        uploadFilePath = filePath;
    }
}
