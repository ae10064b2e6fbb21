/*
 * Keeps the launcher's in-app navigation state in static fields and turns route requests into
 * bundles posted on an event bus. Every jumpTo overload builds a bundle with a route name and a
 * source and passes it to navigateByBundle. navigateByBundle maps package-style names to fragment
 * tags and posts the bundle on "action_fragment_jump_from_data". setmActiveFragmentTag records the
 * shown tag and maintains the tag back stack that doFragmentBackEvent pops. Each navigation also
 * schedules three timed passes that add and then remove a 1x1 window on the car display.
 */
package com.jalririx.launcher.ams;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.jalririx.common.utils.DisplayContextHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.media.MediaMainFragment;
import com.jalririx.launcher.settings.car.fragment.SettingHomeFragment;

import java.util.ArrayList;
import java.util.List;

import com.jeremyliao.liveeventbus.LiveEventBus;
import app.carlink.CarlinkServiceConnector;
import media.MediaServiceManager;
import app.media.BitmapTintUtils;

/**
 * 界面跳转控制
 *
 */
public final class UCarFragmentManager {
    private static final String TAG = "UCarFragmentManager";
    /**
     * Holds the tag last passed to setmActiveFragmentTag and stays empty until the first call.
     */
    private static String mActiveFragmentTag = "";//当前tag
    /**
     * The back stack of tags, oldest first with the current tag last. It stays null until the
     * first setmActiveFragmentTag call and holds each tag only once, because a repeated tag is
     * moved to the end.
     */
    private static List<String> mFragmentTags;
    private static UCarFragmentManager sInstance = null;
    private static boolean isOpenScreen = false;

    private UCarFragmentManager() {
    }

    /**
     * Get Instance
     */
    public static UCarFragmentManager getInstance() {
        // Uses double-checked creation, though the instance carries no state because all fields
        // and methods are static.
        if (sInstance == null) {
            synchronized (UCarFragmentManager.class) {
                if (sInstance == null) {
                    sInstance = new UCarFragmentManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Media tags are resolved by MediaUiUtil and four fixed tags map to fixed packages; any other
     * tag comes back unchanged, so a package name passed in is returned as is. A null or empty tag
     * yields "".
     */
    public static String getPackageNameFromFragmentTag(String fragmentTag) {
        String pkgName = "";
        if (TextUtils.isEmpty(fragmentTag)) {
            return "";
        }
        if (fragmentTag.startsWith("media_fragment_tag")) {
            return BitmapTintUtils.getMediaFragmentPkg(fragmentTag);
        }
        switch (fragmentTag) {
            case "map_item_fragment": {
                pkgName = "com.miui.carlink.map.items";
                break;
            }
            case "store_home_fragment": {
                pkgName = "com.miui.carlink.store";
                break;
            }
            case "phone_home_fragment": {
                pkgName = "com.android.phone";
                break;
            }
            case "settings_home_fragment": {
                pkgName = "com.android.settings";
                break;
            }
            default: {
                pkgName = fragmentTag;
                break;
            }
        }
        return pkgName;
    }

    /**
     * Reverses getPackageNameFromFragmentTag for the four fixed packages, while an unknown name
     * only logs and gives "". The media check runs afterwards and overrides the switch result, so
     * a media package always gets its media tag.
     */
    public static String getFragmentTagFromPackageName(String pkgName) {

        String tag = "";
        switch (pkgName) {
            case "com.miui.carlink.map.items": {
                tag = "map_item_fragment";
                break;
            }
            case "com.miui.carlink.store": {
                tag = "store_home_fragment";
                break;
            }
            case "com.android.phone": {
                tag = "phone_home_fragment";
                break;
            }
            case "com.android.settings": {
                tag = "settings_home_fragment";
                break;
            }
            default:
                LogUtils.debug(TAG, "getFragmentTagFromPackageName pkgName=" + pkgName);
        }
        if (MediaServiceManager.getInstance().isSessionAllowed(pkgName)) {
            tag = BitmapTintUtils.buildMediaFragmentTag(pkgName);
        }
        return tag;
    }

    /**
     * Go Back
     *
     * @param currentFragment current fragment
     */
    public static void doFragmentBackEvent(Fragment currentFragment) {
        // Media and then settings fragments get the back press first; if either returns true, the
        // tag stack is left untouched.
        if (doMediaFragmentBg(currentFragment)) {
            return;
        }
        if(doSettingFragmentBg(currentFragment)){
            return;
        }
        if (mFragmentTags != null) {
            // Pops the current tag and jumps to the new top. For example, the stack [card, a, b]
            // drops b and jumps to a.
            if (mFragmentTags.size() > 1) {
                //就点删除一个
                mFragmentTags.remove(mFragmentTags.size() - 1);
                //新的顶部即为上一个fragment
                jumpTo(mFragmentTags.get(mFragmentTags.size() - 1));
            } else {
                // With one tag or none left, the apps page goes back to the card home page, and
                // any other page posts the route "wont_do_back_event".
                if ("apps_fragment".equals(mActiveFragmentTag)) {
                    //回到桌面
                    jumpTo("card_fragment_tag");
                } else {
                    jumpTo("wont_do_back_event");
                }
            }
        } else {
            // Makes the same choice as above for the case where no tag has been recorded yet.
            if ("apps_fragment".equals(mActiveFragmentTag)) {
                //回到桌面
                jumpTo("card_fragment_tag");
            } else {
                jumpTo("wont_do_back_event");
            }
        }
    }

    private static boolean doMediaFragmentBg(Fragment fragment) {
        boolean isBg = false;
        if (fragment instanceof MediaMainFragment) {
            MediaMainFragment mediaMainFragment = (MediaMainFragment) fragment;
            // The fragment's own return value decides whether the manager's stack is popped.
            isBg = mediaMainFragment.handleBackPress();
        }
        return isBg;
    }

    private static boolean doSettingFragmentBg(Fragment fragment){
        boolean isBg = false;
        if (fragment instanceof SettingHomeFragment) {
            SettingHomeFragment settingHomeFragment = (SettingHomeFragment) fragment;
            return settingHomeFragment.handleBackPressed();
        }
        return isBg;
    }

    /**
     * Get Active Fragment Tag
     *
     * @return tag
     */
    public static boolean isOpeningMediaPage() {
        return BitmapTintUtils.isMediaFragmentTag(getmActiveFragmentTag());
    }

    public static String getmActiveFragmentTag() {
        return mActiveFragmentTag;
    }

    /**
     * Update Current Active FragmentTag
     *
     * @param tag active tag
     */
    public static void setmActiveFragmentTag(String tag) {
        // Setting the card or apps page resets the stack to just that tag. Any other tag is
        // appended or, if already present, moved to the end; for example, [card, a, b] then a
        // gives [card, b, a].
        mActiveFragmentTag = tag;
        // The first call seeds the list with the tag. The branch below then clears and re-adds it
        // or finds it present and moves it, so it still appears only once.
        if (mFragmentTags == null) {
            mFragmentTags = new ArrayList<>();
            mFragmentTags.add(mActiveFragmentTag);
        }
        if ("card_fragment_tag".equals(mActiveFragmentTag)
                || "apps_fragment".equals(mActiveFragmentTag)) {
            mFragmentTags.clear();
            mFragmentTags.add(mActiveFragmentTag);
        } else {
            if (!mFragmentTags.contains(mActiveFragmentTag)) {
                mFragmentTags.add(mActiveFragmentTag);
            } else {
                mFragmentTags.remove(mActiveFragmentTag);
                mFragmentTags.add(mActiveFragmentTag);
            }
        }
        // The page-change notice fires on every call, even when the tag matches the current one.
        PageChangedDebounceHelper.onPageChanged();
    }

    /**
     * Jump To
     *
     * @param routeName routeName
     */
    public static void jumpTo(String routeName) {
        Bundle bundle = new Bundle();
        bundle.putString("route_name", routeName);
        bundle.putString("route_source", "source_from_home");
        navigateByBundle(bundle);
    }

    /**
     * Jump To
     *
     * @param routeName routeName
     * @param source    from source
     */
    public static void jumpTo(String routeName, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("route_name", routeName);
        bundle.putString("route_source", source);
        navigateByBundle(bundle);
    }

    /**
     * jumpTo
     *
     * @param routeName route name
     * @param source    route source
     * @param bundle    bundle
     */
    public static void jumpTo(String routeName, String source, Bundle bundle) {
        // Copies the caller's bundle so that adding the route keys leaves the original unchanged;
        // a null bundle starts from empty.
        Bundle data = bundle != null ? new Bundle(bundle) : new Bundle();
        data.putString("route_name", routeName);
        data.putString("route_source", source);
        navigateByBundle(data);
    }

    /**
     * Send data to Fragment
     *
     * @param bundle route data
     */
    public static void navigateByBundle(Bundle bundle) {
        if (bundle == null) {
            LogUtils.notice(TAG, "[navigateByBundle] bundle is null");
            return;
        }
        // The refresh passes are scheduled before validation, so a bundle without a route name
        // still triggers them.
        refresh(3);

        String routeName = bundle.getString("route_name");
        if (TextUtils.isEmpty(routeName)) {
            LogUtils.notice(TAG, "[navigateByBundle] routeName is missing in bundle");
            return;
        }

        LogUtils.debug(TAG, "[navigateByBundle] routeName = " + routeName);

        // A dot marks a package name, which must map to a tag or nothing is posted. For example,
        // "com.android.phone" becomes "phone_home_fragment".
        if (routeName.contains(".")) {
            String tag = getFragmentTagFromPackageName(routeName);
            if (TextUtils.isEmpty(tag)) {
                LogUtils.notice(TAG, "[navigateByBundle] no tag mapping found for package: " + routeName);
                return;
            }
            // Changes the given bundle in place, so a direct caller of navigateByBundle sees the
            // tag in its own bundle afterwards.
            bundle.putString("route_name", tag);
            LogUtils.debug(TAG, "[navigateByBundle] converted to tag = " + tag);
        }

        LiveEventBus.get("action_fragment_jump_from_data").post(bundle);
    }

    /**
     * Refresh Window
     *
     * @param count the max number of refreshes to be actually executed
     */
    public static void refresh(int count) {
        // Works as a recursive countdown. refresh(3) runs refreshAppWindow on the main thread at
        // about 200, 400 and 600 ms, each run scheduling the next with a count one lower until 0
        // returns. An exception thrown in a run ends the chain.
        if (count <= 0) {
            return;
        }
        count -= 1;
        int finalCount = count;
        Handler userHandler = new Handler(Looper.getMainLooper());
        userHandler.postDelayed(() -> {
            try {
                refreshAppWindow();
                refresh(finalCount);
            } catch (Exception ignore) {
            }
        }, 200);
    }

    /**
     * 刷新 App window
     */
    public static void refreshAppWindow() {
        try {
            int displayId = CarlinkServiceConnector.getInstance().getDisplay().getDisplayId();
            LogUtils.debug(TAG, "displayId = " + displayId);
            // A null display context ends the pass without adding any window.
            Context displayContext = DisplayContextHelper.createDisplayContext(displayId, 2999);
            if (displayContext == null) {
                return;
            }
            // The same pixel size serves as the image padding and as the window's offset from the
            // corner.
            int padding = displayContext.getResources().getDimensionPixelSize(R.dimen.size_10dp);
            AppCompatImageView loadingView = new AppCompatImageView(displayContext);
            //背景设置为透明
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(Color.TRANSPARENT);
            loadingView.setBackground(gradientDrawable);
            loadingView.setImageResource(R.drawable.ic_loading_transparent);
            loadingView.setPadding(padding, padding, padding, padding);
            //启动旋转动画
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(loadingView, View.ROTATION, 0f, 360f);
            rotationAnimator.setDuration(1);
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.start();
            // 设置布局参数
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Places a 1x1 translucent window at the top end corner. It takes no focus, passes
            // outside touches through, keeps the screen on and may extend past the screen limits.
            params.width = 1;
            params.height = 1;
            params.x = padding;
            params.y = padding;
            params.gravity = Gravity.TOP | Gravity.END;
            params.format = PixelFormat.TRANSLUCENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.type = 2999;
            // 获取 WindowManager
            WindowManager windowManager = (WindowManager) displayContext.getSystemService(Context.WINDOW_SERVICE);
            try {
                windowManager.addView(loadingView, params);
            } catch (RuntimeException e) {
                rotationAnimator.cancel();
                throw e;
            }
            // The removal runs as a later main-looper message, so the view stays attached until
            // that message runs; failures there are swallowed, while failures while adding are
            // logged.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    rotationAnimator.cancel();
                    windowManager.removeViewImmediate(loadingView);
                } catch (Exception ignore) {
                }
            });
        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, "show loading floating view error", e);
        }
    }

    /**
     * A plain static flag, read and written only through these two accessors.
     */
    public static boolean isIsOpenScreen() {
        return isOpenScreen;
    }

    public static void setIsOpenScreen(boolean isOpenScreen) {
        UCarFragmentManager.isOpenScreen = isOpenScreen;
    }

}
