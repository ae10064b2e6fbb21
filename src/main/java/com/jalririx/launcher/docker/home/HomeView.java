/*
 * A dock button that switches the launcher between the home card fragment and the apps fragment,
 * and redraws its icon to match the current view type and day/night mode. The constructor inflates
 * docker_home into this view and subscribes to two bus events. The day/night event is observed
 * forever and removed in release. The "home_view_type" event is bound to the context as a
 * lifecycle owner. The last view type is kept in viewType, so a later day/night event redraws the
 * same icon pair. A click runs toHome, which tries routed back navigation first and toggles
 * fragments only if that fails.
 */
package com.jalririx.launcher.docker.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.view.knob.DockIconView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.widget.AnimClickImageView;

import animation.ClickThrottleUtil;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * home主页，点击在主页卡片和应用列表间切换
 */
public class HomeView extends DockIconView implements View.OnClickListener {
    private static final String TAG = "HomeView";

    public final Context context;
    public AnimClickImageView iconView;
    /**
     * Last value parsed from "home_view_type". 0 and 1 select an icon pair, and any other value
     * leaves the icon unchanged. It reads 0 until the first event arrives.
     */
    public int viewType;

    public HomeView(@NonNull Context context) {
        this(context, null);
    }

    public HomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    public void release() {
        super.release();
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
    }

    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View homeLayout = inflater.inflate(R.layout.docker_home, this);
        iconView = homeLayout.findViewById(R.id.icon);
        setOnClickListener(this);
        // observeForever is not tied to any lifecycle, so the bus keeps this observer, and through
        // it this view, until release removes it.
        LiveEventBus.get("action_day_night_switch", String.class).observeForever(dayNightObserver);
        observeViewType();
    }

    public final void observeViewType() {
        // The cast requires the constructing context to implement LifecycleOwner, otherwise
        // construction throws ClassCastException. Delivery stops when that owner is destroyed.
        LiveEventBus.get("home_view_type").observe((LifecycleOwner) context, this::applyViewType);
    }

    private void applyViewType(Object o) {
        if (o == null) {
            LogUtils.warn(TAG, "Fragment jump event is null");
            return;
        }
        // Parses the payload's string form, and a non-numeric payload throws
        // NumberFormatException. For example, payload "1" sets viewType to 1 and draws the
        // apps_day/apps_night pair.
        viewType = Integer.parseInt(o.toString());
        switch (viewType) {
            case 0:
                setIcon(R.drawable.ic_dock_apps_day, R.drawable.ic_dock_apps_night);
                break;
            case 1:
                setIcon(R.drawable.apps_day, R.drawable.apps_night);
                break;
            default:
                break;
        }
    }

    public final Observer<String> dayNightObserver = this::onDayNightSwitch;

    private void onDayNightSwitch(String msg) {
        // Only this exact message redraws. The redraw repeats applyViewType's mapping, so the icon
        // follows both the stored view type and the newly resolved mode.
        if (msg.equals("action_day_night_switch")) {
            switch (viewType) {
                case 0:
                    setIcon(R.drawable.ic_dock_apps_day, R.drawable.ic_dock_apps_night);
                    break;
                case 1:
                    setIcon(R.drawable.apps_day, R.drawable.apps_night);
                    break;
                default:
                    break;
            }
        }
    }

    public void setIcon(int resId, int resIdNight) {
        // Mode 2 selects the day resource and mode 3 the night resource. Any other mode falls back
        // to the day resource and is logged.
        int mode = DayNightHelper.getInstance().resolveAutoMode();
        switch (mode) {
            case 2:
                iconView.setBackgroundResource(resId);
                break;
            case 3:
                iconView.setBackgroundResource(resIdNight);
                break;
            default:
                // 其他模式使用白天图标
                iconView.setBackgroundResource(resId);
                LogUtils.d(TAG, "setIcon: mode is " + mode);
                break;
        }
    }

    public void toHome() {
        // A second click on this view id within the 200 window is dropped before any navigation
        // happens.
        if (ClickThrottleUtil.checkDuplicateClick(getId(), 200)) {
            LogUtils.d(TAG, "toHome: fast click filter");
            return;
        }
        LogUtils.d(TAG, "toHome");
        // When goBack reports success, the home card is shown directly instead of toggled. A click
        // made while a routed page is open therefore always lands on home.
        boolean success = NavigationRouting.getInstance().goBack();
        if (success) {
            LogUtils.d(TAG, "NavigationRouting goBack ");
            UCarFragmentManager.getInstance().jumpTo("home_card_v2_fragment");
            return;
        }
        // Otherwise the click toggles. On the home card it goes to apps, and from apps or any
        // other fragment it goes to the home card.
        String activeTag = UCarFragmentManager.getmActiveFragmentTag();
        if ("home_card_v2_fragment".equals(activeTag)) {
            UCarFragmentManager.getInstance().jumpTo("apps_fragment");
        } else {
            UCarFragmentManager.getInstance().jumpTo("home_card_v2_fragment");
        }
    }

    @Override
    public void onClick(View v) {
        toHome();
    }
}
