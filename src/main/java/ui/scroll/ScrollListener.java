/*
 * Callback contract for ObservableScrollView position changes and for stopping nested scrolling.
 */
package ui.scroll;

import com.xiaomi.voiceassistant.widget.scrollview.ObservableScrollView;

public interface ScrollListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);

    void stopNestedScroll();
}
