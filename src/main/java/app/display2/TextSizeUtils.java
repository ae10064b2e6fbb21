/*
 * Scales a design-time text size to the current window and applies it to a TextView in raw pixels.
 * Each method takes a window dimension, divides it by a base of 480, 1080 or a caller-given
 * factor, and multiplies the original size by that ratio. getScreenSize reads the dimension from
 * the application context, while setScaledTextSize reads it from the view's own context.
 */
package app.display2;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ScreenUtil;

/**
 * 按屏幕尺寸缩放文字大小
 */
public class TextSizeUtils {
    public static int getScreenSize() {
        int size;
        // Screen type 1 measures by window width; any other type measures by window height.
        if (1 == ScreenUtil.getContextScreenType(BaseApplication.getAppContext())) {
            size = ScreenUtil.getWindowWidth(BaseApplication.getAppContext());
        } else {
            size = ScreenUtil.getWindowHeight(BaseApplication.getAppContext());
        }
        return size;
    }


    /**
     * 按控件所在屏幕尺寸与480的比例设置文字大小
     *
     * @param size     原始尺寸
     * @param textView 控件
     */
    public static void setScaledTextSize(int size, TextView textView) {
        // A null view is ignored, so callers need no null check.
        if (textView == null) {
            return;
        }
        Context context = textView.getContext();
        int screenSize;
        if (1 == ScreenUtil.getContextScreenType(context)) {
            screenSize = ScreenUtil.getWindowWidth(context);
        } else {
            screenSize = ScreenUtil.getWindowHeight(context);
        }
        // Example: a 960 px dimension gives ratio 2.0, so size 20 becomes 40 px.
        double ratio = screenSize / 480.0;
        float textSize = (float) (size * ratio);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 按给定屏幕尺寸与1080的比例设置文字大小
     *
     * @param size        UI图中的具体尺寸
     * @param screenSize  屏幕尺寸
     * @param view        要设置的控件
     */
    public static void setTextSizeByRatio(int size, int screenSize, TextView view) {
        // Example: screenSize 1440 gives ratio about 1.333, so size 30 becomes 40 px; the unit is
        // pixels, so no density scaling is added.
        double ratio = screenSize / 1080.0;
        float textSize = (float) (size * ratio);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 按当前屏幕尺寸与1080的比例设置文字大小
     *
     * @param size    UI图中的尺寸
     * @param textView 控件
     */
    public static void setTextSizeForScreen(int size, TextView textView) {
        double ratio = getScreenSize() / 1080.0;
        float textSize = (float) (size * ratio);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 按当前屏幕尺寸与指定基准的比例设置文字大小
     * @param textView 控件
     * @param size UI图中的尺寸
     * @param factor 基准尺寸
     */
    public static void setTextSizeByFactor(TextView textView, int size, double factor) {
        // The factor replaces the fixed base: with 720 and a 1440 px dimension, size 15 becomes 30
        // px.
        double ratio = getScreenSize() / factor;
        float textSize = (float) (size * ratio);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
