/*
 * Executes a launcher instruction by one of three routes chosen from the request type: a
 * third-party music SDK, an Android key code, or an intent or app launch. onInit parses the
 * instruction into launchRequest and its intent data, and switches to a float-view card for plain
 * activity launches. execute then dispatches on the type and maps the resulting status code to a
 * toast or a dual-app message. Intent launches either hand launch params to the voice UI as a
 * large card, send the intent by URI, or start the app found by identifier. SDK playback registers
 * a bus observer that logs the player result and removes itself once a matching result arrives.
 */
package app.operation;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.model.MusicPlayerModel;
import com.xiaomi.voiceassistant.instruction.utils.IntentUtilsWrapper;
import com.xiaomi.voiceassistant.widget.CardTaskManager;
import com.xiaomi.voiceassistant.widget.DataHolder;

import java.util.Objects;

import base.AppContext;
import media.music.PlayerNotifier;
import app.common.BrightnessUtils;
import app.common.PackageUtil;
import app.common.SettingsStatus;
import app.common.ThreadUtil;
import app.voice.assistant.AppRegistry;
import app.intent.AppCardInfo;
import app.intent.FullDuplexUtils;
import app.intent.GuiVuiSolution;
import app.intent.IntentUtils2;
import app.intent.NavigationStateManager;
import app.template.AlertData;
import app.template.LaunchAppModel;
import app.template.ThirdPartySdkModel;
import debug.DebugUtil;
import ti.IntentUriHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.card.BaseOperation;

public class LaunchAppOperation extends BaseOperation<Instruction<Launcher.LaunchApp>> {
    private static final String TAG = "LaunchAppOperation";
    /**
     * Set by onInit; execute dereferences it at once, so onInit has to run first.
     */
    public LaunchAppModel launchRequest;
    /**
     * The intent part of the request and may be null; null skips the URI route and makes the alert
     * messages fall back to AlertMessages.of(null).
     */
    public AlertData launchIntent;
    /**
     * Attached to the launch params as INSTRUCTIONS data on the large-card route; it stays null
     * unless setInstructions was called.
     */
    public Instruction[] instructions;

    public LaunchAppOperation(Instruction<Launcher.LaunchApp> instruction) {
        super(instruction);
    }

    private static void releaseScreenLock() {
        AppRegistry.getVoiceUi().setScreenLock(false);
    }

    /**
     * Runs on a worker thread, where a synchronous key injection is allowed, and only after the
     * key has been delivered posts the screen-lock release back to the main thread.
     */
    private static void sendKeyEvent(final int keyCode) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.sendKeyDownUpSync(keyCode);
        ThreadUtil.postToMain(LaunchAppOperation::releaseScreenLock);
    }

    /**
     * Called on the main thread by sendKeyCode: the screen lock is set first, the key is injected
     * 50 ms later on a worker, and sendKeyEvent clears the lock afterwards.
     */
    private static void sendKeyEventWithLock(final int keyCode) {
        AppRegistry.getVoiceUi().setScreenLock(true);
        ThreadUtil.postToWorkDelayed(() -> sendKeyEvent(keyCode), 50);
    }

    /**
     * A single stored reference so that the same instance is passed to observeForever and to
     * removeObserver; a new method reference would not match the registered one.
     */
    public final Observer<MusicPlayerModel> musicPlayerObserver = this::onMusicPlayerResult;

    private void onMusicPlayerResult(MusicPlayerModel model) {
        String dialogId = getDialogId();
        LogUtils.info(TAG, "receiver id:" + model.getKet() + ",diaLogId:" + dialogId);
        // A result keyed "music_player_id" is ignored unless its object equals this operation's
        // dialog id; the early return keeps the observer registered for a later result, while
        // results with other keys are always handled.
        if (model.getKet().equals("music_player_id") && !Objects.equals(model.getObject(), dialogId)) {
            return;
        }
        LogUtils.info(TAG, "receiver code:" + model.getCode());
        // Codes are only logged: 0 success, -1 failure, -3001 a failure reported by the
        // third-party app, anything else a generic failure.
        switch (model.getCode()) {
            case 0:
                LogUtils.info(TAG, "success [" + model.getCode() + "]");
                break;
            case -1:
                LogUtils.info(TAG, "failure [" + model.getKet() + "]");
                break;
            case -3001:
                LogUtils.info(TAG, "failure: the reason is from thirdApp " + "[" + model.getKet() + "]");
                break;
            default:
                LogUtils.info(TAG, "failure");
                break;
        }
        // The observer removes itself after the first accepted result, so each playMusic call
        // handles one result.
        unregisterMusicPlayerObserver();
    }

    /**
     * Adds the resolved dialog query as an extra, broadcasts the intent, and then reports its URI
     * to the conversation manager with launchIntent's package as the callback; it is reached only
     * from delayedBroadcast, on a route where launchIntent is non-null.
     */
    private void sendBroadcastIntent(Intent intent, String dialogId) {
        String callbackPkg;
        intent.putExtra("com.miui.voiceassist.KEY_VOICEDIRECT_QUERY", AppRegistry.getAppCallback().resolveDialogQuery(dialogId));
        IntentUtils2.sendBroadcastSafely(intent);
        callbackPkg = launchIntent.getPackageName();
        ConversationManager2.getInstance().sendQuery(dialogId, intent.toUri(Intent.URI_INTENT_SCHEME), "broadcast", callbackPkg);
    }

    /**
     * Does nothing unless both the URI and the type are non-empty; a parse failure is logged and
     * nothing is sent. The type is matched case-insensitively, so "Activity" becomes "activity".
     */
    public final void launchByUri(String contentUri, String type, String dialogId) {
        Intent intent = null;
        if (!TextUtils.isEmpty(contentUri) && !TextUtils.isEmpty(type)) {
            try {
                intent = Intent.parseUri(contentUri, Intent.URI_INTENT_SCHEME);
                intent.putExtra("com.miui.voiceassist.KEY_VOICEDIRECT_QUERY", AppRegistry.getAppCallback().resolveDialogQuery(dialogId));
            } catch (Exception e) {
                LogUtils.exception(TAG, "URISyntaxException", e);
            }
            if (intent != null) {
                type = type.toLowerCase();
                LogUtils.d(TAG, "cameraOperation intent type = " + type + " reqId = " + dialogId);
                switch (type) {
                    case "service":
                        IntentUtils2.startServiceIntent(intent);
                        break;
                    case "broadcast":
                        IntentUtils2.sendBroadcastSafely(intent);
                        break;
                    case "activity":
                        // Both branches add FLAG_ACTIVITY_NEW_TASK and start the activity; a
                        // locked keyguard also marks the intent with StartActivityWhenLocked.
                        if (SettingsStatus.isKeyguardLocked()) {
                            intent.putExtra("StartActivityWhenLocked", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            IntentUtils2.startActivityIntent(intent);
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            IntentUtils2.startActivityIntent(intent);
                        }
                        // Activity launches are reported to the conversation only while the voice
                        // UI is showing, with the type passed in both the type and package
                        // positions.
                        if (AppRegistry.getVoiceUi().isShowing()) {
                            ConversationManager2.getInstance().sendQuery(dialogId, intent.toUri(Intent.URI_INTENT_SCHEME), type, type);
                        }
                        break;
                    default:
                        LogUtils.warn(TAG, "Unsupported intent type");
                        break;
                }
            }
        }
    }

    /**
     * An update-intent URI is converted by the helper when the updater is installed, and otherwise
     * replaced by a fixed URI that opens the updater main activity in a new task; any other URI is
     * returned unchanged.
     */
    public final String resolveIntentUri(String intentUri) {
        if (IntentUriHelper.isUpdateIntentUri(intentUri)) {
            if (IntentUriHelper.isUpdaterInstalled()) {
                intentUri = IntentUriHelper.convertUpdateIntent(intentUri);
            } else {
                intentUri = "intent:#Intent;launchFlags=0x10000000;component=com.android.updater/.MainActivity;end";
            }
        }
        return intentUri;
    }

    public final void sendKeyCode(int keyCode) {
        ThreadUtil.postToMain(() -> sendKeyEventWithLock(keyCode));
    }

    /**
     * True only when an intent exists, its type is "activity" ignoring case, and it has no launch
     * params, since launches with params go to a large card instead.
     */
    public final boolean isActivityLaunch() {
        return launchIntent != null && launchIntent.getType() != null
                && launchIntent.getLaunchParams() == null
                && "activity".equals(launchIntent.getType().toLowerCase());
    }

    public final boolean isCacheable2() {
        // An absent cacheable flag counts as false, and a showing voice UI makes the launch
        // cacheable anyway.
        boolean isCacheable = getInstruction().getPayload().isCacheable().isPresent() ? getInstruction().getPayload().isCacheable().get() : false;
        return isCacheable || AppRegistry.getVoiceUi().isShowing();
    }

    public void unregisterMusicPlayerObserver() {
        LiveEventBus.get("music.player.code.action", MusicPlayerModel.class).removeObserver(musicPlayerObserver);
    }

    public final void startThirdPartyMusic() {
        ThirdPartySdkModel sdk = launchRequest.getSdk();
        // Only KUGOU and NETEASE SDK types are played; a missing SDK, a missing type or any other
        // type does nothing.
        if (sdk == null || sdk.getType() == null) {
            return;
        }
        String type = sdk.getType();
        if (type != null &&
                (type.equals(Launcher.ThirdPartySDKType.KUGOU.name()) ||
                        type.equals(Launcher.ThirdPartySDKType.NETEASE.name()))) {
            playMusic(sdk, type);
        }
    }

    public final void playMusic(ThirdPartySdkModel sdk, String type) {
        LogUtils.d(TAG, "play [" + type + "]");
        // The observer is registered before the request is sent so that an early result is not
        // missed; the timeout is scheduled for this dialog after the send.
        LiveEventBus.get("music.player.code.action", MusicPlayerModel.class).observeForever(musicPlayerObserver);
        String dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "";
        ConversationManager2.getInstance().sendTextWithFlags(type, sdk.getParams(), sdk.isRecommend(), dialogId);
        PlayerNotifier.delayedTimeout(AppRegistry.getAppContext(), getDialogId(), 15);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onInit() {
        launchRequest = LaunchAppModel.fromInstruction(instruction);
        launchIntent = launchRequest.getIntent();

        // Plain activity launches are shown in a float view instead of the default card mode.
        if (isActivityLaunch()) {
            setCardMode(ForceCardMode.FLOAT_VIEW);
        }
    }

    public void setInstructions(Instruction[] instructions) {
        this.instructions = instructions;
    }

    @Override
    public OpEnums.OpState execute() {
        String dialogId = launchRequest.getDialogId();
        int status = 0;
        String notFlag = null;
        String pkg = null;
        ComponentName componentName = null;

        // SDK requests go to music playback, key-code requests inject a key, and every other type
        // takes the intent route; the first two leave status at 0.
        if (TextUtils.equals(launchRequest.getType(), Launcher.LaunchTargetType.SDK.name())) {
            startThirdPartyMusic();
        } else if (TextUtils.equals(launchRequest.getType(), Launcher.LaunchTargetType.ANDROID_KEY_CODE.name())) {
            if (launchRequest.getKeyCode() != null) {
                LogUtils.d(TAG, "LaunchApp by keycode. " + launchRequest.getKeyCode());
                sendKeyCode(launchRequest.getKeyCode().getKeycode());
            }
        } else {
            // A missing intent leaves the launch parameters null, so the checks below fall
            // through.
            CardTaskManager.LaunchParams params = launchRequest.getIntent() != null
                    ? launchRequest.getIntent().getLaunchParams() : null;

            // Launch params hand the launch to the voice UI as a large card carrying the
            // instructions and, when present, the dialog id; status stays 0.
            if (launchRequest != null && launchRequest.getIntent() != null && params != null) {
                params.addData(new DataHolder<>(DataHolder.Type.INSTRUCTIONS, instructions));
                params.setLaunchType(CardTaskManager.LaunchParams.LaunchType.LARGE_CARD);
                if (getInstruction().getDialogId().isPresent()) {
                    params.setDialogId(getInstruction().getDialogId().get());
                }
                AppRegistry.getVoiceUi().launchCard(params);
            } else if (launchIntent != null) {
                // The resolved URI is written back into launchIntent so that sendByUri and
                // sendQuery below use the rewritten form.
                String intentUri = resolveIntentUri(launchIntent.getUri());
                launchIntent.setUri(intentUri);
                Intent intent = IntentUtils2.parseIntent(intentUri, "");
                // An intent that cannot be parsed ends the operation as a success with no toast.
                if (intent == null) {
                    return OpEnums.OpState.STATE_SUCCESS;
                }
                pkg = launchIntent.getPackageName();
                componentName = intent.getComponent();
                if (componentName == null) {
                    // Without an explicit component a package-only ComponentName with an empty
                    // class is used for the dual-app check after the switch.
                    componentName = new ComponentName(pkg, "");
                }
                NavigationStateManager.getInstance().startTracking(pkg);
                LogUtils.d(TAG, "identifier [" + launchRequest.getIdentifier() + "]");
                // A screenshot intent dismisses the UI and is broadcast later, the camera package
                // goes through launchByUri, and every other package is sent through sendByUri.
                if ("android.intent.action.CAPTURE_SCREENSHOT".equals(intent.getAction())) {
                    delayedBroadcast(dialogId, intent);
                } else if (!"com.android.camera".equals(launchRequest.getIntent().getPackageName())) {
                    // For this package its MAIN action activity is started as well, before the URI
                    // launch.
                    if ("com.seasun.WOTVffbe".equals(pkg)) {
                        Intent nt = new Intent("com.seasun.WOTVffbe.MAIN");
                        nt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getContext().startActivity(nt);
                    }
                    status = IntentUtils2.sendByUri(launchIntent.getType(), launchIntent.getUri(), launchIntent.getPackageName(),
                            launchIntent.getMinVersion(), launchIntent.getPermission(), GuiVuiSolution.getTouchType());
                    LogUtils.info(TAG, "onProcess intentResult:" + status + ",intent action:" + intent.getAction() + ",h5=" + GuiVuiSolution.getTouchType());
                    // A successful launch is reported to the conversation only when it is
                    // cacheable and the payload name is not OUT_OF_APPSTORE.
                    if (status == 0 && isCacheable2() && !"OUT_OF_APPSTORE".equals(instruction.getPayload().getName())) {
                        ConversationManager2.getInstance()
                                .sendQuery(dialogId, launchIntent.getUri(), launchIntent.getType(), launchIntent.getPackageName());
                    }
                    // When this package's URI contains "idForVendor", a float-logo update
                    // broadcast is also sent to this app's own package.
                    if ("com.Qunar".equals(launchIntent.getPackageName()) && launchIntent.getUri() != null && launchIntent.getUri().contains("idForVendor")) {
                        Intent service = new Intent("selteto.intent.action.UPDATE_SELTETO_FLOAT_LOGO");
                        service.setPackage(AppRegistry.getAppContext().getPackageName());
                        IntentUtils2.sendBroadcastSafely(service);
                        LogUtils.d(TAG, "start QunaerService");
                    }
                } else {
                    launchByUri(intentUri, launchRequest.getIntent().getType(), dialogId);
                }
            } else if (launchRequest != null && !TextUtils.isEmpty(launchRequest.getIdentifier())) {
                LogUtils.d(TAG, "launch package type");
                AppCardInfo appinfo = new AppCardInfo();
                appinfo.setPackageName(launchRequest.getIdentifier());
                Intent intent;
                pkg = launchRequest.getIdentifier();
                intent = appinfo.getIntent(AppRegistry.getAppContext());
                if (intent != null) {
                    String intentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
                    if (DebugUtil.isDebugOn()) {
                        LogUtils.d(TAG, "intentUri = " + intentUri);
                    }
                    componentName = intent.getComponent();
                    if (componentName == null) {
                        componentName = new ComponentName(pkg, "");
                    }
                    status = IntentUtilsWrapper.sendIntent("activity",
                            intentUri, appinfo.getPackageName(), 0,
                            null,
                            GuiVuiSolution.getTouchType(),
                            intent.getAction());
                } else {
                    status = !PackageUtil.isPackageInstalled(
                            AppRegistry.getAppContext(), appinfo.getPackageName())
                            ? 4
                            : 2;
                }
            }
        }
        // AlertMessages.of(null) supplies the messages when there is no launch intent, as on the
        // identifier route.
        AlertData.AlertMessages alertMessages = launchIntent != null ?
                launchIntent.getAlertMessages() : AlertData.AlertMessages.of(null);

        LogUtils.d(TAG, "intentResult = " + status);
        // 1..5 are failure codes of the launch; anything else checks for a dual-app (xspace) target
        switch (status) {
            case 1:
                showToast(alertMessages.getVersionTooSmallText());
                notFlag = "version_too_small";
                break;
            case 2:
                showToast(alertMessages.getNotSupportText());
                notFlag = "not_support";
                break;
            case 3:
                showToast(alertMessages.getFallbackText());
                notFlag = "uri_parse_error";
                break;
            case 4:
                showToast(alertMessages.getNotInstallText());
                notFlag = "not_install";
                break;
            case 5:
                showToast(alertMessages.getFallbackText());
                notFlag = "unknown";
                break;
            default:
                // componentName stays null on the SDK, key-code and large-card routes and is
                // passed to the check as it is; for an enabled component, WeChat gets its own tip
                // and other packages a generic one, formatted into the dual-app text.
                if (BrightnessUtils.isComponentEnabled(AppRegistry.getAppContext(), componentName)) {
                    String fullTip = "com.tencent.mm".equals(pkg) ?
                            AppRegistry.getAppContext().getString(R.string.app_xspace_weixin) :
                            AppRegistry.getAppContext().getString(R.string.app_xspace_others);
                    String text = String.format(AppRegistry.getAppContext().getString(R.string.app_xspace), fullTip);
                    // Full-duplex exit is flagged before the message is shown.
                    FullDuplexUtils.setExitFullDuplex(true);
                    AppRegistry.getAppCallback().showMessage(text);
                }
                break;
        }
        TextUtils.isEmpty(notFlag);
        return OpEnums.OpState.STATE_SUCCESS;
    }

    public final void showToast(final String title) {
        AppRegistry.getAppCallback().showToast(title);
    }

    /**
     * The voice UI is dismissed first, and the broadcast is sent 100 ms later on the main thread.
     */
    public final void delayedBroadcast(String dialogId, Intent intent) {
        AppRegistry.getVoiceUi().dismiss();
        ThreadUtil.postToMainDelayed(() -> {
            sendBroadcastIntent(intent, dialogId);
        }, 100);
    }
}
