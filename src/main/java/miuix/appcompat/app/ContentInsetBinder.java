/*
 * Stores and returns a content-inset Rect, fills a window-position array, and binds views to that
 * inset.
 */
package miuix.appcompat.app;

import android.graphics.Rect;
import android.view.View;

public interface ContentInsetBinder {
    void setContentInset(Rect contentInset);

    void getWindowLocation(int[] position);

    Rect getContentInset();

    void bindViewWithContentInset(View view);
}
