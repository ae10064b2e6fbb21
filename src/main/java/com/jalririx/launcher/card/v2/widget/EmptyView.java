/*
 * Card with the shared small text layout whose init only delegates to the base class, so its text
 * is left as the layout sets it; it reports WEIGHT_3A.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;

import com.jalririx.launcher.R;

public class EmptyView extends BaseCardView {
    public EmptyView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_ucar_small_text;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_3A;
    }
}
