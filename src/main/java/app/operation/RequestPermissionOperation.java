/*
 * Shows a permission card that lets the user turn on the smart-travel privacy switch. On
 * construction it seeds a shared reference with default privacy switches and requests the current
 * privacy info on an IO scheduler, replacing the reference when the data arrives. createCard
 * builds the card with a main-looper handler, and message 1 from the card sets smart travel on the
 * held privacy data and sends the update. Once the update is stored, the dialog's query is
 * restarted on the voice UI when the UI is enabled and the query is non-empty.
 */
package app.operation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.DummyIns;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.voiceassistant.instruction.card.RequestPermissionCard;

import hk.Schedulers;
import ij.PrivacyRepository;
import app.voice.assistant.AppRegistry;
import app.intent.CardStateHelper;
import card.BaseCard;
import oj.PrivacySwitches;
import app.model.DataEntity;
import app.model.PrivacyEntity;
import app.model.PrivacyInfoEntity;
import app.card.BaseCardOperation;

import java.util.concurrent.atomic.AtomicReference;

public class RequestPermissionOperation extends BaseCardOperation {
    public Handler uiHandler;

    public RequestPermissionOperation(Instruction ins) {
        super(ins);
        // Field initializers run before the constructor body, so privacyInfoRef already exists
        // here; the defaults are set only while it is empty, and the fetched data replaces them
        // later.
        privacyInfoRef.compareAndSet(null, PrivacySwitches.getDefault());
        PrivacyRepository.INSTANCE.requestPrivacyInfo()
            .subscribeOn(Schedulers.io())
            .subscribe(this::storePrivacyInfo, RequestPermissionOperation::logRequestError);
    }

    public AtomicReference<DataEntity> privacyInfoRef = new AtomicReference<>();

    /**
     * Builds the operation for a dialog id alone by wrapping it in a dummy instruction.
     */
    public static RequestPermissionOperation createForDialog(String dialogId) {
        Instruction<DummyIns.DummyPayload> instruction = buildDummyInstruction(dialogId);
        return new RequestPermissionOperation(instruction);
    }

    /**
     * The instruction has a Dummy/Dummy header, a fixed id, the given dialog id and an empty
     * payload.
     */
    public static Instruction<DummyIns.DummyPayload> buildDummyInstruction(String dialogId) {
        Instruction<DummyIns.DummyPayload> instruction = new Instruction<>();
        InstructionHeader instructionHeader = new InstructionHeader("Dummy", "Dummy");
        instructionHeader.setId("fakeId");
        instructionHeader.setDialogId(dialogId);
        instruction.setHeader(instructionHeader);

        DummyIns.DummyPayload payload = new DummyIns.DummyPayload();
        instruction.setPayload(payload);
        return instruction;
    }

    @Override
    public BaseCard createCard(int index) {
        // Each createCard call replaces uiHandler with a new main-thread handler, and only message
        // code 1 triggers the permission request.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    doRequestSmartTravelPerm();
                }
            }
        };
        return new RequestPermissionCard(0, uiHandler);
    }

    public final void doRequestSmartTravelPerm() {
        // Reads the privacy part of whatever value is held, either the defaults or the fetched
        // data, and returns without sending an update when it is null.
        PrivacyEntity oldSwitch = privacyInfoRef.get().getPrivacy();
        if (oldSwitch == null) {
            return;
        }
        // Changes the held entity in place and then sends the whole data object, so the stored
        // reference already reflects the switch.
        oldSwitch.setSmartTravel(true);
        LogUtils.d("RequestPermissionOperation", "doRequestSmartTravelPerm == " + privacyInfoRef.get());
        PrivacyRepository.INSTANCE.updatePrivacyInfo(privacyInfoRef.get())
            .subscribe(this::onPrivacyUpdated, RequestPermissionOperation::logStoreError);
    }

    private void onPrivacyUpdated(PrivacyInfoEntity ignore) {
        // A missing dialog id resolves the query for the empty string.
        String dialogId = instruction.getDialogId().isPresent() ? (String) instruction.getDialogId().get() : "";
        String query = AppRegistry.getAppCallback().resolveDialogQuery(dialogId);
        if (AppRegistry.getVoiceUi().isEnabled() && !TextUtils.isEmpty(query)) {
            AppRegistry.getVoiceUi().start(query, CardStateHelper.getCurrentApp());
        }
    }

    private static void logStoreError(Throwable throwable) {
        LogUtils.e("RequestPermissionOperation", "storePrivacyInfo", throwable);
    }

    private void storePrivacyInfo(PrivacyInfoEntity privacyInfo) {
        // Replaces the held value with the fetched data unless another thread changed it between
        // the get and the compareAndSet.
        privacyInfoRef.compareAndSet(privacyInfoRef.get(), privacyInfo.getData());
    }

    private static void logRequestError(Throwable throwable) {
        LogUtils.e("RequestPermissionOperation", "requestPrivacyInfo:", throwable);
    }

    @Override
    public String getName() {
        return "RequestPermissionOperation";
    }
}
