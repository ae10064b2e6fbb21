/*
 * Holds the shared header names and JSON keys for the HTTP calls, plus builders for the X-CLIENT
 * and X-DEVICE header values. Each builder fills a JSONObject, either with package, version name
 * and code, build hash and channel, or with the IMEI, and then Base64-encodes its string form.
 * appKey is mixed into the request signature in HttpApiUploadBase.getSign. JSON errors are printed
 * and whatever was filled so far is still returned, so the encoded strings are never null.
 */
package net.fennora.carman.common.httpapi;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.carman.bridge.BuildConfigBridge;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.common.debug.AppUtil;
import net.fennora.carman.utils.Base64Encoder;
import net.fennora.carman.utils.ChannelUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiUtil {
    private static final String TAG = "HttpApiUtil";

    public static final String appKey = "abc123";
    public static final String VERSION = "v3.3.3";

    public static final String XUSERID = "X-USERID";
    public static final String XTOKEN = "X-TOKEN";
    public static final String XSIGN = "X-SIGN";
    public static final String XPROJECT = "X-PROJECT";
    public static final String XLANGUAGE = "X-LANGUAGE";
    public static final String XAPPID = "X-APP-ID";
    public static final String XBIZ = "X-BIZ";
    public static final String XCLIENT = "X-CLIENT";
    public static final String XDEVICE = "X-DEVICE";

    public static final String BIZ = "android";

    public static final String PACKAGE_NAME = "package_name";
    public static final String VERSION_NAME = "version_name";
    public static final String VERSION_CODE = "version_code";
    public static final String CHANNEL = "channel";
    public static final String BUILD_NUMBER = "build_number";

    public static final String IMEI = "imei";

    public static final String OS = "OS";


    public static final String MODEL = "model";
    public static final String UUID = "uuid";
    public static final String SEPARATOR = "/";
    public static final String format = ".json";
    /**
     * Unlike the other helpers this is an instance method. For example, package "a.b" with link
     * channel "x" gives "a.b-x", and an empty or null channel leaves the bare package name.
     */
    public String getXProject() {
        String propertyName = MainApplication.getInstance().getPackageName();
        String link_channel = ChannelUtil.getCachedLinkChannel();
        if (!TextUtils.isEmpty(link_channel)) {
            propertyName += "-" + link_channel;
        }
        return propertyName;
    }

    @NonNull
    public static JSONObject getXClientJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PACKAGE_NAME, AppUtil.getPackageName());
            jsonObject.put(VERSION_NAME, AppUtil.getAppVersionName());
            jsonObject.put(VERSION_CODE, AppUtil.getAppVersionCode());
            jsonObject.put(BUILD_NUMBER, BuildConfigBridge.getImpl().getBuildHash());
            // org.json's put with a null value removes the key, so the "channel" key is left out
            // whenever the cached channel is null.
            jsonObject.put(CHANNEL, ChannelUtil.getCachedLinkChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @NonNull
    public static JSONObject getXDeviceJson() {
        JSONObject json = new JSONObject();
        // This catches any Exception, not just JSONException, so a failure while reading the IMEI
        // still yields an object, possibly empty.
        try {
            json.put(HttpApiUtil.IMEI, AppUtil.getImei(MainApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @NonNull
    public static String getEncodeXClientStr() {
        // Encodes the JSON text of the client object, such as {"package_name":...}, into one
        // Base64 header value.
        return Base64Encoder.encode(getXClientJson().toString());
    }

    @NonNull
    public static String getEncodeXDeviceStr() {
        return Base64Encoder.encode(getXDeviceJson().toString());
    }

}
