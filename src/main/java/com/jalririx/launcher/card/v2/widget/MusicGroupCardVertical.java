/*
 * Vertical variant with four children from music_group_card_vertical; getTargetState picks
 * musicView2A alone, musicView1A with navView1A, or navView2A alone. init looks up the children,
 * makes them non-focusable and then calls refresh. onSizeChanged gives each 1A child half of the
 * height that is left after one gap, and lets each 2A child match the parent.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.cards.DimenUtils;

import com.jalririx.launcher.R;

public class MusicGroupCardVertical extends AbsMusicGroupCard {

    public MusicGroupCardVertical(Context context) {
        super(context);
    }

    public BaseCardView navView1A;
    public BaseCardView navView2A;
    public BaseCardView musicView1A;
    public BaseCardView musicView2A;

    @Override
    public void init(Context context) {
        navView1A = findViewById(R.id.nav_1a);
        navView2A = findViewById(R.id.nav_2a);
        musicView1A = findViewById(R.id.music_1a);
        musicView2A = findViewById(R.id.music_2a);

        navView1A.setFocusable(false);
        navView2A.setFocusable(false);
        musicView1A.setFocusable(false);
        musicView2A.setFocusable(false);

        refresh();
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();

        if (navView1A != null) {
            navView1A.applyCardStyle();
        }
        if (navView2A != null) {
            navView2A.applyCardStyle();
        }
        if (musicView1A != null) {
            musicView1A.applyCardStyle();
        }
        if (musicView2A != null) {
            musicView2A.applyCardStyle();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.music_group_card_vertical;
    }

    @Override
    public void refresh() {

        // Each case sets all four children. Values other than 0, 1 and 2 change nothing.
        switch (getTargetState()) {
            case 0:

                //导航1个，显示音乐2A
                setViewVisibility(musicView2A, VISIBLE);


                //置空所有1/2A
                setViewVisibility(musicView1A, GONE);
                setViewVisibility(navView1A, GONE);
                setViewVisibility(navView2A, GONE);

                break;

            case 1:
                //音乐2个，显示导航1A
                setViewVisibility(musicView1A, VISIBLE);
                setViewVisibility(navView1A, VISIBLE);

                //置空所有1/2A
                setViewVisibility(navView2A, GONE);
                setViewVisibility(musicView2A, GONE);
                break;

            case 2:

                //导航、音乐，显示导航/音乐 2A
                setViewVisibility(navView2A, View.VISIBLE);

                //置空所有1/2A
                setViewVisibility(musicView2A, GONE);
                setViewVisibility(musicView1A, GONE);
                setViewVisibility(navView1A, GONE);
                break;
        }

    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h <= 0) {
            return;
        }

        int space = DimenUtils.getCardSpace();

        // 上方两张 1A 卡片平分去掉间距后的高度
        int topViewHeight = (h - space) / 2;

        setViewHeight(navView1A, topViewHeight);
        setViewHeight(musicView1A, topViewHeight);

        // MATCH_PARENT lets a 2A child, which is always shown alone, take the full group height.
        setViewHeight(musicView2A, ViewGroup.LayoutParams.MATCH_PARENT);

        setViewHeight(navView2A, ViewGroup.LayoutParams.MATCH_PARENT);
    }

}
