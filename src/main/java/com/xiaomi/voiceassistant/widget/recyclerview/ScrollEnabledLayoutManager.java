package com.xiaomi.voiceassistant.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list whose own scrolling can be switched off, for lists nested in a scrolling card.
 */
public class ScrollEnabledLayoutManager extends LinearLayoutManager {
    public boolean scrollEnabled = true;

    public ScrollEnabledLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
