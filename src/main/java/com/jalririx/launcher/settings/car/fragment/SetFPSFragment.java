/*
 * Lets the user pick the cast frame rate from four rows (15, 20, 30, 60) and shows a check image
 * on the chosen row only. initView fills two maps keyed by rate, then refreshFpsSelection loads
 * the stored rate and marks it without any dialog. A click runs selectFps, which swaps the images,
 * commits the rate to galdera_connect_settings and may show a reconnect dialog; onClick then posts
 * a settings-changed event. The dialog appears at most once per 3 s, and only when dynamic frame
 * rate is unsupported. Theming and focus styling follow the same day/night event and focus hooks
 * as the display page.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.galdera.state.GalderaProxy;
import app.launcher.util.ThemeViews;

import com.jalririx.common.utils.CastFrameRateLimiter;
import com.jalririx.common.utils.DialogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;

import base.BaseFragment;

import dock.focus.ViewFocusHelper;

import java.util.Map;
import java.util.TreeMap;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class SetFPSFragment extends BaseFragment {
    /**
     * Minimum gap between two reconnect-dialog checks in selectFps, in milliseconds.
     */
    private static final long TOAST_INTERVAL_MS = 3000;
    public SharedPreferences prefs;
    public SetUpRoundConstraintLayout fps15Layout, fps20Layout, fps30Layout, fps60Layout;
    public ATScaleTextView fps15Text, fps20Text, fps30Text, fps60Text, titleText, fps20MessageText, fps30MessageText, fps60MessageText;
    public ImageView backImage, fps15Image, fps20Image, fps30Image, fps60Image;

    // 存储TextView和ImageView的列表
    public Map<Integer, TextView> fpsMap = new TreeMap<>();
    /**
     * selectFps walks this ordered map (15, 20, 30, 60), shows the image whose key equals the
     * chosen rate and hides the others; a rate with no key, such as 25, hides all four.
     */
    public Map<Integer, ImageView> fpsImageMap = new TreeMap<>();

    // 保存的帧率值
    public int currentFpsValue = 0;
    // 上次显示 toast 的系统时间戳（用于 3 秒节流）
    public long lastToastTimestampMs = 0L;

    @Override
    public void initBackView(ImageView imgBack) {
        ViewFocusHelper.getInstance().bindFocusChangeListener(imgBack , backFocusListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_fps;
    }
    @Override
    public void initListener(View rootView) {
        // 设置点击监听器
        fps15Layout.setOnClickListener(this);
        fps20Layout.setOnClickListener(this);
        fps30Layout.setOnClickListener(this);
        fps60Layout.setOnClickListener(this);
    }

    @Override
    public void adaptScreen(View rootView) {
        // Every row uses the mode-aware height, selected when full-screen cast or driving mode is
        // on; text rescaling and the back icon height below apply only during full-screen cast.
        ScreenUtil.setTopBarHeightByMode(fps15Layout, getContext(), WorkModeHelper.isFullscreenCastActive() || WorkModeHelper.isDrivingModeOn());
        ScreenUtil.setTopBarHeightByMode(fps20Layout, getContext(), WorkModeHelper.isFullscreenCastActive() || WorkModeHelper.isDrivingModeOn());
        ScreenUtil.setTopBarHeightByMode(fps30Layout, getContext(), WorkModeHelper.isFullscreenCastActive() || WorkModeHelper.isDrivingModeOn());
        ScreenUtil.setTopBarHeightByMode(fps60Layout, getContext(), WorkModeHelper.isFullscreenCastActive() || WorkModeHelper.isDrivingModeOn());
        if (WorkModeHelper.isFullscreenCastActive()) {
            fps15Text.setTextSizeFromScreen();
            fps20Text.setTextSizeFromScreen();
            fps30Text.setTextSizeFromScreen();
            fps60Text.setTextSizeFromScreen();
            fps20MessageText.setTextSizeFromScreen();
            fps30MessageText.setTextSizeFromScreen();
            fps60MessageText.setTextSizeFromScreen();
            titleText.setTextSizeFromScreen();
            ScreenUtil.setHeightByUiScale(backImage, getContext(), 15);
        }
    }

    @Override
    public void initFocus(View rootView) {
        // 统一的焦点监听器
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Every row changes its background through updateItemFocus; the branches then
                // restyle the row's text, its message text where one exists (15 has none) and its
                // check image.
                if (v instanceof SetUpRoundConstraintLayout){
                    updateItemFocus(v, hasFocus);
                }
                if (v == fps15Layout) {
                    ThemeViews.applyTextFocus(fps15Text, hasFocus);
                    ThemeViews.applyScreenModeFocus(fps15Image, hasFocus);
                } else if (v == fps20Layout) {
                    ThemeViews.applyTextFocus(fps20Text ,hasFocus);
                    ThemeViews.applyTextFocus(fps20MessageText ,hasFocus);
                    ThemeViews.applyScreenModeFocus(fps20Image, hasFocus);
                } else if (v == fps30Layout) {
                    ThemeViews.applyTextFocus(fps30Text,hasFocus);
                    ThemeViews.applyTextFocus(fps30MessageText,hasFocus);
                    ThemeViews.applyScreenModeFocus(fps30Image, hasFocus);
                } else if (v == fps60Layout) {
                    ThemeViews.applyTextFocus(fps60Text,hasFocus);
                    ThemeViews.applyTextFocus(fps60MessageText,hasFocus);
                    ThemeViews.applyScreenModeFocus(fps60Image, hasFocus);
                }
            }
        };

        // 为每个布局设置焦点监听器
        ViewFocusHelper.getInstance().bindFocusListener(fps15Layout , focusListener);
        ViewFocusHelper.getInstance().bindFocusListener(fps20Layout , focusListener);
        ViewFocusHelper.getInstance().bindFocusListener(fps30Layout , focusListener);
        // The 60 fps row, last in the list, is bound with the loop variant; the others use the
        // plain binding.
        ViewFocusHelper.getInstance().bindLoopFocusListener(fps60Layout , focusListener);


    }

    @Override
    public void initView(View rootView) {
        titleText = rootView.findViewById(R.id.tv_title);

        //返回
        backImage = rootView.findViewById(R.id.img_back);

        fps15Layout = rootView.findViewById(R.id.layout_fps_15);
        fps15Text = rootView.findViewById(R.id.tv_fps_15);
        fps15Image = rootView.findViewById(R.id.img_fps_15);
        fps20Image = rootView.findViewById(R.id.img_fps_20);
        fps30Image = rootView.findViewById(R.id.img_fps_30);
        fps60Image = rootView.findViewById(R.id.img_fps_60);

        fps20Layout = rootView.findViewById(R.id.layout_fps_20);
        fps20Text = rootView.findViewById(R.id.tv_fps_20);
        fps20MessageText = rootView.findViewById(R.id.tv_fps_20_message);

        fps30Layout = rootView.findViewById(R.id.layout_fps_30);
        fps30Text = rootView.findViewById(R.id.tv_fps_30);
        fps30MessageText = rootView.findViewById(R.id.tv_fps_30_message);

        fps60Layout = rootView.findViewById(R.id.layout_fps_60);
        fps60Text = rootView.findViewById(R.id.tv_fps_60);
        fps60MessageText = rootView.findViewById(R.id.tv_fps_60_message);

        // The keys must match the rates passed to selectFps from onClick and from the stored
        // value; a rate missing here would never show a check image.
        fpsMap.put(15, fps15Text);
        fpsImageMap.put(15, fps15Image);

        fpsMap.put(20, fps20Text);
        fpsImageMap.put(20, fps20Image);

        fpsMap.put(30, fps30Text);
        fpsImageMap.put(30, fps30Image);

        fpsMap.put(60, fps60Text);
        fpsImageMap.put(60, fps60Image);

        //读取当前用户设置的帧率
        refreshFpsSelection();

        //监听日夜模式切换
        LiveEventBus.get("action_day_night_switch").observe(this, event -> onDayNightChanged(event));
        applyTheme();
    }

    private void onDayNightChanged(Object value) {
        if(value.equals("action_day_night_switch")) {
            applyTheme();
        }
    }

    public final void applyTheme() {
        // 使用 ThemeViews 工具类一次性应用所有主题和图标

        // 标题
        ThemeViews.applyViewTheme(getContext() , titleText);

        // 帧率布局
        ThemeViews.applyViewTheme(getContext() , fps15Layout); // 15
        ThemeViews.applyViewTheme(getContext() , fps20Layout); // 20
        ThemeViews.applyViewTheme(getContext() , fps30Layout); // 30
        ThemeViews.applyViewTheme(getContext() , fps60Layout); // 60

        // 帧率文本
        ThemeViews.applyViewTheme(getContext() , fps15Text);  // 15
        ThemeViews.applyViewTheme(getContext() , fps20Text);  // 20
        ThemeViews.applyViewTheme(getContext() , fps20MessageText);  // 20
        ThemeViews.applyViewTheme(getContext() , fps30Text);  // 30
        ThemeViews.applyViewTheme(getContext() , fps30MessageText);  // 30
        ThemeViews.applyViewTheme(getContext() , fps60Text);  // 60
        ThemeViews.applyViewTheme(getContext() , fps60MessageText);  // 60

        // 帧率图标
        ThemeViews.applyViewIcon(getContext() , fps15Image);  // 15
        ThemeViews.applyViewIcon(getContext() , fps20Image);  // 20
        ThemeViews.applyViewIcon(getContext() , fps30Image);  // 30
        ThemeViews.applyViewIcon(getContext() , fps60Image);  // 60

        // 返回图标
        ThemeViews.applyBackIcon(getContext() , backImage);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_fps_15) {
            selectFps(15, true);
        } else if (v.getId() == R.id.layout_fps_20) {
            selectFps(20, true);
        } else if (v.getId() == R.id.layout_fps_30) {
            selectFps(30, true);
        } else if (v.getId() == R.id.layout_fps_60) {
            selectFps(60, true);
        }

        // Every click except one on the back image posts the change event, including a click on
        // the already selected rate, which selectFps itself ignores.
        if (v.getId() == R.id.img_back) {
            return;
        }
        // 通知帧率设置已变更
        LiveEventBus.get("action_fps_settings_changed").post("action_fps_settings_changed");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void refreshFpsSelection() {
        // Opens the prefs that selectFps writes to, so this must run before any selectFps call; it
        // needs a non-null context.
        prefs = getContext().getSharedPreferences("galdera_connect_settings", Context.MODE_PRIVATE);

        boolean isBox = GalderaProxy.getInstance().isBox();
        // Box devices show the explanatory message under 20 fps and other devices under 30 fps,
        // matching the default rate chosen below.
        if (isBox) {
            fps20MessageText.setVisibility(View.VISIBLE);
            fps30MessageText.setVisibility(View.GONE);
        } else {
            fps30MessageText.setVisibility(View.VISIBLE);
            fps20MessageText.setVisibility(View.GONE);
        }

        int userSettingFramerate;
        // A stored value always wins; with none, box devices default to 20 and others to 30.
        // SetDisplayFragment.refreshFramerateState uses the same rule, so both pages show the same
        // rate.
        if (prefs.contains("user_setting_framerate") || !isBox) {
            userSettingFramerate = prefs.getInt("user_setting_framerate", 30);
        } else {
            userSettingFramerate = prefs.getInt("user_setting_framerate", 20);
        }

        // isCallToast is false, so loading never shows the dialog, but selectFps still commits the
        // resolved rate; a box device with no stored value therefore ends up with 20 stored.
        selectFps(userSettingFramerate, false);
    }

    public final void selectFps(int selectedFps, boolean isCallToast) {
        // A repeat of the current value returns before any image, pref or dialog change;
        // currentFpsValue starts at 0, so the first load always proceeds for any rate other than
        // 0.
        if (selectedFps == currentFpsValue) return;
        // 显示选中的ImageView，隐藏其他的
        fpsImageMap.forEach((fps, imageView) -> {
            if (fps == selectedFps) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        });

        // 更新当前帧率
        currentFpsValue = selectedFps;

        // 保存到SharedPreferences
        prefs.edit().putInt("user_setting_framerate", currentFpsValue).commit();

        // 显示Toast（带节流逻辑）
        if (isCallToast) {
            long nowMs = System.currentTimeMillis();
            // The timestamp advances whenever the gap has passed, even if the dialog is skipped.
            // Example with clicks at 1000, 2500 and 4200 ms: the first passes because the stamp is
            // 0, the second is 1500 ms later and is skipped, and the third is 3200 ms after the
            // first and passes.
            if (lastToastTimestampMs == 0L || nowMs - lastToastTimestampMs >= TOAST_INTERVAL_MS) {
                // The reconnect dialog is shown only when the limiter reports that dynamic frame
                // rate is not supported.
                if (!CastFrameRateLimiter.getInstance(getContext()).isDynamicFrameRateSupported()) {
                    DialogUtils.showDialog(getHostActivity(), R.string.toast_message_reconnect_and_refresh_fps, Toast.LENGTH_SHORT);
                }
                lastToastTimestampMs = nowMs;
            }
        }
    }
}
