/*
 * Builds a multipart POST that uploads one file plus a Base64-encoded JSON context to the OTA
 * update-report endpoint. The request carries token, language, device and client headers and a
 * signature from getSign that includes the token. setUploadFilePath must run before getRequest:
 * the file part is built from uploadFilePath, and a null path makes new File throw a
 * NullPointerException.
 */
package net.fennora.carman.common.httpapi.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import net.fennora.carman.bridge.BuildConfigBridge;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.common.debug.AppUtil;
import net.fennora.carman.common.httpapi.HttpApiBase;
import net.fennora.carman.common.httpapi.HttpApiUtil;
import net.fennora.carman.common.httpapi.request.UpdateReportRequest;
import net.fennora.carman.common.httpapi.response.UpdateReportResponse;
import net.fennora.carman.utils.Base64Encoder;
import net.fennora.carman.utils.GsonUtils;
import net.fennora.carman.utils.L;
import net.fennora.carman.utils.MD5Utils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UpdateReport extends HttpApiBase<UpdateReportRequest, UpdateReportResponse> {
    private static final String HEAD_URL = "/api/pkg/";

    private String uploadFilePath;
    private String uploadFileName;

    @Override
    @Nullable
    public Class<UpdateReportResponse> getClazz() {
        return UpdateReportResponse.class;
    }

    @Override
    public String getApiName() {
        return "updateReport";
    }

    @Override
    public boolean isUploadFile() {
        return true;
    }

    /**
     * The name comes first and the path second, the reverse of the field order below.
     */
    public void setUploadFilePath(String mUploadFileName, String mUploadFilePath) {
        this.uploadFileName = mUploadFileName;
        this.uploadFilePath = mUploadFilePath;
    }

    @Override
    public Request getRequest() {
        L.d("HttpApiBase", "url:" + getURL());
        String token = getToken();
        // Default context sent when no mContextJSON is set.
        String body = "{\"context\": {}}";
        JSONObject json = mContextJSON;
        if (null != json) {
            body = GsonUtils.toJson(json);
            L.d("HttpApiBase", "body:" + body);
        }
        // The body is encoded in both cases, so the server always receives Base64 text in the
        // "body" part.
        body = Base64Encoder.encode(body);
        // multipart form with the file and the Base64-encoded context
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", uploadFileName, RequestBody
                        .create(MediaType.parse("multipart/form-data"), new File(uploadFilePath)))
                .addFormDataPart("body", body)
                .build();

        // The signature is computed once and the same value is logged, keeping the header and the
        // log in agreement.
        String mSign = getSign();
        Request.Builder builder = getRequestBuilder(mSign);
        L.d("HttpApiBase", "X-SIGN:" + mSign);
        builder.addHeader("X-TOKEN", token);
        builder.addHeader("X-LANGUAGE", AppUtil.getLanguage(MainApplication.getInstance()));
        builder.addHeader("X-DEVICE", HttpApiUtil.getEncodeXDeviceStr());
        builder.addHeader("X-CLIENT", HttpApiUtil.getEncodeXClientStr());
        builder.post(requestBody);
        return builder.build();
    }

    @NonNull
    @Override
    public String getURL() {
        String connectUrl = BuildConfigBridge.getImpl().getEnvironment().getUrlOta();
        String apiName = getApiName();
        // Yields the environment's OTA URL followed by "/api/pkg/updateReport".
        return connectUrl + HEAD_URL + apiName;
    }

    @NonNull
    @Override
    public String getSign() {
        // Signs the same path suffix that getURL appends, "/api/pkg/updateReport".
        String url = HEAD_URL + getApiName();
        long time = System.currentTimeMillis() / 1000L;
        // The token leads the signed string, so a change of token changes the signature even for
        // the same path and second.
        String sb = getToken() +
                AppUtil.getImei(MainApplication.getInstance()) +
                "abc123" +
                url +
                time;
        // Result shape is "<UPPERCASE MD5 HEX>,<seconds>", the seconds being the same value that
        // was hashed.
        return MD5Utils.Md5(sb).toUpperCase() + "," + time;
    }
}
