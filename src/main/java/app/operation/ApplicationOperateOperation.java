/*
 * Carries out an application instruction that opens, closes or uninstalls the apps named in its
 * payload. onInit builds the list of app card infos from the instruction. execute then reads the
 * requested operation, resolves the dialog query for the dialog id, and acts on that list. Opening
 * the store, settings, phone or contacts posts a launch event on the voice-assist bus rather than
 * starting an intent, while other packages must be supported installed apps and are started by
 * intent. Closing force-stops each listed package, and uninstalling opens an uninstall page.
 */
package app.operation;

import android.content.Intent;
import android.os.Bundle;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import java.util.List;

import com.jalririx.common.utils.TaskUtils;
import app.voice.assistant.AppRegistry;
import app.intent.AppCardInfo;
import app.intent.PackageUtils;
import app.intent.IntentUtils2;
import app.intent.MusicPlayerStopHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.card.BaseOperation;

public class ApplicationOperateOperation extends BaseOperation<Instruction<Application.Operate>> {
    /**
     * Filled by onInit; the OPEN and CLOSE branches of execute dereference it without a null
     * check, so onInit has to run before execute.
     */
    public List<AppCardInfo> appInfos;

    public ApplicationOperateOperation(Instruction<Application.Operate> instruction) {
        super(instruction);
    }

    @Override
    public void onInit() {
        appInfos = AppCardInfo.createFromInstruction(instruction);
    }

    @Override
    public OpEnums.OpState execute() {
        Application.ApplicationOp op = instruction.getPayload().getOperation();
        // A missing dialog id becomes the empty string, and the query is resolved for it before
        // any branch runs.
        String requestId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "";
        AppRegistry.getAppCallback().resolveDialogQuery(requestId);
        switch (op) {
            case OPEN:
                // OPEN acts only on the first entry, so it expects the list to hold at least one
                // app.
                AppCardInfo appCardInfo = appInfos.get(0);
                // The intent is built for every package but is only used in the default branch
                // below.
                Intent intent = appCardInfo.getIntent(AppRegistry.getAppContext());
                LogUtils.d(this.getName(), "APPLICATION OPEN " + appCardInfo.getPackageName());

                // These system packages are not started directly: a VOICE_ASSIST_LAUNCH_APP event
                // carrying a "type" extra is posted, and phone and contacts share the type
                // "phone".
                switch (appCardInfo.getPackageName()) {
                    case "com.xiaomi.market": {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "store");
                        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                                .post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_APP", bundle));
                        break;
                    }
                    case "com.android.settings": {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "settings");
                        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                                .post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_APP", bundle));
                        break;
                    }
                    case "com.android.phone":
                    case "com.android.contacts": {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "phone");
                        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                                .post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_APP", bundle));
                        break;
                    }
                    default:
                        // An unsupported or uninstalled package shows the in-car failure toast and
                        // returns STATE_CANCEL, the only outcome here other than success.
                        if (!CarThirdAppsManager.getNormalInstance().isSupportedInstalledApp(appCardInfo.getPackageName())) {
                            AppRegistry.getAppCallback().showToast(AppRegistry.getAppContext().getString(R.string.app_open_failed_in_ucar));
                            return OpEnums.OpState.STATE_CANCEL;
                        }
                        // A package with no launch intent only gets a failure toast, and execute
                        // still reports success.
                        if (intent != null) {
                            IntentUtils2.startPermissionIntentChecked(intent, false);
                        } else {
                            AppRegistry.getAppCallback().showToast(AppRegistry.getAppContext().getString(R.string.app_open_failed));
                        }
                        break;
                }
                break;
            case CLOSE:
                // Every listed package is force-stopped, the phone app additionally sends the user
                // home, and the music player also has its playback stopped.
                for (AppCardInfo pkg : appInfos) {
                    TaskUtils.forceStopPackage(AppRegistry.getAppContext(), pkg.getPackageName());
                    if ("com.android.phone".equals(pkg.getPackageName())) {
                        IntentUtils2.goHome();
                    }
                    if ("com.miui.player".equals(pkg.getPackageName())) {
                        MusicPlayerStopHelper.stopMusicPlayer();
                    }
                }
                break;
            case UNINSTALL:
                // With exactly one app its label and package are used; with none, several or a
                // null list the payload keyword is used with an empty package.
                if (appInfos != null && appInfos.size() == 1) {
                    PackageUtils.launchUninstallPage(appInfos.get(0).getLabel(), appInfos.get(0).getPackageName());
                } else {
                    PackageUtils.launchUninstallPage(instruction.getPayload().getKeyword(), "");
                }
                break;
        }
        return OpEnums.OpState.STATE_SUCCESS;
    }

    @Override
    public String getName() {
        return "ApplicationOperateOperation";
    }
}
