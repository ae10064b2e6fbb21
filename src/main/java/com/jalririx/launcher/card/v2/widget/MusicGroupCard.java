/*
 * Group card that holds six child cards from music_group_card and shows one or two of them, chosen
 * by getTargetState and, in state 0, a stored preference. init looks up the children, makes them
 * non-focusable and then calls refresh. Visibility goes through setViewVisibility, which moves
 * focus onto a music child that appears while the group has focus. onSizeChanged splits the height
 * into a short slot and a tall slot.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.view.View;

import app.cards.DimenUtils;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.launcher.R;

public class MusicGroupCard extends AbsMusicGroupCard {

    public BaseCardView navView1A;
    public BaseCardView navView2A;
    public BaseCardView musicView1A;
    public BaseCardView musicView2A;
    public BaseCardView musicView3A;
    public BaseCardView quickNavView1A;

    public MusicGroupCard(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        navView1A = findViewById(R.id.nav_1a);
        navView2A = findViewById(R.id.nav_2a);
        musicView1A = findViewById(R.id.music_1a);
        musicView2A = findViewById(R.id.music_2a);
        musicView3A = findViewById(R.id.music_3a);
        quickNavView1A = findViewById(R.id.quick_nav_view_1a);

        navView1A.setFocusable(false);
        navView2A.setFocusable(false);
        musicView1A.setFocusable(false);
        musicView2A.setFocusable(false);
        musicView3A.setFocusable(false);
        quickNavView1A.setFocusable(false);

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
        if (quickNavView1A != null) {
            quickNavView1A.applyCardStyle();
        }
        if (musicView3A != null) {
            musicView3A.applyCardStyle();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.music_group_card;
    }

    @Override
    public void refresh() {

        // Each of states 0, 1 and 2 sets all six children: one or two become VISIBLE and the rest
        // GONE. Any other value leaves visibility unchanged.
        switch (getTargetState()) {
            case 0:
                // With the preference on, musicView3A is shown alone. Otherwise quickNavView1A
                // takes the short slot and musicView2A the tall one.
                if (isMusicCardPreferred()) {
                    //导航1个，显示音乐3A
                    setViewVisibility(musicView3A, VISIBLE);
                    setViewVisibility(quickNavView1A, GONE);
                    setViewVisibility(musicView2A, GONE);

                    //置空所有1/2A
                    setViewVisibility(musicView1A, GONE);
                    setViewVisibility(navView2A, GONE);
                    setViewVisibility(navView1A, GONE);

                } else {
                    //导航1个，显示音乐2A
                    setViewVisibility(quickNavView1A, VISIBLE);
                    setViewVisibility(musicView2A, VISIBLE);

                    //置空所有1/2A
                    setViewVisibility(musicView1A, GONE);
                    setViewVisibility(musicView3A, GONE);
                    setViewVisibility(navView2A, GONE);
                    setViewVisibility(navView1A, GONE);
                }

                break;

            case 1:
                setViewVisibility(navView1A, View.VISIBLE);
                setViewVisibility(musicView2A, View.VISIBLE);

                //置空所有1/2A
                setViewVisibility(quickNavView1A, GONE);
                setViewVisibility(navView2A, GONE);
                setViewVisibility(musicView1A, GONE);
                setViewVisibility(musicView3A, GONE);

                break;

            case 2:

                //导航、音乐，显示导航/音乐 2A
                setViewVisibility(navView2A, View.VISIBLE);
                setViewVisibility(musicView1A, View.VISIBLE);

                //置空所有1/2A
                setViewVisibility(quickNavView1A, GONE);
                setViewVisibility(navView1A, GONE);
                setViewVisibility(musicView2A, GONE);
                setViewVisibility(musicView3A, GONE);

                break;
        }

    }

    @Override
    public void setViewVisibility(View v, int visibility) {

        if (v == null) {
            return;
        }

        // This test must run before super changes visibility, because afterwards v.getVisibility()
        // already equals the target and the test would fail. Only a BaseMusicView going from
        // hidden to VISIBLE while this group or a descendant holds focus qualifies.
        boolean needRequestFocus = false;

        //不可见转可见，且父容器拥有焦点的情况下，请求焦点
        if (visibility == VISIBLE && v.getVisibility() != visibility && v instanceof BaseMusicView) {
            if (hasFocus()) {
                needRequestFocus = true;
            }
        }

        super.setViewVisibility(v, visibility);

        // Focus is requested after the change because a GONE view cannot take focus.
        if (needRequestFocus) {
            v.requestFocus();
        }
    }

    /**
     * Reads music_card from its own preferences file. A missing key gives false, so state 0
     * defaults to the quick-nav plus music 2A pair.
     */
    public final boolean isMusicCardPreferred() {
        return SPUtils.getInstance("file_prefer_app_091703").getBoolean("music_card");
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Skips the split while the group has no height.
        if (h <= 0) {
            return;
        }

        // Example with h = 600 and space = 24: quickNavHeight = (600 + 48) / 3 - (12 + 24) = 216 -
        // 36 = 180. musicViewHeight = 600 - 180 - 24 = 396. The short slot, the tall slot and one
        // gap together fill 600. Math.max keeps both at zero or more when h is small.
        int space = DimenUtils.getCardSpace();

        // 按间距分配各子卡片高度
        int quickNavHeight = Math.max(0, (h + space * 2) / 3 - (space / 2 + space));
        int musicViewHeight = Math.max(0, h - quickNavHeight - space);

        setViewHeight(quickNavView1A, quickNavHeight);
        setViewHeight(navView2A, musicViewHeight);
        setViewHeight(musicView1A, quickNavHeight);
        setViewHeight(navView1A, quickNavHeight);
        setViewHeight(musicView2A, musicViewHeight);

    }
}
