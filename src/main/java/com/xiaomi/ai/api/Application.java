package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import optional.Optional;

public class Application {

    public enum ApplicationOp {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        OPEN(0),
        CLOSE(1),
        INSTALL(2),
        UNINSTALL(3);

        private int id;

        ApplicationOp(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum HintTag {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        EXECUTE(0),
        NOT_INSTALLED(1),
        NOT_SUPPORTED(2),
        TOO_MANY(3);

        private int id;

        HintTag(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum SimulateClickType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        PERSONALIZE(0);

        private int id;

        SimulateClickType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ShareStyleType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        HIGHLIGHT_BUTTON(0);

        private int id;

        ShareStyleType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ToneName {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        MI_TANG(0),
        MO_LI(1),
        PAO_FU(2),
        QING_CONG(3);

        private int id;

        ToneName(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ToneType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        FEMALE(0),
        MALE(1),
        CHILD(2);

        private int id;

        ToneType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum CameraLensType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        BACK(0),
        FRONT(1);

        private int id;

        CameraLensType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum CameraModuleType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        PHOTO(0),
        VIDEO(1),
        PORTRAIT(2);

        private int id;

        CameraModuleType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum VoiceWakeupType {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        VoiceWakeupType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * An app installed on the device.
     */
    public static class AppItem {
        @Required
        private String pkg_name;
        private Optional<String> version_name = Optional.empty();
        private Optional<Integer> version_code = Optional.empty();
        private Optional<String> category = Optional.empty();
        private Optional<Boolean> is_background = Optional.empty();
        private Optional<Integer> framework_version = Optional.empty();

        public AppItem() {
        }

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public AppItem setPkgName(String pkgName) {
            this.pkg_name = pkgName;
            return this;
        }

        public AppItem setVersionName(String versionName) {
            this.version_name = Optional.ofNullable(versionName);
            return this;
        }

        public AppItem setVersionCode(int versionCode) {
            this.version_code = Optional.ofNullable(versionCode);
            return this;
        }

        public AppItem setCategory(String category) {
            this.category = Optional.ofNullable(category);
            return this;
        }

        public AppItem setIsBackground(boolean isBackground) {
            this.is_background = Optional.ofNullable(isBackground);
            return this;
        }

        public AppItem setFrameworkVersion(int frameworkVersion) {
            this.framework_version = Optional.ofNullable(frameworkVersion);
            return this;
        }
    }

    /**
     * Context: the apps installed, recently used and in the foreground.
     */
    @NamespaceName(name = "AppDetailV1", namespace = "Application")
    public static class AppDetailV1 implements ContextPayload {
        private Optional<List<AppItem>> available_apps = Optional.empty();
        private Optional<List<String>> recently_used_apps = Optional.empty();
        private Optional<String> foreground_app = Optional.empty();
        private Optional<List<AppItem>> available_quick_apps = Optional.empty();

        public AppDetailV1() {
        }

        public AppDetailV1 setAvailableQuickApps(List<AppItem> availableQuickApps) {
            this.available_quick_apps = Optional.ofNullable(availableQuickApps);
            return this;
        }

        public AppDetailV1 setAvailableApps(List<AppItem> availableApps) {
            this.available_apps = Optional.ofNullable(availableApps);
            return this;
        }

        public AppDetailV1 setRecentlyUsedApps(List<String> recentlyUsedApps) {
            this.recently_used_apps = Optional.ofNullable(recentlyUsedApps);
            return this;
        }

        public AppDetailV1 setForegroundApp(String foregroundApp) {
            this.foreground_app = Optional.ofNullable(foregroundApp);
            return this;
        }
    }

    /**
     * A message to show for an outcome of an app operation.
     */
    public static class Hint {
        @Required
        private HintTag tag;
        @Required
        private String description;

        public Hint() {
        }

        public Hint(HintTag tag, String description) {
            this.tag = tag;
            this.description = description;
        }

        @Required
        public HintTag getTag() {
            return tag;
        }

        @Required
        public String getDescription() {
            return description;
        }
    }

    /**
     * Extra data of an app the operation names.
     */
    public static class AppExtra {
        @Required
        private String pkg_name;
        private Optional<Template.AppControl> control = Optional.empty();
        private Optional<Template.AppAds> ads = Optional.empty();

        public AppExtra() {
        }

        public AppExtra(String pkgName) {
            this.pkg_name = pkgName;
        }

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        public Optional<Template.AppControl> getControl() {
            return control;
        }

        public Optional<Template.AppAds> getAds() {
            return ads;
        }

        public AppExtra setControl(Template.AppControl control) {
            this.control = Optional.ofNullable(control);
            return this;
        }
    }

    /**
     * Open, close, install or uninstall an app.
     */
    @NamespaceName(name = "Operate", namespace = "Application")
    public static class Operate implements InstructionPayload {
        @Required
        private ApplicationOp operation;
        @Required
        private List<Template.AndroidApp> apps;
        private String keyword;
        private Optional<Boolean> use_local_app = Optional.empty();
        private Optional<List<Hint>> hints = Optional.empty();
        private Optional<List<AppExtra>> app_extras = Optional.empty();

        public Operate() {
        }

        public Operate(ApplicationOp operation, List<Template.AndroidApp> apps, String keyword, boolean useLocalApp,
                List<Hint> hints) {
            this.operation = operation;
            this.apps = apps;
            this.keyword = keyword;
            this.use_local_app = Optional.of(useLocalApp);
            this.hints = Optional.ofNullable(hints);
        }

        @Required
        public ApplicationOp getOperation() {
            return operation;
        }

        @Required
        public List<Template.AndroidApp> getApps() {
            return apps;
        }

        public String getKeyword() {
            return keyword;
        }

        public Optional<List<AppExtra>> getAppExtras() {
            return app_extras;
        }

        public Operate setAppExtras(List<AppExtra> appExtras) {
            this.app_extras = Optional.ofNullable(appExtras);
            return this;
        }
    }

    /**
     * An app to check: installed at min_version, and (when launched is set) running or not.
     */
    public static class CheckAppItem {
        @Required
        private String pkg_name;
        @Required
        private int min_version;
        private Optional<String> name = Optional.empty();
        private Optional<Boolean> launched = Optional.empty();

        public CheckAppItem() {
        }

        public CheckAppItem(String pkgName, int minVersion) {
            this.pkg_name = pkgName;
            this.min_version = minVersion;
        }

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public int getMinVersion() {
            return min_version;
        }

        public Optional<String> getName() {
            return name;
        }

        public Optional<Boolean> isLaunched() {
            return launched;
        }

        public CheckAppItem setLaunched(boolean launched) {
            this.launched = Optional.of(launched);
            return this;
        }
    }

    /**
     * Check that the apps are installed (and running); the next instructions depend on it.
     */
    @NamespaceName(name = "CheckApps", namespace = "Application")
    public static class CheckApps implements InstructionPayload {
        @Required
        private List<CheckAppItem> apps;
        private Optional<List<String>> names = Optional.empty();

        public CheckApps() {
        }

        public CheckApps(List<CheckAppItem> apps) {
            this.apps = apps;
        }

        @Required
        public List<CheckAppItem> getApps() {
            return apps;
        }

        public Optional<List<String>> getNames() {
            return names;
        }
    }

    /**
     * An app that failed the check.
     */
    public static class CheckAppFailedItem {
        @Required
        private String pkg_name;
        private Optional<String> name = Optional.empty();
        private Optional<Integer> cur_version = Optional.empty();
        private Optional<Boolean> launched = Optional.empty();
        private Optional<Boolean> is_system_app = Optional.empty();

        public CheckAppFailedItem() {
        }

        @Required
        public CheckAppFailedItem setPkgName(String pkgName) {
            this.pkg_name = pkgName;
            return this;
        }

        public CheckAppFailedItem setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public CheckAppFailedItem setCurVersion(int curVersion) {
            this.cur_version = Optional.ofNullable(curVersion);
            return this;
        }

        public CheckAppFailedItem setLaunched(boolean launched) {
            this.launched = Optional.ofNullable(launched);
            return this;
        }

        public CheckAppFailedItem setIsSystemApp(boolean isSystemApp) {
            this.is_system_app = Optional.ofNullable(isSystemApp);
            return this;
        }
    }

    /**
     * The apps that failed a CheckApps.
     */
    @NamespaceName(name = "CheckAppsFailed", namespace = "Application")
    public static class CheckAppsFailed implements EventPayload {
        @Required
        private List<CheckAppFailedItem> items;

        public CheckAppsFailed() {
        }

        public CheckAppsFailed(List<CheckAppFailedItem> items) {
            this.items = items;
        }
    }

    public static class LockScreenFunctionSwitch {
        private Optional<Boolean> query_alarm = Optional.empty();

        public LockScreenFunctionSwitch() {
        }

        public LockScreenFunctionSwitch setQueryAlarm(boolean queryAlarm) {
            this.query_alarm = Optional.ofNullable(queryAlarm);
            return this;
        }
    }

    public static class AppState {
        private boolean support_smart_app;

        public AppState() {
        }

        public boolean isSupportSmartApp() {
            return support_smart_app;
        }

        public AppState setSupportSmartApp(boolean supportSmartApp) {
            this.support_smart_app = supportSmartApp;
            return this;
        }
    }

    /**
     * A voice the assistant can speak with.
     */
    public static class ToneInfo {
        @Required
        private String id;
        @Required
        private ToneName name;
        @Required
        private ToneType type;

        public ToneInfo() {
        }

        @Required
        public ToneInfo setId(String id) {
            this.id = id;
            return this;
        }

        @Required
        public ToneInfo setName(ToneName name) {
            this.name = name;
            return this;
        }

        @Required
        public ToneInfo setType(ToneType type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Context: the state of the assistant app.
     */
    @NamespaceName(name = "State", namespace = "Application")
    public static class State implements ContextPayload {
        private Optional<String> current_tone_id = Optional.empty();
        private Optional<String> current_tone_vendor_id = Optional.empty();
        private Optional<List<ToneInfo>> support_tones = Optional.empty();
        private Optional<Boolean> enable_screening = Optional.empty();
        private Optional<Boolean> screening_on = Optional.empty();
        private Optional<String> current_music_player_pkg = Optional.empty();
        private Optional<String> current_music_player_version = Optional.empty();
        private Optional<AppState> app_state = Optional.empty();
        private Optional<Boolean> use_trip_app_data = Optional.empty();
        private Optional<Boolean> showing_bottom_capture = Optional.empty();
        private Optional<LockScreenFunctionSwitch> lock_screen_switch = Optional.empty();

        public State() {
        }

        public State setCurrentToneId(String currentToneId) {
            this.current_tone_id = Optional.ofNullable(currentToneId);
            return this;
        }

        public State setCurrentToneVendorId(String currentToneVendorId) {
            this.current_tone_vendor_id = Optional.ofNullable(currentToneVendorId);
            return this;
        }

        public State setSupportTones(List<ToneInfo> supportTones) {
            this.support_tones = Optional.ofNullable(supportTones);
            return this;
        }

        public State setEnableScreening(boolean enableScreening) {
            this.enable_screening = Optional.ofNullable(enableScreening);
            return this;
        }

        public State setScreeningOn(boolean screeningOn) {
            this.screening_on = Optional.ofNullable(screeningOn);
            return this;
        }

        public State setCurrentMusicPlayerPkg(String currentMusicPlayerPkg) {
            this.current_music_player_pkg = Optional.ofNullable(currentMusicPlayerPkg);
            return this;
        }

        public State setCurrentMusicPlayerVersion(String currentMusicPlayerVersion) {
            this.current_music_player_version = Optional.ofNullable(currentMusicPlayerVersion);
            return this;
        }

        public State setAppState(AppState appState) {
            this.app_state = Optional.ofNullable(appState);
            return this;
        }

        public State setUseTripAppData(boolean useTripAppData) {
            this.use_trip_app_data = Optional.ofNullable(useTripAppData);
            return this;
        }

        public State setShowingBottomCapture(boolean showingBottomCapture) {
            this.showing_bottom_capture = Optional.ofNullable(showingBottomCapture);
            return this;
        }

        public State setLockScreenSwitch(LockScreenFunctionSwitch lockScreenSwitch) {
            this.lock_screen_switch = Optional.ofNullable(lockScreenSwitch);
            return this;
        }
    }

    /**
     * Context: the camera mode and lens in use.
     */
    @NamespaceName(name = "CameraState", namespace = "Application")
    public static class CameraState implements ContextPayload {
        @Required
        private CameraModuleType module;
        @Required
        private CameraLensType lens;

        public CameraState() {
        }

        public CameraState(CameraModuleType module, CameraLensType lens) {
            this.module = module;
            this.lens = lens;
        }

        @Required
        public CameraState setModule(CameraModuleType module) {
            this.module = module;
            return this;
        }

        @Required
        public CameraState setLens(CameraLensType lens) {
            this.lens = lens;
            return this;
        }
    }

    /**
     * Context: whether drive mode is on.
     */
    @NamespaceName(name = "DriveModeState", namespace = "Application")
    public static class DriveModeState implements ContextPayload {
        private Optional<Boolean> enable = Optional.empty();
        private Optional<Boolean> call = Optional.empty();
        private Optional<Boolean> no_mask = Optional.empty();
        private Optional<Boolean> available = Optional.empty();

        public DriveModeState() {
        }

        public DriveModeState setEnable(boolean enable) {
            this.enable = Optional.ofNullable(enable);
            return this;
        }

        public DriveModeState setNoMask(boolean noMask) {
            this.no_mask = Optional.of(noMask);
            return this;
        }

        public DriveModeState setAvailable(boolean available) {
            this.available = Optional.of(available);
            return this;
        }

        public DriveModeState setCall(boolean call) {
            this.call = Optional.ofNullable(call);
            return this;
        }
    }

    /**
     * Context: the state of a simulated-click session in another app.
     */
    @NamespaceName(name = "SimulateClickState", namespace = "Application")
    public static class SimulateClickState implements ContextPayload {
        private int node_id;
        private String wechat_contact_matched;
        private String page_id;
        private Optional<Boolean> input_method_running = Optional.empty();

        public SimulateClickState() {
        }

        public int getNodeId() {
            return node_id;
        }

        public String getWechatContactMatched() {
            return wechat_contact_matched;
        }

        public String getPageId() {
            return page_id;
        }

        public SimulateClickState setNodeId(int nodeId) {
            this.node_id = nodeId;
            return this;
        }

        public SimulateClickState setWechatContactMatched(String wechatContactMatched) {
            this.wechat_contact_matched = wechatContactMatched;
            return this;
        }

        public SimulateClickState setPageId(String pageId) {
            this.page_id = pageId;
            return this;
        }

        public SimulateClickState setInputMethodRunning(boolean inputMethodRunning) {
            this.input_method_running = Optional.ofNullable(inputMethodRunning);
            return this;
        }
    }

    /**
     * Context: the assistant's tasks and whether it is in the foreground.
     */
    @NamespaceName(name = "TaskState", namespace = "Application")
    public static class TaskState implements ContextPayload {
        private Optional<List<TaskInfo>> all = Optional.empty();
        private Optional<Boolean> foreground = Optional.empty();

        public TaskState() {
        }

        /**
         * A task of the assistant.
         */
        public static class TaskInfo {
            public TaskInfo() {
            }
        }

        public TaskState setAll(List<TaskInfo> all) {
            this.all = Optional.ofNullable(all);
            return this;
        }

        public TaskState setForeground(boolean foreground) {
            this.foreground = Optional.ofNullable(foreground);
            return this;
        }
    }

    /**
     * Context: whether voice wake-up is on.
     */
    @NamespaceName(name = "VoiceWakeupState", namespace = "Application")
    public static class VoiceWakeupState implements ContextPayload {
        private Optional<Boolean> is_open = Optional.empty();
        private Optional<VoiceWakeupType> type = Optional.empty();

        public VoiceWakeupState() {
        }

        public VoiceWakeupState setIsOpen(boolean isOpen) {
            this.is_open = Optional.ofNullable(isOpen);
            return this;
        }

        public VoiceWakeupState setType(VoiceWakeupType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }
    }

    /**
     * Click through another app's UI for the user.
     */
    @NamespaceName(name = "SimulateClickV0", namespace = "Application")
    public static class SimulateClickV0 implements InstructionPayload {
        private Optional<SimulateClickType> type = Optional.empty();

        public SimulateClickV0() {
        }

        public Optional<SimulateClickType> getType() {
            return type;
        }
    }

    public static class ShareStyle {
        @Required
        private ShareStyleType type;

        public ShareStyle() {
        }

        @Required
        public ShareStyleType getType() {
            return type;
        }
    }

    /**
     * Share the answer.
     */
    @NamespaceName(name = "Share", namespace = "Application")
    public static class Share implements InstructionPayload {
        @Required
        private ShareStyle style;

        public Share() {
        }

        @Required
        public ShareStyle getStyle() {
            return style;
        }
    }

    /**
     * Show the bottom capture bar with a guide text.
     */
    @NamespaceName(name = "ShowBottomCapture", namespace = "Application")
    public static class ShowBottomCapture implements InstructionPayload {
        private Optional<String> guide = Optional.empty();

        public ShowBottomCapture() {
        }

        public Optional<String> getGuide() {
            return guide;
        }
    }

    /**
     * Ask the bonus assistant.
     */
    @NamespaceName(name = "QueryBonusAssistant", namespace = "Application")
    public static class QueryBonusAssistant implements InstructionPayload {
        @Required
        private String directive;

        public QueryBonusAssistant() {
        }

        @Required
        public String getDirective() {
            return directive;
        }
    }

    /**
     * Set a property of the bonus assistant.
     */
    @NamespaceName(name = "SetBonusAssistantProperty", namespace = "Application")
    public static class SetBonusAssistantProperty implements InstructionPayload {
        @Required
        private String name;
        @Required
        private String value;

        public SetBonusAssistantProperty() {
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getValue() {
            return value;
        }
    }

    /**
     * Turn drive mode on.
     */
    @NamespaceName(name = "EnableDriveMode", namespace = "Application")
    public static class EnableDriveMode implements InstructionPayload {
        public EnableDriveMode() {
        }
    }

    /**
     * Turn drive mode off.
     */
    @NamespaceName(name = "DisableDriveMode", namespace = "Application")
    public static class DisableDriveMode implements InstructionPayload {
        public DisableDriveMode() {
        }
    }
}
