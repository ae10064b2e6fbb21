package com.jalririx.launcher.card.v2.widget;

import android.content.Context;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;

/**
 * Card that opens the custom layout page of the car settings, where the home cards are chosen and
 * ordered.
 */
public class CardManagerView1A extends BaseCardView {
    public CardManagerView1A(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_card_manager;
    }

    @Override
    public void init(Context context) {
        setOnClickListener(v -> UCarFragmentManager.jumpTo("settings_home_fragment", "自定义布局"));
        UcarFocusManager.setOnCenterKetEvent(this);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }
}
