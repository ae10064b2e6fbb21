package com.xiaomi.voiceassistant.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import ui.scroll.ScrollListener;

/** ScrollView that reports every scroll position change, and nested-scroll stops, to one listener. */
public class ObservableScrollView extends ScrollView {
    private ScrollListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
        if (scrollViewListener != null) {
            scrollViewListener.stopNestedScroll();
        }
    }
}
