/*
 * Sizes views for car screens from static cached screen state: width, height, an offset, the
 * side-mode flag, the UI scale percent and the device name. The window getters take width and
 * height from the cached fields, which start at 1920x720, and re-read them from display metrics
 * only when they are zero, as after updateDensity. computeScreenType and getScreenCode sort the
 * size into classes. The layout helpers pick a base side and a percentage from those classes and
 * apply the result through postLayoutSize, optionally posted to the main thread. Further helpers
 * scale grid and card sizes, find the real display size and take a screenshot.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class ScreenUtil {
    public static boolean sideMode = false;
    @Nullable
    public static String deviceName = null;
    /**
     * Cached screen size in pixels. The window getters refill a zero value from display metrics,
     * while getScreenHeight and getScreenWidth return the value as it is, even zero.
     */
    public static int screenHeight = 720;
    public static int screenWidth = 1920;
    /**
     * Pixels that adjustHeight or adjustWidth subtract.
     */
    public static int screenOffset = 0;
    public static int refCount = 0;
    /**
     * UI scale in percent; setScalePercent keeps it to 90, 100 or 115.
     */
    public static int scalePercent = 100;

    public static int getScalePercent() {
        return scalePercent;
    }

    public static boolean isSideMode() {
        return ScreenUtil.sideMode;
    }

    public static boolean isTallScreen() {
        // A screen counts as tall when it is portrait and more than twice as high as wide, read
        // from the cached fields. For example, 1080x2400 is tall because 2400 > 2160.
        return getScreenHeight() > getScreenWidth() * 2;
    }

    public static boolean isCompactScreen(Context context) {
        int code = getScreenCode(context);
        // Codes 6, 7, 9 and 10 are the small-landscape class and the three portrait size bands of
        // getScreenCode.
        return code == 6 || code == 7 || code == 9 || code == 10;

    }

    public static boolean isShortScreen(Context context) {
        // For example, a height of 540 is short and a height of 720 is not.
        return getWindowHeight(context) <= 550;
    }

    public static void applyLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view without layout params is left alone. A non-positive width or height leaves that
        // dimension unchanged, so 0 means keep.
        if (layoutParams != null) {
            if (width > 0) {
                layoutParams.width = width;
            }

            if (height > 0) {
                layoutParams.height = height;
            }

            view.setLayoutParams(layoutParams);
        }

    }

    public static void setSquareSize(View view, Context context, int percent) {
        int screenType = getContextScreenType(context);
        int base;
        // In portrait (type 1) the base is three fifths of the width; otherwise it is the full
        // height. For example, 1080x2400 at 50 percent gives 648 * 50 / 100 = 324.
        if (screenType == 1) {
            base = getWindowWidth(context) * 3 / 5;
        } else {
            base = getWindowHeight(context);
        }

        int size = base * percent / 100;
        // Unlike applyLayoutSize, this assumes the view already has layout params, and it sets
        // them on the calling thread.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        view.setLayoutParams(layoutParams);
    }

    public static void resetLayoutParams(View rootContent, int scale, int refHeight, int refWidth,
                                         boolean isHeightRef) {
        if (rootContent == null) {
            Log.e("ScreenUtil", "resetLayoutParams: view is null");
        } else {
            // postLayoutSize takes the width first, so the scaled refHeight becomes the width and
            // the scaled refWidth the height. isHeightRef only decides whether the update is
            // posted to the main thread.
            postLayoutSize(rootContent, refHeight * scale / 100, scale * refWidth / 100, isHeightRef);
        }
    }

    public static void applyBarHeight(View view, Context context) {
        if (context == null) {
            return;
        }

        int base;
        int percent;
        // The first matching rule sets the percent: 18 for screen code 6, 16 for the other compact
        // codes, otherwise 14 scaled by the UI scale. For example, 1920x720 at 100 percent gives
        // 720 * 14 / 100 = 100 pixels.
        resolvePercent:
        {
            boolean compact = isCompactScreen(context);
            if (getContextScreenType(context) == 1) {
                base = getWindowWidth(context) * 3 / 5;
            } else {
                base = getWindowHeight(context);
            }

            if (getScreenCode(context) == 6) {
                percent = 18;
                break resolvePercent;
            }

            if (compact) {
                percent = 16;
                break resolvePercent;
            }

            percent = getScalePercent() * 14 / 100;
        }

        // Width 0 keeps the current width, so only the height is set, posted to the main thread.
        postLayoutSize(view, 0, base * percent / 100, true);
    }

    public static void setHeightByPercent(View mSettingRequestContainer, Context app,
                                          int searchContainerHeightRatio) {
        int base;
        if (getContextScreenType(app) == 1) {
            base = getWindowWidth(app) * 3 / 5;
        } else {
            base = getWindowHeight(app);
        }

        // The height is the given percent of the same base that setSquareSize uses; the width is
        // kept.
        int height = base * searchContainerHeightRatio / 100;
        postLayoutSize(mSettingRequestContainer, 0, height, true);
    }


    /** The given percent of the screen's base side, the base setHeightByPercent sizes by. */
    public static int getSizeByPercent(Context context, int percent) {
        int base = getContextScreenType(context) == 1 ? getWindowWidth(context) * 3 / 5 : getWindowHeight(context);
        return base * percent / 100;
    }

    /** Text size in pixels: the given percent of the screen's base side. */
    public static void setTextSizeByPercent(android.widget.TextView view, Context context, int percent) {
        if (view != null && context != null) {
            // Pixel units keep the size from being scaled again by density or font settings.
            view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getSizeByPercent(context, percent));
        }
    }

    public static void setBottomHeight(View view, Context context, boolean enlarged) {
        if (context == null) {
            return;
        }

        int base;
        int percent;
        // The percent starts at 16, and the first matching rule wins: 20 for code 6, 25 when
        // enlarged, otherwise 16 scaled by the UI scale, except that compact screens keep 16. In
        // portrait the base is four fifths of the width. For example, 1080x2400 (code 10) gives
        // 864 * 16 / 100 = 138.
        resolvePercent:
        {
            boolean compact = isCompactScreen(context);
            percent = 16;
            if (getContextScreenType(context) == 1) {
                base = getWindowWidth(context) * 4 / 5;
            } else {
                base = getWindowHeight(context);
            }

            if (getScreenCode(context) == 6) {
                percent = 20;
                break resolvePercent;
            }

            if (enlarged) {
                percent = 25;
                break resolvePercent;
            }

            if (!compact) {
                percent = getScalePercent() * 16 / 100;
            }
        }

        postLayoutSize(view, 0, base * percent / 100, true);
    }

    public static void setSquareSizeByPercent(View view, int refLength, int refPercent, Boolean viewVisible) {
        if (view == null) {
            return;
        }
        // For example, refLength 400 and refPercent 25 give a 100x100 view.
        int size = refLength * refPercent / 100;
        postLayoutSize(view, size, size, viewVisible);
    }

    public static void setLayoutSize(View contentView, int width, int height, boolean isVisible) {
        postLayoutSize(contentView, width, height, isVisible);
    }

    /**
     * 设置侧边模式
     *
     * @param sideModeEnabled 是否启用
     */
    public static void setSideMode(boolean sideModeEnabled) {
        sideMode = sideModeEnabled;
    }

    public static void postLayoutSize(View view, int width, int height, boolean postToMain) {
        if (view == null) {
            return;
        }

        // With postToMain the task goes to ThreadUtils.runOnMainThread; otherwise it runs at once
        // on the calling thread.
        Runnable task = () -> applyLayoutSize(view, width, height);
        if (postToMain) {
            ThreadUtils.runOnMainThread(task);
        } else {
            task.run();
        }
    }

    public static void setDeviceName(@Nullable String name) {
        Log.d("ScreenUtil", "setmDeviceName: " + name);
        deviceName = name;
    }

    public static void setScreenOffset(int offset) {
        screenOffset = offset;
    }

    public static void setScalePercent(int percent, SPUtils preferences) {
        // Any value other than 90, 100 or 115 resets the scale to 100 and also writes 100 to the
        // carwith_ui_size preference. An accepted value is kept in memory only.
        if (percent != 90 && percent != 100 && percent != 115) {
            scalePercent = 100;
            if (preferences != null) {
                preferences.put("carwith_ui_size", 100);
            }
        } else {
            scalePercent = percent;
        }

    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    /**
     * After a UI size (DPI) change: drops the cached window size, so the next reads take it from
     * the display metrics again.
     */
    public static void updateDensity() {
        screenHeight = 0;
        screenWidth = 0;
    }

    /**
     * Tells observers of "carwith_ui_size" the UI scale now in effect (90, 100 or 115).
     */
    public static void notifyDpiChanged() {
        LiveEventBus.get("carwith_ui_size", Integer.class).post(scalePercent);
    }

    public static void retainRef() {
        refCount++;
    }

    public static int calcBarSize(int value, Context context) {
        // The bar is a share of the shorter window side. A positive docker scale wins; otherwise
        // the share is 0.16 outside side mode, 0.22 for a tall screen in side mode and 0.13
        // otherwise. For example, 1920x720 outside side mode gives 720 * 0.16 = 115.
        int minSide = Math.min(getWindowHeight(context), getWindowWidth(context));
        float dockerScale = DockerScaleManager.getScale(context);
        float ratio;
        if (dockerScale > 0.0F) {
            ratio = dockerScale;
        } else if (!isSideMode()) {
            ratio = 0.16F;
        } else if (isTallScreen()) {
            ratio = 0.22F;
        } else {
            ratio = 0.13F;
        }

        return (int) ((float) minSide * ratio);
    }

    public static int calcScaledSize(int value, int widthScale) {
        int percent = getScalePercent();
        // The inner division runs first. For example, widthScale 50 at 115 percent gives 50 * 115
        // / 100 = 57, so value 200 becomes 200 * 57 / 100 = 114.
        return value * (widthScale * percent / 100) / 100;
    }

    public static void resetRef() {
        refCount = 0;
    }

    public static int calcPaddingSize(Boolean usePadding) {
        int padding;
        // True searches for a padding that splits the width evenly into three columns; false gives
        // 2 percent of the adjusted height.
        if (usePadding) {
            padding = findValidPadding(0);
        } else {
            padding = getAdjustedHeight() * 2 / 100;
        }

        return padding;
    }

    // 三列布局中单项的尺寸（按 474:448 比例缩放）
    public static int calcGridItemSize() {
        // The adjusted width minus four percent of the height is split into three columns, scaled
        // by 474/448, plus one percent of the height. For example, 1920x720 with offset 0: (1920 -
        // 28) / 3 = 630, then 630 * 474 / 448 = 666, plus 7 gives 673.
        return (getAdjustedWidth() - getAdjustedHeight() * 4 / 100) / 3 * 474 / 448 + getAdjustedHeight() / 100;
    }


    public static Display getDefaultDisplay(Context context) {
        if (context == null) {
            return null;
        }

        return context.getSystemService(DisplayManager.class).getDisplay(0);
    }

    public static Context createDisplayContext(Context context) {
        if (context == null) {
            return null;
        }

        Context result = context;
        // From API 31 (S), an overlay-type window context on display 0 is created and returned. On
        // older versions the given context is returned unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager == null) {
                return null;
            }

            Display display = displayManager.getDisplay(0);
            if (display == null) {
                return null;
            }

            result = context.createWindowContext(display,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
        }

        return result;
    }

    public static Point getRealDisplaySize() {
        Context context = createDisplayContext(BaseApplication.getAppContext());
        if (context == null) {
            return null;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return null;
        }

        Point size = new Point();
        // getRealSize gives the full display size, including areas taken by system decorations.
        display.getRealSize(size);
        return size;
    }

    public static int findValidPadding(int padding) {
        int value = padding;
        if (padding == 0) {
            value = getAdjustedHeight() * 1 / 100;
        }

        // A padding of 0 means start from 1 percent of the adjusted height. The padding then rises
        // by one pixel until the width minus four paddings divides by three. For example, width
        // 1920 and height 720 start at 7: 1892 leaves remainder 2, 1888 leaves remainder 1, and 9
        // gives 1884 = 3 * 628. Each step shifts the remainder, so at most two steps follow.
        return (getAdjustedWidth() - 4 * value) % 3 == 0 ? value : findValidPadding(value + 1);
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getWindowHeight(Context context) {
        if (context == null) {
            Log.e("ScreenUtil", "getWindowHeight: context is null");
            return 0;
        } else {
            // Zero means not cached. The value is then read once from display metrics and kept
            // until updateDensity or setScreenHeight changes it.
            if (screenHeight == 0) {
                android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                screenHeight = metrics.heightPixels;
            }

            return screenHeight;
        }
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getWindowWidth(Context context) {
        if (context == null) {
            Log.e("ScreenUtil", "getWindowWidth: context is null");
            return 0;
        } else {
            if (screenWidth == 0) {
                android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                screenWidth = metrics.widthPixels;
            }

            return screenWidth;
        }
    }

    public static int getAdjustedHeight() {
        return adjustHeight(getScreenWidth(), getScreenHeight());
    }

    public static int adjustHeight(int screenWidth, int screenHeight) {
        // In portrait or side mode the offset comes off the height. Landscape outside side mode
        // keeps the height, because adjustWidth takes the offset from the width there.
        return computeScreenType(screenWidth, screenHeight) == 1 ? screenHeight - screenOffset : (isSideMode() ? screenHeight - screenOffset : screenHeight);
    }

    public static int getAdjustedWidth() {
        return adjustWidth(getScreenWidth(), getScreenHeight());
    }

    public static int adjustWidth(int screenWidth, int screenHeight) {
        return computeScreenType(screenWidth, screenHeight) == 1 ? screenWidth : (isSideMode() ? screenWidth : screenWidth - screenOffset);
    }

    public static int getScreenType() {
        return computeScreenType(getScreenWidth(), getScreenHeight());
    }

    /** Rows of the v1 card grid (card layout, cardfragment): one row on a screen of 2:1 or wider, else two. */
    public static int getSpanCount(int width, int height) {
        return computeScreenType(width, height) == 3 ? 1 : 2;
    }

    public static int computeScreenType(int width, int height) {
        // Type 1 is portrait (height >= width), and type 3 is 2:1 or wider by integer division.
        // Type 4 is any other landscape at least 1300 wide, and type 2 is smaller landscape. For
        // example, 1920/720 = 2 gives type 3, while 1600x900 gives 1 and so type 4. A zero height
        // is reported as type 3.
        if (height == 0) {
            Log.e("ScreenUtil", "height is zero, error");
            return 3;
        } else {
            byte type;
            if (height >= width) {
                type = 1;
            } else if (width / height >= 2) {
                type = 3;
            } else if (width >= 1300) {
                type = 4;
            } else {
                type = 2;
            }

            return type;
        }
    }

    public static int getContextScreenType(Context context) {
        return computeScreenType(getWindowWidth(context), getWindowHeight(context));
    }

    public static int getScreenCode(Context context) {
        int width = getWindowWidth(context);
        int height = getWindowHeight(context);
        byte code;
        // The first match wins: a zero height gives 3, under 960x540 gives 6, up to 960x540 gives
        // 8, and a device name listed in BaseApplication.getCarModels gives 2. After that,
        // portrait screens get 7, 9 or 10 by size. Landscape at 2:1 or wider gives 3 above 1300
        // wide and 5 otherwise; else 1 or 4. For example, 1920x720 gives 3 and 1280x640 gives 5.
        if (height == 0) {
            Log.e("ScreenUtil", "height is zero, error");
            code = 3;
        } else if (width < 960 && height < 540) {
            code = 6;
        } else if (width <= 960 && height <= 540) {
            code = 8;
        } else if (BaseApplication.getCarModels().contains(getDeviceName())) {
            Log.d("ScreenUtil", "getScreenCode: SIZE_SU7_1920_1012 (Acme SU7)");
            code = 2;
        } else if (height >= width) {
            if (width <= 720 && height <= 1280) {
                code = 7;
            } else if (width <= 960 && height <= 1138) {
                code = 9;
            } else {
                code = 10;
            }
        } else if (width / height >= 2) {
            if (width > 1300) {
                code = 3;
            } else {
                code = 5;
            }
        } else if (width >= 1300) {
            code = 1;
        } else {
            code = 4;
        }

        return code;
    }

    /**
     * 当前屏幕截图.
     *
     * @return Bitmap
     */
    @Nullable
    public static Bitmap captureScreen() {
        // Each missing piece ends with null: app context, window manager, display, reflector or
        // real size. The screenshot itself is taken by the reflector at the real display size.
        if (BaseApplication.getAppContext() == null) {
            return null;
        }
        WindowManager windowManager = (WindowManager) BaseApplication.getAppContext().getSystemService("window");
        if (windowManager == null) {
            return null;
        }

        Display display = getDefaultDisplay(BaseApplication.getAppContext());
        if (display == null) {
            return null;
        }

        MiuiCarReflector reflector = MiuiCarReflector.getInstance(BaseApplication.getAppContext());
        if (reflector == null) {
            return null;
        }

        Point size = getRealDisplaySize();
        if (size == null) {
            return null;
        }

        Bitmap bitmap = reflector.screenshot(size.x, size.y, display);
        if (bitmap == null) {
            return null;
        }

        return bitmap;
    }


    @Nullable
    public static String getDeviceName() {
        return deviceName;
    }

    public static int getScreenOffset() {
        return screenOffset;
    }

    // card layout (cardadapter): sizes of the v1 home cards. Card sizes are in units of the main
    // view height: a value v is mainHeight * v / 200 pixels.
    public static void setCardSize(View view, int mainHeight, int cardWidth, int cardHeight, boolean postToMain) {
        // For example, mainHeight 600 with a 100x80 card gives 300x240 pixels.
        postLayoutSize(view, mainHeight * cardWidth / 200, mainHeight * cardHeight / 200, postToMain);
    }

    /** Portrait small card: the given width in pixels, the height in the cards' 448:474 ratio. */
    public static void setPortraitCardSize(View view, int width, boolean postToMain) {
        postLayoutSize(view, width, width * 474 / 448, postToMain);
    }

    /** Width in pixels, height in units of the main view height. */
    public static void setMusicCardSize(View view, int width, int mainHeight, int height) {
        postLayoutSize(view, width, mainHeight * height / 200, true);
    }

    public static void setNavigationCardSize(View view, int width, int mainHeight, int height) {
        postLayoutSize(view, width, mainHeight * height / 200, true);
    }

    public static void setPortraitMapSize(View view, int widthBase, int width, int heightBase, int height, boolean postToMain) {
        // Each side is in units of its own base: width = widthBase * width / 200 and height =
        // heightBase * height / 200.
        postLayoutSize(view, widthBase * width / 200, heightBase * height / 200, postToMain);
    }

    /** Width in pixels, height in units of the main view height; a map card not showing is hidden. */
    public static void setLandscapeMapSize(View view, int width, int mainHeight, int height, boolean showing, boolean postToMain) {
        if (view == null) {
            return;
        }
        // Visibility is set at once on the calling thread, while the size may be posted.
        view.setVisibility(showing ? View.VISIBLE : View.GONE);
        postLayoutSize(view, width, mainHeight * height / 200, postToMain);
    }

    /** The collapsed map card takes the size of a small card (448:474). */
    public static void setMiniMapCardSize(View view, int cardWidth, int mainHeight, int cardType, boolean postToMain) {
        // The card height in units is cardWidth * 474 / 448. For example, mainHeight 600 and
        // cardWidth 100 give 105 units, so 300x315 pixels.
        setCardSize(view, mainHeight, cardWidth, cardWidth * 474 / 448, postToMain);
    }

    // (experience) Grid spacing of apps/ExperienceRecyclerViewAdapter: sizes given for the 1920x720
    // reference screen are scaled to the current one.
    public static float getWidthScale() {
        // Reads the cached fields directly, so after updateDensity both scales are 0 until a
        // window getter refills them.
        return screenWidth / 1920f;
    }

    public static float getHeightScale() {
        return screenHeight / 720f;
    }

    public static void applyMargin(View view, float scale, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // The scaled margin is rounded and set on all four sides. Views whose params carry no
            // margins are left alone.
            int px = Math.round(margin * scale);
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(px, px, px, px);
            view.requestLayout();
        }
    }

    public static void applyPadding(View view, float scale, int horizontal, int vertical) {
        if (view != null) {
            int h = Math.round(horizontal * scale);
            int v = Math.round(vertical * scale);
            view.setPadding(h, v, h, v);
        }
    }

    /** (experience) The dock sits at the start edge, which is the right side in a right-to-left layout. */
    public static boolean isNavigationOnRight(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
