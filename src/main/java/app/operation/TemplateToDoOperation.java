/*
 * Shows a to-do card and, when it runs after a SetTodoOperation, points the card's launch intent
 * at the newly inserted to-do. execute takes the inserted URI from that dependency, pulls the
 * numeric id from its last path segment and splices it into the intent URI as an extra. It then
 * hands over to the base execution.
 */
package app.operation;

import android.text.TextUtils;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.card.TodoCard;

import app.card.BaseCardOperation;
import card.BaseCard;
import com.jalririx.common.utils.LogUtils;

public class TemplateToDoOperation extends BaseCardOperation<Instruction<Template.ToDo>> {
    private static final String TAG = "TemplateToDoOperation";

    public TemplateToDoOperation(Instruction<Template.ToDo> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int cardId) {
        return new TodoCard(cardId, this.getInstruction());
    }

    public final long parseTodoId(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            int index = uri.lastIndexOf("/");
            if (index >= 0) {
                try {
                    return Long.parseLong(uri.substring(index + 1));
                } catch (Exception e) {
                    LogUtils.error(TAG, "parseLong fail: " + e.getLocalizedMessage());
                }
            }
        }
        return -1;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public OpEnums.OpState execute() {
        if (getDependency() instanceof SetTodoOperation) {
            SetTodoOperation dep = (SetTodoOperation) getDependency();
            String uri = dep.getInsertedUri();
            long todoId = parseTodoId(uri);
            // Ids of zero or below count as failures, so a -1 from parseTodoId only logs the URI
            // and leaves the card's URI as it is.
            if (todoId > 0) {
                Template.AndroidIntent androidIntent = this.getInstruction().getPayload().getLauncher().get().getIntent().get();
                String oriUri = androidIntent.getUri();
                // the todo id extra goes in before the last ';'
                int index = oriUri.lastIndexOf(';');
                StringBuilder builder = new StringBuilder(oriUri);
                builder.insert(index, ";l.com.miui.todo.intent.extra.TODO_ID=" + todoId);
                ((TodoCard) getCard()).setUri(builder.toString());
            } else {
                LogUtils.error(TAG, "error uri；" + uri);
            }
        }
        return super.execute();
    }
}
