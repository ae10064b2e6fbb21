package app.cache;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * Key focus of the experience-app dialog: the exit button and the app tiles of the shown pages.
 * Up from the first row goes to the exit button; a left or right edge on a page is remembered so
 * the next page to register its tiles takes focus on the nearer side.
 */
public class AppCacheManager {
    private static final AppCacheManager instance = new AppCacheManager();
    private static int pendingEdge;
    private WeakReference<View> exitView = new WeakReference<>(null);

    public static AppCacheManager getInstance() {
        return instance;
    }

    public void registerView(View view) {
        exitView = new WeakReference<>(view);
    }

    public void registerHolder(RecyclerView.ViewHolder holder) {
        if (pendingEdge != 0 && holder.itemView.isAttachedToWindow()) {
            holder.itemView.requestFocus();
            pendingEdge = 0;
        }
    }

    public void handleTopEdge() {
        View view = exitView.get();
        if (view != null) {
            view.requestFocus();
        }
    }

    public static void handleLeftEdge() {
        pendingEdge = -1;
    }

    public static void handleRightEdge() {
        pendingEdge = 1;
    }

    public void clearCache() {
        pendingEdge = 0;
        exitView = new WeakReference<>(null);
    }
}
