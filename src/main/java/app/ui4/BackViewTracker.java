/*
 * Static store of the current back view, held weakly, and a back-view tag that resets to null 500
 * ms after it is set.
 */
package app.ui4;

import android.view.View;

import com.jalririx.common.utils.ThreadUtil;

import java.lang.ref.WeakReference;

public class BackViewTracker {
    public static WeakReference<View> backViewRef;
    public static String backViewTag;

    public static View getBackView() {
        // Returns null when no view was ever set or when the view has been garbage-collected.
        return backViewRef == null ? null : backViewRef.get();
    }

    public static String getBackViewTag() {
        return backViewTag;
    }

    public static void setBackViewTag(String tag) {
        backViewTag = tag;
        // Each call posts its own reset, so a tag set at 400 ms is still cleared by a reset posted
        // at 0 ms, which runs at 500 ms.
        ThreadUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backViewTag = null;
            }
        }, 500);
    }

    public static void setBackView(View view) {
        backViewRef = new WeakReference<>(view);
    }
}
