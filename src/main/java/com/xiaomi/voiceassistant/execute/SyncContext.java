/*
 * Builds a snapshot of the phone's current state for an edge request and hands it to the
 * AppListManager singleton as its request environment. cacheLastContext fills a FullEdgeRequestEnv
 * step by step: identifiers and timestamp, the privacy switch, denied permissions, network type,
 * foreground app, installed apps, device status, the Bluetooth and SIM flags, a mode object and
 * any engine instructions. getForegroundApp and getDeviceStatus are public static helpers that
 * build two of those JSON objects, and return them empty or partial when a lookup or a put fails.
 * The static denyContacts flag is shared state: a caller sets it before the next cacheLastContext
 * call, and that call consumes it.
 */
package com.xiaomi.voiceassistant.execute;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.edge.common.model.EdgeNetworkType;
import com.xiaomi.ai.edge.common.model.FullEdgeRequestEnv;
import com.xiaomi.ai.utils.DeviceUtils;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassistant.ConversationManager2;

import app.common.AudioFormats;
import app.common.BluetoothStatus;
import app.common.BrightnessUtils;
import app.common.DriveModeSettings;
import app.common.PackageUtil;
import privacy.PrivacySwitches;
import app.common.SettingsStatus;
import app.common.TelephonyUtils;

import app.intent.JsonHelper;

import app.voice.assistant.ContextRegistry;

import com.fasterxml.jackson.databind.node.ObjectNode;

import engine.AuxiliaryIntentionState;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncContext extends BaseContextProvider<List<Context>> {
    // When set, the next cached context denies contact writing once
    public static boolean denyContacts;

    /**
     * cacheLastContext reads this flag and resets it to false after one use, so setting it to true
     * affects only the next snapshot.
     */
    public static void setDenyContacts(boolean flag) {
        denyContacts = flag;
    }

    @Override
    public void cacheLastContext() {
        LogUtils.d("speech_recognize_SyncContext", "cacheLastEdgeCtxForOffline");
        // A new environment object is built on every call and handed over only at the last step,
        // after every field has been set.
        FullEdgeRequestEnv fullEdgeRequestEnv = new FullEdgeRequestEnv();
        fullEdgeRequestEnv.setAppId("");
        fullEdgeRequestEnv.setAppName("");
        fullEdgeRequestEnv.setDeviceId(DeviceUtils.getOaidDefault());
        fullEdgeRequestEnv.setRequestId("");
        fullEdgeRequestEnv.setTimestamp(System.currentTimeMillis());
        fullEdgeRequestEnv.setUserAgent(DeviceUtils.getUserAgent());
        fullEdgeRequestEnv.getContext().setUserAllowPrivacy(PrivacySwitches.isOpen());
        // The flag is cleared as soon as it is used, so NO_WRITE_CONTACTS applies to one snapshot
        // only. Otherwise an empty array is set, so the deny list is never left null.
        if (denyContacts) {
            fullEdgeRequestEnv.setDenyPermissions(new String[]{"NO_WRITE_CONTACTS"});
            denyContacts = false;
        } else {
            fullEdgeRequestEnv.setDenyPermissions(new String[0]);
        }
        com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils.NetworkType type = NetworkInfoUtils.getNetworkType();

        // WIFI and DATA map one to one. Any other value, including null, becomes OFFLINE.
        if (type == NetworkInfoUtils.NetworkType.WIFI) {
            fullEdgeRequestEnv.getDevice().setNetworkType(EdgeNetworkType.WIFI);
        } else if (type == NetworkInfoUtils.NetworkType.DATA) {
            fullEdgeRequestEnv.getDevice().setNetworkType(EdgeNetworkType.DATA);
        } else {
            fullEdgeRequestEnv.getDevice().setNetworkType(EdgeNetworkType.OFFLINE);
        }
        fullEdgeRequestEnv.getContext().setForcegroundApp(getForegroundApp());
        // The app items are serialized with Gson and parsed back into an org.json JSONArray
        // because the setter takes that type. If parsing fails, the error is logged, installed
        // apps stay unset, and the rest of the snapshot is still stored.
        String str = JsonHelper.gson.toJson(AppListManager.getInstance().getAppItems());
        try {
            fullEdgeRequestEnv.getContext().setInstalledApps(new JSONArray(str));
        } catch (JSONException e) {
            LogUtils.d("speech_recognize_SyncContext", "cacheLastEdgeCtxForOffline() e = " + e.toString());
        }
        fullEdgeRequestEnv.getContext().setDeviceStatus(getDeviceStatus());
        // Current models are set only while Bluetooth is connected; otherwise the field keeps the
        // environment object's default.
        if (BluetoothStatus.isBluetoothConnected()) {
            fullEdgeRequestEnv.setCurrentModels(new String[]{"BLUE_TOOTH"});
        }
        // The default card is selected on a single-SIM phone or when one voice SIM is counted. For
        // example, a dual-SIM phone with a voice SIM count of 2 gets false.
        if (!TelephonyUtils.isDualSim() || TelephonyUtils.getVoiceSimCount() == 1) {
            fullEdgeRequestEnv.setSelectDefaultCard(true);
        } else {
            fullEdgeRequestEnv.setSelectDefaultCard(false);
        }
        fullEdgeRequestEnv.getDevice().setMode(DynamicContext.getOfflineContextJson(null));
        // Instructions are copied only when the engine's object node is non-null and non-empty and
        // its state is non-null. Each instruction goes through the same setter in turn, so with
        // several of them the context keeps whatever the last call leaves.
        AuxiliaryIntentionState engine = ConversationManager2.getInstance().getEngine();
        ObjectNode objectNode = engine.getObjectNode();
        if (objectNode != null && objectNode.size() > 0 && engine.getState() != null) {
            Instruction[] instructions = engine.getInstructions();
            if (instructions != null) {
                for (com.xiaomi.ai.api.common.Instruction instruction : instructions) {
                    fullEdgeRequestEnv.getContext().setLastAuxiliaryIntentionOfPhone(instruction);
                }
            }
        }
        AppListManager.getInstance().setRequestEnv(fullEdgeRequestEnv);
    }

    /**
     * Returns an object with a pkg_name entry for the top activity of the most recent task. The
     * object is empty when the tasks cannot be read, the list is empty, there is no top activity,
     * or the package name is empty.
     */
    public static JSONObject getForegroundApp() {
        JSONObject jSONObject = new JSONObject();
        ActivityManager activityManager = (ActivityManager) ContextRegistry.getInstance().getContext().getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> runningTasks = null;
        try {
            // A SecurityException here is logged and treated as if no task were found.
            runningTasks = activityManager.getRunningTasks(1);
        } catch (SecurityException e) {
            LogUtils.error("speech_recognize_SyncContext", "getRunningTasks", e);
        }
        String packageName = null;
        if (runningTasks != null && runningTasks.size() > 0) {
            ComponentName componentName = activityManager.getRunningTasks(1).get(0).topActivity;
            if (componentName != null) {
                packageName = componentName.getPackageName();
            }
        }
        if (!TextUtils.isEmpty(packageName)) {
            try {
                jSONObject.put("pkg_name", packageName);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return jSONObject;
    }

    /**
     * Writes seven settings under fixed keys inside one try block. A JSONException from any put is
     * logged, and the object is returned holding only the keys written before it.
     */
    public static JSONObject getDeviceStatus() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("device_lock", SettingsStatus.isKeyguardLocked());
            jSONObject.put("phonecall_setting", SettingsStatus.isMakePhoneCallEnabled());
            jSONObject.put("smartmiot_setting", SettingsStatus.isSmartHomeControlEnabled());
            jSONObject.put("phonecall_drivemode", DriveModeSettings.isPhoneCallDriveMode());
            jSONObject.put("screen_brightness", BrightnessUtils.BrightnessGamma.getGammaBrightness());
            jSONObject.put("audio_volume", AudioFormats.getAudioVolume());
            // drive_mode_enable is true when one fixed package is installed, checked with the
            // context from ContextRegistry.
            jSONObject.put("drive_mode_enable", PackageUtil.isPackageInstalled(ContextRegistry.getInstance().getContext(), "com.xiaomi.drivemode"));
        } catch (JSONException e) {
            LogUtils.error("speech_recognize_SyncContext", "construct device status", e);
        }
        return jSONObject;
    }
}
