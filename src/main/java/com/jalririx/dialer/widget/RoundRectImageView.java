package com.jalririx.dialer.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The caller's photo in the call strip and the call float windows: an image clipped to a rounded
 * rectangle whose corner radius is a quarter of its smaller side.
 */
public class RoundRectImageView extends AppCompatImageView {
    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        Math.min(view.getWidth(), view.getHeight()) / 4f);
            }
        });
        setClipToOutline(true);
    }
}
