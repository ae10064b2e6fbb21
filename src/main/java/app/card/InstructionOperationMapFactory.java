/*
 * Turns instructions from the AI service into operations by looking up a handler under a
 * caller-supplied name and letting that handler build, queue or record work. registerHandlers
 * fills a shared, concurrent name-to-handler map on the singleton, and dispatch reads that map, so
 * dispatch returns null for every name until registerHandlers has run. Most handlers append their
 * operation to the caller's queue themselves; some also return it, while others return null.
 * dispatch passes back only results that are BaseOperation. Phone-related handlers also write call
 * context into PhoneCallController's static state or into the current card session.
 */
package app.card;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.common.Instruction;

import app.operation.PlaybackControllerOperation;
import app.operation.SetAudioSourceOperation;
import app.operation.SpeakOperation;
import app.operation.UIControllerSetPropertiesOperation;

import app.phonecall.OperationListener;
import app.phonecall.PhoneCallController;
import app.phonecall.PhoneIntentionOperation;
import app.phonecall.SetNicknameOperation;

import music.operation.AutoPlayOperation;
import music.operation.PlayerState;
import com.xiaomi.ai.api.Template;

import app.voice.assistant.AppRegistry;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InstructionOperationMapFactory {

    /**
     * The JVM initializes this holder on first access through getInstance, which gives one lazily
     * created, shared factory.
     */
    public static class InstanceHolder {
        public static InstructionOperationMapFactory instance = new InstructionOperationMapFactory();
    }

    /**
     * Keyed by the name passed to dispatch, not by the instruction's full name. ConcurrentHashMap
     * rejects null keys, so a null name makes get throw NullPointerException.
     */
    public Map<String, InstructionHandler> handlers = new ConcurrentHashMap<>();

    public static InstructionOperationMapFactory getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each instance made here starts with its own empty map and needs registerHandlers before
     * dispatch finds anything.
     */
    public InstructionOperationMapFactory() {
    }

    /**
     * 指令转换为具体操作
     *
     * @param instruction ai返回的单次指令对象
     * @param queue       操作列队
     */
    public BaseOperation dispatch(
            String name, Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        Operation op = null;
        // An instruction without a full name is rejected before the lookup, even though the
        // handler is chosen by name and not by full name.
        if (instruction == null || TextUtils.isEmpty(instruction.getFullName())) {
            return null;
        }
        InstructionHandler handler = handlers.get(name);
        if (handler == null) {
            return null;
        }
        // The handler may add to queue even when it returns null, so callers see queued work in
        // the queue and not only in the result.
        op = handler.handle(instruction, instructions, queue);
        // A handler result that is not a BaseOperation is dropped here and becomes null.
        return op instanceof BaseOperation ? (BaseOperation) op : null;
    }

    /**
     * Must run before dispatch. Keys mix full names and bare namespaces: the handlers under
     * "AudioPlayer", "PlaybackController", "Phone" and "Settings" switch on getFullName
     * themselves.
     */
    public void registerHandlers() {
        handlers.put("Template.Music", (instruction, instructions, queue) -> createMusicTemplate(instruction, instructions, queue));
        handlers.put("AudioPlayer.PlayApp", (instruction, instructions, queue) -> createPlayApp(instruction, instructions, queue));
        handlers.put("Nlp.AuxiliaryIntention", (instruction, instructions, queue) -> createAuxiliaryIntention(instruction, instructions, queue));
        handlers.put("UIController.SetUIProperties", (instruction, instructions, queue) -> createSetUiProperties(instruction, instructions, queue));
        handlers.put("Suggestion.ShowContextSuggestions", (instruction, instructions, queue) -> createContextSuggestions(instruction, instructions, queue));
        handlers.put("AudioPlayer", (instruction, instructions, queue) -> handleAudioPlayer(instruction, instructions, queue));
        handlers.put("Launcher.LaunchQuickApp", (instruction, instructions, queue) -> createLaunchQuickApp(instruction, instructions, queue));
        handlers.put("Launcher.LaunchGeneralQuickApp", (instruction, instructions, queue) -> createLaunchGeneralQuickApp(instruction, instructions, queue));
        handlers.put("PlaybackController", (instruction, instructions, queue) -> createPlaybackController(instruction, instructions, queue));
        // Uses the same key as an earlier put, so this handler replaces createAuxiliaryIntention,
        // and dispatch under "Nlp.AuxiliaryIntention" runs handleAuxiliaryPhone.
        handlers.put("Nlp.AuxiliaryIntention", (instruction, instructions, queue) -> handleAuxiliaryPhone(instruction, instructions, queue));
        handlers.put("Phone", (instruction, instructions, queue) -> handlePhone(instruction, instructions, queue));
        handlers.put("Settings", (instruction, instructions, queue) -> handleSettings(instruction, instructions, queue));
    }


    /**
     * Records the kind of music asked for and queues nothing, so dispatch returns null for this name.
     */
    public static Operation createMusicTemplate(Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        // The kind of music asked for decides how the player starts (a song recommendation plays
        // the personal radio).
        Template.Music music = (Template.Music) instruction.getPayload();
        // queryType is static, so the last Music template's value stays for whatever reads
        // PlayerState next. An absent query type leaves the earlier value in place.
        if (music.getQueryType().isPresent()) {
            PlayerState.queryType = music.getQueryType().get();
        }
        return null;
    }

    /**
     * Queues and returns the auto-play operation, so dispatch can hand it back as well.
     */
    public static Operation createPlayApp(Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        AutoPlayOperation r = new AutoPlayOperation(instruction);
        queue.add(r);
        return r;
    }

    /**
     * For a PHONE intention, this copies the queued SpeakOperation's display text into its
     * redefined TTS. It stores the intention, this instruction and the whole batch in
     * PhoneCallController, and returns a PhoneIntentionOperation without queueing it. Other
     * intention types give null. The casts throw ClassCastException if the payload is not an
     * Nlp.AuxiliaryIntention.
     */
    public static Operation createAuxiliaryIntention(final Instruction instruction, final Instruction[] instructions, final LinkedList<Operation> queue) {
        if (Nlp.IntentionType.PHONE.equals(((Nlp.AuxiliaryIntention) instruction.getPayload()).getType())) {
            {
                Operation speakOperation = PhoneCallController.findOperation(queue, "SpeakOperation");
                if (speakOperation != null) {
                    ((SpeakOperation) speakOperation).setRedefinedTts(
                            ((SpeakOperation) speakOperation).getDisplayTts());
                }
            }

            // These three values are static, so each later phone intention overwrites them.
            PhoneCallController.setCallContext(((Nlp.AuxiliaryIntention) instruction.getPayload()).getIntention());
            PhoneCallController.setIntentionInstruction(instruction);
            PhoneCallController.setLastInstructions(instructions);
            return new PhoneIntentionOperation(instruction);
        }
        return null;
    }

    public static Operation createSetUiProperties(
            Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        LogUtils.log("InstructionOperationMapFactory", "UIControllerSetProperties");
        UIControllerSetPropertiesOperation s = new UIControllerSetPropertiesOperation(instruction);
        queue.add(s);
        return s;
    }

    public static Operation createContextSuggestions(Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        return null;
    }

    /**
     * Only AudioPlayer.PlayApp is handled. Its operation is queued, but null is returned, so
     * dispatch under "AudioPlayer" gives null even when it queued work.
     */
    public static Operation handleAudioPlayer(Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        switch (instruction.getFullName()) {
            case "AudioPlayer.PlayApp":
                Operation r = new AutoPlayOperation(instruction);
                queue.add(r);
                break;
            default:
                break;
        }
        return null;
    }


    /**
     * Launcher.LaunchQuickApp	启动快应用
     */
    public static Operation createLaunchQuickApp(Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        return null;
    }

    /**
     * Launcher.LaunchGeneralQuickApp	启动通用快应用
     */
    public static Operation createLaunchGeneralQuickApp(Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        return null;
    }

    /**
     * SetAudioSource gets its own operation type, and every other full name routed here falls to
     * the generic controller operation. Both are queued and returned.
     */
    public static Operation createPlaybackController(Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        BaseOperation r;
        if ("PlaybackController.SetAudioSource".equals(instruction.getFullName())) {
            r = new SetAudioSourceOperation(instruction);
        } else {
            r = new PlaybackControllerOperation(instruction);
        }
        queue.add(r);
        return r;
    }


    /**
     * Matches createAuxiliaryIntention except that the PhoneIntentionOperation is queued and null
     * is returned, so the caller finds it in the queue, not in dispatch's result.
     */
    public static Operation handleAuxiliaryPhone(Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        if (Nlp.IntentionType.PHONE.equals(((Nlp.AuxiliaryIntention) instruction.getPayload()).getType())) {
            {
                Operation speakOperation = PhoneCallController.findOperation(queue, "SpeakOperation");
                if (speakOperation != null) {
                    ((SpeakOperation) speakOperation).setRedefinedTts(
                            ((SpeakOperation) speakOperation).getDisplayTts());
                }
            }

            PhoneCallController.setCallContext(((Nlp.AuxiliaryIntention) instruction.getPayload()).getIntention());
            PhoneCallController.setIntentionInstruction(instruction);
            PhoneCallController.setLastInstructions(instructions);
            queue.add(new PhoneIntentionOperation(instruction));
        }
        return null;
    }


    /**
     * SetNickname queues an operation. MakeCall and ShowContacts share one branch that sends the
     * whole instruction batch to the current card session instead of queueing anything. Every path
     * returns null.
     */
    public static Operation handlePhone(Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        switch (instruction.getFullName()) {
            case "Phone.SetNickname":
                queue.add(new SetNicknameOperation(instruction));
                break;
            case "Phone.MakeCall":
            case "Phone.ShowContacts":
                LogUtils.d("InstructionOperationMapFactory", "AIApiConstants.Phone.ShowContacts");
                OperationListener listener = AppRegistry.getAppCallback().getCardSession();
                // With no session yet, a new PhoneCallController becomes the session before the
                // batch is applied, so later calls reuse it.
                if (listener == null) {
                    listener = new PhoneCallController();
                    AppRegistry.getAppCallback().setSession(listener);
                }
                listener.applyInstructionsSilently(instructions);
                break;
            default:
                break;
        }
        return null;
    }

    public static Operation handleSettings(Instruction instruction, Instruction[] instructions, LinkedList<Operation> queue) {
        switch (instruction.getFullName()) {
            case "Settings.OpenRecordSetting":

                break;
            case "Settings.SetRecordSetting":

                break;
            default:
                break;
        }
        return null;
    }

}
