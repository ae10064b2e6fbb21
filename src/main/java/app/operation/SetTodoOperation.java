/*
 * Creates a to-do entry from an Alerts set-to-do instruction. onInit converts the instruction into
 * a SetTodoModel. execute writes its content, reminder type and reminder time into the to-do
 * content provider and keeps the returned row Uri as a string for getInsertedUri. execute reports
 * success whether or not the insert worked.
 */
package app.operation;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.xiaomi.ai.api.Alerts;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.model.SetTodoModel;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;

public class SetTodoOperation extends BaseOperation<Instruction<Alerts.SetTODO>> {
    private static final String TAG = "SetTodoOperation";

    public SetTodoModel todoModel;
    public String insertedUri;

    public SetTodoOperation(Instruction<Alerts.SetTODO> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onInit() {
        todoModel = SetTodoModel.fromInstruction(instruction);
    }

    @Override
    public OpEnums.OpState execute() {
        insertTodo(AppRegistry.getAppContext());
        return OpEnums.OpState.STATE_SUCCESS;
    }

    public final void insertTodo(Context context) {
        ContentValues values = new ContentValues();
        values.put("content", todoModel.getTodo());
        // Stored as the enum's ordinal, so the stored number follows the declaration order of the
        // remind-type enum.
        values.put("remind_type", todoModel.getRemindType().ordinal());
        values.put("remind_time", todoModel.getRemindTime());
        try {
            Uri uri =
                    context
                            .getContentResolver()
                            .insert(
                                    Uri.parse("content://com.miui.todo.provider/todo/out_insert"),
                                    values);
            // A null Uri from the provider is stored as null. A SecurityException is logged and
            // leaves insertedUri unchanged.
            insertedUri = uri != null ? uri.toString() : null;
        } catch (SecurityException e) {
            LogUtils.e(TAG, "todo insert exception", e);
        }
    }

    public String getInsertedUri() {
        return insertedUri;
    }
}
