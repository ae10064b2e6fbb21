/*
 * Writes dictated text into an editable accessibility node. execute stores the payload text in the
 * text field and then calls setNodeText. setNodeText reads the node's current text, selection and
 * hint, and either replaces the whole content or splices the text into the current selection.
 * Splicing uses deleteSelectedText to cut the selected range and insertText to place the text at
 * the selection start, then moves the cursor to just after the insert. Every path ends by telling
 * the app callback that input is done.
 */
package app.operation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

public class UIControllerInputTextOperation extends BaseOperation<Instruction<UIController.InputText>> {

    public UIControllerInputTextOperation(Instruction<UIController.InputText> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "UIControllerOperation";
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        // The field must be set before setNodeText runs, because setNodeText reads it rather than
        // taking the text as a parameter.
        text = getInstruction().getPayload().getText();
        setNodeText(null);
        return OpEnums.OpState.STATE_SUCCESS;
    }

    /**
     * Shared between execute and setNodeText; it holds the most recent payload text.
     */
    public String text;

    public final void setNodeText(AccessibilityNodeInfo clickNode) {
        boolean noHintNode = false;
        CharSequence raw = clickNode.getText();
        int selectStartIndex = clickNode.getTextSelectionStart();
        int selectEndIndex = clickNode.getTextSelectionEnd();
        //获取hint:
        //android O以前会getHintText会崩溃
        CharSequence hint = null;
        try {
            hint = clickNode.getHintText();
        } catch (NoSuchMethodError e) {
            LogUtils.logError("UIControllerOperation", "error ", e);
            // Without the hint API, the node's current content cannot be told apart from a hint,
            // so the first branch below replaces everything.
            noHintNode = true;
        }
        if (noHintNode) {//无hint接口
            Bundle bundle = new Bundle();
            bundle.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
            clickNode.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, bundle);
        } else if (!TextUtils.isEmpty(hint) && (TextUtils.equals(raw, hint))) {
            Bundle bundle = new Bundle();
            bundle.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
            clickNode.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, bundle);
        } else {//无hint属性的
            if (TextUtils.isEmpty(raw)) {//初始化直接输入
                Bundle bundle = new Bundle();
                bundle.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
                clickNode.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, bundle);
            } else {//已有内容
                LogUtils.logInfo("UIControllerOperation", "selectStartIndex" + selectStartIndex + "selectEndIndex" + selectEndIndex +
                        "raw l=" + text.length() + "raw length" + raw.length());
                // Example: raw "hello world", selection 6..11, text "there": the cut gives "hello
                // ", inserting at 6 gives "hello there", and the cursor then moves to 11.
                CharSequence cutSelectedText = deleteSelectedText(raw, selectStartIndex, selectEndIndex);
                LogUtils.logInfo("UIControllerOperation", "cutSelectedText" + cutSelectedText);
                CharSequence temp = insertText(cutSelectedText, selectStartIndex, text);
                Bundle bundle = new Bundle();
                bundle.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, temp);
                clickNode.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, bundle);
                Bundle selectionBundle = new Bundle();
                // Start and end are equal, so the selection collapses to a cursor placed right
                // after the inserted text.
                selectionBundle.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_START_INT, selectStartIndex + text.length());
                selectionBundle.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_END_INT, selectStartIndex + text.length());
                clickNode.performAction(AccessibilityNodeInfo.ACTION_SET_SELECTION, selectionBundle);
            }
        }
        AppRegistry.getAppCallback().onTextInputDone();
    }

    /**
     * If the index lies inside raw, the text is placed there; if it equals the length, the text is
     * appended; for a negative or larger index, raw is discarded and only the text is returned.
     */
    public final CharSequence insertText(CharSequence raw, int selectStartIndex, CharSequence text) {
        CharSequence temp;
        if (raw.length() > selectStartIndex && selectStartIndex >= 0) {
            temp = raw.subSequence(0, selectStartIndex).toString() + text
                    + raw.subSequence(raw.length() - (raw.length() - selectStartIndex), raw.length());
        } else if (raw.length() == selectStartIndex) {
            temp = raw + text.toString();
        } else {
            temp = text;
            LogUtils.logInfo("UIControllerOperation", "insertText error raw = " + raw + "index " + selectStartIndex);
        }
        return temp;
    }

    /**
     * Removes the half-open range [start, end) only when that range is non-empty and lies within
     * raw; a collapsed cursor (start == end) or a -1 "no selection" value returns raw unchanged.
     */
    public final CharSequence deleteSelectedText(CharSequence raw, int selectStartIndex, int selectEndIndex) {
        CharSequence temp = raw;
        if (selectEndIndex > 0 && selectStartIndex >= 0 &&
                (selectEndIndex - selectStartIndex) > 0 && raw.length() >= selectEndIndex) {
            CharSequence head = raw.subSequence(0, selectStartIndex);
            CharSequence tail = raw.subSequence(selectEndIndex, raw.length());
            temp = head.toString() + tail;
        }
        return temp;
    }
}
