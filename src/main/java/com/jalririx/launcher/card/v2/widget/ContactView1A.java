/*
 * Card with the shared small text layout that writes its own class name into tv_content and
 * reports WEIGHT_1A. If tv_content is absent when init runs, setText throws.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.widget.TextView;

import com.jalririx.launcher.R;

public class ContactView1A extends BaseCardView {

    public ContactView1A(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_ucar_small_text;
    }

    @Override
    public void init(Context context) {
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText("ContactView1A");
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }
}
