/*
 * Reports a disconnect caused by a package change as status -1002 with the no-permission error
 * instead of the given values; every other disconnect goes to the base handling unchanged.
 */
package app.media.browser;

import android.content.Context;

import androidx.annotation.NonNull;

import error.ConnectionError;

public class BaiduBrowser extends AppMediaBrowser {

    public BaiduBrowser(@NonNull Context context, @NonNull String pkgName) {
        super(context, pkgName);
    }

    @Override
    public void notifyDisconnected(int errCode, boolean disconnectByPackageChange, ConnectionError error) {
        if (disconnectByPackageChange) {
            errCode = -1002;
            error = getNoPermissionError();
        }
        super.notifyDisconnected(errCode, disconnectByPackageChange, error);
    }
}
