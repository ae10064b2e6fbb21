/*
 * Wraps a permission request as an assistant operation: create builds a placeholder instruction
 * holding only the dialog id, and execute starts the permission screen with the stored permissions
 * and callback, dismisses the voice UI and reports success without waiting. The grant result
 * reaches the caller only through the callback.
 */
package app.operation;

import android.Manifest;
import android.content.Context;

import app.card.BaseOperation;
import app.common.ThreadUtil;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.selteto.PermissionsApplyActivity;
import com.xiaomi.ai.api.DummyIns;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class CalendarPermissionsOperation extends BaseOperation<Instruction<Template.General>> {

    public PermissionsApplyActivity.PermissionCallback callback;
    public String[] permissions;

    public CalendarPermissionsOperation(Instruction instruction, String[] permissions, PermissionsApplyActivity.PermissionCallback callback) {
        super(instruction);
        this.permissions = permissions;
        this.callback = callback;
    }

    public static CalendarPermissionsOperation create(String dialogId, String[] permissions, PermissionsApplyActivity.PermissionCallback callback) {
        Instruction<DummyIns.DummyPayload> instruction = createDummyInstruction(dialogId);
        return new CalendarPermissionsOperation(instruction, permissions, callback);
    }

    /**
     * Namespace, name and id are fixed values, so only the dialog id varies between these
     * instructions; the payload is empty.
     */
    public static Instruction<DummyIns.DummyPayload> createDummyInstruction(String dialogId) {
        Instruction<DummyIns.DummyPayload> instruction = new Instruction<>();
        InstructionHeader instructionHeader = new InstructionHeader("Dummy", "Dummy");
        instructionHeader.setId("fakeId");
        instructionHeader.setDialogId(dialogId);
        instruction.setHeader(instructionHeader);
        instruction.setPayload(new DummyIns.DummyPayload());
        return instruction;
    }

    private void requestPermissions(Context context) {
        PermissionsApplyActivity.launch(context, permissions, callback);
    }

    /**
     * Returns true and posts the launch to the main thread when any requested permission is in the
     * location, contacts or call-log set below; for example {READ_CONTACTS, CAMERA} matches on its
     * first entry, while {READ_CALENDAR} returns false without launching. The permissions array
     * must be non-null.
     */
    public boolean requestIfNeeded(Context context) {
        String[] accessPermission = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CONTACTS
        };
        String requestPermission = null;
        Set<String> set = new HashSet<>(Arrays.asList(accessPermission));
        for (String permission : permissions) {
            if (set.contains(permission)) {
                requestPermission = permission;
                // Only whether some match exists matters, so the scan stops at the first one.
                break;
            }
        }
        if (requestPermission != null) {
            ThreadUtil.postToMain(() -> requestPermissions(context));
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return "CalenderPermissionsApplyOperation";
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        // A false result means nothing was posted, so the screen is launched here on the calling
        // thread; each execute thus starts it exactly once.
        if (!requestIfNeeded(AppRegistry.getAppContext())) {
            PermissionsApplyActivity.launch(AppRegistry.getAppContext(), permissions, this.callback);
        }
        // Dismissal does not wait for the user's choice.
        AppRegistry.getVoiceUi().dismiss();
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
