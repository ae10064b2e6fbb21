/*
 * A TextView that applies the "mipro-normal" family at normal style in each of its three
 * constructors.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MiProNormalTextView extends TextView {

    public MiProNormalTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public final void applyTypeface() {
        // This runs after super, so it replaces any typeface set by XML attributes.
        setTypeface(Typeface.create("mipro-normal", Typeface.NORMAL));
    }

    public MiProNormalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public MiProNormalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }
}
