/*
 * Reports a view's size to a listener whenever a layout pass changes its width or height. attach
 * records the current size and installs a layout-change listener. The listener compares each new
 * size with the last one recorded and calls back only on a difference.
 */
package com.jalririx.launcher.wms.view.voice;

import android.view.View;

/**
 * Notifies a listener whenever the observed view's width or height changes.
 */
public class LayoutSizeObserver {
    public final View view;
    public final SizeChangeListener sizeListener;
    /**
     * A value of -1 marks "not yet recorded"; attach replaces it with the real size.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;

    public interface SizeChangeListener {
        void onSizeChanged(View view, int width, int height);
    }

    public LayoutSizeObserver(View view, SizeChangeListener sizeListener) {
        this.view = view;
        this.sizeListener = sizeListener;
    }

    public void attach() {
        // Recording the current size first means a layout at an unchanged size raises no callback.
        // A view not yet laid out reports 0, so its first real layout does fire.
        lastWidth = view.getWidth();
        lastHeight = view.getHeight();
        // layoutListener is a field initialiser, so it is already set by the time attach runs even
        // though it is declared below.
        view.addOnLayoutChangeListener(layoutListener);
    }

    /**
     * Calls the listener only when the laid-out size differs from the last known size.
     */
    public final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int newWidth = right - left;
            int newHeight = bottom - top;

            if (newWidth != lastWidth || newHeight != lastHeight) {
                // The callback runs before the stored size is updated, so a listener that reads
                // lastWidth or lastHeight still sees the old values.
                sizeListener.onSizeChanged(view, newWidth, newHeight);
                lastWidth = newWidth;
                lastHeight = newHeight;
            }
        }
    };
}
