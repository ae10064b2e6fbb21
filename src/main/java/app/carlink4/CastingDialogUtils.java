/*
 * Moves a dialog's content panel up while the on-screen keyboard animates in, so the panel follows
 * the keyboard but never rises above the top of the screen. adjustDialogForKeyboard finds the
 * parentPanel view in the dialog window and installs an insets-animation callback on its root. In
 * that callback, onPrepare records the panel's screen top once into the static distanceTop, and
 * onProgress sets the panel's translation from the keyboard height, clamped by that distance.
 * distanceTop is shared static state and is reset to 0 on each install, so it only holds the value
 * for the most recently adjusted dialog. isFlipDevice is a separate device check done through
 * reflection.
 */
package app.carlink4;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jalririx.common.utils.Logger;
import com.miui.carlink.castfwk.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CastingDialogUtils {

    /**
     * Screen y of the panel's top, taken at the first keyboard animation; 0 means it has not been
     * measured yet.
     */
    public static int distanceTop = 0;
    public static final int imeType = WindowInsetsCompat.Type.ime();
    public static final int systemBarsType = WindowInsetsCompat.Type.systemBars();

    public static int getDistanceTop() {
        return distanceTop;
    }

    public static int setDistanceTop(int distanceTop) {
        CastingDialogUtils.distanceTop = distanceTop;
        return distanceTop;
    }

    /**
     * Calls a static platform method by reflection, so the receiver passed to invoke is ignored; a
     * missing class or method, a failed call, or a non-Boolean result all give false.
     */
    public static boolean isFlipDevice() {
        boolean isFlipDeviceRealValue = false;
        try {
            Class multiDisplayTypeInfoClass = Class.forName("miui.util.MiuiMultiDisplayTypeInfo");
            Method method = multiDisplayTypeInfoClass.getMethod("isFlipDevice");
            Object result = method.invoke(multiDisplayTypeInfoClass);
            if (result instanceof Boolean) {
                isFlipDeviceRealValue = (boolean) result;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.logDebug("CastingDialogUtils", "[isFlipDevice] e:" + e.getLocalizedMessage());
        }
        return isFlipDeviceRealValue;
    }
    public static void adjustDialogForKeyboard(@NonNull Dialog dialog) {
        // Before Android 11 (R) no callback is installed, and the dialog keeps its position when
        // the keyboard opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            Logger.logDebug("CastingDialogUtils", "[setYWithKeyboard] window = null");
            return;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            Logger.logDebug("CastingDialogUtils", "[setYWithKeyboard] decorView = null");
            return;
        }

        ViewGroup rootView = (ViewGroup) decorView.getRootView();
        if (rootView == null) {
            Logger.logDebug("CastingDialogUtils", "[setYWithKeyboard] rootView = null");
            return;
        }

        View targetView = rootView.findViewById(R.id.parentPanel);
        if (targetView == null) {
            Logger.logDebug("CastingDialogUtils", "[setYWithKeyboard] targetView = null");
            return;
        }

        // Cleared so that onPrepare measures this dialog's panel instead of reusing a value left
        // by an earlier dialog.
        setDistanceTop(0);
        ViewCompat.setWindowInsetsAnimationCallback(
                rootView,
                new WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
                    @Override
                    public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
                        // Measured only while the value is 0, so later keyboard animations keep
                        // the untranslated position instead of one that already includes a
                        // previous lift.
                        if (getDistanceTop() == 0) {
                            int[] location = new int[2];
                            targetView.getLocationOnScreen(location);
                            setDistanceTop(location[1]);
                        }
                        Logger.logDebug("CastingDialogUtils", "[setYWithKeyboard] mDistanceTop ：" + getDistanceTop());
                    }

                    @NonNull
                    @Override
                    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets,
                                                         @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
                        // IME insets minus system-bar insets, floored at zero on each side, give
                        // how far the keyboard reaches past the navigation bar; for example, an
                        // IME bottom of 900 with a bar bottom of 120 gives translation.bottom 780.
                        Insets translation = Insets.max(
                                Insets.subtract(
                                        insets.getInsets(imeType),
                                        insets.getInsets(systemBarsType)
                                ),
                                Insets.NONE
                        );
                        // For a bottom keyboard, top is 0, so the difference is negative and moves
                        // the panel up. For example, 780 against distanceTop 500 is clamped to
                        // -500, which puts the panel's top at the screen top, while a bottom of
                        // 300 gives -300.
                        int diffCurrent = translation.top - translation.bottom;
                        if (Math.abs(diffCurrent) > getDistanceTop()) {
                            targetView.setTranslationY(-getDistanceTop());
                        } else {
                            targetView.setTranslationY(diffCurrent);
                        }
                        // The insets are passed back unmodified; only the view's translation
                        // changes.
                        return insets;
                    }
                });
    }
}
