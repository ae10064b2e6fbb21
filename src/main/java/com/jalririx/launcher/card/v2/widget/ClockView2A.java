/*
 * Same two-clock card as ClockView1A, sharing its stored mode key, but it reports WEIGHT_2A and
 * its init only delegates to the parent.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;

public class ClockView2A extends ClockView1A {

    public ClockView2A(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public int getLayoutResource() {
        return 0;
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_2A;
    }
}
