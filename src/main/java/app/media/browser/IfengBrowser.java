/*
 * Behaves as the base browser except that getBrowserType reports 1 instead of the default 0.
 */
package app.media.browser;

import android.content.Context;

import androidx.annotation.NonNull;

public class IfengBrowser extends AppMediaBrowser {


    public IfengBrowser(@NonNull Context context, @NonNull String pkgName) {
        super(context, pkgName);
    }

    @Override
    public int getBrowserType() {
        return 1;
    }
}
