/*
 * A dock button for a configurable "other" app slot, with the phone icon as its fallback. Each
 * attach runs initView, which inflates docker_other once, sets the listeners and refreshes the
 * icon, and then adds the "action_other_icon" observer. Each bus event posts refreshIcon to the
 * main looper; the payload is ignored and the package is reread from AppListUtil. A click reads
 * the package, calls goBack for phone or settings, then posts handleClick. In dual-screen mode
 * handleClick casts the app through FloatingWindCastWrapper; otherwise it jumps to a launcher
 * fragment or embeds the app.
 */
package com.jalririx.launcher.docker.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.TouchFeedbackAnimator;
import com.jalririx.common.view.knob.DockIconView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.miuiembedding.EmbeddingNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.jalririx.launcher.widget.AnimClickImageView;
import com.miui.carlink.castfwk.display.PrivacyWindDispController;

import app.gate.AppWhitelists;

import animation.AppListUtil;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class OtherView extends DockIconView implements View.OnClickListener {
    private static final String TAG = "OtherView";

    public AnimClickImageView iconView;
    /**
     * Bound to the main looper, so icon refreshes triggered by bus events run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Observer<String> otherIconObserver = this::onOtherIconChanged;

    public OtherView(@NonNull Context context) {
        this(context, null);
    }

    public OtherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OtherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void onOtherIconChanged(String pkg) {
        // The package in the event is not used. refreshIcon reads the current package from
        // AppListUtil itself.
        handler.post(this::refreshIcon);
    }

    @Override
    public void release() {
        LiveEventBus.get("action_other_icon", String.class).removeObserver(otherIconObserver);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflater is fetched on every call, but inflation only happens while iconView is
        // null, which keeps a single docker_other layout across reattaches.
        if (iconView == null) {
            View homeLayout = inflater.inflate(R.layout.docker_other, this);
            iconView = homeLayout.findViewById(R.id.icon);
        }
        setOnClickListener(this);
        TouchFeedbackAnimator.create().setAnimTouchListener(this);
        refreshIcon();
    }

    /**
     * 刷新图标
     */
    public final void refreshIcon() {
        if (iconView == null) {
            LogUtils.error(TAG, "refresh other icon is fail.");
            return;
        }
        // The phone package, or any package with no icon, shows app_icon_phone. For example,
        // "com.android.phone" gets the bundled phone icon even if an app icon exists.
        String pkgName = AppListUtil.getOtherAppPackage(getContext());
        Drawable drawable = AppListUtil.getAppIcon(getContext(), pkgName);
        if (drawable != null && !"com.android.phone".equals(pkgName)) {
            iconView.setImageDrawable(drawable);
        } else {
            iconView.setImageResource(R.drawable.app_icon_phone);
        }
        // Only settings and phone set the click-source tag. Any other package leaves the existing
        // tag value in place.
        if ("com.android.settings".equals(pkgName)) {
            setTag(R.id.tag_dock_click_from, "settings_home_fragment");
        } else if ("com.android.phone".equals(pkgName)) {
            setTag(R.id.tag_dock_click_from, "phone_home_fragment");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView(getContext());
        LiveEventBus.get("action_other_icon", String.class).observeForever(otherIconObserver);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getId()) {
            String otherPkg = AppListUtil.getOtherAppPackage(getContext());
            // A null or empty package counts as phone. For example, "" sets isEnableStartTel to
            // true.
            final boolean isEnableStartTel =
                    StringUtils.isEmpty(otherPkg) || otherPkg.equals("com.android.phone");
            // The explicit null check is needed here because otherPkg may be null.
            final boolean isSettingApp = otherPkg != null && otherPkg.equals("com.android.settings");
            // Only phone and settings close routed navigation first. Other packages go straight to
            // handleClick.
            if (isEnableStartTel || isSettingApp) {
                NavigationRouting.getInstance().goBack();
            }

            // The package and both flags are computed at click time and captured. The posted
            // handler acts on them even if the slot changes before it runs.
            ThreadUtils.getMainHandler().post(() -> handleClick(otherPkg, isSettingApp, isEnableStartTel, v));
        }

    }

    public static void handleClick(String otherPkg, boolean isSettingApp,
                                   boolean isEnableStartTel, View view) {
        LogUtils.d(TAG, "onClick otherPkgName=" + otherPkg);
        String currentPageTag = PageChangedDebounceHelper.getCurrentPageTag();
        // True when the current page tag differs from the phone fragment's tag. It is false while
        // the phone fragment is showing.
        boolean notStartPhoneApp = !UCarFragmentManager.getFragmentTagFromPackageName("com.android.phone")
                .equals(currentPageTag);
        // Settings clicks skip this block and are handled by the fragment path below, even in
        // dual-screen mode.
        if (WorkModeHelper.isDualScreenMode() && !isSettingApp) {
            // A phone click while the phone page is current does nothing.
            if (isEnableStartTel && !notStartPhoneApp) {
                return;
            } else if (isEnableStartTel && notStartPhoneApp) {
                // Phone opens as a fragment only when the vehicle display is full screen.
                // Otherwise the click falls through to casting with otherPkg.
                if (PrivacyWindDispController.isVehFullScreen()) {
                    UCarFragmentManager.getInstance().jumpTo("com.android.phone");
                    return;
                }
            }
            // The full flag is 1 only when the package is whitelisted and the vehicle display is
            // full screen. A whitelisted package on a display that is not full screen gets 0.
            int otherAppFull = AppWhitelists.isPackageAllowed(otherPkg) ? 1 : 0;
            if (!PrivacyWindDispController.isVehFullScreen()) {
                otherAppFull = 0;
            }
            int id = CarThirdAppsManager.getInstance().getAppId(otherPkg);
            FloatingWindCastWrapper.getInstance().startApp(id, otherAppFull);
            return;
        }
        // Outside dual-screen mode, phone and settings open as launcher fragments and any other
        // package is embedded. A phone click while phone is already shown does nothing.
        if (isEnableStartTel && !notStartPhoneApp) {
            return;
        }
        // Phone opens as a fragment when the phone page is not current. Settings also opens as a
        // fragment, and every other package is embedded through the router.
        if (isEnableStartTel && notStartPhoneApp) {
            UCarFragmentManager.getInstance().jumpTo("com.android.phone");
        } else if (isSettingApp) {
            UCarFragmentManager.getInstance().jumpTo("com.android.settings");
        } else {
            NavigationRouting.getInstance().go(new EmbeddingNavigationParams(otherPkg,
                    IDisplayStackManager.MyDisplayType.EMBEDDING_APP,
                    INavigationRouting.NavigationFrom.FROM_DOCKER, view));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the touch feedback that initView registers. The next attach registers it again.
        TouchFeedbackAnimator.create().removeTouchEventAnim(this);
    }
}
