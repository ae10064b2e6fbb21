package com.xiaomi.voiceassistant.widget;

import android.graphics.drawable.Drawable;

/** Host (activity) that lets a card set the window background behind it. */
public interface DrawableCallback {
    void applyBackground(Drawable drawable);
}
