package dock.focus;

import android.view.KeyEvent;
import android.view.View;

import com.jalririx.common.manager.focus.DockFocusManager;

import app.gate.FeatureGate;
import appstate.KnobFocusManager;

/**
 * Knob and D-pad focus of car pages: the page's default and last focused views (kept by
 * KnobFocusManager), media keys, and keys handed to the dock.
 */
public class ViewFocusHelper {
    private static final ViewFocusHelper INSTANCE = new ViewFocusHelper();

    public static ViewFocusHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isMediaKey(int keyCode) {
        return FeatureGate.getInstance().isMediaKey(keyCode);
    }

    /**
     * Hands the key to the dock while it holds focus; true when the dock took it.
     */
    public static boolean handleKeyForDock(KeyEvent event, int keyCode) {
        DockFocusManager dock = DockFocusManager.getInstance();
        if (!dock.hasFocus() || keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dock.handleKeyEvent(event);
        return true;
    }

    public static void setViewFocused(View view, boolean focused) {
        if (view == null) {
            return;
        }
        if (focused) {
            view.requestFocus();
        } else {
            view.clearFocus();
        }
    }

    public View getDefaultFocusView() {
        KnobFocusManager manager = KnobFocusManager.getInstance();
        return manager.defaultFocusView == null ? null : manager.defaultFocusView.get();
    }

    public View getLastFocusView() {
        KnobFocusManager manager = KnobFocusManager.getInstance();
        return manager.lastFocusView == null ? null : manager.lastFocusView.get();
    }
}
