/*
 * A MagicIndicator subclass that adds only the two constructors and a skin-listener setter with an
 * empty body; the nested listener interface declares no methods.
 */
package com.jalririx.launcher.market.view;

import android.content.Context;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MarketMagicIndicator extends MagicIndicator {

    public MarketMagicIndicator(Context context) {
        super(context);
    }

    public MarketMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The listener is accepted but not used
    public void setSkinChangedListener(SkinChangedListener skinChangedListener) {
    }

    public interface SkinChangedListener {
    }
}
