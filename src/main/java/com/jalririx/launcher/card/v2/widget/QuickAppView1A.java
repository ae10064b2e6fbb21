/*
 * Minimal 1A card on the small text layout; init writes the fixed text "QuickAppView1A" into its
 * tv_content view.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.widget.TextView;

import com.jalririx.launcher.R;

public class QuickAppView1A extends BaseCardView {
    public QuickAppView1A(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        TextView textView = findViewById(R.id.tv_content);
        // The text is a literal, not a string resource, so it is never localized.
        textView.setText("QuickAppView1A");
    }

    @Override
    public BaseCardView.CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_ucar_small_text;
    }
}
