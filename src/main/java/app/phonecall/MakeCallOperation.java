/*
 * Places a phone call for a voice MakeCall instruction. A controller hands over a map of contact
 * groups through setNumberMapAndProcess. That method rewrites the text of the sibling speech and
 * toast operations, records a start time and, when more than one number exists, shows a chooser
 * dialog whose pick arrives through onEvent or the dialog's select listener. execute then posts
 * runDial on the main handler, delayed to two seconds after the start time when the speech was
 * shortened. runDial dials either the first non-empty contact group or, for the recent-call
 * actions, the newest matching call-log entry, checking CALL_PHONE before each dial.
 */
package app.phonecall;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Pair;

import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PermissionUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.ai.PermissionHelper;
import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.card.ContactDialog;
import com.xiaomi.voiceassistant.phone.R;

import app.common.BluetoothStatus;
import app.common.DriveModeSettings;
import app.common.TelephonyUtils;
import app.common.ThreadUtil;
import app.intent.IntentHelper;
import app.intent.IntentUtils2;
import app.voice.assistant.AppRegistry;
import app.voice.assistant.AppServices;
import app.template.ContactItem;
import app.card.BaseOperation;
import app.card.Operation;
import voice.MainThreadNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered as a notifier listener only while the chooser dialog is up; the registration is
 * removed on a pick or when the chooser is rebuilt.
 */
public class MakeCallOperation extends BaseOperation<Instruction<Phone.MakeCall>>
        implements MainThreadNotifier.Listener {
    private static final String TAG = "MakeCallOperation";


    /**
     * Empty unless the instruction carries a dialog id; it is passed along when a launched call
     * intent is dispatched to the voice service.
     */
    public String dialogId = "";
    /**
     * Shared controller whose processing flag stops the play path of runDial from dialing twice;
     * it must be set before runDial handles a play action, and applyTtsPolicy turns on its
     * auto-play.
     */
    public PhoneCallController processor;

    public void setSuppressTts(boolean suppressTts) {
        this.suppressTts = suppressTts;
    }

    /**
     * When true, applyTtsPolicy changes text only in the SIM-selection case and does not enable
     * auto-play.
     */
    public boolean suppressTts = false;


    /**
     * Set in setNumberMapAndProcess; execute measures the elapsed time from it.
     */
    public long startTime;
    /**
     * Insertion order matters: it decides which group runDial dials and the order of the chooser
     * entries.
     */
    public LinkedHashMap<Long, List<ContactItem>> numberMap;
    public String action;
    public ContactDialog contactDialog;
    /**
     * -1 means no SIM slot was chosen, which is what triggers the select-card prompt on a dual-SIM
     * device in drive mode.
     */
    public int slotId = -1;
    public boolean directDial = false;
    /**
     * Set by applyTtsPolicy when it swaps in the short confirmation; it makes execute wait out the
     * rest of the two-second window.
     */
    public boolean ttsShortened = false;
    public boolean ttsDisabled = false;
    public Phone.CallMode callMode = Phone.CallMode.DEFAULT;
    /**
     * Kept as one instance so onCancel can remove exactly the runnable that execute posted.
     */
    public Runnable timeoutTask = () -> runDial();

    public Handler handler = ThreadUtil.getMainHandler();

    /**
     * A null instruction leaves dialogId empty and callMode at DEFAULT.
     */
    public MakeCallOperation(Instruction<Phone.MakeCall> instruction) {
        super(instruction);
        numberMap = new LinkedHashMap<>();

        if (instruction != null) {
            dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "";
            callMode = instruction.getPayload().getCallMode().isPresent() ? instruction.getPayload().getCallMode().get() : Phone.CallMode.DEFAULT;
        }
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
        LogUtils.debug(TAG, "onProcess");
        if (ttsShortened) {
            long delay = System.currentTimeMillis() - startTime;
            LogUtils.debug(TAG, "delay = " + delay);
            LogUtils.debug(TAG, "Residual Time = " + remainingDelay(delay));
            handler.postDelayed(timeoutTask, remainingDelay(delay));
        } else {
            handler.post(timeoutTask);
        }
        return OpEnums.OpState.STATE_PROCESSING;
    }

    /**
     * Pads the wait to two seconds after startTime. Example: elapsed 500 gives 1500, elapsed 2500
     * gives 0, and a negative elapsed gives the full 2000.
     */
    public final long remainingDelay(long elapsed) {
        if (elapsed < 2000L && elapsed >= 0) return 2000L - elapsed;
        else if (elapsed >= 2000L) return 0;
        else return 2000L;
    }


    public final void runDial() {
        // Both play actions go through the contact map; any other action is treated as a
        // recent-call request.
        if (("play".equalsIgnoreCase(action) || "play_store".equalsIgnoreCase(action))) {
            AppServices.getVoiceService().setExpectSpeech(false);
            AtomicBoolean isProcess = processor.getProcessing();
            // compareAndSet claims the shared processing flag, so a second run while it is set
            // dials nothing; an empty map also dials nothing.
            if (!numberMap.isEmpty() && isProcess.compareAndSet(false, true)) {
                Iterator<Long> iterator = numberMap.keySet().iterator();
                while (iterator.hasNext()) {
                    Long key = iterator.next();
                    List<ContactItem> list = numberMap.get(key);
                    if (list != null && !list.isEmpty()) {
                        // Sorting a copy keeps the stored group's order intact; the first item in
                        // ContactItem's natural order is the one dialed.
                        List<ContactItem> sorted = new ArrayList<>(list);
                        Collections.sort(sorted);
                        ContactItem contactItem = sorted.get(0);
                        LogUtils.debug(TAG, "slotId: " + slotId + ", subId: " + contactItem.getUpdateTime());
                        final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CALL_PHONE};
                        if (PermissionHelper.hasAllPermissions(AppRegistry.getAppContext(), REQUIRED_PERMISSIONS)) {
                            dialNumber(contactItem.getNumber());
                        } else {
                            // On grant the contact is dialed through dialNumber; on refusal an
                            // event is tracked.
                            PermissionHelper.requestPermissions(REQUIRED_PERMISSIONS, () -> callContact(contactItem), () -> showCallPermissionDeniedForContact());
                        }
                        // only the first non-empty group is dialed
                        break;
                    }
                }
            }
        } else {
            // Null here means an unknown action, no READ_CALL_LOG permission, or no matching
            // entry, and then nothing is dialed.
            ContactItem item = findCallLogEntry(action);
            if (item != null) {
                LogUtils.debug(TAG, "slotId: " + slotId + ", subId: " + item.getUpdateTime());
                final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CALL_PHONE};
                if (PermissionHelper.hasAllPermissions(AppRegistry.getAppContext(), REQUIRED_PERMISSIONS)) {
                    // The item's update time, which findCallLogEntry fills from the phone account
                    // column, is passed with slotId to pick the line.
                    Intent call = IntentHelper.buildCallIntent(item.getNumber(), slotId, item.getUpdateTime());
                    // A return of 0 from startActivityIntent is taken as a successful launch; only
                    // then, and only with a ready UI, is the intent reported to the voice service.
                    if (call != null && (IntentUtils2.startActivityIntent(call) == 0)) {
                        if (AppServices.getUiController().isReady()) {
                            AppServices.getVoiceService().dispatchIntent(dialogId, call.toUri(Intent.URI_INTENT_SCHEME), "activity", "com.android.contacts");
                        }
                    }
                    // The UI reset runs whether or not the launch succeeded.
                    AppServices.getUiController().reset();
                } else {
                    PermissionHelper.requestPermissions(REQUIRED_PERMISSIONS, () -> launchContactIntent(item), () -> showCallPermissionDeniedForRecent());
                }
            }
        }
        // Reached on every path, including when nothing was dialed or a permission request is
        // still pending.
        notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
    }

    public static void showCallPermissionDenied() {
        PermissionHelper.trackEvent(AppServices.getContext().getString(R.string.phone_permission_refused));
    }

    /**
     * Permission-grant callback; it re-enters dialNumber, which checks the permission again.
     */
    private void retryCall(String number) {
        dialNumber(number);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCallMode(Phone.CallMode callMode) {
        this.callMode = callMode;
    }

    public Phone.CallMode getCallMode() {
        return callMode;
    }

    /**
     * Order matters: the map must be stored before applyTtsPolicy and showContactChooser read it,
     * and startTime is taken here so execute measures from this point.
     */
    public void setNumberMapAndProcess(LinkedHashMap<Long, List<ContactItem>> numberMap, List<Operation> operations) {
        this.numberMap = numberMap;
        applyTtsPolicy(operations);
        startTime = System.currentTimeMillis();
        showContactChooser();
    }

    public final void applyTtsPolicy(List<Operation> operations) {
        LogUtils.debug(TAG, "action = " + action);
        // Only the play action, with a non-empty map and no emergency number, changes any text.
        if (!"play".equalsIgnoreCase(action) || numberMap.isEmpty() || hasEmergencyNumber()) return;
        Operation ttsOp = PhoneCallController.findOperation(operations, "SpeakOperation");
        Operation toastOp = PhoneCallController.findOperation(operations, "TemplateToastOperation");

        // With no chosen slot, drive mode on, a dual-SIM device and a voice SIM count of zero or
        // less, the user is asked to pick a card instead of hearing a confirmation.
        if (slotId == -1 && DriveModeSettings.isEnabled() && TelephonyUtils.isDualSim() && TelephonyUtils.getVoiceSimCount() <= 0) {
            LogUtils.debug(TAG, "select card");
            String msg = AppServices.getContext().getString(R.string.select_sim_card_tts);
            if (ttsOp != null) AppServices.getVoiceService().setSpeakText(ttsOp, msg);
            if (toastOp != null) AppServices.getVoiceService().setToastText(toastOp, msg);
        } else if (!suppressTts && directDial) {
            LogUtils.debug(TAG, "dial direct");
            if (ttsOp != null) AppServices.getVoiceService().setSpeakText(ttsOp, "");
            if (toastOp != null) AppServices.getVoiceService().setToastText(toastOp, "");
        } else if (!suppressTts) {
            // The speech is shortened only outside drive mode, with no Bluetooth connection and
            // TTS not disabled; ttsShortened then adds the two-second wait in execute.
            if (!DriveModeSettings.isEnabled() && !BluetoothStatus.isConnected() && ttsOp != null && !ttsDisabled) {
                LogUtils.debug(TAG, "shorten tts");
                String msg = AppServices.getContext().getString(R.string.call_ok);
                AppServices.getVoiceService().setSpeakText(ttsOp, msg);
                if (toastOp != null) AppServices.getVoiceService().setToastText(toastOp, msg);
                ttsShortened = true;
            }
            // Auto-play is enabled in this branch even when the speech was not shortened.
            if (processor != null) processor.setAutoPlay(true);
        }
    }

    public final boolean hasEmergencyNumber() {
        // Only the first non-empty number found is tested, and its result is returned; later
        // numbers are not checked.
        if (!"play".equalsIgnoreCase(action) && !"play_store".equalsIgnoreCase(action)) return false;
        List<ContactItem> list;
        for (long key : numberMap.keySet()) {
            list = numberMap.get(key);
            if (list == null) continue;
            for (ContactItem item : list) {
                String phoneNumber = item.getNumber();
                if (!TextUtils.isEmpty(phoneNumber))
                    return PhoneNumberUtils.isEmergencyNumber(phoneNumber);
            }
        }
        return false;
    }

    public final void showContactChooser() {
        // Removing the listener first leaves at most one registration on repeated calls, and any
        // earlier dialog is dismissed on the main thread.
        MainThreadNotifier.getInstance().removeListener(this);
        ThreadUtils.postToMainThread(() -> dismissDialog());
        ArrayList<Pair<String, String>> numList = buildNumberLabelList(this.numberMap);
        LogUtils.debug(TAG, "[onProcess] numList size = " + CollectionUtils.size(numList));
        // With zero or one number there is no choice to make, so no dialog is shown and no
        // listener is registered.
        if (CollectionUtils.size(numList) > 1) {
            MainThreadNotifier.getInstance().setListener(this);
            // Holds the first group's first contact name, or null, and is passed to the dialog as
            // its display text.
            String displayedNumber = firstContactName(numberMap);
            ThreadUtils.runOnMainThread(() -> showContactDialog(displayedNumber, numList));
        }
    }

    /**
     * Returns null for a null or empty map, an empty first group or a null first item.
     */
    public final String firstContactName(LinkedHashMap<Long, List<ContactItem>> map) {
        if (map == null || map.isEmpty()) return null;
        Map.Entry<Long, List<ContactItem>> firstOrNull = map.entrySet().iterator().next();
        if (firstOrNull == null) return null;
        List<ContactItem> contactItems = firstOrNull.getValue();
        if (contactItems == null || contactItems.isEmpty()) return null;
        ContactItem firstItem = contactItems.get(0);
        if (firstItem == null) return null;
        return firstItem.getName();
    }


    private void showContactDialog(String displayedNumber, ArrayList<Pair<String, String>> numList) {
        contactDialog = ContactDialog.showContactDialog(displayedNumber, numList);
        LogUtils.debug(TAG, "mContactDialog = " + displayedNumber + "mContactDialog:" + (contactDialog == null));
        if (contactDialog != null) {
            // Picking an entry in the dialog dials its number directly.
            contactDialog.setSelectListener(this::dialNumber);
            contactDialog.show();
        }
    }

    /**
     * Flattens all groups in map order into (label, number) pairs. Blank numbers are skipped and
     * blank labels get a fixed default. Example: groups [A(mobile, 123), B(null, 456)] and
     * [C(work, blank)] give two pairs: mobile/123 and default/456.
     */
    public final ArrayList<Pair<String, String>> buildNumberLabelList(LinkedHashMap<Long, List<ContactItem>> map) {
        if (map == null || map.isEmpty()) return new ArrayList<>();
        ArrayList<Pair<String, String>> list = new ArrayList<>();
        String number, tag;
        for (Map.Entry<Long, List<ContactItem>> entry : map.entrySet()) {
            List<ContactItem> items = entry.getValue();
            if (items == null) continue;
            for (ContactItem item : items) {
                number = item.getNumber();
                tag = item.getTag();
                if (number == null || number.trim().isEmpty()) continue; // skip no number
                if (tag == null || tag.trim().isEmpty()) tag = "其他"; // default label
                list.add(new Pair<>(tag, number));
            }
        }
        return list;
    }

    @Override
    public int onEvent(int event) {
        // The incoming event is 1-based.
        int index = event - 1; // start index from 0
        MainThreadNotifier.getInstance().removeListener(this);
        ArrayList<Pair<String, String>> numberLabelList = buildNumberLabelList(numberMap);
        if (CollectionUtils.isEmpty(numberLabelList)) {
            LogUtils.debug(TAG, "numberLabelList is empty");
        } else {
            // Out-of-range picks are clamped to the list. Example: event 5 with three entries
            // gives index 4, which is clamped to 2.
            if (index < 0) index = 0; // not less than 0
            else if (index >= numberLabelList.size())
                index = numberLabelList.size() - 1; // not greater than size - 1
            String number = numberLabelList.get(index).second;
            // The dialog is dismissed and the chosen number dialed 500 ms later on the main
            // thread.
            ThreadUtils.getMainHandler().postDelayed(() -> dismissAndCall(number), 500);
            LogUtils.debug(TAG, "onSelect: " + index);
        }
        // Receives the clamped index, or event - 1 unchanged when the list is empty.
        return MainThreadNotifier.Listener.super.onEvent(index);
    }

    private void dismissDialog() {
        if (contactDialog != null && contactDialog.isShowing()) {
            contactDialog.dismiss();
        }
    }

    private void dismissAndCall(String num) {
        if (contactDialog != null && contactDialog.isShowing()) {
            contactDialog.dismiss();
        }
        dialNumber(num);
    }

    private void dismissDialogAndCleanup() {
        if (contactDialog != null && contactDialog.isShowing()) {
            contactDialog.dismiss();
        }
    }

    /**
     * Blank numbers are ignored. Without CALL_PHONE it requests the permission and returns, and
     * the grant callback comes back here. The trimmed number goes into a tel: URI started with
     * NEW_TASK, which starting from the application context requires. Start failures are logged,
     * not thrown.
     */
    public final void dialNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return;
        final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CALL_PHONE};
        if (!PermissionHelper.hasAllPermissions(AppRegistry.getAppContext(), REQUIRED_PERMISSIONS)) {
            PermissionHelper.requestPermissions(REQUIRED_PERMISSIONS,
                    () -> retryCall(phoneNumber),
                    () -> showCallPermissionDenied());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppRegistry.getAppContext().startActivity(intent);
        } catch (SecurityException se) {
            LogUtils.error(TAG, "CALL_PHONE permission denied: " + se);
        } catch (Exception e) {
            LogUtils.error(TAG, "Failed to start call: " + e);
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Removes the posted dial Runnable so no call is placed after cancellation.
        handler.removeCallbacks(timeoutTask);
        // Dismissal is posted to the main thread, where the dialog is shown.
        ThreadUtils.postToMainThread(() -> dismissDialogAndCleanup());
    }

    public void setProcessor(PhoneCallController processor) {
        this.processor = processor;
    }

    public void setDirectDial(boolean directDial) {
        this.directDial = directDial;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public static void showCallPermissionDeniedForRecent() {
        PermissionHelper.trackEvent(AppServices.getContext().getString(R.string.phone_permission_refused));
    }

    private void callContact(ContactItem contactItem) {
        dialNumber(contactItem.getNumber());
    }

    public static void showCallPermissionDeniedForContact() {
        PermissionHelper.trackEvent(AppServices.getContext().getString(R.string.phone_permission_refused));
    }

    /**
     * Reads the newest call-log row of the requested type in the provider's default sort order.
     * Returns null without READ_CALL_LOG, for an unknown action or on a query error. When no row
     * has a number, it shows the toast for that type and returns null.
     */
    public static ContactItem findCallLogEntry(String action) {
        if (!PermissionUtils.checkPermission(AppServices.getContext(), "android.permission.READ_CALL_LOG"))
            return null;
        Context context = AppServices.getContext();
        String failMsg;
        String where;
        // Types 1, 2 and 3 are CallLog's incoming, outgoing and missed call types.
        switch (action) {
            case "PLAY_RECENT_INCOMING_CALLS":
                failMsg = context.getString(R.string.phone_no_incoming_call_log);
                where = CallLog.Calls.TYPE + "=1";
                break;
            case "PLAY_RECENT_OUTGOING_CALLS":
                failMsg = context.getString(R.string.phone_no_outgoing_call_log);
                where = CallLog.Calls.TYPE + "=2";
                break;
            case "PLAY_RECENT_MISSED_CALLS":
                failMsg = context.getString(R.string.phone_no_missed_call_log);
                where = CallLog.Calls.TYPE + "=3";
                break;
            default:
                return null;
        }
        ContactItem contactItem = new ContactItem();
        long time = -1;
        int type = -1;
        try (Cursor cursor = AppServices.getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.PHONE_ACCOUNT_ID}, where, null, CallLog.Calls.DEFAULT_SORT_ORDER)) {
            // Only the first row is read.
            if (cursor != null && cursor.moveToNext()) {
                time = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                type = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));
                String number = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER));
                int phoneType = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.PHONE_ACCOUNT_ID));
                Pair<String, String> pair = IntentHelper.parsePhoneNumber(number);
                // The id defaults to "1" and the name to empty when parsing yields nothing.
                String id = "1", name = "";
                if (pair != null) {
                    if (!TextUtils.isEmpty(pair.first)) id = pair.first;
                    name = pair.second;
                }
                contactItem.setNumber(number);
                // The phone account id is read as an int and stored as the update time, which
                // callers pass to buildCallIntent.
                contactItem.setUpdateTime(phoneType);
                contactItem.setId(id);
                contactItem.setName(name);
                LogUtils.debug(TAG, "phone call action: " + action);
            }
            // The timestamp is set only when a row was read and its type is not 10.
            if (type != 10 && type != -1) contactItem.setTimestamp(time);
        } catch (Exception e) {
            LogUtils.error(TAG, "find one phone call log error:" + e.toString());
            return null;
        }
        if (!TextUtils.isEmpty(contactItem.getNumber())) return contactItem;
        if (!failMsg.isEmpty()) AppRegistry.getAppCallback().showToast(failMsg);
        return null;
    }

    /**
     * Grant callback for the recent-call path; it does the same launch and dispatch as runDial but
     * without the UI reset.
     */
    private void launchContactIntent(ContactItem item) {
        boolean activityNotFound = true;
        Intent call = IntentHelper.buildCallIntent(item.getNumber(), slotId, item.getUpdateTime());
        if (IntentUtils2.startActivityIntent(call) == 0) activityNotFound = false;
        if (call != null && !activityNotFound && AppServices.getUiController().isReady()) {
            AppServices.getVoiceService().dispatchIntent(dialogId, call.toUri(Intent.URI_INTENT_SCHEME), "activity", "com.android.contacts");
        }
    }
}
