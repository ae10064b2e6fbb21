/*
 * Music control card whose child sizes are computed in code from its own width once it has been
 * laid out. onBeforeInflate registers a one-shot global layout listener that calls initContentView
 * after getWidth and getHeight are known. That method sizes the cover, buttons and loading image
 * and hides the app logo, and under the simple card layout setting it also sets the title's width
 * and placeholder and the subtitle size. On attach the play and next buttons are bound and given
 * skin backgrounds from the inherited playing flag through updateIcons.
 */
package com.jalririx.launcher.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;

import skin.SkinGeneralUtil;

public class MusicControlView extends CardMusicView {
    public ImageView nextButton3, playButton3;

    public MusicControlView(Context context) {
        super(context);
    }

    @Override
    public void onBeforeInflate() {
        setmIsShowAppLogo(false);
        // The listener removes itself after the first layout, so sizes are computed once and later
        // size changes do not rerun it.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initContentView();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Empty override, so calls meant to change a button's clickable state have no effect here.
     */
    @Override
    public void setClickableSafe(ImageView button, boolean z) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_music_control;
    }

    public void initContentView() {
        boolean isSimpleLayout = SharedPreferenceUtils.isSimpleCardLayout(getContext());
        int totalWidth = getWidth();
        int totalHeight = getHeight();
        // 控制按钮的宽高大小
        int cutSize = (isSimpleLayout ? 520 : 80);
        int cutWidth = 40;
        int parentMargin = 5;
        // The base size is width times 40 over 520 in the simple layout, or over 80 otherwise: a
        // 520 px simple card gives 40, a 400 px normal card gives 200. Margins are a fifth of it
        // (200 gives 40), and outside the simple layout button top margins are a third (200 gives
        // 66 by integer division).
        int cutLength = totalWidth * cutWidth / cutSize;
        // 控制CD唱片
        ImageView imageView = findViewById(R.id.music_card_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = cutLength;
        layoutParams.height = cutLength;
        layoutParams.rightMargin = cutLength / parentMargin;
        layoutParams.topMargin = cutLength / parentMargin;
        layoutParams.bottomMargin = cutLength / parentMargin;
        imageView.setLayoutParams(layoutParams);

        // 媒体应用ICON
        ImageView appLogo = findViewById(R.id.img_app_logo);
        appLogo.setVisibility(GONE);

        // 控制播放图标
        ImageView playButton = findViewById(R.id.music_card_play);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
        if (!isSimpleLayout) {
            layoutParams1.topMargin = cutLength / 3;
        }
        layoutParams1.width = cutLength;
        layoutParams1.height = cutLength;
        playButton.setLayoutParams(layoutParams1);
        // 控制后一首图标
        ImageView nextButton = findViewById(R.id.music_card_next);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        if (!isSimpleLayout) {
            layoutParams2.topMargin = cutLength / 3;
        }
        layoutParams2.width = cutLength;
        layoutParams2.height = cutLength;
        nextButton.setLayoutParams(layoutParams2);
        // 控制喜欢按钮图标
        ImageView favoriteButton = findViewById(R.id.music_card_favorite);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) favoriteButton.getLayoutParams();
        if (!isSimpleLayout) {
            layoutParams3.topMargin = cutLength / 3;
        }
        layoutParams3.width = cutLength;
        layoutParams3.height = cutLength;
        favoriteButton.setLayoutParams(layoutParams3);
        // 控制加载动画
        ImageView img_loading = findViewById(R.id.img_loading);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) img_loading.getLayoutParams();
        if (!isSimpleLayout) {
            layoutParams4.topMargin = cutLength / 3;
        }
        layoutParams4.width = cutLength;
        layoutParams4.height = cutLength;
        img_loading.setLayoutParams(layoutParams4);
        // 控制内容离开右边的距离
        LinearLayout linearLayout = findViewById(R.id.ll_music_card_title);
        ConstraintLayout.LayoutParams layoutParams5 =
                (ConstraintLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams5.rightMargin = cutLength / parentMargin;
        linearLayout.setLayoutParams(layoutParams5);

        if (isSimpleLayout) {

            // The title width is 208/520 of the card width, for example 208 px on a 520 px card,
            // and its params are reset only when the width differs; the subtitle text size in px
            // is a tenth of the height by integer division, 15 px for a 150 px card.
            float cutWidth1 = totalWidth * 208 / 520f;
            TextView musicCardTitleText = findViewById(R.id.music_card_title);
            TextView musicCardSubtitleText = findViewById(R.id.music_card_subtitle);
            if (musicCardTitleText != null) {
                //控制歌曲名称
                musicCardTitleText.setTextColor(getContext().getColor(com.jalririx.launcher.R.color.setting_text_color));
                // An empty title gets placeholder text so the simple card is not blank.
                if (TextUtils.isEmpty(musicCardTitleText.getText())) {
                    musicCardTitleText.setText(com.jalririx.launcher.R.string.music_choose);
                }
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) musicCardTitleText.getLayoutParams();
                if (linearLayoutParams.width != (int) cutWidth1) {
                    linearLayoutParams.width = (int) cutWidth1;
                    linearLayoutParams.gravity = Gravity.END;
                    musicCardTitleText.setLayoutParams(linearLayoutParams);
                }

                //控制歌曲名来源文字
                musicCardSubtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, totalHeight * 20 / 200);

            }
        }
    }

    /**
     * Picks the pause icon while playing and the play icon otherwise, using the buttons bound in
     * onAttachedToWindow.
     */
    public final void updateIcons() {
        SkinGeneralUtil.setViewBackground(nextButton3, R.drawable.ic_media_play_next1);
        SkinGeneralUtil.setViewBackground(playButton3, playing ? R.drawable.ic_media_fragment_pause1 : R.drawable.ic_media_fragment_play1);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Same ids that initContentView sizes, bound here just before the icons are applied.
        nextButton3 = findViewById(R.id.music_card_next);
        playButton3 = findViewById(R.id.music_card_play);
        updateIcons();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
