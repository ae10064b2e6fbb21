/*
 * Thin subclass of MagicIndicator whose two constructors pass the context, and optionally the XML
 * attributes, straight to the library view, so it can be created from code or from layout
 * inflation.
 */
package com.jalririx.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CarMagicIndicator extends MagicIndicator {
    public CarMagicIndicator(Context context) {
        super(context);
    }

    public CarMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setSkinChangedListener(SkinChangedListener listener) {

    }

    public interface SkinChangedListener {

    }
}
