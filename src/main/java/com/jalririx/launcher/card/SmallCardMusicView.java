/*
 * Music card that differs from CardMusicView only by supplying a smaller layout.
 */
package com.jalririx.launcher.card;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jalririx.launcher.R;

public class SmallCardMusicView extends CardMusicView {

    public SmallCardMusicView(Context context) {
        this(context, null);
    }

    public SmallCardMusicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallCardMusicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Supplies the small layout id in place of the parent's.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_music_card_small;
    }
}
