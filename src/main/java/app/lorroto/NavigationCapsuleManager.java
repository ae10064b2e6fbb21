/*
 * Decides when the floating navigation capsule appears, in response to map info updates, map
 * removal, the settings switch and the user's close button. Incoming info is stored in
 * MapInfoCache and broadcast on the event bus before checkAndShow decides whether to show it.
 * Window work is moved to the main thread. A userClosed flag stops automatic showing until any
 * visibility post clears it.
 */
package app.lorroto;

import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.ThreadUtils;
import com.miui.carlink.castfwk.CastController;
import com.lorvalix.map.UCarMapInfo;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class NavigationCapsuleManager {
    /**
     * Declared volatile so that double-checked locking in getInstance publishes a fully
     * constructed manager.
     */
    public static volatile NavigationCapsuleManager instance;

    public final NavigationCapsuleWindow lorroToWindow;
    public boolean userClosed = false;

    public NavigationCapsuleManager() {
        this.lorroToWindow = new NavigationCapsuleWindow();
    }

    public static NavigationCapsuleManager getInstance() {
        if (instance == null) {
            synchronized (NavigationCapsuleManager.class) {
                if (instance == null) {
                    instance = new NavigationCapsuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only for the two listed map package names; null gives false.
     */
    public static boolean isBaiduOrAmap(String pkg) {
        return pkg == null
                ? false
                : pkg.equals("com.baidu.BaiduMap") || pkg.equals("com.autonavi.minimap");
    }

    /**
     * Pops the window off the display stack only while its view is attached and shown; otherwise
     * it does nothing.
     */
    private void hideCapsuleIfShown() {
        if (!this.lorroToWindow.isTouchEnabled()) {
            return;
        }
        this.lorroToWindow.popFromStack();
    }

    /**
     * There are three cases. A missing or detached view is rebuilt through navigation routing, an
     * attached view that is not shown is made visible, and a view already shown is left alone.
     */
    private void resetStatus() {
        View view = this.lorroToWindow.getContentView();
        if (view == null || view.getParent() == null) {
            Log.d("NavigationCapsuleManager", "resetStatusByData");
            this.lorroToWindow.launchNavigation();
        } else if (!this.lorroToWindow.isTouchEnabled()) {
            view.setVisibility(View.VISIBLE);
        } else {
            Log.d("NavigationCapsuleManager", "resetStatusByData View is shown");
        }
    }

    /**
     * Every visibility change clears userClosed first, so a close by the user lasts only until the
     * next postVisibility. The requested state applies only when there is current map info and the
     * preference is on; otherwise the capsule is hidden.
     */
    private void updateVisibility(boolean visible) {
        getInstance().setUserClosed(false);
        if (MapInfoCache.getInstance().getCurrentMapInfo() == null || !this.isEnabled()) {
            this.lorroToWindow.setVisible(false);
        } else {
            this.lorroToWindow.setVisible(visible);
        }
    }

    /**
     * False for null and for the three listed foreground names, where the capsule is not shown;
     * true for any other foreground.
     */
    public static boolean shouldShowCapsule(String foregroundPkg) {
        if (foregroundPkg == null) {
            return false;
        } else {
            return !"com.baidu.BaiduMap".equals(foregroundPkg) && !"com.autonavi.minimap".equals(foregroundPkg) && !"home_card_v2_fragment".equals(foregroundPkg);
        }
    }

    public void resetMapData() {
        // The hide is posted while the cache is cleared at once, so by the time the hide runs the
        // cache is already empty.
        ThreadUtils.getMainHandler().post(this::hideCapsuleIfShown);
        MapInfoCache.getInstance().clear();
    }

    public boolean isEnabled() {
        // The capsule preference counts as on when it has never been written.
        return SPUtils.getInstance("file_prefer_app_091703").getBoolean("nav_capsule", true);
    }

    public boolean isUserClosed() {
        Log.i("NavigationCapsuleManager", "[isUserCloseWindow]:" + this.userClosed);
        return this.userClosed;
    }

    public void onMapRemoved(String pkg) {
        if (pkg == null) {
            return;
        }

        MapInfoCache.getInstance().removeMapInfo(pkg);
        LiveEventBus.get("map_exited_event", String.class).post(pkg);

        // Hiding here also resets userClosed through updateVisibility.
        this.postVisibility(false);
        Log.d("NavigationCapsuleManager", "removeMapData pkg:" + pkg);
    }

    /**
     * Checks run in order and return early: user closed, no known top package, no info for the
     * current map package. Only after these does it filter on the foreground and the preference,
     * then restore the window on the main thread.
     */
    public final void checkAndShow() {
        if (this.isUserClosed()) {
            return;
        }

        String currentTopPkgName = PageChangedDebounceHelper.getLastPackageName();
        if (currentTopPkgName == null) {
            return;
        }

        UCarMapInfo info = MapInfoCache.getInstance().getCurrentMapInfo();
        if (info == null) {
            return;
        }

        if (shouldShowCapsule(currentTopPkgName) && this.isEnabled()) {
            ThreadUtils.runOnMainThread(this::resetStatus);
        }
    }

    public void onMapInfoUpdated(UCarMapInfo info) {
        if (info == null) {
            return;
        }
        // Storing first computes the progress, so the event and the visibility check both see the
        // updated entry.
        MapInfoCache.getInstance().putMapInfo(info);
        LiveEventBus.get("map_item_show_event", UCarMapInfo.class).post(info);
        this.checkAndShow();
    }

    public void setSwitchEnabled(boolean checked) {
        Log.d("NavigationCapsuleManager", "[setUCarMapNotifySwitch] isChecked:" + checked);
        if (checked) {
            this.postVisibility(true);
        } else {
            // Turning the switch off removes the window and drops its views, unlike
            // postVisibility(false), which only hides them.
            this.lorroToWindow.removeFloatWindow();
        }
        CastController.flashFrameTemporary();
    }

    public void setUserClosed(boolean closed) {
        this.userClosed = closed;
    }

    public void postVisibility(boolean visible) {
        ThreadUtils.runOnMainThread(() -> this.updateVisibility(visible));
    }
}
