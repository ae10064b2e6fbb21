/*
 * Polls a navigation-status check once a second while the watched map app's page is resumed, and
 * stops for good once navigation is reported as started. Activity lifecycle callbacks keep an
 * atomic page state: a resume of the map activity restarts polling, a stop of the last-resumed
 * activity schedules a delayed switch to destroyed, and a destroy sets it at once. A negative poll
 * result reposts the poll only while the state is resumed and the listener is open. A positive
 * result notifies the helper and calls close, which cancels pending polls and unregisters the
 * observer.
 */
package com.jalririx.launcher.map.listener;

import android.content.Intent;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.wms.MapActivityManager;
import com.jalririx.launcher.map.wms.MapStarterHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 监听手机端是否开始导航，当手机端已开始导航后就不再监听
 */
public class MapOnPhoneNavStatus extends MapActivityManager.MiuiActivityObserver  implements MapStarterHelper.NavCallback {
    private static final String TAG = "MapOnPhoneNavStatus";
    /**
     * Both runnables are posted to and removed from this handler, so removeCallbacks only cancels
     * work posted here.
     */
    private final Handler mHandler;
    // 轮询的时间
    private static final long mGetDelayTime = 1000;
    // 高德手机端当前页面状态
    private AtomicInteger mMapStatus = new AtomicInteger(Lifecycle.State.RESUMED.ordinal());
    // 当前监听是否已关闭
    private AtomicBoolean mIsClosed = new AtomicBoolean(false);
    // 最近一次resumed的页面，前一页面的停止和销毁会在它resumed之后才到达
    private volatile String mResumedActivity;
    // 延迟变更页面为已销毁
    private final Runnable mSetDestroyed = new Runnable() {
        @Override
        public void run() {
            mMapStatus.set(Lifecycle.State.DESTROYED.ordinal());
        }
    };
    // 轮询获取导航的状态
    private final Runnable mGetNavStatus = new Runnable() {
        @Override
        public void run() {
            MapStarterHelper.getInstance().checkNavStatus(BaseApplication.getAppContext(),
                    "com.autonavi.minimap", MapOnPhoneNavStatus.this);
        }
    };

    public MapOnPhoneNavStatus(String name, Handler handler) {
        super(name);
        mHandler = handler;
        mHandler.postDelayed(mGetNavStatus, mGetDelayTime);
    }

    @Override
    public void activityResumed(Intent intent) {
        // 已关闭时则不再处理
        if (mIsClosed.get()) {
            return;
        }
        if (intent.getComponent() == null) {
            return;
        }
        String activityFullName = intent.getComponent().getClassName();
        mResumedActivity = activityFullName;
        // Cancels a destroyed switch queued by an earlier stop, so a stop followed by a resume
        // within one second leaves the state resumed.
        mHandler.removeCallbacks(mSetDestroyed);
        mMapStatus.set(Lifecycle.State.RESUMED.ordinal());
        if ("com.autonavi.map.activity.NewMapActivity".equals(activityFullName)) {
            // 在手机端进入页面，延迟后轮询是否开始导航
            LogUtils.d(TAG, "open in phone activityResumed");
            mHandler.postDelayed(mGetNavStatus, mGetDelayTime);
        }
    }

    @Override
    public void activityPaused(Intent intent) {
    }

    @Override
    public void activityIdle(Intent intent) {
        // 当页面进入idle时，当前页面为Resumed
        mMapStatus.set(Lifecycle.State.RESUMED.ordinal());
    }

    @Override
    public void activityDestroyed(Intent intent) {
        if (!isResumedActivity(intent)) {
            return;
        }
        // 页面销毁
        mMapStatus.set(Lifecycle.State.DESTROYED.ordinal());
    }

    @Override
    public void activityStopped(Intent intent) {
        if (!isResumedActivity(intent)) {
            return;
        }
        // 延迟变更页面为已销毁
        mHandler.postDelayed(mSetDestroyed, mGetDelayTime);
    }

    /**
     * Events with no component, or arriving before any resume, count as the current page.
     * Otherwise the class names must match: after A then B resume, A's late stop or destroy is
     * ignored.
     */
    private boolean isResumedActivity(Intent intent) {
        return mResumedActivity == null || intent.getComponent() == null
                || mResumedActivity.equals(intent.getComponent().getClassName());
    }

    /**
     * 关闭监听
     */
    public void close() {
        // The flag is set before unregistering, so resume events and poll results
        // arriving during or after close do nothing.
        mIsClosed.set(true);
        mHandler.removeCallbacks(mGetNavStatus);
        LogUtils.d(TAG, "close");
        MapActivityManager manager = MapStarterHelper.getInstance().getMapActivityManager();
        if (manager != null) {
            // The string is a caller label passed along with the unregister request.
            manager.unregisterObserver(this,"MapOnPhoneNavStatus-close");
        }
    }

    @Override
    public void onNavCallback(boolean isNav, String pkgName) {
        LogUtils.d(TAG, "onNavCallback isNav=" + isNav +
                " pkgName=" + pkgName + " mMapStatus=" + mMapStatus.get());
        if (isNav) {
            // Only a positive result needs this check here; the negative branch tests the flag in
            // its own condition.
            if (mIsClosed.get()) {
                return;
            }
            // 手机端已开始导航
            MapStarterHelper.getInstance().onMapStaredNavInPhone(pkgName);
            // 已开始导航后不再监听
            close();
        } else if (!mIsClosed.get() && (mMapStatus.get() == Lifecycle.State.RESUMED.ordinal())) {
            // 当页面状态为Resumed，并且当前监听没有关闭
            // 则继续轮询当前导航的状态
            mHandler.postDelayed(mGetNavStatus, mGetDelayTime);
        }
    }
}
