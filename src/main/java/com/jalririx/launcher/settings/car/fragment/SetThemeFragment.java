/*
 * Shows four day/night choices (auto, switch by time, light and dark) and keeps the selection
 * marks in step with the mode stored in DayNightHelper. The view fields are assigned only in
 * initViews, so any BaseFragment hook that touches them needs initViews to have run first. A click
 * sets the mark, stores the mode in DayNightHelper, then posts "action_day_night_switch" on
 * LiveEventBus. Two observers on that key, both tied to the view lifecycle, re-mark the stored
 * mode and restyle every view through ThemeStyler. A switch posted from elsewhere on the same key
 * updates this screen in the same way.
 */
package com.jalririx.launcher.settings.car.fragment;

import app.ui3.BaseFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;


import animation.ThemeStyler;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Settings screen for the day/night mode. Each of the four rows has a selection mark, and the
 * fragment keeps exactly one mark visible to match the mode held by DayNightHelper.
 */
public class SetThemeFragment extends BaseFragment {

    /**
     * The view fields stay null until initViews binds them from fragment_set_theme. Each row has a
     * layout, a text and a selection icon, and the auto and time rows also have a hint text.
     */
    public SetUpRoundConstraintLayout autoSwitchLayout;
    public SetUpRoundConstraintLayout lightModeLayout;
    public SetUpRoundConstraintLayout darkModeLayout;
    public TextView titleText;
    public ImageView backImage;
    public TextView autoSwitchText;
    public SetUpRoundConstraintLayout timeSwitchLayout;
    public ATScaleTextView autoSwitchHintText;
    public ATScaleTextView timeSwitchText;
    public ATScaleTextView timeSwitchHintText;
    public ImageView autoSwitchSelectedIcon;
    public ImageView timeSwitchSelectedIcon;
    public ImageView lightModeSelectedIcon;
    public ImageView darkModeSelectedIcon;
    public TextView lightModeText;
    public TextView darkModeText;

    /**
     * Restyles the views when the switch event arrives, and any other payload on the key is
     * ignored. The mode mark is handled separately by onModeActionChanged.
     */
    private void onThemeActionChanged(Object action) {
        if (action.equals("action_day_night_switch")) {
            refreshTheme();
        }
    }

    /**
     * This observer re-reads the mode from DayNightHelper rather than trusting the posted value,
     * so the selection mark always matches the stored mode.
     */
    private void onModeActionChanged(Object action) {
        if (action.equals("action_day_night_switch")) {
            applyMode(DayNightHelper.getInstance().getUserMode());
        }
    }

    /**
     * This is the shared focus handler for the four rows. BaseFragment's handleFocusChange runs
     * first for every view, then the matching row's text and mark get focus styling, found by
     * comparing view identity. A view that matches no row gets only the base handling.
     */
    private void applyFocusStyle(View v, boolean hasFocus) {
        handleFocusChange(v, hasFocus);
        if (v == autoSwitchLayout) {
            ThemeStyler.applyTextFocus(autoSwitchText, hasFocus);
            ThemeStyler.applyScreenModeFocus(autoSwitchSelectedIcon, hasFocus);
        } else if (v == timeSwitchLayout) {
            ThemeStyler.applyTextFocus(timeSwitchText, hasFocus);
            ThemeStyler.applyScreenModeFocus(timeSwitchSelectedIcon, hasFocus);
        } else if (v == lightModeLayout) {
            ThemeStyler.applyTextFocus(lightModeText, hasFocus);
            ThemeStyler.applyScreenModeFocus(lightModeSelectedIcon, hasFocus);
        } else if (v == darkModeLayout) {
            ThemeStyler.applyTextFocus(darkModeText, hasFocus);
            ThemeStyler.applyScreenModeFocus(darkModeSelectedIcon, hasFocus);
        }
    }

    /**
     * The back arrow uses the listener inherited from BaseFragment rather than applyFocusStyle, so
     * it gets no row text or mark styling.
     */
    public void setupBackFocus(ImageView imgBack) {
        imgBack.setOnFocusChangeListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_theme;
    }

    @Override
    public void initListeners(View view) {
        // All four rows send their clicks to onClick, and the back image is not wired here.
        autoSwitchLayout.setOnClickListener(this);
        timeSwitchLayout.setOnClickListener(this);
        lightModeLayout.setOnClickListener(this);
        darkModeLayout.setOnClickListener(this);
    }

    @Override
    public void initData(View view) {
        // ScreenUtil adjusts each row's height with the current context, so all four layouts must
        // already be bound.
        ScreenUtil.applyBarHeight(autoSwitchLayout, getContext());
        ScreenUtil.applyBarHeight(timeSwitchLayout, getContext());
        ScreenUtil.applyBarHeight(lightModeLayout, getContext());
        ScreenUtil.applyBarHeight(darkModeLayout, getContext());
    }

    @Override
    public void initFocus(View view) {
        setupBackFocus(backImage);
        // A single lambda is reused for all four rows, and applyFocusStyle tells them apart by the
        // view that fired.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> applyFocusStyle(v, hasFocus);
        autoSwitchLayout.setOnFocusChangeListener(focusChangeListener);
        lightModeLayout.setOnFocusChangeListener(focusChangeListener);
        darkModeLayout.setOnFocusChangeListener(focusChangeListener);
        timeSwitchLayout.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * This observer is bound to the view lifecycle, so it stops when the view is destroyed, as
     * does the theme observer in initView.
     */
    public final void observeDayNightSwitch() {
        LiveEventBus.get("action_day_night_switch")
                .observe(getViewLifecycleOwner(), this::onModeActionChanged);
    }

    @Override
    public void initViews(View view) {
        // Every field is bound here before the observers or the styling methods below touch them.
        titleText = view.findViewById(R.id.tv_title);
        backImage = view.findViewById(R.id.img_back);
        autoSwitchLayout = view.findViewById(R.id.layout_auto_switch);
        timeSwitchLayout = view.findViewById(R.id.layout_time_switch);
        autoSwitchText = view.findViewById(R.id.tv_auto_switch);
        timeSwitchText = view.findViewById(R.id.tv_time_switch);
        timeSwitchHintText = view.findViewById(R.id.tv_time_switch1);
        autoSwitchHintText = view.findViewById(R.id.tv_auto_switch1);
        autoSwitchSelectedIcon = view.findViewById(R.id.img_auto_switch_selected);
        timeSwitchSelectedIcon = view.findViewById(R.id.img_time_switch_selected);
        lightModeLayout = view.findViewById(R.id.layout_light_mode);
        lightModeText = view.findViewById(R.id.tv_light_mode);
        lightModeSelectedIcon = view.findViewById(R.id.img_light_mode_selected);
        darkModeLayout = view.findViewById(R.id.layout_dark_mode);
        darkModeText = view.findViewById(R.id.tv_dark_mode);
        darkModeSelectedIcon = view.findViewById(R.id.img_dark_mode_selected);
        // The mode observer is registered first, then the mark is set from the stored mode, so the
        // screen is correct before any event arrives. The theme observer and the immediate
        // refreshTheme then bring the colors up to date in the same way.
        observeDayNightSwitch();
        applyMode(DayNightHelper.getInstance().getUserMode());
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(), this::onThemeActionChanged);
        refreshTheme();
    }

    /**
     * Each show method sets exactly one of the four marks to VISIBLE and the other three to GONE,
     * so calling any one of them alone keeps a single mark visible.
     */
    public final void showAutoSwitchIcon() {
        autoSwitchSelectedIcon.setVisibility(View.VISIBLE);
        darkModeSelectedIcon.setVisibility(View.GONE);
        lightModeSelectedIcon.setVisibility(View.GONE);
        timeSwitchSelectedIcon.setVisibility(View.GONE);
    }

    public final void showDarkModeIcon() {
        autoSwitchSelectedIcon.setVisibility(View.GONE);
        darkModeSelectedIcon.setVisibility(View.VISIBLE);
        lightModeSelectedIcon.setVisibility(View.GONE);
        timeSwitchSelectedIcon.setVisibility(View.GONE);
    }

    public final void showLightModeIcon() {
        autoSwitchSelectedIcon.setVisibility(View.GONE);
        darkModeSelectedIcon.setVisibility(View.GONE);
        lightModeSelectedIcon.setVisibility(View.VISIBLE);
        timeSwitchSelectedIcon.setVisibility(View.GONE);
    }

    public final void showTimeSwitchIcon() {
        autoSwitchSelectedIcon.setVisibility(View.GONE);
        darkModeSelectedIcon.setVisibility(View.GONE);
        lightModeSelectedIcon.setVisibility(View.GONE);
        timeSwitchSelectedIcon.setVisibility(View.VISIBLE);
    }

    // Modes: 0 = auto, 1 = light, 2 = dark, 3 = switch by time
    public final void applyMode(int mode) {
        // For example, mode 3 reaches case 3 and leaves only the time-switch mark visible. Any
        // value outside 0 to 3 only writes a log line and leaves the marks as they were.
        switch (mode) {
            case 1:
                showLightModeIcon();
                break;
            case 2:
                showDarkModeIcon();
                break;
            case 0:
                showAutoSwitchIcon();
                break;
            case 3:
                showTimeSwitchIcon();
                break;
            default:
                LogUtils.d("SettingsScreenShowFragment", "Invalid mode");
        }
    }

    /**
     * Restyles every bound view with the current context. Titles, rows and main texts get
     * applyLeftIcon, the two hint texts get the 60 text color, the four marks get applyViewTheme
     * and the back arrow gets applyBackImage. The views must be bound, and getContext is passed
     * straight through.
     */
    public final void refreshTheme() {
        ThemeStyler.applyLeftIcon(getContext(), titleText);
        ThemeStyler.applyLeftIcon(getContext(), autoSwitchLayout);
        ThemeStyler.applyLeftIcon(getContext(), timeSwitchLayout);
        ThemeStyler.applyLeftIcon(getContext(), lightModeLayout);
        ThemeStyler.applyLeftIcon(getContext(), darkModeLayout);
        ThemeStyler.applyLeftIcon(getContext(), autoSwitchText);
        ThemeStyler.applyLeftIcon(getContext(), timeSwitchText);
        ThemeStyler.applyTextColor60(getContext(), autoSwitchHintText);
        ThemeStyler.applyTextColor60(getContext(), timeSwitchHintText);
        ThemeStyler.applyLeftIcon(getContext(), lightModeText);
        ThemeStyler.applyLeftIcon(getContext(), darkModeText);
        ThemeStyler.applyViewTheme(getContext(), autoSwitchSelectedIcon);
        ThemeStyler.applyViewTheme(getContext(), timeSwitchSelectedIcon);
        ThemeStyler.applyViewTheme(getContext(), lightModeSelectedIcon);
        ThemeStyler.applyViewTheme(getContext(), darkModeSelectedIcon);
        ThemeStyler.applyBackImage(getContext(), backImage);
    }

    @Override
    public void onClick(View view) {
        // The mark is updated first, then the mode is stored, then the switch is posted. Both
        // observers read the mode back from DayNightHelper, so it must be set before the post.
        super.onClick(view);
        // The branches match on view id, and each one passes the same mode number to the screen
        // mark and to DayNightHelper.
        if (view.getId() == R.id.layout_auto_switch) {
            applyMode(0);
            DayNightHelper.getInstance().applyMode(0);
        } else if (view.getId() == R.id.layout_time_switch) {
            applyMode(3);
            DayNightHelper.getInstance().applyMode(3);
        } else if (view.getId() == R.id.layout_light_mode) {
            applyMode(1);
            DayNightHelper.getInstance().applyMode(1);
        } else if (view.getId() == R.id.layout_dark_mode) {
            applyMode(2);
            DayNightHelper.getInstance().applyMode(2);
        }
        // The post runs for every click that reaches this method, even one that matches no row.
        // The observers then re-read the stored mode and restyle.
        LiveEventBus.get("action_day_night_switch").post("action_day_night_switch");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
