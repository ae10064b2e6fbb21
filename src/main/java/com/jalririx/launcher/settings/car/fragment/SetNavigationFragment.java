/*
 * Builds the navigation settings screen, where each row toggles one navigation option and saves
 * it. initView reads the saved flags from the inherited preferences into the switches, registers
 * the map navigation callback and the day/night observer, then themes every view through
 * refreshAllStyles. The base-class hooks setClickListeners, setFocusListeners and adaptScreen then
 * attach behavior to the rows. A click on a row flips that row's switch and stores the new value,
 * while the cruise and cross-large rows go through setCruiseEnabled and the cross switch listener.
 * The HUD row is only wired when isGalderaConnection returns true, and every HUD hook checks that
 * again.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;
import com.lorvalix.map.UCarMapManager;

import knob.KnobTarget;

import app.ui3.BaseFragment;

import com.jalririx.common.manager.focus.DockFocusManager;
import dock.focus.ViewFocusHelper;


import app.lorroto.NavigationCapsuleManager;

import skin.SkinGeneralUtil;

import animation.ThemeStyler;
import animation.PoiInfoManager;
import animation.PreferenceUtil;
import appstate.AppRunningChecker;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.map.MapController;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * ClassName SetNavigationFragment
 * - 导航设置界面
 */
@SuppressLint("NonConstantResourceId")
public class SetNavigationFragment extends BaseFragment {

    public ImageView backImage;
    /**
     * HUD抬头显示
     */
    public SetUpRoundConstraintLayout hudLayout;

    /**
     * 自动弹出附近兴趣点
     */
    public SetUpRoundConstraintLayout poiLayout;
/**
     * 地图胶囊
     */
    public SetUpRoundConstraintLayout capsuleLayout;
    /**
     * 巡航监控开关
     */
    public SetUpRoundConstraintLayout cruiseLayout;
    /**
     * HUD开关文本
     */
    public ATScaleTextView hudText;
    /**
     * Label of the cross-large row; it is only themed, because findTextForView has no entry for
     * crossLargeLayout and so focus never swaps its text style.
     */
    public ATScaleTextView crossText;
    /**
     * 自动弹出附近兴趣点
     */
    public ATScaleTextView poiText;
    /**
     * 地图胶囊
     */
    public ATScaleTextView capsuleText;
    public ATScaleTextView titleText;

    /**
     * 巡航监控开关
     */
    public ATScaleTextView cruiseText;
    /**
     * HUD开关
     */
    public SwitchCompat hudSwitch;
    /**
     * 自动弹出附近兴趣点
     */
    public SwitchCompat poiSwitch;

    /**
     * 地图胶囊
     */
    public SwitchCompat capsuleSwitch;
    /**
     * Unlike the other switches, its state is not kept in preferences; the listener from
     * setupCrossSwitchListener passes every change, whether from setChecked or from a user toggle,
     * to CarModeUtils.
     */
    public SwitchCompat crossSwitch;
    /**
     * 巡航监控开关
     */
    public SwitchCompat cruiseSwitch;
    /**
     * Row holding crossSwitch; initView hides it in portrait, yet it still receives click, focus
     * and height handling.
     */
    public SetUpRoundConstraintLayout crossLargeLayout;


    /**
     * 高德地图导航状态回调
     */
    public UCarMapManager.NavStateCallback navStateCallback;

    /**
     * 当前高德地图导航状态
     */
    public boolean isNavOn = false;

    public static final String TAG = "SetNavigationFragment";

    /**
     * 焦点改变监听器，用于处理焦点变化时的视觉效果
     */
    public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        // Shared by every row bound in setFocusListeners; only the HUD, POI, capsule and cruise
        // rows also get the switch and text focus styling.
        @Override
        public void onFocusChange(View focusView, boolean hasFocus) {
            // A gained focus is ignored while the dock manager holds focus, so a row never shows a
            // focused style at the same time as the dock; a lost focus always passes through.
            if (hasFocus && DockFocusManager.getInstance().hasFocus()) {
                return;
            }
            // Base-class focus handling runs for every bound row, crossLargeLayout included,
            // before any per-row styling.
            handleFocusChange(focusView, hasFocus);
            //文本焦点切换更换文字颜色
            if (focusView == hudLayout || focusView == poiLayout || focusView == capsuleLayout || focusView == cruiseLayout) {
                // Only the four rows checked above reach this point, so both lookups return
                // non-null views.
                SwitchCompat aSwitch = findSwitchForView(focusView);
                ATScaleTextView patTextView = findTextForView(focusView);
                //调整焦点态样式
                ThemeStyler.applySwitchFocus(aSwitch, hasFocus);
                ThemeStyler.applyTextFocus(patTextView, hasFocus);
            }
        }
    };

    /**
     * Takes the navigation-on flag from the bundle the map callback delivers; a null bundle resets
     * isNavOn to false instead of keeping the last value.
     */
    private void readNavState(Bundle data) {
        if (data != null) {
            isNavOn = data.getBoolean("ucar.map.bundle.IS_NAV_ON");
            LogUtils.logDebug(TAG, "serviceConnected:" + isNavOn);
        } else {
            isNavOn = false;
        }
    }

    /**
     * Calls equals on t, so a null event would throw; only the day/night key triggers a restyle.
     */
    private void onEventReceived(Object t) {
        if (t.equals("action_day_night_switch")) {
            //日夜模式切换后刷新样式
            refreshAllStyles();
        }
    }

    /**
     * The back view gets its focus and action through ViewFocusHelper with the inherited
     * listener, not through onClick.
     */
    public void setupBackView(ImageView view) {
        view.setOnFocusChangeListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_navigation;
    }

    /**
     * Assigns every row, text and switch that the other hooks dereference without null checks, so
     * those hooks rely on this method having run first.
     */
    @Override
    public void initViews(View view) {
        backImage = view.findViewById(R.id.img_back);
        crossLargeLayout = view.findViewById(R.id.nav_cross_large_layout);
        hudLayout = view.findViewById(R.id.cl_nav_hud);
        poiLayout = view.findViewById(R.id.cl_nav_poi);
        capsuleLayout = view.findViewById(R.id.nav_capsule_root);
        cruiseLayout = view.findViewById(R.id.nav_cruise_root);

        hudText = view.findViewById(R.id.aftv_hud);
        poiText = view.findViewById(R.id.aftv_poi);
        capsuleText = view.findViewById(R.id.nav_capsule_tv);
        cruiseText = view.findViewById(R.id.nav_cruise_tv);
        titleText = view.findViewById(R.id.tv_title);
        crossText = view.findViewById(R.id.nav_cross_tv);


        hudSwitch = view.findViewById(R.id.sc_hud);
        poiSwitch = view.findViewById(R.id.sc_poi);
        capsuleSwitch = view.findViewById(R.id.sc_capsule);
        crossSwitch = view.findViewById(R.id.nav_cross_switch);

        cruiseSwitch = view.findViewById(R.id.sc_cruise);

        // On other connection types the HUD row is GONE and its switch is never loaded from
        // prefer_hud, so it keeps its layout default.
        if (ConnectTypeUtil.isGaldera()) {
            //HUD仅有carlife复镜时访问
            hudLayout.setVisibility(View.VISIBLE);
            boolean hud = prefs.getBoolean("prefer_hud", false);
            hudSwitch.setChecked(hud);
            hudLayout.setIsInterceptTouchEvent(true);
            //注册HUD开关监听
            KnobTarget cl = new KnobTarget() {


                // The knob highlight inverts the row: a white background with dark gray text.
                @Override
                public void onHighlight() {
                    hudLayout.setBackgroundColor(Color.WHITE);
                    hudText.setTextColor(Color.DKGRAY);
                }

                // Puts back the skin background color, while the text returns to a fixed white
                // rather than a themed color.
                @Override
                public void onNormal() {
                    //恢复默认色
                    hudLayout.setBackgroundColor(SkinGeneralUtil.getColor(R.color.settings_item_bg));
                    hudText.setTextColor(Color.WHITE);
                }
            };
            // Hands the knob listener to the HUD row with state 0; what that state selects is
            // decided inside SetUpRoundConstraintLayout.
            hudLayout.onKnobStateChanged(cl, 0);
        } else {
            hudLayout.setVisibility(View.GONE);
        }
        // Saved defaults differ by key: POI and capsule default to on, cruise and HUD to off, so a
        // fresh install shows POI and capsule checked.
        boolean poi = prefs.getBoolean("prefer_auto_poi", true);
        poiSwitch.setChecked(poi);
        //初始化地图胶囊状态
        boolean capsule = prefs.getBoolean("nav_capsule", true);
        capsuleSwitch.setChecked(capsule);
        //初始化巡航监控状态
        boolean cruise = prefs.getBoolean("nav_gao_de_cruise", false);
        cruiseSwitch.setChecked(cruise);
        //初始化开关状态
        crossSwitch.setChecked(PreferenceUtil.isCrossLargeEnabled(requireContext()));
        poiLayout.setIsInterceptTouchEvent(true);
        capsuleLayout.setIsInterceptTouchEvent(true);
        cruiseLayout.setIsInterceptTouchEvent(true);
        // The POI receiver is configured only here, at view creation, and only when the saved flag
        // is on; onClick stores the POI flag without calling configPoiReceiver.
        if (poi) {
            //若有开开始监听广播
            PoiInfoManager.getInstance().configPoiReceiver(true);
        }
        //设置回调
        registerNavCallback();
        //订阅主题、夜间白天模式变更通知
        LiveEventBus.get("action_day_night_switch")
                .observe(getViewLifecycleOwner(), t -> {
                    // Every posted value is passed to onEventReceived, which filters again on the
                    // same key.
                    onEventReceived(t);
                });
        //监听路口放大图开关
        setupCrossSwitchListener();
        //加载UI
        refreshAllStyles();
        // Runs after styling, so the cross-large row is already themed when portrait hides it;
        // landscape keeps it visible.
        if (ScreenUtil.getContextScreenType(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            if (crossLargeLayout != null) {
                crossLargeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The HUD binding repeats the connection check from initView, so a hidden HUD row never gets
     * this fragment as its click listener.
     */
    @Override
    public void initListeners(View view) {
        if (ConnectTypeUtil.isGaldera()) {
            hudLayout.setOnClickListener(this);
        }
        poiLayout.setOnClickListener(this);
        capsuleLayout.setOnClickListener(this);
        cruiseLayout.setOnClickListener(this);
        crossLargeLayout.setOnClickListener(this);
    }

    /**
     * Row heights scale to the screen; the HUD row is looked up by id only when it is shown.
     */
    @Override
    public void initData(View view) {
        if (ConnectTypeUtil.isGaldera()) {
            ScreenUtil.applyBarHeight(view.findViewById(R.id.cl_nav_hud), requireContext());
        }
        ScreenUtil.applyBarHeight(view.findViewById(R.id.cl_nav_poi), requireContext());
        ScreenUtil.applyBarHeight(view.findViewById(R.id.nav_capsule_root), requireContext());
        ScreenUtil.applyBarHeight(view.findViewById(R.id.nav_cruise_root), requireContext());
        ScreenUtil.applyBarHeight(crossLargeLayout, requireContext());
    }

    /**
     * All rows share focusChangeListener; cruise is bound with the loop variant and the others
     * with the plain binding.
     */
    @Override
    public void initFocus(View view) {
        setupBackView(backImage);
        if (ConnectTypeUtil.isGaldera()) {
            hudLayout.setOnFocusChangeListener(focusChangeListener);
        }
        poiLayout.setOnFocusChangeListener(focusChangeListener);
        capsuleLayout.setOnFocusChangeListener(focusChangeListener);
        crossLargeLayout.setOnFocusChangeListener(focusChangeListener);
        cruiseLayout.setOnFocusChangeListener(focusChangeListener);//需要循环监听器，转区
    }

    /**
     * 注册高德地图导航状态变化监听
     */
    public final void registerNavCallback() {
        // Registers only when the default map package equals the checked package string; otherwise
        // navStateCallback stays null and no nav state ever reaches isNavOn.
        String name = PreferenceUtil.getPreferMapApp(requireContext());
        if ("com.autonavi.minimap".equals(name)) {
            // Each result from UCarMapManager updates isNavOn.
            navStateCallback = on -> isNavOn = on;
            UCarMapManager.getInstance(getContext()).checkNavOn("com.autonavi.minimap", navStateCallback, ThreadUtils.getMainHandler());
        }
    }


    /**
     * Matches rows by identity and returns null for any other view, including crossLargeLayout
     * even though that row has crossSwitch.
     */
    public final SwitchCompat findSwitchForView(View view) {
        if (view == hudLayout) {
            return hudSwitch;
        }
        if (view == poiLayout) {
            return poiSwitch;
        }
        if (view == capsuleLayout) {
            return capsuleSwitch;
        }
        if (view == cruiseLayout) {
            return cruiseSwitch;
        }
        return null;
    }

    /**
     * Uses the same identity mapping as findSwitchForView, so a row's switch and its text are
     * always looked up as a pair.
     */
    public final ATScaleTextView findTextForView(View view) {
        if (view == hudLayout) {
            return hudText;
        }
        if (view == poiLayout) {
            return poiText;
        }
        if (view == capsuleLayout) {
            return capsuleText;
        }
        if (view == cruiseLayout) {
            return cruiseText;
        }
        return null;
    }

    /**
     * 设置路口放大图开关监听器
     */
    public final void setupCrossSwitchListener() {
        // Every check change, whether from the row click in onClick or from the user, is stored at
        // once through CarModeUtils.
        crossSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceUtil.setCrossLargeEnabled(requireContext(), isChecked);
        });
    }

    @Override
    public void onClick(View v) {
        // Each toggle reads the switch's current state rather than the preference, so the switch
        // is the source of truth. HUD, POI and capsule save with commit, which writes
        // synchronously, while setCruiseEnabled uses apply.
        if (v.getId() == R.id.cl_nav_hud) {
            //转换为布尔值，选择与上一次打开别
            boolean on = !hudSwitch.isChecked();
            //设置生效
            hudSwitch.setChecked(on);
            //绑定数据共享
            prefs.edit().putBoolean("prefer_hud", on).commit();
        } else if (v.getId() == R.id.cl_nav_poi) {
            //转换为布尔值，选择与上一次打开别
            boolean on = !poiSwitch.isChecked();
            //设置生效
            poiSwitch.setChecked(on);
            //绑定数据共享
            prefs.edit().putBoolean("prefer_auto_poi", on).commit();
        } else if (v.getId() == R.id.nav_capsule_root) {
            //转换为布尔值，选择与上一次打开别
            boolean on = !capsuleSwitch.isChecked();
            //设置生效
            capsuleSwitch.setChecked(on);
            //绑定数据共享
            prefs.edit().putBoolean("nav_capsule", on).commit();
            //同步地图胶囊开关
            NavigationCapsuleManager.getInstance().setSwitchEnabled(on);
        } else if (v.getId() == R.id.nav_cruise_root) {
            //转换为布尔值
            boolean on = !cruiseSwitch.isChecked();
            //设置生效
            setCruiseEnabled(on);
        } else if (v.getId() == R.id.nav_cross_large_layout) {
            // Only flips the switch; the value is saved by the change listener from
            // setupCrossSwitchListener.
            crossSwitch.setChecked(!crossSwitch.isChecked());
        } else {
            // Any id not matched above goes to BaseFragment.onClick.
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field after the base teardown has run.
        navStateCallback = null;
    }

    /**
     * 设置巡航监控开关状态
     *
     * @param enabled true: 开启巡航监控 false: 关闭
     */
    public final void setCruiseEnabled(boolean enabled) {

        //更新UI
        cruiseSwitch.setChecked(enabled);

        //保存状态
        prefs.edit().putBoolean("nav_gao_de_cruise", enabled).apply();

        //切换巡航监控后需要重新连接
        MapController.getInstance().notifyCruiseModeChanged();

        // Turning cruise off also force-stops the map package when AppRunningChecker reports it
        // running and no navigation is on; turning it on leaves the app running, after the
        // reconnect above in both cases.
        if (!enabled && !isNavOn && AppRunningChecker.isAppRunning(requireContext(), "com.autonavi.minimap")) {
            //巡航监控关闭，如果高德地图存在，则将高德地图后台停止
            AppUtils.forceStopApp(requireContext(), "com.autonavi.minimap");
        }
        // Enabling resets isNavOn to false until the next nav callback reports otherwise.
        if (enabled) {
            isNavOn = false;
        }
    }

    /**
     * 刷新所有组件的样式，以支持动态主题/图标
     */
    public final void refreshAllStyles() {
        //刷新文字样式
        ThemeStyler.applyLeftIcon(getContext(), titleText);
        // Runs at init and on every day/night event. Hidden rows are themed too, so the HUD and
        // cross-large views are styled whether or not they are visible.
        ThemeStyler.applyLeftIcon(getContext(), crossText);
        ThemeStyler.applyLeftIcon(getContext(), hudText);
        ThemeStyler.applyLeftIcon(getContext(), poiText);
        ThemeStyler.applyLeftIcon(getContext(), capsuleText);
        ThemeStyler.applyLeftIcon(getContext(), cruiseText);

        //刷新背景样式
        ThemeStyler.applyLeftIcon(getContext(), crossLargeLayout);
        ThemeStyler.applyLeftIcon(getContext(), hudLayout);
        ThemeStyler.applyLeftIcon(getContext(), poiLayout);
        ThemeStyler.applyLeftIcon(getContext(), capsuleLayout);
        ThemeStyler.applyLeftIcon(getContext(), cruiseLayout);
        //Icon图标
        ThemeStyler.applyBackImage(getContext(), backImage);
        //路口放大图开关组件
        ThemeStyler.applyViewTheme(getContext(), crossSwitch);
        //HUD
        ThemeStyler.applyViewTheme(getContext(), hudSwitch);
        //自动弹出附近兴趣点
        ThemeStyler.applyViewTheme(getContext(), poiSwitch);
        //地图胶囊
        ThemeStyler.applyViewTheme(getContext(), capsuleSwitch);
        //巡航监控开关
        ThemeStyler.applyViewTheme(getContext(), cruiseSwitch);
    }
}
