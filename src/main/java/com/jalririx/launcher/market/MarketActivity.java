/*
 * Hosts the in-car app market screen. It binds to the market app's query service, keeps one
 * MarketDataManager shared with a MarketFragment, and feeds that manager install, uninstall,
 * download-progress and status broadcasts so the fragment can refresh single entries. The service
 * connection publishes the binder through QueryServiceHolder and starts an AppQueryTask whose
 * callback calls controller.onCloudReady(). Each onResume and onStop checks the value of
 * com.market.sdk.e_2.e().a() on a worker thread. When it is false, the activity opens the user
 * agreement page or closes itself.
 */
package com.jalririx.launcher.market;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.market.fragment.MarketFragment;
import com.jalririx.launcher.market.helper.LaunchDeeplinkState;
import com.jalririx.launcher.market.helper.MarketCloudUtil;
import com.jalririx.launcher.market.helper.MarketDataManager;
import com.jalririx.launcher.market.helper.AppQueryTask;
import com.jalririx.launcher.market.helper.QueryServiceHolder;
import com.xiaomi.market.IQueryAppInfoService;

import java.lang.ref.WeakReference;

public class MarketActivity extends BaseCarFocusActivity {
    private static final String TAG = "MarketActivity_TAG";
    private static final int REQUEST_CODE_APP_MARKET = 9;
    /**
     * Set when bindService succeeds and on connect, cleared on disconnect before the rebind;
     * onDestroy calls unbindService only while this is true.
     */
    public boolean bound = false;
    public AppInstallReceiver installReceiver;
    public DirectMailReceiver directMailReceiver;
    public MarketDataManager controller;
    public AppQueryTask queryHelper;
    /**
     * Kept as a strong field because AppQueryTask only receives a WeakReference to it;
     * without this field the callback could be collected while the activity is still alive.
     */
    public final AppQueryTask.QueryCallback refreshCallback = this::refreshData;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bound = true;
            LogUtils.logToFile(TAG, "onServiceConnected");
            IQueryAppInfoService iQueryAppInfoService = IQueryAppInfoService.Stub.asInterface(iBinder);
            QueryServiceHolder.setService(iQueryAppInfoService);
            if (queryHelper != null) {
                queryHelper.release();
            }
            if (MarketDataManager.isPrefExpired()) {
                // A new query holder is created only when isPrefExpired() is true, and the time
                // is renewed right after. A reconnect inside that window releases the old holder
                // and starts no new query.
                queryHelper = AppQueryTask.create(
                        iQueryAppInfoService, new WeakReference<>(refreshCallback));
                MarketDataManager.updatePrefTime();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bound = false;
            // Drops the shared binder first, so other users of QueryServiceHolder stop calling a
            // dead service before the rebind below.
            QueryServiceHolder.clearService();
            if (queryHelper != null) {
                queryHelper.release();
                queryHelper = null;
            }
            // Rebinds at once; with BIND_AUTO_CREATE the service is recreated and
            // onServiceConnected runs again once it is back.
            bindQueryService();
            LogUtils.logToFile(TAG, "onServiceDisconnected");
        }
    };

    private void refreshData() {
        controller.onCloudReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logToFile(TAG, "requestCode is " + requestCode + " ; resultCode = " + resultCode);
        // Request code 9 is used only by openPermissionPage. Any result other than RESULT_OK,
        // including a cancel, closes the market.
        if (REQUEST_CODE_APP_MARKET == requestCode && Activity.RESULT_OK != resultCode) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the framework restores the old fragment under this tag. It is removed
        // and LaunchDeeplinkState is reset, so exactly one fresh MarketFragment sits in the
        // container.
        Fragment tempFragment = fragmentManager.findFragmentByTag("tag_market_fragment");
        if (tempFragment != null) {
            fragmentManager.beginTransaction().remove(tempFragment).commit();
            LaunchDeeplinkState.reset();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        MarketFragment fragment = new MarketFragment();
        ft.add(R.id.container, fragment, "tag_market_fragment").commit();
        // stateListener is a field initializer that runs when the activity is built, so it is
        // already non-null here even though it is declared further down.
        MarketDataManager marketDataManager = new MarketDataManager();
        marketDataManager.setListener(stateListener);
        MarketCloudUtil.requestPelviBex(marketDataManager);
        // controller is assigned before bindQueryService(), so a query callback that reaches
        // refreshData always finds a manager.
        controller = marketDataManager;
        fragment.refreshHelper(controller);
        bindQueryService();

        installReceiver = new AppInstallReceiver();
        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a "package:" data URI. Without this scheme
        // the filter would match none of them.
        installFilter.addDataScheme("package");
        registerReceiver(installReceiver, installFilter);
        directMailReceiver = new DirectMailReceiver();
        IntentFilter mailIntentFilter = new IntentFilter();
        // Both market broadcasts go to one receiver, which tells them apart by action.
        mailIntentFilter.addAction("com.xiaomi.market.DIRECT_MAIL_STATUS");
        mailIntentFilter.addAction("com.xiaomi.market.DIRECT_MAIL_DOWNLOAD_PROGRESS");
        registerReceiver(directMailReceiver, mailIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: clear the shared binder, unbind if bound, release the query
        // holder, then unregister both receivers registered in onCreate.
        QueryServiceHolder.clearService();
        if (bound) {
            unbindService(serviceConnection);
        }
        if (queryHelper != null) {
            queryHelper.release();
        }
        unregisterReceiver(directMailReceiver);
        unregisterReceiver(installReceiver);
    }

    /**
     * Re-attaches the controller to whatever MarketFragment is currently in the container each
     * time the manager reports new data. Nothing happens if another fragment type is shown.
     */
    public final MarketDataManager.DataListener stateListener = new MarketDataManager.DataListener() {
        @Override
        public void onDataChanged() {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.container);
            if (fragment instanceof MarketFragment) {
                ((MarketFragment) fragment).setHelper(controller);
            }
        }
    };

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof MarketFragment) {
            ((MarketFragment) fragment).setCurrentPage(1, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on a worker thread via ThreadUtils. The permission page and finish() are
        // posted back to the main thread.
        ThreadUtils.submitTask(this::checkCtaOnResume);
    }

    @Override
    public void onStop() {
        super.onStop();
        ThreadUtils.submitTask(this::checkCtaOnStop);
    }

    public final void bindQueryService() {
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.market.action.QUERY_APP_INFO");
        intent.setPackage("com.xiaomi.market");
        // The intent names both the action and the market package, so the bind is explicit and no
        // other app's service can answer.
        if (bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            bound = true;
        }
    }

    private void checkCtaOnResume() {
        boolean isCtaOn = com.market.sdk.e_2.e().a();
        LogUtils.logToFile(TAG, "onResume, market cta is " + isCtaOn);
        if (!isCtaOn) {
            openPermissionPage();
        }
    }

    private void checkCtaOnStop() {
        boolean isCtaOn = com.market.sdk.e_2.e().a();
        LogUtils.logToFile(TAG, "onStop, market cta is " + isCtaOn);
        if (!isCtaOn) {
            // The activity finishes when it leaves the foreground while the check is false, so it
            // never stays in the back stack in that state.
            ThreadUtils.postToMainThread(this::finish);
        }
    }

    public final void openPermissionPage() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The page is launched for a result with code 9, and onActivityResult decides
                // whether the market stays open.
                UCarActivityManager.startUserAgreement(MarketActivity.this, REQUEST_CODE_APP_MARKET);
            }
        });
    }

    public final void notifyProgressChanged(String pkg, int progress) {
        // The fragment is told to redraw only when updateProgress returns true for this package.
        if (controller.updateProgress(pkg, progress)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.container);
            if (fragment instanceof MarketFragment) {
                ((MarketFragment) fragment).notifyPackageChanged(pkg);
            }
        }
    }

    public final void notifyStatusChanged(String pkg, int state) {
        LogUtils.logToFile(TAG, "state is " + state);
        // Works like notifyProgressChanged: notifyPackageStatus runs only when onStatusChanged returns
        // true, and it receives the raw state code.
        if (controller.onStatusChanged(hostContext, pkg, state)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.container);
            if (fragment instanceof MarketFragment) {
                ((MarketFragment) fragment).notifyPackageStatus(pkg, state);
            }
        }
    }

    public void notifyDefaultStatus(String pkg) {
        // Passes status code 100 through the normal status path.
        notifyStatusChanged(pkg, 100);
    }

    public class DirectMailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 下载进度接收
            if ("com.xiaomi.market.DIRECT_MAIL_DOWNLOAD_PROGRESS".equals(intent.getAction()) &&
                    intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                // Bundle.getInt returns 0 for a missing key, and getString returns null, so a
                // malformed broadcast arrives as progress 0 for a null package.
                int downloadProgress = bundle.getInt("downloadProgress");
                String packageName = bundle.getString("packageName");
                LogUtils.logDebug(TAG, "downloadProgress is " + downloadProgress + " ; packageName = " + packageName);
                notifyProgressChanged(packageName, downloadProgress);
            } else // 下载状态接收
                if ("com.xiaomi.market.DIRECT_MAIL_STATUS".equals(intent.getAction()) &&
                        intent.getExtras() != null) {
                    Bundle bundle = intent.getExtras();
                    int statusCode = bundle.getInt("statusCode");
                    String packageName = bundle.getString("packageName");
                    LogUtils.logDebug(TAG, "statusCode is " + statusCode + " ; packageName = " + packageName);
                    notifyStatusChanged(packageName, statusCode);
                }
        }
    }

    /**
     * Turns system install and uninstall events into the same status path as market downloads. A
     * package that is updated in place gets removed then added, so its last status is 3008.
     */
    public class AppInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case Intent.ACTION_PACKAGE_ADDED:
                        if (intent.getData() != null) {
                            // The scheme-specific part of "package:com.example.app" is
                            // "com.example.app".
                            String pkg = intent.getData().getSchemeSpecificPart();
                            LogUtils.logDebug("InstallUninstallReceiver", "system add " + pkg);
                            notifyStatusChanged(pkg, 3008);
                        }
                        break;
                    case Intent.ACTION_PACKAGE_REMOVED:
                        if (intent.getData() != null) {
                            String pkg = intent.getData().getSchemeSpecificPart();
                            LogUtils.logDebug("InstallUninstallReceiver", "system remove " + pkg);
                            notifyStatusChanged(pkg, 99);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
