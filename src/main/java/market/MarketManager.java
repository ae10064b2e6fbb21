/*
 * Ensures a companion package is installed at a required version, sending the user to the app
 * store when it is missing or too old, and drives an update SDK's download and update flows with
 * progress callbacks. checkGaldeRaInstalled either finishes at once or calls jumpToMarket.
 * jumpToMarket registers a shared package-added receiver and arms a two-minute timeout on the
 * main-thread handler. The receiver cancels that timeout on any install and finishes when the
 * watched package appears. Finishing invokes the stored ExitCallback, or exits the process without
 * one; the timeout exits only when no connection is ready.
 */
package market;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.market.sdk.a_2;
import com.xiaomi.market.sdk.j_2;
import com.xiaomi.market.sdk.l_2;

import java.lang.ref.WeakReference;

public final class MarketManager {
    /**
     * Eagerly created shared instance, so the constructor's l_2.l(true) call runs once at class
     * load.
     */
    public static final MarketManager instance = new MarketManager();
    /**
     * Set by checkGaldeRaInstalled and read by exitOrCallback; when null, finishing exits the
     * process.
     */
    public ExitCallback exitCallback;
    /**
     * Static so only one receiver is registered across calls; it is cleared when the watched
     * package installs, which lets a later jumpToMarket register again.
     */
    public static AppChangedReceiver appChangedReceiver;
    private static final String GALDERA_PACKAGE_NAME = "com.baidu.galdera.xiaomi";
    private static final String DEFAULT_APPSTORE_PACKAGE = "com.xiaomi.market";
    private static final String MARKET_URI_START = "market://details?id=";
    /**
     * Minimum versionCode that counts as installed: 219 sends the user to the store, while 220
     * finishes at once.
     */
    private static final int REPLACE_VERSION = 220;
    private static final int TIME_CHECK_REMOVE = 1;
    /**
     * Delay in milliseconds before the timeout message is handled; 120000 ms is two minutes.
     */
    private static final int TIME_CHECK_TIME_OUT = 120000;

    public interface ProgressCallback {
        void onProgress(int i);
    }

    public interface ExitCallback {
        void onExit();
    }

    public static class AppChangedReceiver extends BroadcastReceiver {
        /**
         * Weak so the receiver does not keep the manager reachable; once it is collected,
         * broadcasts are ignored.
         */
        public WeakReference<MarketManager> mWeakReference;

        public AppChangedReceiver(WeakReference<MarketManager> reference) {
            mWeakReference = reference;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("MarketManager", "onReceive: AppChangedReceiver = " + intent.getAction());
            MarketManager manager = mWeakReference.get();
            if (manager == null) {
                return;
            }
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // Any package install cancels the pending timeout, even when it is not the watched
                // package.
                getHandler(manager).removeCallbacksAndMessages(null);
                PackageManager pm = context.getPackageManager();
                try {
                    // Throws NameNotFoundException while the watched package is absent; that is
                    // only logged, and the receiver stays registered.
                    PackageInfo packageInfo = pm.getPackageInfo(GALDERA_PACKAGE_NAME, 0);
                    if (packageInfo != null && intent.getData() != null
                            && GALDERA_PACKAGE_NAME.equals(intent.getData().getSchemeSpecificPart())) {
                        // Exits once the watched package itself has been installed.
                        context.unregisterReceiver(this);
                        appChangedReceiver = null;
                        finishOrExit(manager);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtils.warn("MarketManager", "getPackageInfo fail: " + e.getLocalizedMessage());
                }
            }
        }
    }

    public final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only TIME_CHECK_REMOVE is handled; with a ready connection nothing more happens
            // after the queue is cleared.
            if (TIME_CHECK_REMOVE == msg.what) {
                LogUtils.d("MarketManager", "handleMessage down load galdera time out.");
                removeCallbacksAndMessages(null);
                if (!ConnectTypeUtil.isConnectionReady()) {
                    System.exit(0);
                }
            }
        }
    };

    public static MarketManager getInstance() {
        return instance;
    }

    public void checkGaldeRaInstalled(Context context, ExitCallback exitCallback) {
        // Cancels a timeout armed by an earlier jumpToMarket before the new check, and replaces
        // any earlier callback.
        this.timeoutHandler.removeCallbacksAndMessages(null);
        this.exitCallback = exitCallback;
        if (context == null) {
            LogUtils.d("MarketManager", "checkGaldeRaProcess context = null.");
            exitOrCallback();
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(GALDERA_PACKAGE_NAME, 0);
            LogUtils.d("MarketManager", "checkGaldeRaProcess");
            // A versionCode below REPLACE_VERSION is treated like a missing package.
            if (packageInfo != null && packageInfo.versionCode >= REPLACE_VERSION) {
                exitOrCallback();
            } else {
                jumpToMarket(context, GALDERA_PACKAGE_NAME);
            }
        } catch (Exception exception) {
            jumpToMarket(context, GALDERA_PACKAGE_NAME);
            LogUtils.warn("MarketManager", "Exception = " + exception.getMessage());
        }
    }

    /**
     * The three start methods make the same SDK call sequence. They differ in the flag passed to
     * l_2.p, the reporter given to l_2.q, and the context; startDownloadForCurrentApp uses the
     * application context.
     */
    public void startDownload(Context context, ProgressCallback progressCallback) {
        a_2.b(BaseApplication.getAppContext());
        l_2.p(true);
        l_2.q((progress, info) -> reportProgress(progressCallback, progress, info));
        l_2.r(context, false);
    }

    public void startUpdateCheck(Context context, ProgressCallback progressCallback) {
        a_2.b(BaseApplication.getAppContext());
        l_2.p(false);
        l_2.q((progress, info) -> reportInstallProgress(progressCallback, progress, info));
        l_2.r(context, false);
    }

    public void startDownloadForCurrentApp(ProgressCallback progressCallback) {
        a_2.b(BaseApplication.getAppContext());
        l_2.p(true);
        l_2.q((progress, info) -> reportDoneProgress(progressCallback, progress, info));
        l_2.r(BaseApplication.getAppContext(), false);
    }

    public void jumpToMarket(Context context, String pkgName) {
        // Does nothing when the package name is empty or the context is null, so no receiver or
        // timeout is set up then.
        if (!TextUtils.isEmpty(pkgName) && context != null) {
            // One receiver is shared by all instances and registered once until it fires.
            if (appChangedReceiver == null) {
                appChangedReceiver = new AppChangedReceiver(new WeakReference<>(this));
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addDataScheme("package");
                // Registered on the application context so the receiver is not bound to the
                // caller's context.
                context.getApplicationContext().registerReceiver(appChangedReceiver, intentFilter,
                        Context.RECEIVER_EXPORTED);
            }
            LogUtils.d("MarketManager", "installApp: jumpToMarket = " + pkgName);
            try {
                ActivityOptions options = ActivityOptions.makeBasic();
                // Opens the store on display 0 whichever display the caller is on.
                options.setLaunchDisplayId(0);
                Uri uri = Uri.parse(MARKET_URI_START + pkgName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Pinned to the default store package; if starting it throws, the exception is
                // logged and no timeout is armed.
                intent.setPackage(DEFAULT_APPSTORE_PACKAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent, options.toBundle());
                // Armed only after the store activity was started; the receiver or a new check
                // cancels it.
                timeoutHandler.sendEmptyMessageDelayed(TIME_CHECK_REMOVE, TIME_CHECK_TIME_OUT);
            } catch (Exception exception) {
                LogUtils.warn("MarketManager", "stopService fail: " + exception.getLocalizedMessage());
            }
        }
    }

    public MarketManager() {
        l_2.l(true);
    }

    /**
     * Shared finishing path for checkGaldeRaInstalled and the receiver; a stored callback takes
     * precedence over System.exit(0).
     */
    public final void exitOrCallback() {
        ExitCallback exitCallback = this.exitCallback;
        if (exitCallback != null) {
            exitCallback.onExit();
        } else {
            System.exit(0);
        }
    }

    /**
     * Clears the progress listener that the start methods set; failures are logged and swallowed.
     */
    public void unregisterListener() {
        try {
            l_2.q(null);
        } catch (Exception e) {
            LogUtils.error("MarketManager", "Unregister failed", e);
        }
    }

    public static void reportProgress(ProgressCallback progressCallback, int progress, j_2 response) {
        if (progressCallback != null) {
            progressCallback.onProgress(progress);
        }
    }

    public static void reportInstallProgress(ProgressCallback progressCallback, int progress, j_2 response) {
        if (progressCallback != null) {
            progressCallback.onProgress(progress);
        }
    }

    /**
     * Unlike the other reporters, calls l_2.k() before forwarding each progress value.
     */
    public static void reportDoneProgress(ProgressCallback progressCallback, int progress, j_2 response) {
        l_2.k();
        if (progressCallback != null) {
            progressCallback.onProgress(progress);
        }
    }

    public static void finishOrExit(MarketManager marketManager) {
        marketManager.exitOrCallback();
    }

    /**
     * Gives the static nested receiver access to the manager's timeout handler, as finishOrExit
     * does for its finishing path.
     */
    public static Handler getHandler(MarketManager marketManager) {
        return marketManager.timeoutHandler;
    }
}
