/*
 * Turns one batch of server instructions into an ordered LinkedList of operations for the device
 * to run, dispatching first on each instruction's namespace and then on its full name. A
 * Template.Attachment is queued ahead of everything else, the stored speech emotion is cleared,
 * and then each instruction is visited in array order. Some namespaces build operations directly;
 * others hand the instruction to a strategy class or to the registered app callback, which all
 * receive the same list, so whatever they add keeps the instruction order. The loop carries one
 * piece of state, the cache-instructions flag, from a Dialog instruction to a later Speak. The
 * finished list is passed to the callback's onInstructionsConverted before it is returned.
 */
package app.card;

import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.xiaomi.ai.api.Common;
import com.xiaomi.ai.api.Education;
import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OperationsQueue;
import com.xiaomi.voiceassistant.instruction.impl.SetPropertyOperation;

import app.operation.SystemExceptionOperation;
import app.operation.BleAdvertiseOperation;
import app.operation.LaunchAppOperation;
import app.operation.TurnOffContinuousOperation;
import app.operation.AttachmentOperation;
import app.operation.MapExecuteDirectiveOperation;
import app.operation.TurnOffMapOperation;
import app.operation.MapNotifyPartnersOperation;
import app.operation.SelectOperation;
import app.operation.TemplateEducationOperation;
import app.operation.TurnOnContinuousOperation;
import app.operation.MapSetPreferenceOperation;
import app.operation.SetAlertOperation;
import app.operation.TurnOnMapOperation;
import app.operation.BluetoothOperation;
import app.operation.MapShowTipsOperation;
import app.operation.BrightnessOperation;
import app.operation.SetLanguageOperation;
import app.operation.MusicPlayOperation;
import app.operation.ChangeLogoOperation;
import app.operation.NetworkOperation;
import app.operation.SetTodoOperation;
import app.operation.CheckScreenUnlockedOperation;
import app.operation.NlpRequestOperation;
import app.operation.UpdateAlertStatusOperation;
import app.operation.UpdateEduPageInfoOperation;
import app.operation.PickDeviceOperation;
import app.operation.SleepDelayOperation;
import app.operation.PlanRouteOperation;
import app.operation.UploadAlertsOperation;
import app.operation.UpdateEduPageInfoOperation2;
import app.operation.SpeakAudioOperation;
import app.operation.ExitContinuousOperation;
import app.operation.SpeakOperation;
import app.operation.ExitMultipleTurnOperation;
import app.operation.SpeakerControlOperation;
import app.operation.ExpectSpeechOperation;
import app.operation.GPSOperation;
import app.operation.RefreshBuslinesInfoOperation;
import app.operation.GeneralExperimentOperation;
import app.operation.LaunchShortcutOperation;
import app.operation.RejectRecognizeOperation;
import app.operation.SwitchToneOperation;
import app.operation.DeleteAlertsOperation;
import app.operation.AudioPlayerPlayOperation;

import strategy.ApplicationStrategy;
import strategy.SuggestionStrategy;
import strategy.TemplateStrategy;
import strategy.UIControllerStrategy;

import app.common.PreferenceHelper;

import app.intent.JsonHelper;

import app.voice.assistant.AppRegistry;

import optional.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Converts instructions to operations which could run on android platform.
 */
public class InstructionConverter {

    /**
     * Null until the first isSwitchPanelInstruction call fills it with the two switch panel full
     * names. It is public and mutable, so any name added to it later is also treated as a switch
     * panel instruction.
     */
    public static List<String> switchPanelNames;

    /**
     * Exact Speak texts that are refused: a non-URL Speak whose text equals one of these shows a
     * not-supported message instead of being queued. Matching is by whole-string equality, so a
     * text with any extra character is spoken normally.
     */
    public static List<String> reminderOpenPrompts = new ArrayList<>(Arrays.asList("打开咯，可以打开提醒啦", "打开咯，可以修改提醒啦", "闹钟打开了，来修改下吧", "倒计时打开了，来修改下吧", "日历打开了，来修改下吧"));

    /**
     * True if any non-null element is a PickDeviceOperation. An empty list, or whatever CollectionUtils.a
     * treats as empty, yields false without iterating.
     */
    public static boolean containsPickDevice(List<Operation> operations) {
        if (CollectionUtils.isEmpty(operations)) {
            return false;
        }
        for (Operation o : operations) {
            if (o != null && o instanceof PickDeviceOperation) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for the two switch panel full names and for a null name, and false otherwise;
     * for example "Template.SwitchPanelList" gives true and "Template.Attachment" gives false. The
     * list is built lazily on the first call and reused afterwards.
     */
    public static boolean isSwitchPanelInstruction(String fullName) {
        if (switchPanelNames == null) {
            switchPanelNames = new ArrayList<>();
            switchPanelNames.add("Template.SwitchPanel");
            switchPanelNames.add("Template.SwitchPanelList");
        }
        // A null full name counts as a switch panel, so once a PickDevice is queued, an
        // instruction with no full name is skipped as well.
        return (fullName == null || switchPanelNames.contains(fullName));
    }

    /**
     * Builds a new list on each call. The queue is only touched by Template.ShowOneCard handling
     * and passed to SuggestionStrategy; everything else goes into the returned list.
     */
    public static LinkedList<Operation> parseInstructions(OperationsQueue mOperationQueue,
                                                          Instruction[] instructions) {
        LinkedList<Operation> operations = new LinkedList<>();
        // A null array returns an empty list before the preference reset and without calling
        // onInstructionsConverted.
        if (instructions == null) {
            return operations;
        }

        // The attachment operation is queued before all others.
        for (Instruction instruction : instructions) {
            // Only the first Attachment found is queued, because of the break. The same
            // instruction is not removed from the array, so the main loop below also dispatches it
            // by its namespace.
            if (instruction.getFullName().equals("Template.Attachment")){
                operations.add(new AttachmentOperation(instruction));
                break;
            }
        }

        // Reset the emotion preference before the instructions are processed.
        PreferenceHelper.getPrefs().edit().putString("tts_vendor_settings_emotion", "").apply();

        // Set by Dialog.CacheInstructions and read only by non-URL Speak instructions that come
        // after it in the array. It is cleared after one offline Speak uses it; while the network
        // is connected it stays set for the rest of the batch.
        boolean hasCacheInstructions = false;
        for (int i = 0; i < instructions.length; i++) {
            Instruction instruction = instructions[i];
            String namespace = instruction.getNamespace();

            // Once a PickDevice operation is queued, switch panel instructions are skipped.
            if (containsPickDevice(operations) && isSwitchPanelInstruction(instruction.getFullName())) {
                continue;
            }
            // Namespaces not listed reach the default branch and produce no operation.
            switch (namespace) {
                case "Nlp":
                    final String fullName = instruction.getFullName();
                    switch (fullName) {
                        case "Nlp.ConstructRequest":
                            operations.add(new NlpRequestOperation(instruction));
                            break;
                        case "Nlp.AuxiliaryIntention":
                            // The cast assumes the payload of an AuxiliaryIntention instruction is
                            // a Nlp.AuxiliaryIntention.
                            Nlp.IntentionType type =
                                    ((Nlp.AuxiliaryIntention) instruction.getPayload()).getType();
                            // Comparing from the constant side means a null type goes to the
                            // callback branch rather than throwing.
                            if (Nlp.IntentionType.MUSIC.equals(type)) {
                                operations.add(new MusicPlayOperation(instruction));
                            } else {
                                // The phone intention (call context and contact cards) is made by
                                // the registered handler.
                                AppRegistry.getAppCallback().createOperation(fullName, instruction, instructions, operations);
                            }
                            break;
                        default:
                            // Here the callback key is the full name, as in the Launcher default;
                            // the AudioPlayer default and the PlaybackController, Phone and
                            // Settings namespaces pass the namespace instead.
                            AppRegistry.getAppCallback().createOperation(instruction.getFullName(), instruction, instructions, operations);
                            break;
                    }
                    break;
                // Application
                case "Application":
                    new ApplicationStrategy(instruction, instructions, operations).createStrategy();
                    break;

                // Dialog
                case "Dialog":
                    switch (instruction.getFullName()) {

                        case "Dialog.CacheInstructions":
                            // This instruction adds no operation; it only arms the offline
                            // handling for a later Speak.
                            hasCacheInstructions = true;
                            break;

                        case "Dialog.TurnOnContinuousDialog":
                            operations.add(new TurnOnContinuousOperation(instruction));
                            break;

                        case "Dialog.TurnOffContinuousDialog":
                            operations.add(new TurnOffContinuousOperation(instruction));
                            break;

                        case "Dialog.ExitContinuousDialog":
                            operations.add(new ExitContinuousOperation(instruction));
                            break;

                        case "Dialog.Reject":
                            operations.add(new RejectRecognizeOperation(instruction));
                            break;

                        case "Dialog.ExitMultipleTurn":
                            operations.add(new ExitMultipleTurnOperation(instruction));
                            break;

                        default:
                            break;
                    }
                    break;

                // AudioPlayer
                case "AudioPlayer":
                    switch (instruction.getFullName()) {

                        case "AudioPlayer.Play":
                            operations.add(new AudioPlayerPlayOperation(instruction));
                            break;
                        default:
                            // Non-Play audio instructions are keyed by namespace, so the callback
                            // sees "AudioPlayer" rather than the full name.
                            AppRegistry.getAppCallback().createOperation(namespace, instruction, instructions, operations);
                            break;
                    }
                    break;

                case "PlaybackController":
                case "Phone":
                case "Settings":
                    // These three namespaces are handled entirely by the callback, keyed by
                    // namespace.
                    AppRegistry.getAppCallback().createOperation(namespace, instruction, instructions, operations);
                    break;
                case "Alerts":
                    switch (instruction.getFullName()) {
                        case "Alerts.SetAlert":
                            operations.add(new SetAlertOperation(instruction));
                            break;

                        case "Alerts.UpdateAlerts":
                            operations.add(new UpdateAlertStatusOperation(instruction));
                            break;

                        case "Alerts.DeleteAlerts":
                            operations.add(new DeleteAlertsOperation(instruction));
                            break;

                        case "Alerts.SetTODO":
                            operations.add(new SetTodoOperation(instruction));
                            break;

                        case "Alerts.UploadAlerts":
                            operations.add(new UploadAlertsOperation(instruction));
                            break;

                        default:
                            // Unrecognised Alerts full names are dropped silently.
                            break;
                    }
                    break;

                // General
                case "General":
                    switch (instruction.getFullName()) {

                        case "General.Experiment":
                            operations.add(new GeneralExperimentOperation(instruction));
                            break;

                        case "General.PickDevice":
                            // Once this is in the list, later switch panel instructions in the
                            // same batch are skipped by the check at the top of the loop.
                            operations.add(new PickDeviceOperation(instruction));
                            break;
                        case "General.SwitchTone":
                            operations.add(new SwitchToneOperation(instruction));
                            break;
                        default:
                            // do nothing
                            break;
                    }
                    break;

                // UIController
                case "UIController":
                    new UIControllerStrategy(instruction, instructions, operations).createStrategy();
                    break;

                // Template
                case "Template":
                    switch (instruction.getFullName()) {
                        case "Template.ShowOneCard":
                            // ShowOneCard adds no operation; it only updates scene state on the
                            // queue. A START card resets the scene index before the queue is
                            // marked as having scenes, so a batch beginning a new card sequence
                            // counts scenes from the start.
                            if (((Template.ShowOneCard) instruction.getPayload()).getDisplayType() == Template.ShowOneCardType.START) {
                                mOperationQueue.resetSceneIndex();
                            }
                            mOperationQueue.setHasScenes(true);
                            break;
                        default:
                            // Other template instructions process.
                            new TemplateStrategy(instruction, instructions, operations).createStrategy();
                            break;
                    }
                    break;

                case "SpeechSynthesizer":
                    switch (instruction.getFullName()) {
                        case "SpeechSynthesizer.Speak":
                            BaseOperation operation;
                            // A Speak with an audio URL becomes SpeakAudioOperation and skips the
                            // reminder and offline checks, so it neither reads nor clears the
                            // cache flag.
                            if (((SpeechSynthesizer.Speak) instruction.getPayload()).getUrl().isPresent()) {
                                operation = new SpeakAudioOperation(instruction);
                            } else {
                                SpeakOperation speakOperation = new SpeakOperation(instruction);
                                // On a match, the break leaves the inner switch at once, so no
                                // operation is queued and this Speak's emotion is not stored.
                                if (speakOperation.getInstruction().getPayload().getText() != null
                                        && reminderOpenPrompts.contains(speakOperation.getInstruction().getPayload().getText())) {
                                    AppRegistry.getAppCallback().showMessage(AppRegistry.getAppContext().getString(R.string.not_support_temporary));
                                    break;
                                } else if (hasCacheInstructions && !NetworkInfoUtils.isNetworkConnected(AppRegistry.getAppContext())) {
                                    // Instructions were cached and there is no network: speak the display text instead.
                                    speakOperation.setRedefinedTts(speakOperation.getDisplayTts());
                                    speakOperation.setTtsPlayFlag(true);
                                    hasCacheInstructions = false;
                                }
                                operation = speakOperation;
                            }
                            operations.add(operation);
                            // The emotion is written after the operation is queued; if several
                            // Speaks carry an emotion, the last one in array order is what remains
                            // stored.
                            if (((SpeechSynthesizer.Speak) instruction.getPayload()).getEmotion().isPresent()) {
                                // The emotion is stored as JSON.
                                PreferenceHelper.getPrefs().edit().putString("tts_vendor_settings_emotion", JsonHelper.gson.toJson(((SpeechSynthesizer.Speak) instruction.getPayload()).getEmotion().get())
                                ).apply();
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                case "Launcher":
                    switch (instruction.getFullName()) {
                        case "Launcher.LaunchApp":
                            Launcher.LaunchApp launchAppPayload = (Launcher.LaunchApp) instruction.getPayload();

                            Optional<Launcher.LaunchTargetType> type = launchAppPayload.getType();
                            // Short-circuit evaluation means an absent type gives false without
                            // reading the SDK. When the type name is "SDK", the code calls
                            // getSdk().get() and so expects the SDK field to be present.
                            boolean isPartnerMap = type.isPresent() && TextUtils.equals("SDK", type.get().name())
                                    && launchAppPayload.getSdk().get().getType() == Launcher.ThirdPartySDKType.MAP;

                            if (isPartnerMap) {
                                // A map SDK launch becomes a partner notification instead of an
                                // app launch.
                                operations.add(new MapNotifyPartnersOperation(instruction));
                            } else {
                                LaunchAppOperation launchAppOperation = new LaunchAppOperation(instruction);
                                // The launch operation is given the whole instruction array
                                // alongside its own instruction.
                                launchAppOperation.setInstructions(instructions);
                                operations.add(launchAppOperation);
                            }
                            break;

                        case "Launcher.LaunchShortcut":
                            operations.add(new LaunchShortcutOperation(instruction));
                            break;

                        default:
                            AppRegistry.getAppCallback().createOperation(instruction.getFullName(), instruction, instructions, operations);
                            break;
                    }
                    break;

                case "DeviceBinding":
                    final String fullname = instruction.getFullName();
                    // No DeviceBinding full name has a case, so this namespace adds nothing.
                    switch (fullname) {
                        default:
                            break;
                    }
                    break;

                // Suggestions
                case "Suggestion":
                    // Unlike the other strategies, SuggestionStrategy also receives the operations
                    // queue.
                    new SuggestionStrategy(instruction, instructions, operations, mOperationQueue).createStrategy();
                    break;

                // Speaker
                case "Speaker":
                    String fullname2 = instruction.getFullName();
                    // Speaker.SetAIVolume is dropped; every other Speaker full name, including
                    // unrecognised ones, becomes a SpeakerControlOperation.
                    if (!"Speaker.SetAIVolume".equals(fullname2)) {
                        operations.add(new SpeakerControlOperation(instruction));
                    }
                    break;

                case "Network":
                    // Network, Bluetooth, BrightnessController and GPS each map the whole
                    // namespace to one operation type, whatever the full name is.
                    operations.add(new NetworkOperation(instruction));
                    break;

                case "Bluetooth":
                    operations.add(new BluetoothOperation(instruction));
                    break;

                case "Map":
                    switch (instruction.getFullName()) {
                        case "Map.TurnOn":
                            operations.add(new TurnOnMapOperation(instruction));
                            break;

                        case "Map.TurnOff":
                            operations.add(new TurnOffMapOperation(instruction));
                            break;

                        case "Map.ExecuteDirective":
                            operations.add(new MapExecuteDirectiveOperation(instruction));
                            break;

                        case "Map.PlanRoute":
                            operations.add(new PlanRouteOperation(instruction));
                            break;

                        case "Map.ShowTips":
                            operations.add(new MapShowTipsOperation(instruction));
                            break;

                        case "Map.SetPreference":
                            operations.add(new MapSetPreferenceOperation(instruction));
                            break;

                        case "Map.RefreshBuslinesInfo":
                            operations.add(new RefreshBuslinesInfoOperation(instruction));
                            break;

                        default:
                            break;
                    }
                    break;

                case "BrightnessController":
                    operations.add(new BrightnessOperation(instruction));
                    break;

                case "GPS":
                    operations.add(new GPSOperation(instruction));
                    break;
                case "SpeechRecognizer":
                    switch (instruction.getFullName()) {
                        case "SpeechRecognizer.ExpectSpeech":
                            operations.add(new ExpectSpeechOperation(instruction));
                            break;
                        default:
                            break;
                    }
                    break;
                case "System":
                    switch (instruction.getFullName()) {
                        case "System.SetProperty":
                            // System full names map to fixed operation types; for example,
                            // System.Power produces a BleAdvertiseOperation and System.Sleep a
                            // SleepDelayOperation.
                            operations.add(new SetPropertyOperation(instruction));
                            break;
                        case "System.ChangeVoiceAssistantLogo":
                            operations.add(new ChangeLogoOperation(instruction));
                            break;
                        case "System.CheckScreenUnlocked":
                            operations.add(new CheckScreenUnlockedOperation(instruction));
                            break;
                        case "System.Power":
                            operations.add(new BleAdvertiseOperation(instruction));
                            break;
                        case "System.Sleep":
                            operations.add(new SleepDelayOperation(instruction));
                            break;
                        case "System.Exception":
                            operations.add(new SystemExceptionOperation(instruction));
                            break;
                        default:
                            break;
                    }
                    break;
                case "Selector":
                    switch (instruction.getFullName()) {
                        case "Selector.Select":
                            operations.add(new SelectOperation(instruction));
                            break;
                        default:
                            break;
                    }
                    break;
                case "SpeechSettings":
                    // SetLanguage is the only SpeechSettings full name that produces an operation.
                    if ("SpeechSettings.SetLanguage".equals(instruction.getFullName())) {
                        operations.add(new SetLanguageOperation(instruction));
                    }
                    break;
                case "Video":
                    switch (instruction.getFullName()) {
                        case "Video.ShowDetailPage":
                            // Video.ShowDetailPage is routed to the second education page-info
                            // operation; other Video names are ignored.
                            operations.add(new UpdateEduPageInfoOperation2(instruction));
                            break;
                        default:
                            break;
                    }
                    break;
                case "Education":
                    switch (instruction.getFullName()) {
                        // Case order in a switch does not matter, so this leading default only
                        // catches names other than EduShowSearchPage.
                        default:
                            break;
                        case "Education.EduShowSearchPage":
                            // A present load type other than REFRESH updates the existing page; an
                            // absent load type or REFRESH builds a new TemplateEducationOperation.
                            // For example, a REFRESH payload takes the else branch.
                            if (((Education.EduShowSearchPage) instruction.getPayload()).getLoadType().isPresent() &&
                                    !((Education.EduShowSearchPage) instruction.getPayload()).getLoadType().get().equals(Common.PageLoadType.REFRESH)) {
                                operations.add(new UpdateEduPageInfoOperation(instruction));
                            } else {
                                operations.add(new TemplateEducationOperation(instruction));
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // The callback is called once per non-null batch with the finished list, before it is
        // returned to the caller.
        AppRegistry.getAppCallback().onInstructionsConverted(instructions, operations);
        return operations;
    }
}
