/*
 * Shows media pages for a package by committing fragment transactions on a FragmentManager chosen
 * per package, and reports the shown page tag on the "event_show_fragment" channel. Managers are
 * registered per package into primary and secondary maps. When a name is empty or unknown,
 * getManager and getSecondaryManager fall back to a default manager, which is the first one
 * registered. The show methods reuse a fragment found by tag or build one, then pass through
 * showFragment, which replaces the content of R.id.frame_media_fragment and pushes a back stack
 * entry. clearMediaApp clears one package from both kinds of manager and posts a clear event.
 */
package app.media;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import animation.TransitionAnimHelper;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.home.HomeFragmentManager;
import com.jalririx.launcher.media.MediaItemFragment;
import com.jalririx.launcher.media.MediaMainFragment;
import com.jalririx.launcher.media.MediaPlayFragment;
import com.jalririx.launcher.media.MediaViewPager;

import media.MediaItem;

import java.util.HashMap;
import java.util.Map;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 管理媒体模块下所有 Fragment 的显示、替换与清理。
 * <p>
 * - 统一缓存不同音源对应的 FragmentManager
 * - 负责一级/二级 FragmentTransaction 的封装
 * - 控制过渡动画
 * - 单例</p>
 */
public final class MediaFragmentManager {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object.
     */
    public static volatile MediaFragmentManager instance;

    /**
     * Keyed by package name; registering the same name again replaces its entry.
     */
    public final Map<String, FragmentManager> primaryManagers = new HashMap<>();
    public final Map<String, FragmentManager> secondaryManagers = new HashMap<>();

    /**
     * 当前显示的 Fragment 标签。
     */
    public String currentTag = "";
    /**
     * Default managers used when a package has no entry of its own.
     */
    public FragmentManager primaryManager;
    public FragmentManager secondaryManager;

    public static MediaFragmentManager getInstance() {
        if (instance == null) {
            synchronized (MediaFragmentManager.class) {
                if (instance == null) {
                    instance = new MediaFragmentManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前显示的 Fragment 标识。
     */
    @Nullable
    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * 注册某个音源对应的 FragmentManager。
     * 第一次注册时会成为默认一级 FragmentManager。
     */
    public void registerManager(String pkgName, FragmentManager manager) {
        // A manager registered again under the same package replaces the old one, also as the
        // default when the old one was the default.
        FragmentManager oldManager = primaryManagers.put(pkgName, manager);
        if (primaryManager == null || primaryManager == oldManager) {
            primaryManager = manager;
        }
    }

    /**
     * 注册二级容器 FragmentManager。
     */
    public void registerSecondaryManager(String pkgName, FragmentManager manager) {
        FragmentManager oldManager = secondaryManagers.put(pkgName, manager);
        // Same rule as registerManager, applied to the secondary map and its default.
        if (secondaryManager == null || secondaryManager == oldManager) {
            secondaryManager = manager;
        }
    }

    /**
     * 展示媒体详情 Fragment。
     */
    public void showMediaDetails(@Nullable String pkgName, @Nullable MediaItem item) {
        // Shows nothing when no manager is found, the name is empty, or no item is given; the
        // lookup already falls back to the default manager.
        FragmentManager manager = getManager(pkgName);
        if (manager == null || TextUtils.isEmpty(pkgName) || item == null) {
            LogUtils.d("MediaFragmentMgr", "showMediaDetailsFragment: parameter null");
            return;
        }
        // The media id is appended so each item's details page is cached under its own tag; id
        // "42" gives "media_fragment_details42".
        String tag = "media_fragment_details" + item.getMediaId();
        MediaItemFragment fragment = (MediaItemFragment) manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new MediaItemFragment(item, pkgName, true, true);
        }
        showFragment(pkgName, tag, fragment);
    }

    /**
     * 展示媒体播放 Fragment。
     */
    public void showMediaPlay(@Nullable String pkgName) {
        FragmentManager manager = getManager(pkgName);
        if (manager == null || TextUtils.isEmpty(pkgName)) {
            LogUtils.d("MediaFragmentMgr", "showMediaPlayFragment: parameter null");
            return;
        }
        LogUtils.i("MediaFragmentMgr", "showMediaPlayFragment | target pkgName=" + pkgName
                + " | current FragmentManager hashCode=" + manager.hashCode());
        // The play page has one fixed tag, so each manager keeps at most one of them.
        MediaPlayFragment fragment = (MediaPlayFragment)
                manager.findFragmentByTag("media_fragment_play");
        if (fragment == null) {
            fragment = new MediaPlayFragment(pkgName);
            LogUtils.i("MediaFragmentMgr", "showMediaPlayFragment | create new MediaPlayFragment | pkgName="
                    + pkgName);
        }
        showFragment(pkgName, "media_fragment_play", fragment);
    }

    /**
     * 展示多媒体详情 Tab。
     */
    public void showMediaTab(@Nullable String pkgName) {
        FragmentManager manager = getManager(pkgName);
        if (manager == null || TextUtils.isEmpty(pkgName)) {
            LogUtils.d("MediaFragmentMgr", "showMediaTagFragment: parameter null");
            return;
        }
        // A fragment already held under this tag is reused rather than rebuilt.
        MediaViewPager fragment = (MediaViewPager) manager.findFragmentByTag(
                "media_fragment_tab");
        if (fragment == null) {
            fragment = (MediaViewPager) MediaViewPager.newInstance(pkgName);
        }
        showFragment(pkgName, "media_fragment_tab", fragment);
    }

    /**
     * 提交一级 Fragment 事务。
     */
    public void showFragment(@Nullable String pkgName,
                             String tag,
                             @Nullable Fragment fragment) {
        FragmentManager manager = getManager(pkgName);
        if (manager == null || TextUtils.isEmpty(tag) || fragment == null) {
            LogUtils.d("MediaFragmentMgr", "showMediaFragment: parameter null");
            return;
        }
        try {
            Fragment shownFragment = manager.findFragmentByTag(tag);
            // If the target tag is not currently added, currentTag is reset so notifyFragmentShown
            // below posts it instead of skipping it as a repeat; for example, a removed tab page
            // shown again under the same tag.
            if (shownFragment == null || !shownFragment.isAdded()) {
                currentTag = "";
            }
            // 若回退栈中已有播放页，先将其弹出
            if ("media_fragment_play".equals(tag)) {
                boolean hasPlayBackStack = false;
                for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                    if ("media_fragment_play".equals(
                            manager.getBackStackEntryAt(i).getName())) {
                        hasPlayBackStack = true;
                        break;
                    }
                }
                if (hasPlayBackStack) {
                    // Pops the named play entry and every entry above it, so the stack holds at
                    // most one play entry; the pop is immediate so the lookup below sees its
                    // result.
                    manager.popBackStackImmediate("media_fragment_play",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
            FragmentTransaction transaction = getTransaction(pkgName);
            if (transaction == null) {
                return;
            }
            // The existing fragment under this tag is removed in the same transaction before the
            // replace.
            Fragment existingFragment = manager.findFragmentByTag(tag);
            if (existingFragment != null) {
                transaction.remove(existingFragment);
            }
            // replace also removes every other fragment in the container.
            transaction.replace(R.id.frame_media_fragment, fragment, tag);
            if ("media_fragment_play".equals(tag)) {
                //播放界面以名称记录在回退栈中
                transaction.addToBackStack("media_fragment_play");
            } else {
                //其余界面以无名称记录在回退栈中
                transaction.addToBackStack(null);
            }
            // Commits even after state has been saved, accepting that this change may be lost on
            // restore.
            transaction.commitAllowingStateLoss();
            // commit is asynchronous, so the tag is posted before the fragment is necessarily
            // attached.
            notifyFragmentShown(tag);
        } catch (Exception e) {
            // Any failure is only logged, and currentTag then keeps whatever value it had.
            LogUtils.i("MediaFragmentMgr", "showMediaFragment error: " + e.getMessage());
        }
    }

    /**
     * 通过事件总线通知当前显示的 Fragment 标签。
     */
    @UiThread
    public void notifyFragmentShown(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Posts only when the tag differs from the last one posted.
        if (!TextUtils.isEmpty(currentTag) && currentTag.equals(tag)) {
            return;
        }
        currentTag = tag;
        LiveEventBus.get("event_show_fragment").post(tag);
    }

    /**
     * 清理全部二级媒体 Fragment。
     */
    public void clearMediaMainFragments() {
        if (secondaryManager == null) {
            return;
        }
        // Only MediaMainFragment instances are removed. The plain commit throws
        // IllegalStateException after state is saved; that exception is caught and logged.
        FragmentTransaction transaction = secondaryManager.beginTransaction();
        try {
            for (Fragment fragment : secondaryManager.getFragments()) {
                if (fragment instanceof MediaMainFragment) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
        } catch (Exception e) {
            LogUtils.i("MediaFragmentMgr", "clearAllMediaMainFragment error " + e.getMessage());
        }
    }

    /**
     * 清理默认一级容器中的 Fragment。
     */
    public void clearDefaultChildFragments(boolean includePagerFragment) {
        // Null when no default manager is registered; otherwise already has the transition
        // animation applied.
        FragmentTransaction transaction = getDefaultTransaction();
        if (transaction == null) {
            return;
        }
        try {
            for (Fragment fragment : primaryManager.getFragments()) {
                // With includePagerFragment false the MediaViewPager pages stay and every other
                // fragment in the default manager is removed.
                if (fragment instanceof MediaViewPager && !includePagerFragment) {
                    continue;
                }
                transaction.remove(fragment);
            }
            transaction.commit();
        } catch (Exception e) {
            LogUtils.i("MediaFragmentMgr", "clearAllChildFragment error " + e.getMessage());
        }
    }

    /**
     * 清理指定音源的一级 Fragment。
     */
    public void clearChildFragments(@Nullable String pkgName, boolean includePagerFragment) {
        // Uses the fallback lookup, so an unregistered package clears the default manager.
        FragmentManager manager = getManager(pkgName);
        if (manager == null) {
            LogUtils.d("MediaFragmentMgr", "clearChildFragment: FragmentManager null");
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        try {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment instanceof MediaViewPager && !includePagerFragment) {
                    continue;
                }
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.i("MediaFragmentMgr", "clearAllChildFragment error " + e.getMessage());
        }
    }

    /**
     * 移除指定音源对应的二级 Fragment。
     */
    public void clearMediaMainFragment(@Nullable String pkgName) {
        // Also falls back to the default secondary manager for an empty or unknown name.
        FragmentManager manager = getSecondaryManager(pkgName);
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        try {
            // The fragment is looked up by a tag built from the package name.
            Fragment targetFragment = manager.findFragmentByTag(
                    BitmapTintUtils.buildMediaFragmentTag(pkgName));
            if (targetFragment == null) {
                return;
            }
            transaction.remove(targetFragment);
            // Committed now so the removal is done before this method returns, and so before
            // clearMediaApp posts its event.
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.i("MediaFragmentMgr", "clearMediaMainFragment error " + e.getMessage());
        }
    }

    /**
     * 清理指定媒体应用相关的 Fragment 并发送清理事件。
     */
    public void clearMediaApp(@Nullable String pkgName) {
        // Pager pages are removed too, then the secondary page; listeners hear the event only
        // after both.
        clearChildFragments(pkgName, true);
        clearMediaMainFragment(pkgName);
        LiveEventBus.get("event_clear_media_app").post("event_clear_media_app");
    }

    /**
     * 获取默认的一级 FragmentTransaction。
     */
    public FragmentTransaction getDefaultTransaction() {
        if (primaryManager == null) {
            LogUtils.d("MediaFragmentMgr", "getFragmentTransaction: parameter null");
            return null;
        }
        FragmentTransaction transaction = primaryManager.beginTransaction();
        // The default transition is applied only when the home screen's jump animation setting is
        // on.
        if (HomeFragmentManager.getDefaultJumpAnimation()) {
            TransitionAnimHelper.applyTransitionAnimation(transaction, "default");
        }
        return transaction;
    }

    /**
     * 根据包名获取一级 FragmentTransaction。
     */
    public FragmentTransaction getTransaction(@Nullable String pkgName) {
        FragmentManager manager = getManager(pkgName);
        if (manager == null) {
            LogUtils.d("MediaFragmentMgr", "getFragmentTransaction: parameter null");
            return null;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (HomeFragmentManager.getDefaultJumpAnimation()) {
            TransitionAnimHelper.applyTransitionAnimation(transaction, "default");
        }
        return transaction;
    }

    /**
     * Example: an empty name or a name never registered both return the default manager, which
     * itself is null until the first registration.
     */
    public FragmentManager getManager(@Nullable String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return primaryManager;
        }
        FragmentManager manager = primaryManagers.get(pkgName);
        return manager == null ? primaryManager : manager;
    }

    public FragmentManager getSecondaryManager(@Nullable String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return secondaryManager;
        }
        FragmentManager manager = secondaryManagers.get(pkgName);
        return manager == null ? secondaryManager : manager;
    }
}
