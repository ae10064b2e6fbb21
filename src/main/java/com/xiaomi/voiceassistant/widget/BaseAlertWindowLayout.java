/*
 * A RelativeLayout for alert windows that declares a key-event listener interface with no methods
 * and a setter taking one.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class BaseAlertWindowLayout
        extends RelativeLayout {

    public interface DispatchKeyEventListener {
    }


    public BaseAlertWindowLayout(Context context) {
        super(context);
    }

    public BaseAlertWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAlertWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDispatchKeyEventListener(DispatchKeyEventListener listener) {
    }

    /**
     * Returns whether RelativeLayout's own dispatch handled the event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

}
