/*
 * Reports whether the caller runs on Android's main looper. The looper comparison is packaged as a
 * BooleanSupplier and handed to CheckerHolder.check, and isMainThread returns the result of that
 * check.
 */
package util.thread;

import android.os.Looper;

import androidx.annotation.RestrictTo;

import check.CheckerHolder;

import io.reactivex.functions.BooleanSupplier;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MainThread2 {
    public static final BooleanSupplier mainThreadChecker = () -> MainThread2.isMainLooper();

    public static boolean isMainThread() {
        return CheckerHolder.check(mainThreadChecker);
    }

    public static boolean isMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
