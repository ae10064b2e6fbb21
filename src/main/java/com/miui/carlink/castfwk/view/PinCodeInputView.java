/*
 * Compound view that shows a PIN typed into one edit text as six separate character cells.
 * initView inflates the layout, collects the six cells in order and attaches a text watcher that
 * redraws every cell on each change and passes the trimmed code to the optional listener. Tapping
 * the cell row posts a delayed keyboard request. Focus requests and focus clears are forwarded to
 * the edit text, so callers treat the whole view as one input.
 */
package com.miui.carlink.castfwk.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miui.carlink.castfwk.R;

import java.util.ArrayList;

public class PinCodeInputView extends ConstraintLayout {
    /**
     * Kept because initView uses it to inflate the layout and to look up the input method service.
     */
    public final Context context;
    public PinCodeInputEditText editText;
    public final ArrayList<TextView> codeViews = new ArrayList<>();
    public InputMethodManager imm;
    public PinCodeChangeListener textChangeListener;

    public PinCodeInputView(Context context) {
        this(context, null);
    }

    public PinCodeInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which reads it straight away.
        this.context = context;
        initView();
    }





    /**
     * Makes the edit text focusable and focused first, because showSoftInput acts on the view that
     * holds focus. Does nothing when no InputMethodManager was found.
     */
    private void showKeyboard() {
        if (imm != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    @Override
    public void clearFocus() {
        // Drops focus from the inner edit text as well, which the container's own clearFocus would
        // not always do.
        editText.clearFocus();
        super.clearFocus();
    }

    /**
     * Returns an empty string when there is no edit text or text. Leading and trailing spaces
     * never count toward the code.
     */
    public String getInputCodeText() {
        if (editText == null || editText.getText() == null)
            return "";
        return editText.getText().toString().trim();
    }

    public void clearInputCode() {
        if (editText != null) {
            // Fires the text watcher, so the cells are emptied, the first cell is highlighted and
            // the listener receives an empty code.
            editText.setText("");
        }
    }

    public void hideKeyboard() {
        if (imm != null) {
            // Uses the edit text's window token, so the edit text must already be attached to a
            // window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_pin_code_input, this);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayout layoutPinCode = findViewById(R.id.layout_pin_code);
        editText = findViewById(R.id.edit_pin_code);
        // The list order is the cell order: character i of the code is shown in codeViews.get(i).
        codeViews.add((TextView) findViewById(R.id.txt_code1));
        codeViews.add((TextView) findViewById(R.id.txt_code2));
        codeViews.add((TextView) findViewById(R.id.txt_code3));
        codeViews.add((TextView) findViewById(R.id.txt_code4));
        codeViews.add((TextView) findViewById(R.id.txt_code5));
        codeViews.add((TextView) findViewById(R.id.txt_code6));

        layoutPinCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboardDelayed();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the edit text's current text instead of s and trims it, so the cells and
                // the listener see the same string as getInputCodeText.
                String code = "";
                if (editText.getText() != null) {
                    code = editText.getText().toString().trim();
                }
                // Every cell is blanked and reset to the normal background first, so characters
                // removed by a deletion disappear and only one cell ends up highlighted.
                for (TextView tv : codeViews) {
                    tv.setText("");
                    tv.setBackgroundResource(R.drawable.shape_pin_code_bg);
                }
                // Highlights the last filled cell
                int curIndex = 0;
                if (!TextUtils.isEmpty(code)) {
                    // Bounded by both the cell count and the code length. For "123", cells 0 to 2
                    // get a digit and cell 2 is highlighted. An empty code leaves curIndex at 0,
                    // so the first cell is highlighted. An eight-character code fills six cells
                    // and highlights cell 5.
                    for (int i = 0; i < codeViews.size() && code.length() > i; i++) {
                        codeViews.get(i).setText(String.valueOf(code.charAt(i)));
                        curIndex = i;
                    }
                }
                if (curIndex >= codeViews.size()) {
                    curIndex = codeViews.size() - 1;
                }
                codeViews.get(curIndex).setBackgroundResource(R.drawable.shape_pin_code_select_bg);
                // Called on every change, including deletions and clearing, with the trimmed code.
                if (textChangeListener != null)
                    textChangeListener.onCodeChanged(code);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void showKeyboardDelayed() {
        // Posted through this view's handler with a 200 ms delay, so the keyboard request runs
        // after the current click has been handled.
        postDelayed(this::showKeyboard, 200);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setTextChangeListener(PinCodeChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public interface PinCodeChangeListener {
        void onCodeChanged(String code);
    }
}
