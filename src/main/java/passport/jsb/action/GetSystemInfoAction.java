/*
 * Answers the system-info bridge call with one JSON object that describes the device. It covers
 * root and virtual-machine checks, locale, build model, Android version fields, ROM fields read by
 * reflection, whether setup is still pending and a user space id. Optional sources are skipped
 * instead of failing the call, so which keys appear depends on the device.
 */
package passport.jsb.action;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.XMPassportSettings;
import com.xiaomi.passport.jsb.PassportJsbMethodException;
import com.xiaomi.passport.webview.PassportJsbWebView;
import com.xiaomi.verificationsdk.internal.UnknownValueException;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import detector.RootDetector;
import detector.VirtualMachineDetector;
import jsb.JsbAction;
import jsb.JsbResult;
import reflect.ReflectUtils;

public class GetSystemInfoAction extends JsbAction {
    @Override
    public String getName() {
        return "getSystemInfo";
    }

    @Override
    public JsbResult handle(PassportJsbWebView webView, JSONObject params) throws PassportJsbMethodException {
        Context context = webView.getContext();

        JSONObject systemInfo = new JSONObject();

        try {
            // collects rooted state of device
            systemInfo.put("isRooted",RootDetector.isRooted());
            // detects whether device is virtual machine
            try {
                systemInfo.put("isVirtualMachine",VirtualMachineDetector.isVirtualMachine());
            } catch (UnknownValueException e) {
                // do nothing
            }

            // 系统语言
            systemInfo.put("locale", Locale.getDefault().toString());

            // OEM
            systemInfo.put("romBuildModel", android.os.Build.MODEL);
            systemInfo.put("romBuildDevice", android.os.Build.DEVICE);

            // ROM
            systemInfo.put("romAndroidVersionName", android.os.Build.VERSION.RELEASE);
            systemInfo.put("romAndroidSDKCode", android.os.Build.VERSION.SDK_INT);
            systemInfo.put("romVersionName", android.os.Build.VERSION.INCREMENTAL);

            // The three MIUI keys are added only when miui.os.Build loads. Otherwise
            // ClassNotFoundException skips them all and collection goes on.
            try {
                Class classMIUIBuild = Class.forName("miui.os.Build");
                systemInfo.put("romMIUIIsInternational", (Object) ReflectUtils.getStaticField(classMIUIBuild, "IS_INTERNATIONAL_BUILD"));
                systemInfo.put("romMIUIIsTablet", (Object) ReflectUtils.getStaticField(classMIUIBuild, "IS_TABLET"));
                systemInfo.put("romMIUIRegion", (Object) ReflectUtils.invokeStatic("miui.os.Build", "getRegion"));
            } catch (ClassNotFoundException ignore) {} // 不是MIUI系统

            // Each ro.mi.os property is added only when the reflective call returns a non-empty
            // String. A null, empty or non-String result leaves its key absent.
            Object osIncremental = ReflectUtils.invokeStatic("android.os.SystemProperties", "get", "ro.mi.os.version.incremental");
            if ((osIncremental instanceof String) && (!TextUtils.isEmpty((String) osIncremental)))  {
                systemInfo.put("romOSIncremental", osIncremental);
            }
            Object osVersionCode = ReflectUtils.invokeStatic("android.os.SystemProperties", "get", "ro.mi.os.version.code");
            if ((osVersionCode instanceof String) && (!TextUtils.isEmpty((String) osVersionCode)))  {
                systemInfo.put("romOSVersionCode", osVersionCode);
            }
            Object osVersionName = ReflectUtils.invokeStatic("android.os.SystemProperties", "get", "ro.mi.os.version.name");
            if ((osVersionName instanceof String) && (!TextUtils.isEmpty((String) osVersionName)))  {
                systemInfo.put("romOSVersionName", osVersionName);
            }
            // Unlike the three keys above, this one is added even when the string is empty. Only a
            // non-String result is skipped.
            Object miuiVersionName = ReflectUtils.invokeStatic("android.os.SystemProperties", "get", "ro.miui.ui.version.name");
            if (miuiVersionName instanceof String) {
                systemInfo.put("romMIUIVersionName", miuiVersionName);
            }

            // DEVICE_PROVISIONED defaults to 0 when unset, so a device without the setting reports
            // true. Only the value 1 gives false.
            systemInfo.put("inMIUIProvisionStep", (Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) != 1));
            systemInfo.put("userSpaceId", XMPassportSettings.h());

            return new JsbResult(systemInfo);
        } catch (JSONException e) {
            throw new PassportJsbMethodException(105, "should never happen");
        }
    }

}
