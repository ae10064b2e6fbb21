/*
 * Reports a view's size to a SizeListener each time a layout gives it a width or height different
 * from the last one seen.
 */
package com.jalririx.launcher.wms.view.voice;

import android.view.View;

// 监听view大小变化的工具类
public class ViewSizeWatcher {

    public interface SizeListener {
        void onSizeChanged(View view, int width, int height);
    }

    public final View view;
    public final SizeListener listener;

    /**
     * -1 means the size has not been seeded yet; startWatching replaces it with the view's current
     * size.
     */
    public int width = -1;
    public int height = -1;

    public ViewSizeWatcher(View view, SizeListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int newWidth = right - left;
            int newHeight = bottom - top;

            if (newWidth != width || newHeight != height) {
                // The listener runs before width and height are updated, so these fields still
                // hold the old size while it runs.
                listener.onSizeChanged(view, newWidth, newHeight);
                width = newWidth;
                height = newHeight;
            }
        }
    };

    public void startWatching() {
        // Seeding with the current size means a later layout at the same size is not reported; a
        // view not yet laid out reads 0 x 0, so its first real layout, say 800 x 120, fires.
        width = view.getWidth();
        height = view.getHeight();
        view.addOnLayoutChangeListener(layoutChangeListener);
    }
}
