/*
 * Builds three dialogs, each gated on the display returned by CarlinkServiceConnector, and returns
 * null when the context or that display is missing. createTopDialog needs an Activity and sets up
 * a panel anchored at the top at the given offsets. createCenterDialog and createSystemDialog
 * first make a display context on that display and then a window context of type
 * TYPE_SYSTEM_DIALOG, so their windows belong to that display rather than to the caller's. None of
 * them is shown here; callers call show on the result.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.carlink.CarlinkServiceConnector;
import screen.ScreenMetrics;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.widget.AppChooseDialog;
import com.jalririx.launcher.widget.MediaChooseDialog;

import java.util.ArrayList;

import ui.widget.UpdateAppDialog;

/**
 * @brief window工具类, 解决弹框在副屏显示问题
 */
public class WindowUtils {
    private static final String TAG = "UCarWindowUtils";

    /**
     * 主屏展示
     */
    public static MediaChooseDialog createTopDialog(Context context, int width, ArrayList<String> nameList, int posX, int posY) {
        // The display must exist even though this dialog is built on the Activity context, not on
        // that display.
        Display display = CarlinkServiceConnector.getInstance().getDisplay();
        if (context == null ||
                display == null) {
            LogUtils.d(TAG, "context or display is null");
            return null;
        }

        // A context that is not an Activity yields null without logging.
        if (!(context instanceof Activity)) {
            return null;
        }
        MediaChooseDialog dialog = new MediaChooseDialog(context, width, nameList);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if (window != null) {
            // 设置弹框在顶中间展示
            window.setGravity(Gravity.TOP);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setWindowAnimations(R.style.DialogAnimation);
            // New LayoutParams replace the window's attributes entirely, so type, gravity,
            // animation and size are all set again here.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            params.x = posX;
            // The panel is placed 20 px below the requested posY.
            params.y = posY + 20;
            params.gravity = Gravity.TOP;
            params.windowAnimations = R.style.DialogAnimation;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    /**
     * 副屏展示
     */
    public static AppChooseDialog createCenterDialog(Context context, int width, ArrayList<String> nameList) {
        Display display = CarlinkServiceConnector.getInstance().getDisplay();
        if (context == null ||
                display == null) {
            LogUtils.d(TAG, "context or display is null");
            return null;
        }
        // The display context comes first, then the window context, so the dialog's resources and
        // window token belong to that display.
        Context vdContext = context.createDisplayContext(display);

        Context wdContext = vdContext.createWindowContext(
                WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG, null);

        AppChooseDialog debugDialog = new AppChooseDialog(wdContext, width, nameList);
        debugDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = debugDialog.getWindow();

        debugDialog.setCanceledOnTouchOutside(true);
        // Both a touch outside the dialog and the back key cancel it.
        debugDialog.setCancelable(true);

        if (window != null) {

            // Starting from the current attributes changes only the type, size and gravity. The
            // size comes from AppChooseDialog's static getters, not from the width argument.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
            lp.width = AppChooseDialog.getDialogWidth();
            lp.height = AppChooseDialog.getDialogHeight();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            GradientDrawable mDrawable = new GradientDrawable();
            boolean isNightMode =
                    DayNightHelper.getInstance().getUserMode() == 3;
            int backgroundColor = isNightMode ? R.color.galdera_white_20 : R.color.galdera_white_40;
            mDrawable.setColor(BaseApplication.getAppContext().getColor(backgroundColor));
            mDrawable.setShape(GradientDrawable.RECTANGLE);
            // The rounded rectangle replaces the window's default background, so the corners
            // follow ScreenMetrics.
            float cornerRadius = ScreenMetrics.getCornerRadius();
            mDrawable.setCornerRadius(cornerRadius);
            window.setBackgroundDrawable(mDrawable);
        }
        return debugDialog;
    }

    /**
     * 副屏展示
     */
    public static UpdateAppDialog createSystemDialog(Context context, int width) {
        Display display = CarlinkServiceConnector.getInstance().getDisplay();
        if (context == null ||
                display == null) {
            LogUtils.d(TAG, "context or display is null");
            return null;
        }
        Context vdContext = context.createDisplayContext(display);

        Context wdContext = vdContext.createWindowContext(
                WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG, null);
        // Unlike createCenterDialog, only the window type is changed here. No size, gravity or
        // background is set, and no title feature is requested.
        UpdateAppDialog updateAppDialog = new UpdateAppDialog(wdContext, width);
        Window window = updateAppDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
            window.setAttributes(lp);
        }
        return updateAppDialog;
    }
}
