package car.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.R;

public class FocusDrawableUtil {
    /**
     * The tint applies only to an ImageView that has focus and a nonzero tint. A zero background
     * id leaves the background alone, while a nonzero one is set on focus and removed on blur.
     */
    public static void applyTintAndBackground(View view, int tintColorResId, int bgResId, boolean hasFocus) {
        Context context = view.getContext();

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (hasFocus && tintColorResId != 0) {
                imageView.setColorFilter(
                        ContextCompat.getColor(context, tintColorResId),
                        PorterDuff.Mode.SRC_IN
                );
            } else {
                imageView.clearColorFilter();
            }
        }

        if (bgResId != 0) {
            if (hasFocus) {
                view.setBackgroundResource(bgResId);
            } else {
                view.setBackground(null);
            }
        }
    }

    /** 创建支持 focused 的 StateListDrawable */
    public static StateListDrawable createFocusDrawable(Context context, float corner) {
       return createStateDrawable(context, R.color.focused_color, corner);
    }

    /**
     * The focused state must be added before the wildcard, because StateListDrawable takes the
     * first state that matches.
     */
    public static StateListDrawable createStateDrawable(Context context, int focusedColorRes, float corner) {
        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable focused = new GradientDrawable();
        focused.setShape(GradientDrawable.RECTANGLE);
        focused.setColor(context.getColor(focusedColorRes));
        focused.setCornerRadius(corner);

        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setColor(Color.TRANSPARENT);
        normal.setCornerRadius(corner);
        normal.setStroke(0, 0);

        drawable.addState(new int[]{android.R.attr.state_focused}, focused);
        drawable.addState(StateSet.WILD_CARD, normal);

        return drawable;
    }

    /**获取应用图标选中背景 */
    public static Drawable getAppIconFocusDrawable() {
        // Loads from the application context, so the drawable uses app-level theming rather than a
        // particular screen's.
        return AppCompatResources.getDrawable(BaseApplication.getAppContext(), getAppIconFocusBgId());
    }

    public static int getAppIconFocusBgId() {
        return R.drawable.app_icon_focused_image_bg;
    }

    /**获取 Dock 外框选中背景 */
    public static Drawable getDockFocusBorderDrawable() {
        return AppCompatResources.getDrawable(BaseApplication.getAppContext(), getDockFocusBorderId());
    }

    public static int getDockFocusBorderId() {
        return R.drawable.dock_focus_border_drawable;
    }

    /**获取指示器外框选中背景 */
    public static Drawable indicatorFocusBorderDrawable() {
        return AppCompatResources.getDrawable(BaseApplication.getAppContext(), R.drawable.indicator_focus_border_drawable);
    }

    public static Drawable getFocusedBgSolidDrawable() {
        return AppCompatResources.getDrawable(BaseApplication.getAppContext(), getFocusedBgSolidId());
    }

    public static int getFocusedBgSolidId() {
        return R.drawable.focused_bg_solid;
    }
}
