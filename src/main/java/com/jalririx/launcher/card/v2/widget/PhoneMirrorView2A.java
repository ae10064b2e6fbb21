/*
 * Phone mirroring card at the 2A weight that shows a background image and an icon image. init and
 * applyCardStyle both choose the background from DayNightHelper's resolved mode, and init also
 * passes the card to UcarFocusManager.setOnCenterKetEvent.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.widget.ImageView;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

public class PhoneMirrorView2A extends BasePhoneMirrorView {
    
    public ImageView phoneMirrorBg;
    public ImageView phoneMirrorIcon;

    public PhoneMirrorView2A(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        phoneMirrorBg = findViewById(R.id.phone_mirror_bg);
        phoneMirrorIcon = findViewById(R.id.phone_mirror_icon);
        updateImages();
        UcarFocusManager.setOnCenterKetEvent(this);
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();
        updateImages();
    }

    public final void updateImages() {
        // Does nothing until init has looked up both images.
        if (phoneMirrorBg == null || phoneMirrorIcon == null) {
            return;
        }
        // Resolved mode 2 picks the background without the _dark suffix; any other value falls
        // back to the _dark background.
        if (DayNightHelper.getInstance().resolveAutoMode() == 2) {
            phoneMirrorBg.setImageResource(R.drawable.phone_mirror_bg_2a);
        } else {
            phoneMirrorBg.setImageResource(R.drawable.phone_mirror_bg_2a_dark);
        }
        phoneMirrorIcon.setImageResource(R.drawable.phone_mirror_icon);
    }



    @Override
    public BaseCardView.CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_2A;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.phone_mirror_2a_layout;
    }
}
