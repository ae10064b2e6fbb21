/*
 * Switches the home screen's single fragment container between tagged pages, and keeps the shared
 * active-tag record and the wallpaper blur in step with the visible page. init stores the
 * activity, container view and container id that the other calls read; until it runs, or after
 * clear, containerId stays -1 and executeSwitch and restoreState do nothing. navigate and
 * switchFragment resolve a tag to a fragment through createFragmentInstance and run per-page
 * preparation in preHandleFragmentLogic. executeSwitch then hides sibling fragments, adds or shows
 * the target in one transaction, and records the new tag through updateGlobalState. restoreState
 * rebuilds the container after recreation and keeps only the last recorded page.
 */
package com.jalririx.launcher.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.media.BitmapTintUtils;
import app.media.MediaDockBlurManager;
import app.wallpaper.CarWallpaperManager;
import animation.TransitionAnimHelper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.utils.AnimatorHelper;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.TelecomFragment;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.apps.AppsFragment;
import com.jalririx.launcher.card.v2.CardFragmentV2;
import com.jalririx.launcher.market.MarketContainerFragment;
import com.jalririx.launcher.media.MediaMainFragment;
import com.jalririx.launcher.privacy.activity.PrivacyModeFragment;
import com.jalririx.launcher.settings.car.fragment.SettingHomeFragment;

import java.lang.ref.WeakReference;

/**
 * @description 首页容器Fragment调度核心：负责Fragment切换、状态恢复、背景模糊同步
 */
public class HomeFragmentManager {

    private static final String TAG = "HomeFragmentManager";

    /**
     * Lazily created process-wide singleton; it is volatile so that the double-checked locking in
     * getInstance publishes a fully built object to other threads.
     */
    public static volatile HomeFragmentManager instance;

    /**
     * Held weakly so that this long-lived singleton does not keep the activity or container view
     * alive; readers must handle get() returning null.
     */
    public WeakReference<FragmentActivity> activityRef;
    public WeakReference<View> containerViewRef;

    /**
     * When true, the next preparation of the apps page posts a notifyPagesChanged call and resets
     * this to false; clear also resets it.
     */
    public boolean appsRefreshPending = false;

    /**
     * Static cached animation switches shared by all callers; null means not yet read, so the
     * first getter call loads the value from preferences and later calls reuse it until a setter
     * overrides it.
     */
    public static Boolean defaultJumpAnimation;
    public static Boolean appsJumpAnimation;

    /**
     * -1 means not initialised; executeSwitch and restoreState return early while it holds.
     */
    public int containerId = -1;

    /**
     * Supplies a new fragment only when getOrCreate finds none registered under the tag, so
     * construction is deferred until it is needed.
     */
    public interface FragmentFactory<T extends Fragment> {
        T create();
    }

    /**
     * The unsynchronized read skips the lock once the instance exists, and the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static HomeFragmentManager getInstance() {
        if (instance == null) {
            synchronized (HomeFragmentManager.class) {
                if (instance == null) {
                    instance = new HomeFragmentManager();
                }
            }
        }
        return instance;
    }

    public static boolean getAppsJumpAnimation() {
        if (appsJumpAnimation == null) {
            // Both getters read the same preference key with the same high-performance-device
            // default, so the two flags start equal and only diverge through the setters.
            appsJumpAnimation = SPUtils.getInstance("file_prefer_app_091703")
                    .getBoolean("jump_animation", AnimatorHelper.isHighPerformanceDevice());
        }
        return appsJumpAnimation;
    }

    public static boolean getDefaultJumpAnimation() {
        if (defaultJumpAnimation == null) {
            defaultJumpAnimation = SPUtils.getInstance("file_prefer_app_091703")
                    .getBoolean("jump_animation", AnimatorHelper.isHighPerformanceDevice());
        }
        return defaultJumpAnimation;
    }

    public static void setAppsJumpAnimation(boolean appsJumpAnimation) {
        HomeFragmentManager.appsJumpAnimation = appsJumpAnimation;
    }

    public static void setDefaultJumpAnimation(boolean defaultJumpAnimation) {
        HomeFragmentManager.defaultJumpAnimation = defaultJumpAnimation;
    }

    /**
     * At most one animation is applied: "default" is gated by the default flag and "apps" by the
     * apps flag. Any other value, including the null passed on restoreState's fallback path, or a
     * disabled flag, leaves the transaction without a custom animation.
     */
    public final void applyTransitionAnimation(FragmentTransaction transaction, String animType) {
        if (getDefaultJumpAnimation() && "default".equals(animType)) {
            TransitionAnimHelper.applyTransitionAnimation(transaction, "default");
        } else if (getAppsJumpAnimation() && "apps".equals(animType)) {
            TransitionAnimHelper.applyTransitionAnimation(transaction, "apps");
        }
    }

    /**
     * After this, getActivity and getContainerView return null and containerId is -1, so
     * navigation calls are ignored until init runs again.
     */
    public void clear() {
        Log.d(TAG, "clear: clearing references and resetting state");
        appsRefreshPending = false;
        if (activityRef != null) activityRef.clear();
        if (containerViewRef != null) containerViewRef.clear();
        this.containerId = -1;
        activityRef = null;
        containerViewRef = null;
    }

    /**
     * Expects targetFragment to belong to this activity's fragment manager. The whole transaction
     * is skipped when the target is already the live page, which avoids redundant blur work and
     * lifecycle changes.
     */
    public final void executeSwitch(FragmentActivity activity, Fragment targetFragment, String targetTag, String animType) {
        if (containerId == -1) return;
        if (isAlreadyActive(activity, targetFragment, targetTag)) {
            Log.d(TAG, "executeSwitch: SKIP. Fragment [" + targetTag + "] is already active and visible.");
            return;
        }

        Log.i(TAG, "executeSwitch: Start Transaction [" + UCarFragmentManager.getmActiveFragmentTag() + "] -> [" + targetTag + "]");

        // 1. 应用模糊背景
        applyBlurBackground(activity, targetTag);

        // The blur above is applied before the transaction is built, so the background already
        // matches the incoming page; updateGlobalState applies it again after the commit with the
        // same tag.
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        applyTransitionAnimation(transaction, animType);

        // 2. 更新逻辑：隐藏所有同级别的 Fragment，但保留它们
        for (Fragment f : fm.getFragments()) {
            // Only fragments in this container are touched. Hidden siblings stay added, so their
            // views and state survive and a later switch only has to show them again.
            if (f != null && f.getId() == containerId && f != targetFragment) {
                // Fragments that are already hidden are skipped, so each switch changes only the
                // page that was visible.
                if (!f.isHidden()) {
                    Log.v(TAG, "executeSwitch: Hiding fragment [" + f.getTag() + "]");
                    transaction.hide(f);
                    // 被隐藏的 Fragment 生命周期降为 STARTED
                    transaction.setMaxLifecycle(f, Lifecycle.State.STARTED);
                }
            }
        }

        // 3. 增加逻辑：显示或添加目标 Fragment
        if (!targetFragment.isAdded()) {
            Log.d(TAG, "executeSwitch: Adding new fragment [" + targetTag + "]");
            // On first use the fragment is added under its tag, so later getOrCreate and
            // findFragmentByTag calls resolve to this same instance.
            transaction.add(containerId, targetFragment, targetTag);
        } else {
            Log.d(TAG, "executeSwitch: Showing existing fragment [" + targetTag + "]");
            transaction.show(targetFragment);
        }

        // 确保目标 Fragment 处于活跃状态
        transaction.setMaxLifecycle(targetFragment, Lifecycle.State.RESUMED);

        // 4. 提交
        transaction.commitAllowingStateLoss();

        // commitAllowingStateLoss does not throw after state is saved and only schedules the
        // transaction, so the shared tag is recorded before the fragment is actually shown.
        updateGlobalState(activity, targetTag);
    }

    public FragmentActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * In dual-screen mode on screen type 1, the apps tag resolves to the privacy page instead of
     * the app grid. Both are looked up under the same tag, so whichever instance is already
     * registered under it is returned regardless of its type.
     */
    public final Fragment getAppsOrPrivacyFragment(FragmentActivity activity, String tag) {
        if (WorkModeHelper.isDualScreenMode() && ScreenUtil.getScreenType() == 1) {
            Log.d(TAG, "getAppsOrPrivacyFragment: Returning PrivacyModeFragment");
            return getOrCreate(activity, tag, () -> new PrivacyModeFragment());
        } else {
            return getOrCreate(activity, tag, () -> new AppsFragment());
        }
    }

    public final View getContainerView() {
        return containerViewRef != null ? containerViewRef.get() : null;
    }

    /**
     * Reads the shared active tag and returns the fragment only if it is added, not hidden and at
     * least STARTED; a tag recorded before its pending commit has run can therefore yield null.
     */
    public Fragment getActiveFragment() {
        FragmentActivity activity = getActivity();
        if (activity == null) return null;
        String targetTag = UCarFragmentManager.getmActiveFragmentTag();
        if (TextUtils.isEmpty(targetTag))
            return null;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(targetTag);
        if (fragment != null && !fragment.isHidden() && fragment.isAdded()) {
            Lifecycle.State state = fragment.getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Returns null for an empty tag or when no activity is held, instead of throwing.
     */
    public Fragment findFragmentByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Media tags bypass getOrCreate: an existing fragment under the tag is passed on only when it
     * is a MediaMainFragment, and BitmapTintUtils chooses what to return. Both card tags map to
     * CardFragmentV2 but are stored under their own tag, so each can have its own instance.
     * Unknown tags are only looked up, never created, so they give null unless already registered.
     */
    public final Fragment createFragmentInstance(FragmentActivity activity, String tag) {
        if (BitmapTintUtils.isMediaFragmentTag(tag)) {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment existing = fm.findFragmentByTag(tag);
            MediaMainFragment mainFragment = (existing instanceof MediaMainFragment) ? (MediaMainFragment) existing : null;
            return BitmapTintUtils.disposeMediaFragment(tag, fm, mainFragment);
        }

        switch (tag) {
            case "phone_home_fragment":
                return getOrCreate(activity, tag, TelecomFragment::new);
            case "store_home_fragment":
                return getOrCreate(activity, tag, MarketContainerFragment::new);
            case "settings_home_fragment":
                return getOrCreate(activity, tag, SettingHomeFragment::new);
            case "home_card_fragment":
            case "home_card_v2_fragment":
                return getOrCreate(activity, tag, CardFragmentV2::new);
            case "apps_fragment":
                return getAppsOrPrivacyFragment(activity, tag);
            default:
                Log.w(TAG, "getFragmentInstance: Unknown tag [" + tag + "], trying findFragmentByTag");
                return activity.getSupportFragmentManager().findFragmentByTag(tag);
        }
    }

    /**
     * Returns the fragment already registered under tag, cast to T, or a fresh one from factory. A
     * fresh instance is not added here; executeSwitch's isAdded check is what adds it to the
     * container.
     */
    public final <T extends Fragment> T getOrCreate(FragmentActivity activity, String tag, FragmentFactory<T> factory) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (f != null) {
            return (T) f;
        }
        Log.v(TAG, "getOrCreate: Creating NEW instance for [" + tag + "]");
        return factory.create();
    }

    /**
     * Must run before any navigation. Each call replaces the stored references, so later switches
     * target the newest activity and container.
     */
    public void init(FragmentActivity activity, int containerId, View containerView) {
        Log.d(TAG, "init: containerId=" + containerId);
        this.activityRef = new WeakReference<>(activity);
        this.containerViewRef = new WeakReference<>(containerView);
        this.containerId = containerId;
    }

    /**
     * Returns true only when the target is the recorded active tag, added, visible, not hidden and
     * RESUMED, and its activity is alive and has window focus; any failed check makes
     * executeSwitch run the transaction again. For example, reselecting the current page while a
     * dialog holds focus still reruns the switch.
     */
    public final boolean isAlreadyActive(FragmentActivity activity, Fragment targetFragment, String targetTag) {
        if (activity == null || targetFragment == null) {
            return false;
        }

        // 1. 基础数据判断
        if (!TextUtils.equals(targetTag, UCarFragmentManager.getmActiveFragmentTag())) {
            return false;
        }

        // 2. 状态检查：确保 Fragment 已经被添加到 FM
        if (!targetFragment.isAdded()) {
            Log.v(TAG, "isAlreadyActive: Tag matches (" + targetTag + ") but fragment is not added.");
            return false;
        }

        // 3. 可见性检查
        if (!targetFragment.isVisible() || targetFragment.isHidden()) {
            Log.v(TAG, "isAlreadyActive: Tag matches (" + targetTag + ") but fragment is hidden/not visible.");
            return false;
        }

        // 4. 生命周期检查：至少要处于 RESUMED 状态
        Lifecycle.State state = targetFragment.getLifecycle().getCurrentState();
        if (!state.isAtLeast(Lifecycle.State.RESUMED)) {
            Log.v(TAG, "isAlreadyActive: Tag matches (" + targetTag + ") but lifecycle is " + state);
            return false;
        }

        // 5. 进阶检查：Activity 是否处于活跃状态
        if (activity.isFinishing() || activity.isDestroyed() || !activity.hasWindowFocus()) {
            Log.w(TAG, "isAlreadyActive: Activity is finishing/destroyed/noFocus, forcing check.");
            return false;
        }

        return true;
    }

    /**
     * Matches six fixed settings page titles; navigate's route_source doubles as the settings page
     * title when it equals one of them.
     */
    public final boolean isSettingsTarget(String tag) {
        return StringUtils.equals(tag, "快捷应用") ||
                StringUtils.equals(tag, "小卡片排序") ||
                StringUtils.equals(tag, "桌面首页布局") ||
                StringUtils.equals(tag, "自定义布局") ||
                StringUtils.equals(tag, "桌面卡片管理") ||
                StringUtils.equals(tag, "自定义分辨率");
    }

    public void navigate(String targetTag, Bundle args) {
        FragmentActivity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(targetTag)) {
            Log.e(TAG, "navigate fail: activity is null or tag is empty");
            return;
        }

        // A null Bundle gives source "source_from_home", while a Bundle without route_source gives
        // null. Example: route_source "source_from_apps" selects the "apps" animation, and any
        // other source, including null, selects "default".
        String source = (args != null) ? args.getString("route_source") : "source_from_home";
        String defaultAnimType = "source_from_apps".equals(source) ? "apps" : "default";

        Log.i(TAG, "navigate -> targetTag: " + targetTag + ", source: " + source + ", anim: " + defaultAnimType);

        Fragment targetFragment = createFragmentInstance(activity, targetTag);
        if (targetFragment != null) {
            preHandleFragmentLogic(activity, targetFragment, source, args);
            executeSwitch(activity, targetFragment, targetTag, defaultAnimType);
        } else {
            Log.e(TAG, "navigate fail: could not create/find fragment instance for " + targetTag);
        }
    }

    /**
     * For the settings page, a source that passes isSettingsTarget opens that titled page and any
     * other source opens the default title, with args passed through. For the apps page, a pending
     * refresh is consumed here, and notifyPagesChanged is posted to the container view so that it
     * runs in a later main-thread message instead of during the switch.
     */
    public final void preHandleFragmentLogic(FragmentActivity activity, Fragment targetFragment, String source, Bundle args) {
        if (targetFragment instanceof SettingHomeFragment) {
            String title = isSettingsTarget(source) ? source : SettingHomeFragment.getDefaultTitle();
            Log.d(TAG, "preHandleFragmentLogic: Routing Settings to " + title);
            ((SettingHomeFragment) targetFragment).setPageTitle(title, args);
        } else if (targetFragment instanceof AppsFragment && appsRefreshPending) {
            Log.d(TAG, "preHandleFragmentLogic: Refreshing AppsFragment");
            appsRefreshPending = false;
            activity.findViewById(containerId).post(((AppsFragment) targetFragment)::notifyPagesChanged);
        }
    }

    /**
     * The apps page is never restored: an empty or apps tag falls back to the card page. In one
     * transaction every other fragment in the container is removed, not just hidden, and the
     * target is shown and resumed. If the target is absent, switchFragment recreates it with a
     * null animation type; otherwise the global state and blur are refreshed directly.
     */
    public void restoreState() {
        FragmentActivity activity = getActivity();
        if (activity == null || containerId == -1) {
            Log.e(TAG, "restoreState fail: activity null or containerId invalid");
            return;
        }

        String targetTag = UCarFragmentManager.getmActiveFragmentTag();
        Log.d(TAG, "restoreState start, last recorded tag: " + targetTag);

        if (StringUtils.isEmpty(targetTag) || targetTag.equals("apps_fragment")) {
            Log.d(TAG, "restoreState: targetTag was empty or APPS, resetting to CARD_V2");
            targetTag = "home_card_v2_fragment";
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        boolean targetFoundInFm = false;

        for (Fragment f : fm.getFragments()) {
            if (f == null || f.getId() != containerId) continue;

            if (TextUtils.equals(f.getTag(), targetTag)) {
                Log.d(TAG, "restoreState: Found target fragment [" + targetTag + "], showing it.");
                transaction.show(f);
                transaction.setMaxLifecycle(f, Lifecycle.State.RESUMED);
                targetFoundInFm = true;
            } else {
                Log.v(TAG, "restoreState: Removing non-active fragment [" + f.getTag() + "]");
                transaction.remove(f);
            }
        }
        transaction.commitAllowingStateLoss();

        if (!targetFoundInFm) {
            Log.w(TAG, "restoreState: Target fragment not found in FM, calling switchFragment to recreate.");
            switchFragment(targetTag, null);
        } else {
            updateGlobalState(activity, targetTag);
        }
    }

    /**
     * Same path as navigate but with no source or args, so the settings page opens its default
     * title. Does nothing without an activity or with an empty tag.
     */
    public void switchFragment(String targetTag, String animType) {
        FragmentActivity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(targetTag)) return;

        Log.i(TAG, "switchFragment -> tag: " + targetTag + ", anim: " + animType);
        Fragment targetFragment = createFragmentInstance(activity, targetTag);

        if (targetFragment != null) {
            preHandleFragmentLogic(activity, targetFragment, null, null);
            executeSwitch(activity, targetFragment, targetTag, animType);
        }
    }

    /**
     * Writes the tag to the shared field that isAlreadyActive, getActiveFragment and restoreState
     * read, gives the media dock the package mapped from the tag, and reapplies the blur.
     */
    public final void updateGlobalState(FragmentActivity activity, String tag) {
        Log.d(TAG, "updateGlobalState: Setting active tag to [" + tag + "]");
        UCarFragmentManager.setmActiveFragmentTag(tag);
        MediaDockBlurManager.getInstance().setPackage(BitmapTintUtils.getMediaFragmentPkg(tag));
        applyBlurBackground(activity, tag);
    }

    /**
     * Example: with the global blur style on, the settings tag gives a 25 px blur while the card
     * v2 and apps tags give 0; with the style off, every tag gives 0. Does nothing before init or
     * after the container view has been collected.
     */
    public final void applyBlurBackground(FragmentActivity activity, String tag) {
        View container = getContainerView();
        if (container == null) return;

        boolean isGlobal = SharedPreferenceUtils.isCurrentBlurStyle();
        boolean needFull = "home_card_v2_fragment".equals(tag) ||
                "apps_fragment".equals(tag);

        // 卡片页与应用页不模糊
        boolean finalBlur = isGlobal && !needFull;
        float blurPx = finalBlur ? 25f : 0f;
        CarWallpaperManager.getInstance().loadWallpaper(activity, container, finalBlur, blurPx);
    }
}
