package app.phonecall;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CallLog;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PermissionUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.ai.api.common.Message;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.phone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.card.Operation;
import app.intent.IntentRecorder;
import app.template.ContactItem;
import app.voice.assistant.AppServices;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

public class PhoneCallController implements OperationListener {
    /**
     * Snapshot of the caller's operations taken when a permission request starts; applyCallResult
     * inserts the built operations into it and hands a copy to the voice service, so it must be
     * set before either permission callback runs.
     */
    public static List<Operation> cachedOperations;
    /**
     * The batch held alongside cachedOperations during a permission request; insertOperations
     * reads the MakeCall and ShowContacts anchor instructions from it by position.
     */
    public static Instruction[] pendingInstructions;
    /**
     * The last MakeCall, ShowContacts and PHONE-type AuxiliaryIntention seen by parseInstructions,
     * each null when the batch had none; buildOperations and getCallType substitute placeholder
     * instructions for the first two.
     */
    public Instruction<Phone.MakeCall> makeCallInstruction;
    public Instruction<Phone.ShowContacts> showContactsInstruction;
    public Instruction<Nlp.AuxiliaryIntention> auxiliaryInstruction;
    /**
     * Static, so it outlives a single controller; setPhoneCallContext writes the updated call
     * context back into this instruction's payload, and PhoneIntentionOperation also replaces it.
     */
    public static Instruction<Nlp.AuxiliaryIntention> intentionInstruction;
    /**
     * The batch most recently parsed; Arrays.equals against it decides both whether
     * applyInstructionsSilently reparses and whether applyInstructions proceeds.
     */
    public static Instruction[] lastInstructions;
    /**
     * Taken from the intention's "action" field, then possibly replaced by "SIM", "query" or
     * "play" in buildOperations; "browse_store" selects call type 1, and "play" makes
     * hasPlayableCalls depend on autoPlay.
     */
    public String action;
    /**
     * Shared JSON intention: replaced by parseInstructions and PhoneIntentionOperation, swapped
     * for an empty node by resetCallContext, and modified in place when setPhoneCallContext adds
     * the "contacts" array.
     */
    public static ObjectNode callContext = new ObjectNode(JsonNodeFactory.instance);
    /**
     * Cleared to false each time a new batch is parsed; other code reaches it through
     * getProcessing.
     */
    public AtomicBoolean processing = new AtomicBoolean(false);
    /**
     * Position of the MakeCall or ShowContacts within the parsed batch, -1 when absent;
     * insertOperations uses only values above 0 and falls back to other anchors otherwise.
     */
    public int makeCallIndex = -1;
    public int showContactsIndex = -1;
    /**
     * Card slot passed to both operations: 0 or 1 from toSlotIndex, simid minus one from the call
     * log when cardType is SIM_CARD, and -1 when unknown.
     */
    public int slotId = -1;
    /**
     * True when the original operations contain neither a speak nor a template toast operation; it
     * then makes the MakeCall direct-dial and keeps the ShowContacts card out of the result.
     */
    public boolean selectPlayOrder = false;
    public boolean autoPlay = false;
    /**
     * Reset to true at the start of each buildOperations; set false when the device is not ready
     * with a card type other than DEFAULT or SIM_CARD, or when a highlighted first contact is
     * chosen.
     */
    public boolean canPlay = true;
    /**
     * Empty until a parsed instruction brings a non-empty dialog id; the placeholder builders
     * substitute "fakeDialogId" while it is empty.
     */
    public String dialogId = "";

    /**
     * Name of a Phone.CardType taken from the intention's "card_type", compared case-insensitively
     * with DEFAULT and SIM_CARD.
     */
    public String cardType = Phone.CardType.DEFAULT.name();

    /**
     * Insertion order follows the processed item list, and every contact without an id shares key
     * 0; buildOperations passes this map reference to both operations.
     */
    public LinkedHashMap<Long, List<ContactItem>> contactGroups = new LinkedHashMap<Long, List<ContactItem>>(); //key为id，value为联系人的电话号码信息

    /**
     * When false, buildOperations switches action to "SIM" for DEFAULT or SIM_CARD card types and
     * otherwise turns playback off.
     */
    public static boolean isDeviceReady() {
        return AppServices.getDataSource().isActive();
    }

    /**
     * Runs as the granted callback of requestPermission: with a network it resumes the parked
     * batch with result false; otherwise it only shows the disconnection hint, and the cached
     * operations are not executed.
     */
    private void checkNetworkAndProceed() {
        if (isNetworkAvailable(AppServices.getContext())) {
            applyCallResult(false);
        } else {
            showHint("network_disconnections");
        }
    }

    /**
     * Runs as the denied callback. A denied contacts-write permission still resumes with result
     * true, which also marks the data source active; a denied call-log request made with type 6 (a
     * MakeCall without a contact) stops with a hint; any other denial resumes with result false.
     */
    private void onPermissionDenied(String permission, int errorCode) {
        if (permission.equals("write_contacts_permission")) {
            applyCallResult(true);
        } else {
            if (errorCode == 6) {
                showHint("voice_assist_not_continue");
            } else {
                applyCallResult(false);
            }
        }
    }

    /**
     * A null or empty prompt changes nothing; otherwise the same text goes to whichever of the two
     * operations is non-null.
     */
    public static void speakAndToast(Operation speakOperation, Operation toastOperation, String prompt) {
        if (TextUtils.isEmpty(prompt)) {
            return;
        }
        if (speakOperation != null) {
            LogUtils.d("PhoneCallController", "redefined speak operation");
            AppServices.getVoiceService().setSpeakText(speakOperation, prompt);
        }

        if (toastOperation != null) {
            AppServices.getVoiceService().setToastText(toastOperation, prompt);
        }
    }

    public static Instruction<Nlp.AuxiliaryIntention> getIntentionInstruction() {
        return intentionInstruction;
    }

    public static void setIntentionInstruction(Instruction<Nlp.AuxiliaryIntention> intentionInstruction) {
        PhoneCallController.intentionInstruction = intentionInstruction;
    }

    public static Instruction[] getLastInstructions() {
        return lastInstructions;
    }

    public static void setLastInstructions(Instruction[] instructions) {
        PhoneCallController.lastInstructions = instructions;
    }

    public static ObjectNode getCallContext() {
        return callContext;
    }

    public static void setCallContext(ObjectNode json) {
        PhoneCallController.callContext = json;
    }

    /**
     * Keys other than the two known ones count as granted.
     */
    public static Boolean checkPermission(String permission) {
        switch (permission) {
            case "write_contacts_permission":
                return PermissionUtils.checkPermission(AppServices.getContext(), Manifest.permission.WRITE_CONTACTS);
            case "call_log_permission":
                return PermissionUtils.checkPermission(AppServices.getContext(), Manifest.permission.READ_CALL_LOG);
            default:
                return true;
        }
    }

    /**
     * Replaces rather than clears the node, so any object still holding the old node keeps its
     * content; setPhoneCallContext does nothing while the new node is empty.
     */
    public static void resetCallContext() {
        callContext = new ObjectNode(JsonNodeFactory.instance);
    }

    /**
     * Returns the first operation whose getName equals opName, or null if the list is null or
     * nothing matches. opName must not be null.
     */
    public static Operation findOperation(List<Operation> list, String opName) {
        if (list != null) {
            for (Operation op : list) {
                if (opName.equals(op.getName())) {
                    return op;
                }
            }
        }
        return null;
    }

    /**
     * False for a null context or when there is no active network.
     */
    public final boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * Compares the arrays element by element with equals; two null arrays also count as equal.
     */
    public final boolean isSameInstructions(Instruction[] instructions) {
        return Arrays.equals(instructions, lastInstructions);
    }

    /**
     * Placeholder MakeCall with no contact and card type UNKNOWN, used when the batch has none so
     * a MakeCallOperation can still be built.
     */
    public static Instruction<Phone.MakeCall> buildMakeCallInstruction(String dialogId, String id) {
        Instruction<Phone.MakeCall> makeCallInstruction = new Instruction<>();
        InstructionHeader header = new InstructionHeader("Phone", "MakeCall");
        header.setId(id);
        header.setDialogId(TextUtils.isEmpty(dialogId) ? "fakeDialogId" : dialogId);
        makeCallInstruction.setHeader(header);
        makeCallInstruction.setPayload(new Phone.MakeCall(Phone.CardType.UNKNOWN));
        return makeCallInstruction;
    }

    /**
     * Placeholder ShowContacts with an empty contact list; it takes the MakeCall's skill icon when
     * one is present.
     */
    public static Instruction<Phone.ShowContacts> buildShowContactsInstruction(String dialogId, String id, Instruction<Phone.MakeCall> makecall) {
        Instruction<Phone.ShowContacts> showContactsInstruction = new Instruction<>();
        InstructionHeader header = new InstructionHeader("Phone", "ShowContacts");
        header.setId(id);
        header.setDialogId(TextUtils.isEmpty(dialogId) ? "fakeDialogId" : dialogId);
        showContactsInstruction.setHeader(header);

        Phone.ShowContacts payload = new Phone.ShowContacts();
        payload.setContacts(new ArrayList<>());
        if (makecall != null && makecall.getPayload() != null && makecall.getPayload().getSkillIcon().isPresent()) {
            payload.setSkillIcon(makecall.getPayload().getSkillIcon().get());
        }
        showContactsInstruction.setPayload(payload);
        return showContactsInstruction;
    }

    /**
     * Builds the operations and places each one in originalOperations, right after the operation
     * whose instruction preceded it in the batch. For example, with showContactsIndex 2,
     * ShowContacts lands after the operation for instructions[1]. Index 0 has no predecessor and
     * -1 means absent, so ShowContacts then follows the template toast's operation or is appended.
     * MakeCall is then appended, with the speak operation as its dependency when a speak operation
     * with an instruction exists.
     */
    public final void insertOperations(PhoneCallController phoneCallController, Instruction[] instructions,
                                  List<Operation> originalOperations, boolean result) {
        List<Operation> operations = phoneCallController.buildOperations(originalOperations, result);
        for (Operation op : operations) {
            if (op instanceof ShowContactsOperation) {
                int showContactsIndex = phoneCallController.getShowContactsIndex();
                if (showContactsIndex > 0 && showContactsIndex < instructions.length) {
                    insertAfterInstruction(originalOperations, instructions[showContactsIndex - 1], op);
                } else {
                    Operation templateToastOperation = findOperation(originalOperations, "TemplateToastOperation");
                    if (templateToastOperation != null && templateToastOperation.getInstruction() != null) {
                        insertAfterInstruction(originalOperations, templateToastOperation.getInstruction(), op);
                    } else {
                        originalOperations.add(op);
                    }
                }
            } else if (op instanceof MakeCallOperation) {
                int makeCallIndex = phoneCallController.getMakeCallIndex();
                if (makeCallIndex > 0 && makeCallIndex < instructions.length) {
                    insertAfterInstruction(originalOperations, instructions[makeCallIndex - 1], op);

                } else {
                    Operation speakOperation = findOperation(originalOperations, "SpeakOperation");
                    if (speakOperation != null && speakOperation.getInstruction() != null) {
                        op.setDependency(speakOperation);
                        originalOperations.add(op);
                    } else {
                        originalOperations.add(op);
                    }
                }
            }
        }
    }

    /**
     * 根据Instruction 将Operation 插入指定位置
     *
     * @param operations  operation List
     * @param instruction instruction
     * @param operation   operation
     */
    public static void insertAfterInstruction(List<Operation> operations, Instruction instruction, Operation operation) {
        // Only the first operation carrying the instruction gets a follower; if none carries it,
        // the operation is not added at all. Objects.equals lets a null instruction match an
        // operation without one.
        for (int i = 0; i < operations.size(); i++) {
            if (Objects.equals(instruction, operations.get(i).getInstruction())) {
                int index = i + 1;
                if (index < operations.size()) {
                    operations.add(index, operation);
                } else {
                    operations.add(operation);
                }
                break;
            }
        }
    }

    /**
     * Matches by full name only; a null batch gives false.
     */
    public final boolean hasPhoneInstruction(Instruction[] instructions) {
        if (instructions != null) {
            for (Message instruction : instructions) {
                if ("Phone.MakeCall".equals(instruction.getFullName()) || "Phone.ShowContacts".equals(instruction.getFullName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any other type maps to -1; a null type throws NullPointerException in the switch.
     */
    public final int toSlotIndex(Phone.CardType type) {
        switch (type) {
            case CARD_ONE:
                return 0;
            case CARD_TWO:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Flattens every group's ContactItems into a JSON array, stores it under "contacts" in the
     * shared call context, and sets that context as the intention of the stored intention
     * instruction. Nothing happens while the context is null or empty, and any failure is only
     * logged.
     */
    public final void setPhoneCallContext(Map<Long, List<ContactItem>> contactItemMap) {
        LogUtils.d("PhoneCallController", "setPhoneCallContext overwrite");
        ObjectNode intention = PhoneCallController.getCallContext();
        Instruction<Nlp.AuxiliaryIntention> instruction = PhoneCallController.getIntentionInstruction();
        if (intention == null || intention.size() == 0) {
            return;
        }
        try {
            ArrayNode jsonArray2 = new ArrayNode(JsonNodeFactory.instance);
            for (Long item : contactItemMap.keySet()) {
                List<ContactItem> list = contactItemMap.get(item);
                if (list != null) {
                    for (ContactItem contact : list) {
                        ObjectNode objectNode = contact.toJson();
                        if (objectNode != null) {
                            jsonArray2.add(objectNode);
                        }
                    }
                }
            }

            // getCurrentCallContext returns the same static node checked above, so the array is
            // added in place.
            getCurrentCallContext().set("contacts", jsonArray2);
            if (instruction.getPayload() != null) {
                instruction.getPayload().setIntention(getCurrentCallContext());
            }

        } catch (Exception e) {
            LogUtils.d("PhoneCallController", "setPhoneCallContext error:" + e.toString());
        }
    }

    public void setDialogId(String dialogId) {
        if (!this.dialogId.equals(dialogId)) {
            this.dialogId = dialogId;
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Example: two groups, selectPlayOrder false, canPlay true and action "query" gives true; with
     * action "play" it also needs autoPlay.
     */
    public final boolean hasPlayableCalls() {
        return (this.contactGroups.size() > 0) &&
                !this.selectPlayOrder && this.canPlay &&
                (!"play".equalsIgnoreCase(this.action) || this.autoPlay);
    }

    /**
     * Looks up the most recent call-log entry matching the item's number (default order, limit 1)
     * and copies its date and simid onto the item. Without READ_CALL_LOG it returns with nothing
     * changed, and any query failure is logged.
     */
    public final void fillOneCallLogInfo(ContactItem contactItem) {
        if (!PermissionUtils.checkPermission(AppServices.getContext(), Manifest.permission.READ_CALL_LOG)) {
            return;
        }

        String where = "PHONE_NUMBERS_EQUAL(calls.number, ?, 0)";
        try (Cursor cursor = AppServices.getContext().getContentResolver().query(
                CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, "simid", CallLog.Calls.TYPE},
                where,
                new String[]{String.valueOf(contactItem.getNumber())},
                CallLog.Calls.DEFAULT_SORT_ORDER + " limit 1")) {
            long date = -1L;
            int simId = -1;
            int callType = -1;
            if (cursor != null && cursor.moveToNext()) {
                date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                simId = cursor.getInt(cursor.getColumnIndex("simid"));
                callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                LogUtils.d("PhoneCallController", "phone call type: " + callType);
            }

            // With a SIM_CARD card type each lookup overwrites slotId, so the last item processed
            // decides it; simid 1 gives slot 0.
            if (Phone.CardType.SIM_CARD.name().equalsIgnoreCase(cardType)) {
                slotId = simId - 1;
                LogUtils.d("PhoneCallController", "from cursor get mSlotId:" + slotId);
            }

            // An entry of type 10, or no entry at all (-1), leaves the item's time fields
            // untouched.
            if (callType != 10 && callType != -1) {
                contactItem.setTimestamp(date);
                contactItem.setUpdateTime(simId);
            }
        } catch (Exception e) {
            LogUtils.error("PhoneCallController", "find one phone call log error:" + e.toString());
        }
    }

    /**
     * One query per item, in list order.
     */
    public final void fillCallLogInfo(List<ContactItem> list) {
        for (ContactItem item : list) {
            fillOneCallLogInfo(item);
        }
    }

    /**
     * Any key other than contacts-write requests READ_CALL_LOG. Granting continues in
     * checkNetworkAndProceed; denial passes the key and type on to onPermissionDenied.
     */
    public final void requestPermission(String permission, int type) {
        String requestText;
        String[] permissionList;
        if (permission.equals("write_contacts_permission")) {
            requestText = getPromptText("write_contacts_permission");
            permissionList = new String[]{Manifest.permission.WRITE_CONTACTS};
        } else {
            requestText = getPromptText("call_log_permission");
            permissionList = new String[]{Manifest.permission.READ_CALL_LOG};
        }
        AppServices.getVoiceService().requestPermissions(dialogId,
                requestText,
                permissionList,
                () -> checkNetworkAndProceed(),
                () -> onPermissionDenied(permission, type));
    }

    /**
     * 是否需要运行时权限请求
     */
    @Override
    public void applyInstructions(Instruction[] instructions, List<Operation> originalOperations) {
        // Acts only on a non-empty batch that equals the last parsed one and contains a MakeCall
        // or ShowContacts.
        if (instructions == null || instructions.length <= 0
                || !isSameInstructions(instructions)
                || !hasPhoneInstruction(instructions)) {
            return;
        }

        // Call type 1 (browse_store) needs contacts-write; 2 (auto-dial ShowContacts) and 6
        // (MakeCall without contact) need call-log; other types proceed without asking.
        int callType = getCallType();
        boolean needRequestPermission = false;
        if (callType == 1) {
            needRequestPermission = !checkPermission("write_contacts_permission");
        } else if (callType == 2 || callType == 6) {
            needRequestPermission = !checkPermission("call_log_permission");
        }

        if (needRequestPermission) {
            // A copy is parked in static fields so the later callback can find it; the built
            // operations go into this copy, not into the caller's list.
            cachedOperations = new ArrayList<>(originalOperations);
            pendingInstructions = instructions;
            if (callType == 1) {
                requestPermission("write_contacts_permission", 0);
            } else {
                if (callType == 6) {
                    requestPermission("call_log_permission", 6);
                } else {
                    requestPermission("call_log_permission", 0);
                }
            }
        } else {
            // No request is needed, so the operations go straight into the caller's list, built
            // with autoDial false.
            insertOperations(this, instructions, originalOperations, false);
        }
    }

    /**
     * A batch equal to the last one keeps all parsed state, including contactGroups; a different
     * batch clears that state before parsing.
     */
    @Override
    public void applyInstructionsSilently(Instruction[] instructions) {
        if (!Arrays.equals(instructions, lastInstructions)) {
            this.makeCallInstruction = null;
            this.showContactsInstruction = null;
            this.auxiliaryInstruction = null;
            this.makeCallIndex = -1;
            this.showContactsIndex = -1;
            this.slotId = -1;
            this.processing.set(false);
            contactGroups.clear();

            parseInstructions(instructions);
            lastInstructions = instructions;
        }
    }

    /**
     * The argument is a prompt key for getPromptText; an unknown key sends a null prompt.
     */
    public final void showHint(String permission) {
        String prompt = getPromptText(permission);
        AppServices.getVoiceService().showMessage(dialogId, prompt);
    }

    /**
     * Returns 0 when nothing matches or an error occurs, and 1 for action browse_store. It returns
     * 2 or 3 when ShowContacts exists and its first contact is or is not auto-dial, and 5 or 6 for
     * a MakeCall with or without a contact, with ShowContacts taking precedence over MakeCall. As
     * a side effect it refreshes action whenever an intention instruction is present.
     */
    public final int getCallType() {

        ShowContactsOperation showContactsOperation = new ShowContactsOperation(this.showContactsInstruction != null ? this.showContactsInstruction : buildShowContactsInstruction(this.dialogId, "fakeShowContacts", this.makeCallInstruction));
        showContactsOperation.setCardPresenter(this);

        MakeCallOperation makeCallOperation = new MakeCallOperation(this.makeCallInstruction != null ? this.makeCallInstruction : buildMakeCallInstruction(this.dialogId, "fakeMakeCall"));

        makeCallOperation.setProcessor(this);

        int callType = 0;
        try {
            if (this.auxiliaryInstruction != null) {
                JsonNode actionNode = this.auxiliaryInstruction.getPayload().getIntention().get("action");

                this.action = actionNode != null ? actionNode.asText() : "";
            }
            if ("browse_store".equalsIgnoreCase(action)) {
                callType = 1;
            } else {
                if (this.showContactsInstruction != null) {
                    // An empty contact list throws here and is caught, leaving type 0 and so no
                    // permission request.
                    Optional<Boolean> autoOptional = this.showContactsInstruction.getPayload().getContacts().get(0).isAutoDial();
                    boolean isAutoDial = false;
                    if (autoOptional.isPresent()) {
                        isAutoDial = autoOptional.get();
                    }
                    callType = isAutoDial ? 2 : 3;
                } else if (this.makeCallInstruction != null) {
                    if (this.makeCallInstruction.getPayload().getContact().isPresent()) {
                        //showContactsIndex<0 表示手机上无显示联系人instruction 是makecall 命令。
                        callType = 5;
                    } else {
                        callType = 6;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException("PhoneCallController", "checkCallType Exception: ", e);
        }
        return callType;
    }

    /**
     * Resumes a parked batch after a permission answer: it cancels the current conversation, marks
     * the data source active when result is true, builds into cachedOperations with result as
     * autoDial, and executes a copy. applyInstructions must have filled cachedOperations and
     * pendingInstructions first.
     */
    public final void applyCallResult(Boolean result) {
        ConversationManager2.getInstance().cancel();
        if (result) {
            AppServices.getDataSource().setActive(true);
        }

        insertOperations(this, pendingInstructions, cachedOperations, result);
        ArrayList activityParams = new ArrayList(cachedOperations);
        AppServices.getVoiceService().executeOperations(activityParams);
    }

    /**
     * Records the index and dialog id of the last MakeCall and ShowContacts in the batch. Only
     * PHONE intentions are taken, and one without "card_type" means the default card.
     */
    public final void parseInstructions(Instruction[] instructions) {
        // The dialog id ends up taken from the last of these instructions that carries a non-empty
        // one.
        for (int i = 0; i < instructions.length; i++) {
            Instruction instruction = instructions[i];
            Optional<String> dialogId = instruction.getDialogId();
            switch (instruction.getFullName()) {
                case "Phone.MakeCall":
                    this.makeCallInstruction = instruction;
                    this.makeCallIndex = i;
                    if (dialogId.isPresent() && !TextUtils.isEmpty(dialogId.get())) {
                        setDialogId(dialogId.get());
                    }
                    break;
                case "Phone.ShowContacts":
                    this.showContactsInstruction = instruction;
                    this.showContactsIndex = i;
                    if (dialogId.isPresent() && !TextUtils.isEmpty(dialogId.get())) {
                        setDialogId(dialogId.get());
                    }
                    break;
                case "Nlp.AuxiliaryIntention":
                    // Intentions of other types are skipped entirely, their dialog id included.
                    if (Nlp.IntentionType.PHONE.equals(((Nlp.AuxiliaryIntention) instruction.getPayload()).getType())) {
                        this.auxiliaryInstruction = instruction;
                        setCallContext(((Nlp.AuxiliaryIntention) instruction.getPayload()).getIntention());
                        intentionInstruction = instruction;
                        if (dialogId.isPresent() && !TextUtils.isEmpty(dialogId.get())) {
                            setDialogId(dialogId.get());
                        }
                        JsonNode cardTypeNode = this.auxiliaryInstruction.getPayload().getIntention().get("card_type");
                        cardType = cardTypeNode != null ? cardTypeNode.asText() : Phone.CardType.DEFAULT.name();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds one MakeCallOperation and, when hasPlayableCalls holds, one ShowContactsOperation, in
     * that order. autoDial is true only when applyCallResult resumes with true. Failures inside
     * the main block are logged, and the operations are still returned with whatever state was
     * reached.
     */
    public final List<Operation> buildOperations(List<Operation> originalOperations, boolean autoDial) {

        ShowContactsOperation showContactsOperation = new ShowContactsOperation(this.showContactsInstruction != null ? this.showContactsInstruction : buildShowContactsInstruction(this.dialogId, "fakeShowContacts", this.makeCallInstruction));

        showContactsOperation.setCardPresenter(this);

        MakeCallOperation makeCallOperation = new MakeCallOperation(this.makeCallInstruction != null ? this.makeCallInstruction : buildMakeCallInstruction(this.dialogId, "fakeMakeCall"));

        makeCallOperation.setProcessor(this);

        Operation mySpeakOperation = findOperation(originalOperations, "SpeakOperation");
        // The original speech is blanked; only the query prompt or the highlighted-contact prompt
        // below gives it new text.
        makeCallOperation.setDependency(mySpeakOperation);
        if (mySpeakOperation != null) {
            AppServices.getVoiceService().setSpeakText(mySpeakOperation, null);
        }


        Operation myTemplateToastOperation = findOperation(originalOperations, "TemplateToastOperation");

        canPlay = true;
        try {
            if (this.auxiliaryInstruction != null) {
                JsonNode actionNode = this.auxiliaryInstruction.getPayload().getIntention().get("action");

                this.action = actionNode != null ? actionNode.asText() : "";
            }

            // Example: card type CARD_ONE with an inactive data source sets canPlay false, so the
            // ShowContacts card is cancelled.
            if (!isDeviceReady()) {
                if (Phone.CardType.DEFAULT.name().equalsIgnoreCase(cardType) ||
                        Phone.CardType.SIM_CARD.name().equalsIgnoreCase(cardType)) {
                    this.action = "SIM";
                    canPlay = true;
                } else {
                    canPlay = false;
                }
            }
            makeCallOperation.setAction(this.action);

            List<Phone.Contact> contactPhoneList = new ArrayList<>();
            List<ContactItem> autoDialList = new LinkedList<>();
            List<ContactItem> manualDialList = new LinkedList<>();
            if (this.showContactsInstruction != null) {
                contactPhoneList.addAll(this.showContactsInstruction.getPayload().getContacts());
                int contactPhoneNumCount = this.showContactsInstruction.getPayload().getContacts().size();
                if (this.showContactsInstruction.getPayload().getCardType().isPresent()) {
                    LogUtils.dump("PhoneCallController", "DumpLog:ShowContactsOperation：contactPhoneNumCount："
                            + contactPhoneNumCount + "\tcardType:" + this.showContactsInstruction.getPayload().getCardType().get().getId());
                } else {
                    LogUtils.dump("PhoneCallController", "DumpLog:ShowContactsOperation：contactPhoneNumCount：" + contactPhoneNumCount);
                }
                // With more than one contact the call becomes a query. The prompt names the first
                // contact and the count when all numbers belong to one person, so three numbers
                // give "3". One or zero contacts become "play".
                if (autoDial) {
                    if (contactPhoneNumCount > 1) {
                        makeCallOperation.setAction("query");
                        this.action = "query";
                        String speakText;
                        if (this.showContactsInstruction.getPayload().isOnePerson()) {
                            speakText = AppServices.getContext().getString(R.string.one_contact_many_num,
                                    this.showContactsInstruction.getPayload().getContacts().get(0).getName(),
                                    Integer.toString(contactPhoneNumCount));
                        } else {
                            speakText = AppServices.getContext().getString(R.string.one_num_many_contacts);
                        }
                        speakAndToast(mySpeakOperation, myTemplateToastOperation, speakText);

                    } else {
                        makeCallOperation.setAction("play");
                        this.action = "play";
                    }
                }

            } else if (this.makeCallInstruction != null) {
                // Reached only without a ShowContacts; a null card type gives slot -1.
                Optional<Phone.Contact> contactphone = this.makeCallInstruction.getPayload().getContact();
                if (contactphone.isPresent()) {
                    if (this.makeCallInstruction.getPayload().getCardType() != null) {
                        LogUtils.dump("PhoneCallController", "DumpLog:makeCallOperation：contactPhoneNumExist"
                                + "\tcardType:" + this.makeCallInstruction.getPayload().getCardType().getId());
                    } else {
                        LogUtils.dump("PhoneCallController", "DumpLog:makeCallOperation：contactPhoneNumExist");
                    }

                    contactPhoneList.add(contactphone.get());
                }
                this.slotId = this.makeCallInstruction.getPayload().getCardType() != null
                        ? toSlotIndex(this.makeCallInstruction.getPayload().getCardType()) : -1;
            }

            // Contacts without an id get "0", and a non-numeric id throws, which ends the block at
            // the catch. Items are split by their auto-dial flag.
            for (Phone.Contact contactPhone : contactPhoneList) {
                Long contactId = 0L;
                if (!TextUtils.isEmpty(contactPhone.getId())) {
                    contactId = Long.parseLong(contactPhone.getId());
                }
                boolean isAutoDial = false;
                Optional<Boolean> autoOptional = contactPhone.isAutoDial();
                if (autoOptional.isPresent()) {
                    isAutoDial = autoOptional.get();
                }

                ContactItem contactItem = new ContactItem();
                contactItem.setId(String.valueOf(contactId));
                contactItem.setName(contactPhone.getName());
                Optional<Phone.NameType> type = contactPhone.getNameType();
                contactItem.setAlias(type.isPresent() ? type.get().toString() : "");
                contactItem.setNumber(contactPhone.getNumber());

                if (contactPhone.getTag().isPresent()) {
                    Optional<String> tagOptional = contactPhone.getTag();
                    contactItem.setTag(tagOptional.get());
                }
                if (isAutoDial) {
                    autoDialList.add(contactItem);
                } else {
                    manualDialList.add(contactItem);
                }
            }

            // Call-log data is filled in before the sort and the time check below.
            fillCallLogInfo(autoDialList);
            fillCallLogInfo(manualDialList);

            ContactItem firstItem = null;
            // With no auto-dial items, the manual ones are used instead and firstItem stays null,
            // so the highlight branch is skipped.
            if (autoDialList.isEmpty()) {
                autoDialList.addAll(manualDialList);
            } else {
                // A sorted copy picks the smallest item by ContactItem's ordering, while
                // autoDialList keeps its order unless it is sorted below.
                List<ContactItem> sortList = new LinkedList<>(autoDialList);
                Collections.sort(sortList);
                firstItem = sortList.get(0);
            }

            // Highlight branch: the first item's name goes into a prompt chosen by the
            // ShowContacts operation's group count and by hands-free mode, and that prompt
            // replaces the speech and toast. MakeCall is set to "play" without TTS, and canPlay
            // becomes false, so hasPlayableCalls fails and the card is cancelled.
            if (!"browse_store".equalsIgnoreCase(action) && (autoDialList.size() > 0) && (firstItem != null) &&
                    !TextUtils.isEmpty(firstItem.getTime())) {
                String speakText;
                int defaultResId = R.string.one_contact_has_many_numbers;
                if (showContactsOperation.getContactGroups().keySet().size() == 1) {
                    if (showContactsOperation.getCallMode() == Phone.CallMode.HANDS_FREE ||
                            makeCallOperation.getCallMode() == Phone.CallMode.HANDS_FREE) {
                        defaultResId = R.string.one_contact_has_many_numbers_hands_free;
                    }

                } else {
                    if (showContactsOperation.getCallMode() == Phone.CallMode.HANDS_FREE ||
                            makeCallOperation.getCallMode() == Phone.CallMode.HANDS_FREE) {
                        defaultResId = R.string.same_contact_has_many_numbers_hands_free;
                    } else {
                        defaultResId = R.string.same_contact_has_many_numbers;
                    }
                }
                speakText = AppServices.getContext().getString(defaultResId, firstItem.getName());
                if (mySpeakOperation != null) {
                    LogUtils.d("PhoneCallController", "redefined speak operation");
                    AppServices.getVoiceService().setSpeakText(mySpeakOperation, speakText);

                }

                if (myTemplateToastOperation != null) {
                    AppServices.getVoiceService().setToastText(myTemplateToastOperation, speakText);
                }

                showContactsOperation.setHighlighted(true);
                makeCallOperation.setSuppressTts(true);

                makeCallOperation.setAction("play");
                if (showContactsOperation.getCallMode() != null) {
                    makeCallOperation.setCallMode(showContactsOperation.getCallMode());
                }
                canPlay = false;
                // Sorting here makes contactGroups follow the same order.
                Collections.sort(autoDialList);
            }

            // Example: items with ids 5, 7, 5 give {5: [first, third], 7: [second]}.
            for (int i = 0; i < autoDialList.size(); i++) {
                long contactId = Long.parseLong(autoDialList.get(i).getId());
                if (contactGroups.containsKey(contactId)) {
                    List<ContactItem> contactItemList = contactGroups.get(contactId);
                    if (contactItemList != null) {
                        contactItemList.add(autoDialList.get(i));
                    }

                } else {
                    List<ContactItem> contactItemList = new LinkedList<>();
                    contactItemList.add(autoDialList.get(i));
                    contactGroups.put(contactId, contactItemList);
                }
            }

            // Computed from the original list, so it holds even though the speak text was blanked
            // above.
            this.selectPlayOrder = mySpeakOperation == null && myTemplateToastOperation == null;
            LogUtils.d("PhoneCallController", "selectPlayOrder = " + this.selectPlayOrder);

            showContactsOperation.setSlotId(slotId);

            setPhoneCallContext(contactGroups);

        } catch (Exception e) {
            LogUtils.logException("PhoneCallController", "parsePhoneCall Exception: ", e);
        }

        List<Operation> myOperationList = new ArrayList<>();
        makeCallOperation.setDirectDial(this.selectPlayOrder);
        makeCallOperation.setSlotId(slotId);
        // Without a MakeCall, and unless the card type is SIM_CARD, the ShowContacts card type
        // overrides the slot.
        if (this.showContactsInstruction != null && this.makeCallInstruction == null && !Phone.CardType.SIM_CARD.name().equalsIgnoreCase(cardType)
                && this.showContactsInstruction.getPayload().getCardType().isPresent()) {
            makeCallOperation.setSlotId(toSlotIndex(this.showContactsInstruction.getPayload().getCardType().get()));
        }
        makeCallOperation.setNumberMapAndProcess(contactGroups, originalOperations);
        showContactsOperation.setContactGroups(contactGroups);

        myOperationList.add(makeCallOperation);
        // Otherwise the card is cancelled and IntentRecorder is notified.
        if (hasPlayableCalls()) {
            myOperationList.add(showContactsOperation);
            showContactsOperation.updateCard();
        } else {
            showContactsOperation.cancel();
            IntentRecorder.instance.record(1, true, 1);
        }

        LogUtils.d("PhoneCallController", "operationList size = " + myOperationList.size());
        return myOperationList;
    }

    /**
     * Returns the live map, not a copy.
     */
    public LinkedHashMap<Long, List<ContactItem>> getContactGroups() {
        return contactGroups;
    }

    public final int getMakeCallIndex() {
        return makeCallIndex;
    }

    /**
     * Unknown keys return null.
     */
    public final String getPromptText(String permission) {
        String prompt = null;
        switch (permission) {
            case "write_contacts_permission":
                prompt = AppServices.getContext().getString(R.string.no_write_contacts_permission);
                break;
            case "call_log_permission":
                prompt = AppServices.getContext().getString(R.string.no_call_log_permission);
                break;
            case "network_disconnections":
                prompt = AppServices.getContext().getString(R.string.network_disconnections);
                break;
            case "voice_assist_not_continue":
                prompt = AppServices.getContext().getString(R.string.voice_assist_not_continue);
                break;
        }
        return prompt;
    }

    public final ObjectNode getCurrentCallContext() {
        return PhoneCallController.getCallContext();
    }

    public AtomicBoolean getProcessing() {
        return processing;
    }

    public final int getShowContactsIndex() {
        return showContactsIndex;
    }

    public int getSlotId() {
        return slotId;
    }
}
