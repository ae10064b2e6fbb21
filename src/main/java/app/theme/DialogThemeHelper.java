/*
 * Two kinds of UI helpers. The first shows message dialogs through one shared MessageDialog
 * reference, so a message that is already on screen is not shown again. The second picks resources
 * by a mode number from DayNightHelper: mode 2 uses the light or day argument and 3 uses the dark
 * or night one. The color and drawable helpers leave the view unchanged for any other mode, while
 * the image helpers fall back to the day image. The helpers read the mode from different
 * DayNightHelper methods: getUserMode, getEffectiveMode, resolveAutoMode or getCurrentMode.
 */
package app.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

import com.jalririx.common.utils.DayNightHelper;

import ui.widget.MessageDialog;

public class DialogThemeHelper {
    /**
     * The most recently created dialog. It is cleared only by onDialogDismissed when that same
     * dialog is dismissed.
     */
    public static MessageDialog dialog;

    /**
     * The null check comes before getString so a missing context returns quietly instead of
     * throwing.
     */
    public static void showDialogById(Context context, @StringRes int restId) {
        if (context == null) {
            return;
        }
        showDialog(context, context.getString(restId));
    }

    public static void showDialog(Context context, String data) {
        // 检查 context 是否为 null
        if (context == null) {
            return;
        }
        // 检查 data 是否为 null
        if (data == null) {
            return;
        }

        // 如果已存在弹窗且内容相同，直接返回
        if (dialog != null && dialog.isShowing()) {
            if (data.equals(dialog.getMessage())) {
                return;
            }
        }

        dialog = new MessageDialog(context);
        // The dismiss listener clears the shared reference. If an older, replaced dialog is
        // dismissed, the reference to the newer one is kept.
        dialog.setOnDismissListener(d -> onDialogDismissed(d));
        dialog.showMessage(data);
    }

    public static void onDialogDismissed(DialogInterface dialog) {
        // Identity comparison: dismissing a dialog that has since been replaced leaves the newer
        // reference in place.
        if (DialogThemeHelper.dialog == dialog) {
            DialogThemeHelper.dialog = null;
        }
    }

    /**
     * Uses getUserMode. Null context or card returns without changes.
     */
    public static void applyCardBackgroundColor(Context context, CardView cardView, int lightColor, int darkColor) {
        if (context == null || cardView == null) {
            return;
        }

        // 获取当前模式
        int currentMode = DayNightHelper.getInstance().getUserMode();

        // 根据模式选择设置背景颜色
        switch (currentMode) {
            // Only modes 2 and 3 have a case; any other value leaves the card's current color as
            // it is.
            case 2:
                cardView.setCardBackgroundColor(context.getColor(lightColor));
                break;
            case 3:
                cardView.setCardBackgroundColor(context.getColor(darkColor));
                break;
        }
    }

    public static void applyBackgroundColor(Context context, View view, int lightColor, int darkColor) {
        if (context == null || view == null) {
            return;
        }

        // 获取当前模式
        int currentMode = DayNightHelper.getInstance().getUserMode();

        // 根据模式选择设置背景颜色
        switch (currentMode) {
            // Same mapping as the card variant: 2 picks lightColor, 3 picks darkColor, and
            // anything else does nothing.
            case 2:
                view.setBackgroundColor(context.getColor(lightColor));
                break;
            case 3:
                view.setBackgroundColor(context.getColor(darkColor));
                break;
        }
    }

    public static void applyBackgroundDrawable(Context context, View view, int dayRes, int nightRes) {
        if (context == null || view == null) {
            return;
        }

        // 获取当前模式
        int currentMode = DayNightHelper.getInstance().getUserMode();

        // 根据模式选择设置背景
        switch (currentMode) {
            // dayRes and nightRes are resolved through the context's getDrawable; other modes keep
            // the existing background.
            case 2:
                view.setBackground(context.getDrawable(dayRes));
                break;
            case 3:
                view.setBackground(context.getDrawable(nightRes));
                break;
        }
    }

    public static void applyTextColorByMode(Context context, TextView textView, int lightColor, int darkColor) {
        if (context == null || textView == null) {
            return;
        }

        // 获取当前模式
        int currentMode = DayNightHelper.getInstance().getEffectiveMode();

        // 根据模式选择设置文字颜色
        switch (currentMode) {
            case 2:
                textView.setTextColor(context.getColor(lightColor));
                break;
            case 3:
                textView.setTextColor(context.getColor(darkColor));
                break;
        }
    }

    public static void applyTextColorByTheme(Context context, TextView textView, int lightColor, int darkColor) {
        if (context == null || textView == null) {
            return;
        }

        // 获取当前模式
        int currentMode = DayNightHelper.getInstance().getUserMode();

        // 根据模式选择设置文字颜色
        switch (currentMode) {
            case 2:
                textView.setTextColor(context.getColor(lightColor));
                break;
            case 3:
                textView.setTextColor(context.getColor(darkColor));
                break;
        }
    }

    public static void applyImageByMode(Context context, ImageView imageView, int dayResId, int nightResId) {
        if (context == null || imageView == null) {
            return;
        }
        // Any value other than 3, including unexpected ones, falls through to default and sets the
        // day image.
        int currentMode = DayNightHelper.getInstance().resolveAutoMode();
        switch (currentMode) {
            case 3:
                imageView.setImageResource(nightResId);
                break;
            case 2:
            default:
                imageView.setImageResource(dayResId);
                break;
        }
    }

    public static void applyImageByTheme(Context context, ImageView imageView, int dayResId, int nightResId) {
        if (context == null || imageView == null) {
            return;
        }
        // Same as applyImageByMode except the mode comes from getCurrentMode.
        int currentMode = DayNightHelper.getInstance().getCurrentMode();
        switch (currentMode) {
            case 3:
                imageView.setImageResource(nightResId);
                break;
            case 2:
            default:
                imageView.setImageResource(dayResId);
                break;
        }
    }
}
