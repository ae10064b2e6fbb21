/*
 * Music card whose cover image and lyrics panel swap places on click, with focus moving to
 * whichever view becomes visible.
 */
package com.jalririx.launcher.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalririx.launcher.R;

public class MusicPlayView extends CardMusicView {


    public MusicPlayView(Context context) {
        // Constructors chain to the three-argument one with null attributes and style 0.
        this(context, null);
    }

    public MusicPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPreAttach() {
        // Clicking the cover removes it as GONE and focuses the lyrics list; clicking the list
        // hides the lyrics panel as INVISIBLE and refocuses the cover.
        findViewById(R.id.music_card_img).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.music_card_img).setVisibility(View.GONE);
                        findViewById(R.id.layout_lyric).setVisibility(View.VISIBLE);
                        findViewById(R.id.lv_lyric).requestFocus();
                    }
                });

        findViewById(R.id.lv_lyric).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.layout_lyric).setVisibility(View.INVISIBLE);
                        findViewById(R.id.music_card_img).setVisibility(View.VISIBLE);
                        findViewById(R.id.music_card_img).requestFocus();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_music_play;
    }
}
