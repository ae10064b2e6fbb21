package focusstate;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps the background a view had before it took focus (the focus border replaces it), so it can
 * be put back when the focus leaves, and the view that holds the focus now.
 */
public class BackgroundManager {
    private static final BackgroundManager INSTANCE = new BackgroundManager();

    /** Key code of the last key that moved the focus. */
    public int lastKeyCode;
    private boolean focusLocked;
    private Drawable savedBackground;
    private WeakReference<View> curFocusView = new WeakReference<>(null);

    public static BackgroundManager getInstance() {
        return INSTANCE;
    }

    public boolean isFocusLocked() {
        return focusLocked;
    }

    public void saveBackground(Drawable background) {
        savedBackground = background;
    }

    public Drawable getSavedBackground() {
        return savedBackground;
    }

    public void setCurFocusView(View view) {
        curFocusView = new WeakReference<>(view);
    }

    /** Gives the focused view the given background again (e.g. after a day/night switch). */
    public void updateFocusBackground(Drawable background) {
        View view = curFocusView.get();
        if (view != null && background != null) {
            view.setBackground(background);
            view.invalidate();
        }
    }
}
