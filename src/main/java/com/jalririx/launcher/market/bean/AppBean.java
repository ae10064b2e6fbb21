/*
 * Holds the download and install state of one market app, keyed by package name, and turns it into
 * the action button's label, progress value, text colour and background. Callers push state in
 * through the setters as progress, pause, install start and install result arrive. The getters
 * read those flags in a fixed precedence and also check the download list stored in shared
 * preferences, so an app recorded there can still show as resumable before any live progress is
 * set.
 */
package com.jalririx.launcher.market.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;

public class AppBean {

    /**
     * Each label is resolved once, when the class is first initialized, from the application
     * context, so that context must exist before any AppBean is touched.
     */
    private static final String INSTALLING =
            BaseApplication.getAppContext().getString(R.string.markt_app_install);
    private static final String CONTINUE =
            BaseApplication.getAppContext().getString(R.string.markt_app_continue);
    private static final String OPEN =
            BaseApplication.getAppContext().getString(R.string.markt_app_open);
    private static final String DOWNLOAD =
            BaseApplication.getAppContext().getString(R.string.markt_app_download);

    private AppSimpleData mSimpleData;
    private final String mPackageName;

    /**
     * Set by any progress or pause update; only setInstalled clears it.
     */
    private boolean mInLoadingOrPause;
    private int mProgress;
    private boolean mLoadingPause;
    private boolean mInstalled;
    private boolean mInstalling;

    public AppBean(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Checks in this order: installing first, then live loading (a pause shows the continue label,
     * otherwise progress 42 shows "42%"), then installed, then the stored download list, and
     * otherwise download. setInstalling touches no other flag, so it wins until a later progress,
     * pause or install call clears it.
     */
    public String getButtonText(Context context) {
        if (mInstalling) {
            return INSTALLING;
        }
        if (mInLoadingOrPause) {
            if (mLoadingPause) {
                return CONTINUE;
            } else {
                return mProgress + "%";
            }
        }
        if (mInstalled) {
            return OPEN;
        }
        if (SharedPreferenceUtils.getStoreDownloadingList(context).contains(mPackageName)) {
            LogUtils.d("AppBean", "app loading pause " + mPackageName);
            return CONTINUE;
        }
        return DOWNLOAD;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Reports progress on a 0 to 10000 scale: 42 percent becomes 4200, and any state outside
     * loading reports the full 10000.
     */
    public int getProgress() {
        if (mInLoadingOrPause) {
            return mProgress * 100;
        }
        return 10000;
    }

    public AppSimpleData getSimpleData() {
        return mSimpleData;
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public boolean isLoadingPause() {
        return mLoadingPause;
    }

    /**
     * When getUserMode() returns 3, both branches give the same colour; only the other modes
     * switch between two colours by loading state.
     */
    public int isLoadingPauseColor(Context context) {
        if (mInLoadingOrPause) {
            return DayNightHelper.getInstance().getUserMode() == 3
                    ? ContextCompat.getColor(context, R.color.market_item_progress)
                    : ContextCompat.getColor(context, R.color.apps_list_title);
        } else {
            return DayNightHelper.getInstance().getUserMode() == 3
                    ? ContextCompat.getColor(context, R.color.market_item_progress)
                    : ContextCompat.getColor(context, R.color.apps_list_white);
        }
    }

    /**
     * Unlike the colour, this loading-style background also applies to apps found in the stored
     * download list, which matches the continue label getButtonText gives them.
     */
    public Drawable isLoadingPauseDrawable(Context context) {
        if (mInLoadingOrPause
                || SharedPreferenceUtils.getStoreDownloadingList(context).contains(mPackageName)) {
            return DayNightHelper.getInstance().getUserMode() == 3
                    ? ContextCompat.getDrawable(context, R.drawable.bg_market_progress)
                    : ContextCompat.getDrawable(context, R.drawable.bg_market_progress2);
        } else {
            return DayNightHelper.getInstance().getUserMode() == 3
                    ? ContextCompat.getDrawable(context, R.drawable.bg_market_progress)
                    : ContextCompat.getDrawable(context, R.drawable.bg_market_progress1);
        }
    }

    /**
     * Clears the installing and loading flags whether installed is true or false, so a failed
     * install falls back to the download list check or the download label.
     */
    public void setInstalled(boolean installed) {
        mInstalling = false;
        mInLoadingOrPause = false;
        mInstalled = installed;
    }

    public void setInstalling() {
        mInstalling = true;
    }

    public void setLoadingPause(boolean pause) {
        mInstalling = false;
        mInLoadingOrPause = true;
        mLoadingPause = pause;
    }

    public void setLoadingProgress(int progress) {
        mInstalling = false;
        mInLoadingOrPause = true;
        mProgress = progress;
    }

    public void setSimpleData(AppSimpleData simpleData) {
        mSimpleData = simpleData;
    }
}
