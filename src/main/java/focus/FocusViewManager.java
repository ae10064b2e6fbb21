package focus;

import android.view.View;
import android.view.ViewTreeObserver;

import com.jalririx.common.manager.focus.FocusAnimatorHelper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Follows the focus of registered views through their window's global focus changes (so the
 * view's own OnFocusChangeListener stays free): a focused view is raised, and zoomed when asked.
 */
public class FocusViewManager {
    private static final FocusViewManager INSTANCE = new FocusViewManager();
    private final Map<View, ViewTreeObserver.OnGlobalFocusChangeListener> listeners = new WeakHashMap<>();

    public static FocusViewManager getInstance() {
        return INSTANCE;
    }

    public void setFocusViewListener(final View view, final boolean zoom) {
        clearFocusViewListener(view);
        ViewTreeObserver.OnGlobalFocusChangeListener listener = (oldFocus, newFocus) -> {
            if (oldFocus == view || newFocus == view) {
                FocusAnimatorHelper.animateFocusScale(view, newFocus == view, zoom ? 1.2f : 1.0f);
            }
        };
        listeners.put(view, listener);
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(listener);
    }

    public void clearFocusViewListener(View view) {
        ViewTreeObserver.OnGlobalFocusChangeListener listener = listeners.remove(view);
        if (listener != null && view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnGlobalFocusChangeListener(listener);
        }
    }
}
