/*
 * Shows the car display settings page: rows for frame rate, picture quality and settings size,
 * plus a screen-corners switch, each themed, highlighted on focus and wired for clicks. The base
 * fragment's hooks run the setup: initView finds the views, hides rows by screen type or
 * connection mode and applies the theme, and a day/night event re-applies that theme. The
 * frame-rate, quality and size rows open other pages through SettingsTransferActivity. onResume
 * re-reads the stored frame rate, quality mode and corner flag, so the summary texts show changes
 * made on those pages. The corner row toggles a stored flag and shows or closes a round frame at
 * once.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.galdera.GalderaProxy;
import com.jalririx.common.utils.ClickThrottle;
import animation.ThemeStyler;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.activity.SettingsTransferActivity;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;
import com.miui.carlink.castfwk.CarlinkService;

import app.video.VideoSettings;

import app.ui3.BaseFragment;

import com.jalririx.common.manager.focus.DockFocusManager;
import dock.focus.ViewFocusHelper;

import com.jeremyliao.liveeventbus.LiveEventBus;

import screen.ScreenMetrics;

public class SetDisplayFragment extends BaseFragment {
    public SetUpRoundConstraintLayout fpsLayout, qualityLayout, screenCornersLayout, settingsSizeLayout;
    /**
     * All views are assigned in initView except preFpsValueText, which refreshFramerateState looks
     * up on each resume.
     */
    public ATScaleTextView fpsText, preFpsText, qualityText, preQualityText, screenCornersText, settingsSizeText, titleText, preFpsValueText, preQualityValueText;
    public ImageView fpsIcon, qualityIcon, settingsSizeIcon, backImage;
    public SwitchCompat screenCornersSwitch;
    /**
     * Reopened on each resume from galdera_connect_settings and used only to read the user frame
     * rate.
     */
    public SharedPreferences prefs;

    public void initBackView(ImageView imgBack) {
        imgBack.setOnFocusChangeListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_display;
    }

    @Override
    public void initListeners(View rootView) {
        fpsLayout.setOnClickListener(this);
        // The quality row accepts clicks only when the third device video parameter is 0.
        // Otherwise it is dimmed to 10% opacity, and refreshFramerateState shows the debug label
        // instead of the stored mode. preQualityValueText and preQualityText were found by the
        // same id, so the dimming affects that one shared view.
        if (VideoSettings.getVideoParamsForDevice()[2] == 0) {
            qualityLayout.setOnClickListener(this);
        } else {
            preQualityValueText.setAlpha(0.1f);
            qualityIcon.setAlpha(0.1f);
        }
        settingsSizeLayout.setOnClickListener(this);
        // The switch and its row share this fragment's click handler, and onClick matches on the
        // view id.
        screenCornersSwitch.setOnClickListener(this);
        screenCornersLayout.setOnClickListener(this);
    }

    @Override
    public void initData(View rootView) {
        // The fps and quality rows use the mode-aware height, selected when full-screen cast or
        // driving mode is on; the corner and size rows always use the plain top-bar height.
        ScreenUtil.setBottomHeight(rootView.findViewById(R.id.cl_fps), requireContext(), WorkModeHelper.isAppFullscreenCastActive() || WorkModeHelper.isFullscreenUiActive());
        ScreenUtil.setBottomHeight(rootView.findViewById(R.id.cl_quality), requireContext(), WorkModeHelper.isAppFullscreenCastActive() || WorkModeHelper.isFullscreenUiActive());
        ScreenUtil.applyBarHeight(rootView.findViewById(R.id.cl_screen_corners), requireContext());
        ScreenUtil.applyBarHeight(rootView.findViewById(R.id.cl_settings_size), requireContext());
        // Text rescaling and the 15-unit back icon height apply only during full-screen cast.
        if (WorkModeHelper.isAppFullscreenCastActive()) {
            ScreenUtil.setHeightByPercent(backImage, getContext(), 15);
            fpsText.requestLayout();
            qualityText.requestLayout();
            titleText.requestLayout();
        }
    }

    @Override
    public void initFocus(View rootView) {
        initBackView(backImage);
        // 定义焦点变化监听器
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the dock focus manager holds focus, a focus gain is ignored so no row
                // lights up behind the dock; a focus loss always falls through and restores the
                // themed background.
                if (hasFocus && DockFocusManager.getInstance().hasFocus()) {
                    return;
                }
                // Any row takes the focused colour on gain and gets its theme background back on
                // loss; the branches below then restyle only that row's own text, icon or switch.
                if (v instanceof SetUpRoundConstraintLayout) {
                    SetUpRoundConstraintLayout constraintLayout = (SetUpRoundConstraintLayout) v;
                    if (hasFocus) {
                        constraintLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.focused_color));
                    } else {
                        ThemeStyler.applyBackgroundColor(getContext(), constraintLayout);
                    }
                }
                if (v == fpsLayout) {
                    // 帧率
                    ThemeStyler.applyTextFocus(fpsText, hasFocus);
                    // 首选帧率
                    ThemeStyler.applyTextFocus(preFpsValueText, hasFocus);
                    // 右侧图标
                    ThemeStyler.applyRightFocus(fpsIcon, hasFocus);
                } else if (v == settingsSizeLayout) {
                    // 设置大小
                    ThemeStyler.applyTextFocus(settingsSizeText, hasFocus);
                    // 设置图标
                    ThemeStyler.applyRightFocus(settingsSizeIcon, hasFocus);
                } else if (v == qualityLayout) {
                    // 画质
                    ThemeStyler.applyTextFocus(qualityText, hasFocus);

                    // 预设值
                    ThemeStyler.applyTextFocus(preQualityText, hasFocus);

                    // 右侧图标
                    ThemeStyler.applyRightFocus(qualityIcon, hasFocus);
                } else if (v == screenCornersLayout) {
                    // 屏幕四角
                    ThemeStyler.applyTextFocus(screenCornersText, hasFocus);

                    // 开关
                    ThemeStyler.applySwitchFocus(screenCornersSwitch, hasFocus);
                }
            }
        };
        fpsLayout.setOnFocusChangeListener(focusListener);
        qualityLayout.setOnFocusChangeListener(focusListener);
        settingsSizeLayout.setOnFocusChangeListener(focusListener);
        // The corner row, last in the list, is bound with the loop variant; the other rows use the
        // plain binding.
        screenCornersLayout.setOnFocusChangeListener(focusListener);
    }

    @Override
    public void initViews(View rootView) {
        fpsLayout = rootView.findViewById(R.id.cl_fps);
        titleText = rootView.findViewById(R.id.tv_title);
        backImage = rootView.findViewById(R.id.img_back);
        settingsSizeLayout = rootView.findViewById(R.id.cl_settings_size);
        qualityLayout = rootView.findViewById(R.id.cl_quality);
        screenCornersLayout = rootView.findViewById(R.id.cl_screen_corners);
        screenCornersLayout.setIsInterceptTouchEvent(true);
        fpsText = rootView.findViewById(R.id.aftv_fps);
        preFpsText = rootView.findViewById(R.id.aftv_pre_fps);
        qualityText = rootView.findViewById(R.id.aftv_quality);
        preQualityText = rootView.findViewById(R.id.aftv_pre_quality);
        preQualityValueText = rootView.findViewById(R.id.aftv_pre_quality);
        settingsSizeText = rootView.findViewById(R.id.aftv_settings_size);
        screenCornersText = rootView.findViewById(R.id.aftv_screen_corners);
        fpsIcon = rootView.findViewById(R.id.iv_t2);
        qualityIcon = rootView.findViewById(R.id.iv_t3);
        settingsSizeIcon = rootView.findViewById(R.id.iv_t4);
        screenCornersSwitch = rootView.findViewById(R.id.sc_screen_corners);

        // Visibility is decided in order: screen type 2 hides the corner row here, and the
        // connection check below can then hide the corner and size rows again.
        if (ScreenUtil.getContextScreenType(getContext()) == 2){
            screenCornersLayout.setVisibility(View.GONE);
        } else {
            screenCornersLayout.setVisibility(View.VISIBLE);
        }

        //监听日夜模式切换
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(), event -> onDayNightChanged(event));
        applyTheme();
        // In any work mode other than normal, a Carlink connection reduces the page to the fps and
        // quality rows.
        if (!WorkModeHelper.getInstance().isNormalWorkMode()) {
            if (ConnectTypeUtil.isCarlink()) {
                showFpsAndQualityOnly();
            }
        }
    }

    public final void showFpsAndQualityOnly() {
        fpsLayout.setVisibility(View.VISIBLE);
        qualityLayout.setVisibility(View.VISIBLE);
        screenCornersLayout.setVisibility(View.GONE);
        settingsSizeLayout.setVisibility(View.GONE);
    }

    /**
     * Maps a stored code to its label. 0 and the three large quality codes give the adaptive,
     * fluency, fairness and high-quality texts, 99 gives the debug text, and 15, 20, 30 and 60
     * give the frame-rate texts. Both the quality mode and the frame rate pass through here, so
     * the two sets of codes must not share values. Any other value, for example 25, leaves the
     * view's current text unchanged.
     */
    public final void setPriorityText(TextView textView, int currentSelectMode) {

        switch (currentSelectMode) {
            case 0:
                textView.setText(requireContext().getResources().getString(R.string.text_adaptive_priority));
                break;
            case 4800000:
                textView.setText(requireContext().getResources().getString(R.string.text_fluency_priority));
                break;
            case 7000000:
                textView.setText(requireContext().getResources().getString(R.string.text_fairness_priority));
                break;
            case 11000000:
                textView.setText(requireContext().getResources().getString(R.string.text_high_quality_priority));
                break;
            case 99:
                textView.setText(requireContext().getResources().getString(R.string.text_debug_priority));
                break;
            case 15:
                textView.setText(requireContext().getResources().getString(R.string.text_settings_fps_15));
                break;
            case 20:
                textView.setText(requireContext().getResources().getString(R.string.text_settings_fps_20));
                break;
            case 30:
                textView.setText(requireContext().getResources().getString(R.string.text_settings_fps_30));
                break;
            case 60:
                textView.setText(requireContext().getResources().getString(R.string.text_settings_fps_60));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void onDayNightChanged(Object value) {
        // equals is called on the payload, so the event must carry a non-null value.
        if(value.equals("action_day_night_switch")) {
            applyTheme();
        }
    }


    /**
     * Restyles every text, right icon, row background, the back icon and the switch for the
     * current day/night theme. It runs once from initView and again on each day/night event, so
     * every call must be repeatable.
     */
    public final void applyTheme() {
        // 使用 ThemeViews 工具类一次性应用所有主题和图标
        ThemeStyler.applyLeftIcon(getContext() , titleText);

        // 帧率
        ThemeStyler.applyLeftIcon(getContext() , fpsText);

        // 首选帧率
        ThemeStyler.applyLeftIcon(getContext() , preFpsValueText);
        ThemeStyler.applyLeftIcon(getContext() , preQualityText);
        ThemeStyler.applyLeftIcon(getContext() , preQualityValueText);
        // 画质
        ThemeStyler.applyLeftIcon(getContext() , qualityText); // 文本
        ThemeStyler.applyLeftIcon(getContext() , preFpsText); // 文本
        // 设置大小
        ThemeStyler.applyLeftIcon(getContext() , settingsSizeText);
        // 屏幕四角
        ThemeStyler.applyLeftIcon(getContext() , screenCornersText);

        // 右侧图标 (帧率、画质、设置大小)
        ThemeStyler.applyRightImage(getContext() , fpsIcon); // 帧率
        ThemeStyler.applyRightImage(getContext() , qualityIcon); // 画质
        ThemeStyler.applyRightImage(getContext() , settingsSizeIcon); // 设置大小

        // 整体背景
        ThemeStyler.applyLeftIcon(getContext() , fpsLayout); // 帧率
        ThemeStyler.applyLeftIcon(getContext() , qualityLayout); // 画质
        ThemeStyler.applyLeftIcon(getContext() , screenCornersLayout); // 屏幕四角
        ThemeStyler.applyLeftIcon(getContext() , settingsSizeLayout); // 设置大小

        // 处理顶部标题栏的返回图标
        ThemeStyler.applyBackImage(getContext() , backImage);
        ThemeStyler.applyViewTheme(getContext() , screenCornersSwitch);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rows are matched by view id: fps, quality and settings size each open the transfer page
        // with a page key string, and onResume refreshes the summaries when the user returns.
        if (v.getId() == R.id.cl_fps) {
            SettingsTransferActivity.start(requireContext(), "FPS");
        } else if (v.getId() == R.id.cl_quality) {
            SettingsTransferActivity.start(requireContext(), "Quality");
        } else if (v.getId() == R.id.cl_settings_size) {
            SettingsTransferActivity.start(requireContext(), "SettingSize");
        } else if (v.getId() == R.id.cl_screen_corners) {
            // 过滤快速重复点击
            if (!ClickThrottle.getInstance().allowAction(getId(), 200)) {
                LogUtils.logDebug("TAG", "toHome: fast click filter");
                return;
            }
            // The switch is flipped here and the flag is committed synchronously, so the value
            // read on the next resume matches what is shown.
            boolean next = !screenCornersSwitch.isChecked();
            screenCornersSwitch.setChecked(next);
            super.prefs.edit().putBoolean("prefer_screen_corners", next).commit();

            // The round frame is shown with the application context and the current car display
            // info, or closed, immediately rather than on the next connection.
            if (next) {
                CarlinkService.showRoundFrame(requireActivity().getApplicationContext(), ScreenMetrics.getCornerRadius());
            } else {
                CarlinkService.closeRoundFrame();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses requireView, so this needs the view to exist; re-reading on every resume picks up
        // values changed on the pages opened from onClick.
        refreshFramerateState(requireView());
    }

    public final void refreshFramerateState(View rootView) {
        SharedPreferences selectionPref = requireContext().getSharedPreferences("bitrate_selection", Context.MODE_PRIVATE);

        // A quality mode that was never stored reads as 0 and shows the adaptive label.
        int currentSelectMode = selectionPref.getInt("bitrate_select_mode", 0);

        prefs = requireContext().getSharedPreferences("galdera_connect_settings", Context.MODE_PRIVATE);
        // The corner flag comes from the base prefs, not the prefs just opened, and defaults to
        // true, so the switch shows on until the user turns it off.
        boolean screenCornersFlag = super.prefs.getBoolean("prefer_screen_corners", true);
        // 根据首选项设置 SwitchCompat 的状态
        screenCornersSwitch.setChecked(screenCornersFlag);

        boolean isBox = GalderaProxy.getInstance().isBoxMode();
        int userSettingFramerate;
        // A stored frame rate always wins; with none, non-box devices default to 30 and box
        // devices to 20. For example, a box with no key shows the 20 fps label.
        // SetFPSFragment.refreshFpsSelection uses the same rule, and both must agree.
        if (prefs.contains("user_setting_framerate") || !isBox) {
            userSettingFramerate = prefs.getInt("user_setting_framerate", 30);
        } else {
            userSettingFramerate = prefs.getInt("user_setting_framerate", 20);
        }
        // Looked up again on every resume, from the same id as preFpsText.
        preFpsValueText = rootView.findViewById(R.id.aftv_pre_fps);
        if (WorkModeHelper.isAppFullscreenCastActive()) {
            preFpsValueText.requestLayout();
            preQualityValueText.requestLayout();
        }

        setPriorityText(preFpsValueText, userSettingFramerate);
        // Same device check as initListener: when the quality row is disabled, its summary shows
        // the debug label (code 99) instead of the stored mode.
        if (VideoSettings.getVideoParamsForDevice()[2] == 0) {
            setPriorityText(preQualityValueText, currentSelectMode);
        } else {
            setPriorityText(preQualityValueText, 99);
        }
    }
}
