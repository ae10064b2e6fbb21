/*
 * Checks the apps named in a CheckApps instruction against installed versions and running
 * processes, and reports the outcome to the conversation service on failure. execute calls
 * checkInstalledApps, which fills failedItems with one entry per requested app and returns whether
 * every check passed. When no requested app met its minimum version, packages matched by the
 * requested names are added too, and each one fails the check. On failure execute stops
 * recognition, cancels a waiting ExpectSpeech operation, sends a CheckAppsFailed event built from
 * failedItems plus a request context, and restarts full duplex if needed.
 */
package app.operation;

import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.xiaomi.ai.AiEngineManager;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.Execution;
import com.xiaomi.ai.api.General;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.card.Operation;
import app.common.DebugLogWriter;
import app.common.PackageUtil;
import app.intent.CardStateHelper;
import app.intent.FullDuplexUtils;
import app.intent.LocationHelper;
import app.intent.PackageUtils;
import app.system.IdentifierHelper;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;
import debug.DebugUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CheckAppsOperation extends BaseOperation<Instruction<Application.CheckApps>> {

    private final static String TAG = "ApplicationCheckAppsOperation";

    /**
     * Gets an entry for every checked item, passed or not, and is never cleared, so a second
     * checkInstalledApps call on the same instance appends to it.
     */
    public List<Application.CheckAppFailedItem> failedItems = new ArrayList<>();

    public CheckAppsOperation(Instruction<Application.CheckApps> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
        // Success returns here and sends no event, though failedItems is already filled.
        boolean checkResult = checkInstalledApps();
        if (checkResult) {
            return OpEnums.OpState.STATE_SUCCESS;
        }

        ConversationManager2.getInstance().stopRecognition();
        Operation operation = AppRegistry.getAppCallback().findOperation(ExpectSpeechOperation.class);
        // Cancels the found operation only when its instruction's full name matches, ignoring
        // case.
        if (operation != null && "SpeechRecognizer.ExpectSpeech".equalsIgnoreCase(operation.getInstruction().getFullName())) {
            operation.cancel();
        }

        Event event = buildFailureEvent();
        ConversationManager2.getInstance().sendEvent(event);

        FullDuplexUtils.restartFullDuplexIfNeeded();

        return OpEnums.OpState.STATE_FAIL;
    }

    /**
     * Builds a Context from the engine's request state: origin and wakeup flag from the current
     * app, coordinates when a location is known, device identifiers when supported, and session
     * vid/pid when required. getClientInfo().get() requires the request state to carry client
     * info.
     */
    public static Context buildRequestContext() {
        General.RequestState requestState = AiEngineManager.buildRequestState();
        Settings.ClientInfo clientInfo = requestState.getClientInfo().get();

        final String origin = CardStateHelper.getCurrentApp();
        if (!TextUtils.isEmpty(origin)) {
            requestState.setOrigin(origin);
            requestState.setIsInitWakeup(CardStateHelper.isNotAutoOpenMicTrigger(origin));
        }

        Location location = LocationHelper.getLocation();
        if (location != null) {
            clientInfo.setLatitude(location.getLatitude());
            clientInfo.setLongitude(location.getLongitude());
        }
        boolean isSupported = IdentifierHelper.isSupported();
        LogUtils.d(TAG, "IdentifierManager isSupported = " + isSupported);
        if (isSupported) {
            clientInfo.setAaid(IdentifierHelper.getAAID(AppRegistry.getAppContext()));
            clientInfo.setOaid(IdentifierHelper.getOAID(AppRegistry.getAppContext()));
            clientInfo.setVaid(IdentifierHelper.getVAID(AppRegistry.getAppContext()));
            clientInfo.setUdid(IdentifierHelper.getUDID(AppRegistry.getAppContext()));
        }
        if (CardStateHelper.shouldSetVidPid()) {
            Pair<String, String> pair = ConversationManager2.getInstance().getSessionInfo();
            if (pair != null) {
                clientInfo.setVid(pair.first);
                clientInfo.setPid(pair.second);
            }
        }
        requestState.setClientInfo(clientInfo);

        return APIUtils.buildContext(requestState);
    }

    // 检查插件是否安装及当前版本
    public boolean checkInstalledApps() {
        // result turns false on any failed check; isCheckLocal stays true only while no requested
        // app reaches its minimum version.
        boolean result = true;
        boolean isCheckLocal = true;
        // 运行中的App
        Set<String> runningApps = new HashSet<>();
        ActivityManager manager = (ActivityManager) AppRegistry.getAppContext().getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                // A process name such as "pkg:service" is cut at the colon so only the package
                // part is recorded.
                String[] pkgList = processInfo.processName.split(":");
                if (pkgList.length > 0) {
                    runningApps.add(pkgList[0]);
                }
            }
        }
        if (instruction.getPayload().getApps() != null) {
            for (Application.CheckAppItem item : instruction.getPayload().getApps()) {
                Application.CheckAppFailedItem failedItem = new Application.CheckAppFailedItem();
                String pkgName = item.getPkgName();
                // Example: minVersion 300 with an installed versionCode of 250 fails the check;
                // 300 or more clears isCheckLocal instead.
                int version = PackageUtil.getVersionCode(AppRegistry.getAppContext(), pkgName);
                if (version < item.getMinVersion()) {
                    result = false;
                } else {
                    isCheckLocal = false;
                }
                failedItem.setPkgName(pkgName);
                failedItem.setCurVersion(version);
                // Launch state is checked only when the item asks for it, and a mismatch in either
                // direction fails; the reported flag is true only if the app is running and its
                // package is installed.
                if (item.isLaunched().isPresent()) {
                    boolean launched = runningApps.contains(pkgName);
                    if (item.isLaunched().get() != launched) {
                        result = false;
                    }
                    failedItem.setLaunched(launched && PackageUtil.isPackageInstalled(AppRegistry.getAppContext(), pkgName));
                }
                if (item.getName().isPresent()) {
                    failedItem.setName(item.getName().get());
                }
                boolean isSystemApp = PackageUtils.isSystemPackage(pkgName);
                failedItem.setIsSystemApp(isSystemApp);
                failedItems.add(failedItem);
            }
        }

        // Also runs when the apps list is null or empty; names come from the payload's names and
        // from items that carry one, with duplicates merged by the set.
        if (isCheckLocal) {
            Set<String> apps = new HashSet<>();
            if (instruction.getPayload().getNames().isPresent()) {
                apps.addAll(instruction.getPayload().getNames().get());
            }
            if (instruction.getPayload().getApps() != null) {
                for (Application.CheckAppItem item : instruction.getPayload().getApps()) {
                    if (!item.getName().isPresent()) {
                        continue;
                    }
                    apps.add(item.getName().get());
                }
            }
            List<PackageInfo> appList = new ArrayList<>(PackageUtil.findInstalledPackagesMatching(AppRegistry.getAppContext(), apps));
            for (PackageInfo packageInfo : appList) {
                Application.CheckAppFailedItem failedItem = new Application.CheckAppFailedItem();
                failedItem.setName(packageInfo.applicationInfo.loadLabel(AppRegistry.getAppContext().getPackageManager()).toString());
                failedItem.setPkgName(packageInfo.packageName);
                failedItem.setCurVersion(PackageUtil.getVersionCode(AppRegistry.getAppContext(), packageInfo.packageName));
                failedItem.setLaunched(runningApps.contains(packageInfo.packageName));
                failedItem.setIsSystemApp(PackageUtils.isSystemPackageInfo(packageInfo));
                failedItems.add(failedItem);
                // Any package found here fails the whole check, so its entry always goes out in
                // the failure event.
                if (result) {
                    result = false;
                }
            }
        }
        LogUtils.d(TAG, "checkResult: " + result + " isCheckLocal: " + isCheckLocal);
        try {
            // The JSON dump is written only in debug mode; a serialization error is logged and
            // does not change the result.
            if (DebugUtil.isDebugOn()) {
                String jsonLog = APIUtils.toJsonString(failedItems);
                DebugLogWriter.write(TAG, jsonLog, "");
            }
        } catch (JsonProcessingException e) {
            LogUtils.log(TAG, "JsonUtils fail: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * The event carries failedItems and the request context; only when the current app is
     * QueryEditBar is a second context added that disables TTS, because the condition negates
     * isNotEditBarQuery.
     */
    public final Event buildFailureEvent() {
        Application.CheckAppsFailed failed = new Application.CheckAppsFailed(failedItems);

        List<Context> contextList = new ArrayList<>();
        contextList.add(buildRequestContext());

        if (!isNotEditBarQuery()) {
            List<Execution.RequestControlType> list = new LinkedList<>();
            list.add(Execution.RequestControlType.TTS);
            Execution.RequestControl control = new Execution.RequestControl();
            control.setDisabled(list);
            contextList.add(APIUtils.buildContext(control));
        }
        return APIUtils.buildEvent(failed, contextList);
    }

    /**
     * True for any current app other than "QueryEditBar", including null.
     */
    public final boolean isNotEditBarQuery() {
        return !"QueryEditBar".equals(CardStateHelper.getCurrentApp());
    }
}
