/*
 * Text view that runs the normal long-click handling and then selects all of its text through the
 * standard selectAll context-menu action.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ContextMenuTextView extends AppCompatTextView {

    public ContextMenuTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTextContextMenuItem(final int id) {
        return super.onTextContextMenuItem(id);
    }
    @Override
    public boolean performLongClick() {
        final boolean handled = super.performLongClick();
        // Runs after super, so the returned value is the default handler's result; whether
        // selectAll succeeded is not reported.
        onTextContextMenuItem(android.R.id.selectAll);
        return handled;
    }
    


    public interface TextContextMenuCallback {

    }

    public void setTextContextMenuCallback(final TextContextMenuCallback callback) {
    }
}
