/*
 * Static entry points forward caught exceptions and received upgrade patch files to one registered
 * implementation held in mInstance. While no implementation is registered, both calls do nothing.
 */
package net.fennora.carman;

import android.content.Context;

public abstract class CrashReport {
    /**
     * Stays null until a subclass or package code assigns it, and each static call checks it
     * first.
     */
    protected static CrashReport mInstance = null;

    /* Call this api to post a exception. */
    public static void postCatchedException(Throwable e) {
        if (mInstance != null) {
            mInstance.postCatchedExceptionImp(e);
        }
    }

    /* Call this api to upgrade. */
    public static void onReceiveUpgradePatch(Context context, String patchFile) {
        if (mInstance != null) {
            mInstance.onReceiveUpgradePatchImp(context, patchFile);
        }
    }

    public abstract void postCatchedExceptionImp(Throwable e);
    public abstract void onReceiveUpgradePatchImp(Context context, String patchFile);
}
