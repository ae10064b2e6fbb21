/*
 * Singleton holding the current VoiceDialog; showDialog and dismissDialog are synchronized on the
 * instance, so a show and a dismiss never interleave.
 */
package app.voice;

import android.content.Context;
import android.util.Log;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DialogNavigationParams;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.DisplayContextHelper;

import appstate.CarDisplayManager;

public class VoiceDialogManager {
    private static final String TAG = "VoiceDialogManager";
    public static volatile VoiceDialogManager instance;
    public VoiceDialog dialog;

    public static VoiceDialogManager getInstance() {
        if (instance == null) {
            synchronized (VoiceDialogManager.class) {
                if (instance == null) {
                    instance = new VoiceDialogManager();
                }
            }
        }
        return instance;
    }

    public synchronized void showDialog() {
        Log.i(TAG, "showVoiceDialog voice dialog");
        // A dialog that exists but no longer shows is replaced by a new one below.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        CarDisplayManager.DefaultDisplayWrapper wrapper = CarDisplayManager.getInstance().getDefaultWrapper();
        // With no default display wrapper or no display context, the call returns silently and
        // leaves the old reference as it was.
        if (wrapper == null) return;

        Context context = DisplayContextHelper.createDisplayContext(wrapper.getStackId(), 2039);
        if (context == null) return;
        dialog = new VoiceDialog(context);
       final DialogNavigationParams params = new DialogNavigationParams(null, IDisplayStackManager.MyDisplayType.CAR_PARENT, INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY);
        params.setDisplayStack(dialog);
        // The dialog is not shown here directly; it is handed to navigation routing as the display
        // stack of a dialog route.
        INavigationRouting.ImplHolder.getImpl().go(params);
    }

    /**
     * 隐藏悬浮窗
     */
    public synchronized void dismissDialog() {
        Log.i(TAG, "Dismissing voice dialog");
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes the next showDialog build a fresh dialog.
            dialog = null;
        }
    }

    public void release() {
        Log.d(TAG, "Releasing VoiceDialogManager resources");
        // Only dismisses; the singleton itself stays usable.
        dismissDialog();
    }
}
