/*
 * Hosts the app market screen: it inflates a container, puts a fresh MarketFragment in it, and
 * feeds that fragment from a MarketDataManager. Updates arrive from system package add/remove
 * broadcasts, the market's direct mail broadcasts, and a sticky LiveEventBus deeplink error event.
 * All of them go through updateAppState or updateDownloadProgress, which notify the fragment only
 * when the manager reports a change. It also binds the market query service, starts a silent
 * AppQueryTask when the stored time has expired, and rebinds after a disconnect. What
 * onViewCreated binds and registers, onDestroyView releases.
 */
package com.jalririx.launcher.market;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.market.fragment.MarketFragment;
import com.jalririx.launcher.market.helper.AppQueryTask;
import com.jalririx.launcher.market.helper.PelviBexUtil;
import com.jalririx.launcher.market.helper.MarketDataManager;
import com.jalririx.launcher.market.helper.PendingDeeplinkHolder;
import com.jalririx.launcher.market.helper.QueryServiceHolder;
import com.market.sdk.e_2;
import com.xiaomi.market.IQueryAppInfoService;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * @desc：应用市场容器Fragment
 */
public class MarketContainerFragment extends Fragment {
    /**
     * 静默查询应用信息任务
     */
    public AppQueryTask queryHelper;
    /**
     * 应用市场，应用安装卸载监听
     */
    public InstallUninstallReceiver packageReceiver;
    /**
     * 应用市场，直邮下载回调监听
     */
    public DirectMailReceiver directMailReceiver;
    /**
     * 应用市场，应用状态管理器
     */
    public MarketDataManager marketManager;

    /** 应用市场查询服务是否已绑定 */
    public boolean serviceBound = false;

    /**
     * Kept in one field so that removeObserver receives the same instance that was registered.
     */
    public final Observer<String> deepLinkObserver = this::onDeepLinkError;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_market, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared service and releases any running query before the connection is
        // unbound.
        QueryServiceHolder.clearService();
        if (queryHelper != null) queryHelper.release();
        
        Context context = getContext();
        if (context != null) {
            // Unbinds only if bindService reported success. Unbinding a connection that is not
            // bound throws IllegalArgumentException.
            if (serviceBound) {
                context.unbindService(marketServiceConnection);
                serviceBound = false;
            }
            if (directMailReceiver != null) {
                // The reference is set to null after unregistering so that a later pass does not
                // unregister the same receiver twice.
                context.unregisterReceiver(directMailReceiver);
                directMailReceiver = null;
            }
            if (packageReceiver != null) {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } else {
            // Without a context nothing can be unregistered, so only the references are dropped.
            directMailReceiver = null;
            packageReceiver = null;
        }

        // Removes the observer explicitly, even though it is also bound to the view lifecycle
        // owner.
        LiveEventBus.get("market_error_deeplink_refresh", String.class).removeObserver(deepLinkObserver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.debug("MarketActivity_TAG", "[onHiddenChanged], hidden is " + hidden);
        // Only becoming visible triggers the check; hiding does nothing.
        if (!hidden) {
            scheduleCtaCheck();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume as well as on each unhide.
        scheduleCtaCheck();
    }

    // ---------------- lifecycle ----------------
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupMarketFragment needs the view to exist, because it adds into R.id.container and
        // observes with getViewLifecycleOwner.
        setupMarketFragment();
    }

    private void checkMarketCtaOnResume() {
        // This runs on the worker thread started by scheduleCtaCheck.
        boolean isCtaShowed = e_2.e().a();
        LogUtils.info("MarketActivity_TAG", "onResume, market cta is " + isCtaShowed);
        // The user agreement opens only when isCtaShowed is false and the active fragment tag is
        // store_home_fragment. If either condition fails, the method just logs.
        if (!isCtaShowed &&
                "store_home_fragment".equals(UCarFragmentManager.getmActiveFragmentTag())) {
            FragmentActivity activity = getActivity();
            // The activity may be gone by the time the background task runs; a null activity skips
            // the start.
            if (activity != null) {
                UCarActivityManager.startUserAgreement(activity, 9);
            }
        } else {
            LogUtils.debug("MarketActivity_TAG", "Market is exit filter");
        }
    }

    public void onDeepLinkError(String values) {
        LogUtils.info("MarketActivity_TAG", "[refreshStateErrorDeepLink] appId: " + values);
        // Treats a deeplink error as status 100 for the given package and sends it through the
        // same path as the broadcasts.
        updateAppState(values, 100);
    }

    public final void setupMarketFragment() {
        FragmentManager fm = getChildFragmentManager();
        Fragment oldFragment = fm.findFragmentByTag("tag_market_fragment");
        // A fragment left under the tag, for example after the view is recreated, is removed, and
        // the pending deeplink state is reset so the new fragment starts clean.
        if (oldFragment != null) {
            fm.beginTransaction().remove(oldFragment).commit();
            PendingDeeplinkHolder.reset();
        }

        // 创建新Fragment并立即注入依赖
        Fragment newFragment = new MarketFragment();
        // commit is asynchronous, but the instance is kept in newFragment, so refreshHelper below
        // reaches it without a lookup.
        fm.beginTransaction()
                .add(R.id.container, newFragment, "tag_market_fragment")
                .commit();

        // The manager is given its listener and cloud control request before it is stored and
        // handed to the fragment.
        MarketDataManager newMarketManager = new MarketDataManager();
        newMarketManager.setListener(downloadListener);
        // Cloud control 获取
        PelviBexUtil.requestPelviBex(newMarketManager);
        this.marketManager = newMarketManager;
        ((MarketFragment) newFragment).refreshHelper(this.marketManager);
        // 向商店获取检测信息
        bindMarketService();
        registerReceivers();
    }

    // ---------- Lifecycle helpers ----------
    public final void scheduleCtaCheck() {
        // Runs the CTA check off the calling thread through ThreadUtils.
        ThreadUtils.submitTask(() -> checkMarketCtaOnResume());
    }

    public final void bindMarketService() {
        Context context = getContext();
        // With no context, nothing is bound and serviceBound keeps its previous value.
        if (context == null) return;

        Intent intent = new Intent();
        intent.setAction("com.xiaomi.market.action.QUERY_APP_INFO");
        intent.setPackage("com.xiaomi.market");
        // serviceBound records whether the bind request was accepted, before onServiceConnected
        // runs.
        serviceBound = context.bindService(intent, marketServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void refreshMarketData() {
        // Called through queryCallback when the silent query finishes.
        marketManager.onCloudReady();
    }

    public final void updateDownloadProgress(String packageName, int progress) {
        // updateProgress returns whether anything changed. The fragment is notified only then, and
        // only if the container still holds a MarketFragment.
        if (marketManager.updateProgress(packageName, progress)) {
            Fragment f = getChildFragmentManager().findFragmentById(R.id.container);
            if (f instanceof MarketFragment) {
                ((MarketFragment)f).notifyPackageChanged(packageName);
            }
        }
    }

    public final void updateAppState(String packageName, int status) {
        LogUtils.info("MarketActivity_TAG", "state is " + status);
        // getContext() may be null and is passed on unchanged. For example, a PACKAGE_REMOVED
        // broadcast arrives as status 99, and notifyPackageStatus gets 99 only if onStatusChanged
        // returns true.
        if (marketManager.onStatusChanged(getContext(), packageName, status)) {
            Fragment f = getChildFragmentManager().findFragmentById(R.id.container);
            if (f instanceof MarketFragment) {
                ((MarketFragment)f).notifyPackageStatus(packageName, status);
            }
        }
    }

    // ---------- Listener ----------
    public final AppQueryTask.QueryCallback queryCallback = this::refreshMarketData;

    public final MarketDataManager.DataListener downloadListener = new MarketDataManager.DataListener() {
        @Override public void onDataChanged() {
            // Looks the fragment up on each call instead of holding it, because
            // setupMarketFragment can replace it.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof MarketFragment) {
                ((MarketFragment)fragment).setHelper(marketManager);
            }
        }
    };

    // ---------- Service connection ----------
    public final ServiceConnection marketServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Also marks the service bound when the connection is re-established.
            serviceBound = true;
            LogUtils.info("MarketActivity_TAG", "onServiceConnected");
            IQueryAppInfoService marketService = IQueryAppInfoService.Stub.asInterface(service);
            // 绑定服务成功
            QueryServiceHolder.setService(marketService);
            // A previous query is released before a new one may start, so at most one live
            // AppQueryTask exists.
            if (queryHelper != null) {
                queryHelper.release();
            }
            // 静默查询检查是否需要更新
            if (MarketDataManager.isPrefExpired()) {
                // A query starts only when the stored time has expired. The time is updated right
                // away, so a reconnect soon after does not query again.
                queryHelper = AppQueryTask.create(marketService, new WeakReference<>(queryCallback));
                MarketDataManager.updatePrefTime();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the shared service and the query before rebinding, so nothing keeps using the
            // lost binder.
            serviceBound = false;
            QueryServiceHolder.clearService();
            if (queryHelper != null) {
                queryHelper.release();
                // Set to null here, unlike in onServiceConnected, so no released query stays
                // referenced while disconnected.
                queryHelper = null;
            }
            // 断开重连
            bindMarketService();
            LogUtils.info("MarketActivity_TAG", "onServiceDisconnected");
        }
    };

    // ---------- Package receiver ----------
    public class InstallUninstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null) return;

            String pkg = null;
            int state = -1;

            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                    // The package name comes from the package: data URI, so intents without data
                    // are dropped.
                    if (intent.getData() == null) return;
                    pkg = intent.getData().getSchemeSpecificPart();
                    LogUtils.debug("InstallUninstallReceiver", "system add " + pkg);
                    // An install becomes status 3008 and a removal becomes status 99.
                    // updateAppState passes both to MarketDataManager unchanged.
                    state = 3008;
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    if (intent.getData() == null) return;
                    pkg = intent.getData().getSchemeSpecificPart();
                    LogUtils.debug("InstallUninstallReceiver", "system remove " + pkg);
                    state = 99;
                    break;
                default:
                    return;
            }
            // Runs on the main thread, as broadcasts registered without a handler are delivered
            // there.
            updateAppState(pkg, state);
        }
    }

    // ---------- Direct mail receiver ----------
    public class DirectMailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress and status intents from the market are handled only when they carry extras.
            if ("com.xiaomi.market.DIRECT_MAIL_DOWNLOAD_PROGRESS".equals(intent.getAction())
                    && Objects.nonNull(intent.getExtras())) {
                Bundle bundle = intent.getExtras();
                // A missing progress value reads as 0.
                int progress = bundle.getInt("downloadProgress", 0);
                String marketPackageName = bundle.getString("packageName");
                LogUtils.debug("MarketActivity_TAG", "downloadProgress is " + progress
                        + " ; packageName = " + marketPackageName);
                updateDownloadProgress(marketPackageName, progress);
            } else if ("com.xiaomi.market.DIRECT_MAIL_STATUS".equals(intent.getAction())
                    && Objects.nonNull(intent.getExtras())) {
                Bundle bundle = intent.getExtras();
                // A missing statusCode reads as 0.
                int state = bundle.getInt("statusCode");
                String marketPackageName1 = bundle.getString("packageName");

                LogUtils.debug("MarketActivity_TAG", "statusCode is " + state
                        + " ; packageName = " + marketPackageName1);
                updateAppState(marketPackageName1, state);
            }
        }
    }

    // ---------- Receiver registration ----------
    public final void registerReceivers() {
        Context context = getContext();
        // Without a context, no receiver is created, and onDestroyView later finds both receivers
        // null.
        if (context == null) return;

        // 注册应用安装、卸载监听
        packageReceiver = new InstallUninstallReceiver();
        IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The package scheme is needed for the add and remove broadcasts to match, because they
        // carry a package: data URI.
        pkgFilter.addDataScheme("package");
        context.registerReceiver(packageReceiver, pkgFilter);

        // 注册直邮应用回调监听
        directMailReceiver = new DirectMailReceiver();
        IntentFilter directFilter = new IntentFilter();
        directFilter.addAction("com.xiaomi.market.DIRECT_MAIL_STATUS");
        directFilter.addAction("com.xiaomi.market.DIRECT_MAIL_DOWNLOAD_PROGRESS");
        context.registerReceiver(directMailReceiver, directFilter);

        // Sticky observation delivers the last posted deeplink error at once, and observation
        // stops when the view lifecycle ends.
        LiveEventBus.get("market_error_deeplink_refresh", String.class).observeSticky(getViewLifecycleOwner(), deepLinkObserver);
    }
}
