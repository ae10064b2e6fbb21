/*
 * Shows a one-time confirmation dialog on the car display and remembers when the user confirms it.
 * The static dialog field holds the single live instance. showMapKeyDialog creates it only after a
 * chain of checks, and its dismiss listener and callbacks clear the field again so a new dialog
 * can be built later. Confirming stores a preference flag that makes later show attempts return
 * early.
 */
package animation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DialogNavigationParams;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.DisplayContextHelper;
import com.jalririx.launcher.map.MapConfigManager;
import appstate.CarDisplayManager;
import dialog.MapKeyDialog;

public class MapKeyDialogManager {
    public static MapKeyDialog dialog;
    /**
     * Stores the shared reference and returns it; callbacks pass null to release the finished
     * dialog.
     */
    public static MapKeyDialog setDialog(MapKeyDialog dialog) {
        MapKeyDialogManager.dialog = dialog;
        return dialog;
    }
    public static void confirmMapKey(Context context) {
        setMapKeyShown(context);
    }

    /**
     * 取消弹窗
     */
    public static void dismissDialog() {
        // Reads the field once into a local for the null and showing checks; the field is nulled
        // even when the dialog was already hidden.
        Dialog current = dialog;
        if (current != null) {
            if (current.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

    }

    public static void setMapKeyShown(Context context){
            SharedPreferenceUtils.putBoolean2(context, "tencent_map_key", true);
    }
    /**
     * Proceeds only if the current map package matches, no dialog is showing, UI mode or normal
     * work mode is on, and the flag is unset. An Activity context must still be alive, and the
     * default display must have a positive stack id that yields a display context.
     */
    public static void showMapKeyDialog(Context context) {
        if(!"com.tencent.wecarnavi".equals(MapConfigManager.getInstance().getCurrentMapPkg())){
            return;
        }
        if (context == null) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if ((!WorkModeHelper.getInstance().isUiModeEnabled()) && (!WorkModeHelper.getInstance().isNormalWorkMode())) {
            return;
        }
        if (SharedPreferenceUtils.getBoolean2(context, "tencent_map_key",false)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        CarDisplayManager.DefaultDisplayWrapper dsw = CarDisplayManager.getInstance().getDefaultWrapper();
        if (dsw == null) {
            return;
        }
        int displayId = dsw.getStackId();
        if (displayId <= 0) {
            return;
        }

        Context displayContext = DisplayContextHelper.createDisplayContext(displayId, 2039);
        if (displayContext == null) {
            return;
        }
        dialog = new MapKeyDialog(displayContext);
        dialog.setOnDismissListener(new  DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                setDialog(null);
            }
        });
        // Confirm stores the flag through the original context before releasing the dialog; cancel
        // only releases it, so the dialog can be offered again.
        dialog.setCallback(new MapKeyDialog.Callback() {
            @Override
            public void onConfirm() {
                confirmMapKey(context);
                setDialog(null);
            }

            @Override
            public void onCancel() {
                setDialog(null);
            }

            @Override
            public void onSelected(int index) {

            }
        });
        // The dialog is handed to navigation routing as the display stack instead of being shown
        // directly.
        DialogNavigationParams dialogNavigationParams = new DialogNavigationParams(
                null,
                IDisplayStackManager.MyDisplayType.CAR_PARENT, INavigationRouting.NavigationFrom.
                FROM_HOME_ACTIVITY);
        dialogNavigationParams.setDisplayStack(dialog);
        INavigationRouting.ImplHolder.getImpl().go(dialogNavigationParams);
    }
}
