package com.jalririx.launcher.card.v2.widget;

import android.content.Context;

/**
 * Larger calendar card, two slots high.
 */
public class CalendarView2A extends CalendarView1A {
    public CalendarView2A(Context context) {
        super(context);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_2A;
    }
}
