/*
 * MagicIndicator subclass that adds nothing and only forwards the code and layout-inflation
 * constructors.
 */
package com.jalririx.launcher.apps;

import android.content.Context;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AppsMagicIndicator extends MagicIndicator {
    public AppsMagicIndicator(Context context) {
        super(context);
    }

    public AppsMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
