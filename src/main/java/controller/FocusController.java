package controller;

import android.view.KeyEvent;

import com.jalririx.common.accessibility.v2.FocusViewManager;

import accessibility.automap.BaseFocusHandler;
import app.navi.MapController;

/**
 * Moves knob and D-pad focus through the nodes of the foreground window of another app: each key
 * goes to the focus handler of the window's package, and a window change drops the focus of the
 * window that went away.
 */
public class FocusController {
    private BaseFocusHandler handler;

    public void onWindowChanged() {
        BaseFocusHandler current = MapController.getCurrentAction();
        if (handler != null && handler != current) {
            handler.reset();
        }
        handler = current;
    }

    public void handleKeyEvent(KeyEvent event) {
        if (handler == null) {
            handler = MapController.getCurrentAction();
        }
        if (handler != null) {
            handler.onKeyEvent(event);
        }
    }

    public void release() {
        if (handler != null) {
            handler.reset();
            handler = null;
        }
        MapController.clearCache();
        FocusViewManager.getInstance().removeFocusView();
    }
}
