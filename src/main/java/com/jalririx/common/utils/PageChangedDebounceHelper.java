/*
 * Tracks the top page, either a third-party package or the active local fragment tag, and posts it
 * on the page_changed_event LiveEventBus channel through a main-thread Handler. onPageChanged
 * records each new tag but queues notifyRunnable only if it is not already pending. Because
 * notifyPageChanged reads lastPackageName when it runs, several changes before the main looper
 * reaches it collapse into one event carrying the latest tag. reset cancels a pending post and
 * clears the stored state.
 */
package com.jalririx.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.navigationrouting.INavigationRouting;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class PageChangedDebounceHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    //默认是本地页面
    public static volatile String lastPackageName = null;
    public static volatile boolean localPage = true;
    public static final Runnable notifyRunnable = () -> {
        notifyPageChanged();
    };

    public static final Set<String> localPages = new HashSet<>(
            Arrays.asList(
                    "apps_fragment",
                    "settings_home_fragment",
                    "phone_home_fragment",
                    "store_home_fragment",
                    "map_item_fragment",
                    "home_card_v2_fragment"
            )
    );

    /**
     * 重置目前缓存的页面信息
     */
    public static void reset() {
        mainHandler.removeCallbacks(notifyRunnable);
        lastPackageName = null;
        localPage = true;
    }

    public static boolean isLocalPageOrEmpty() {
        // A null last tag counts as local whatever localPage holds.
        return lastPackageName == null || localPage;
    }

    public static boolean isLocalPage(){
        if (TextUtils.isEmpty(lastPackageName)) {
            return true;
        }
        // This is a substring match, so any tag containing the media marker is local, while the
        // set below needs an exact match.
        if (lastPackageName.contains("media_fragment_tag")) {
            return true;
        }
        return localPages.contains(lastPackageName);
    }

    
    public static String getCurrentPageTag(){
        if (INavigationRouting.ImplHolder.getImpl().isThirdPartyOnTop()) {
            return INavigationRouting.ImplHolder.getImpl().getTopPackageName();
        } else {
            return UcarFocusManager.getActiveFragment();
        }
    }

    public static void notifyPageChanged() {
        if (lastPackageName != null) {
            LogUtils.i("PageChangedDebounceHelper", "[notifyPageChanged]: | mLastPackName = " +
                    lastPackageName + " | mIsLocalPage = " + localPage);
            LiveEventBus.get("page_changed_event", String.class).post(lastPackageName);
        }
    }

    public static void onPageChanged(){
        String currentTag = getCurrentPageTag();
        // Empty tags and repeats of the last tag are ignored, so a page reported twice in a row is
        // posted at most once.
        if (StringUtils.isEmpty(currentTag) || currentTag.equals(lastPackageName)) {
            return;
        }
        lastPackageName = currentTag;
        localPage = isLocalPage();
        // Skipping while a post is pending keeps a single runnable queued, and that run still sees
        // the tag just stored.
        if (mainHandler.hasCallbacks(notifyRunnable)) {
            return;
        }
        mainHandler.post(notifyRunnable);
    }


    public static String getLastPackageName() {
        return lastPackageName;
    }
}
