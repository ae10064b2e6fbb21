/*
 * Edit text whose caret and selection always sit at the end of its text, so input can only be
 * added or removed at the end. Any selection change that lands elsewhere is replaced by a
 * collapsed selection at the end. Only a selection already at the end reaches the superclass
 * handler.
 */
package com.miui.carlink.castfwk.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class PinCodeInputEditText extends AppCompatEditText {


    public PinCodeInputEditText(@NonNull Context context) {
        super(context);
    }


    public PinCodeInputEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinCodeInputEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public @Nullable Editable getText() {
        return super.getText();
    }

    // Keeps the cursor pinned to the end of the text
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        Editable text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            // setSelection calls this method again with both bounds at the end, so that second
            // call passes the check and reaches super. The early return keeps the rejected
            // selection from being reported.
            setSelection(text.length(), text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }


}
