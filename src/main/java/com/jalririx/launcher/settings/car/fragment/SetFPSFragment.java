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

import app.galdera.GalderaProxy;
import animation.ThemeStyler;

import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;

import app.ui3.BaseFragment;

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

    public void initBackView(ImageView imgBack) {
        imgBack.setOnFocusChangeListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_fps;
    }
    @Override
    public void initListeners(View rootView) {
        // 设置点击监听器
        fps15Layout.setOnClickListener(this);
        fps20Layout.setOnClickListener(this);
        fps30Layout.setOnClickListener(this);
        fps60Layout.setOnClickListener(this);
    }

    @Override
    public void initData(View rootView) {
        // Every row uses the mode-aware height, selected when full-screen cast or driving mode is
        // on; text rescaling and the back icon height below apply only during full-screen cast.
        ScreenUtil.setBottomHeight(fps15Layout, getContext(), WorkModeHelper.isAppFullscreenCastActive() || WorkModeHelper.isFullscreenUiActive());
        ScreenUtil.setBottomHeight(fps20Layout, getContext(), WorkModeHelper.isAppFullscreenCastActive() || WorkModeHelper.isFullscreenUiActive());
        ScreenUtil.setBottomHeight(fps30Layout, getContext(), WorkModeHelper.isAppFullscreenCastActive() || WorkModeHelper.isFullscreenUiActive());
        ScreenUtil.setBottomHeight(fps60Layout, getContext(), WorkModeHelper.isAppFullscreenCastActive() || WorkModeHelper.isFullscreenUiActive());
        if (WorkModeHelper.isAppFullscreenCastActive()) {
            fps15Text.requestLayout();
            fps20Text.requestLayout();
            fps30Text.requestLayout();
            fps60Text.requestLayout();
            fps20MessageText.requestLayout();
            fps30MessageText.requestLayout();
            fps60MessageText.requestLayout();
            titleText.requestLayout();
            ScreenUtil.setHeightByPercent(backImage, getContext(), 15);
        }
    }

    @Override
    public void initFocus(View rootView) {
        initBackView(backImage);
        // 统一的焦点监听器
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Every row changes its background through updateItemFocus; the branches then
                // restyle the row's text, its message text where one exists (15 has none) and its
                // check image.
                if (v instanceof SetUpRoundConstraintLayout){
                    handleFocusChange(v, hasFocus);
                }
                if (v == fps15Layout) {
                    ThemeStyler.applyTextFocus(fps15Text, hasFocus);
                    ThemeStyler.applyScreenModeFocus(fps15Image, hasFocus);
                } else if (v == fps20Layout) {
                    ThemeStyler.applyTextFocus(fps20Text ,hasFocus);
                    ThemeStyler.applyTextFocus(fps20MessageText ,hasFocus);
                    ThemeStyler.applyScreenModeFocus(fps20Image, hasFocus);
                } else if (v == fps30Layout) {
                    ThemeStyler.applyTextFocus(fps30Text,hasFocus);
                    ThemeStyler.applyTextFocus(fps30MessageText,hasFocus);
                    ThemeStyler.applyScreenModeFocus(fps30Image, hasFocus);
                } else if (v == fps60Layout) {
                    ThemeStyler.applyTextFocus(fps60Text,hasFocus);
                    ThemeStyler.applyTextFocus(fps60MessageText,hasFocus);
                    ThemeStyler.applyScreenModeFocus(fps60Image, hasFocus);
                }
            }
        };

        // 为每个布局设置焦点监听器
        fps15Layout.setOnFocusChangeListener(focusListener);
        fps20Layout.setOnFocusChangeListener(focusListener);
        fps30Layout.setOnFocusChangeListener(focusListener);
        // The 60 fps row, last in the list, is bound with the loop variant; the others use the
        // plain binding.
        fps60Layout.setOnFocusChangeListener(focusListener);


    }

    @Override
    public void initViews(View rootView) {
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
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(), event -> onDayNightChanged(event));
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
        ThemeStyler.applyLeftIcon(getContext() , titleText);

        // 帧率布局
        ThemeStyler.applyLeftIcon(getContext() , fps15Layout); // 15
        ThemeStyler.applyLeftIcon(getContext() , fps20Layout); // 20
        ThemeStyler.applyLeftIcon(getContext() , fps30Layout); // 30
        ThemeStyler.applyLeftIcon(getContext() , fps60Layout); // 60

        // 帧率文本
        ThemeStyler.applyLeftIcon(getContext() , fps15Text);  // 15
        ThemeStyler.applyLeftIcon(getContext() , fps20Text);  // 20
        ThemeStyler.applyLeftIcon(getContext() , fps20MessageText);  // 20
        ThemeStyler.applyLeftIcon(getContext() , fps30Text);  // 30
        ThemeStyler.applyLeftIcon(getContext() , fps30MessageText);  // 30
        ThemeStyler.applyLeftIcon(getContext() , fps60Text);  // 60
        ThemeStyler.applyLeftIcon(getContext() , fps60MessageText);  // 60

        // 帧率图标
        ThemeStyler.applyViewTheme(getContext() , fps15Image);  // 15
        ThemeStyler.applyViewTheme(getContext() , fps20Image);  // 20
        ThemeStyler.applyViewTheme(getContext() , fps30Image);  // 30
        ThemeStyler.applyViewTheme(getContext() , fps60Image);  // 60

        // 返回图标
        ThemeStyler.applyBackImage(getContext() , backImage);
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

        boolean isBox = GalderaProxy.getInstance().isBoxMode();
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

        // isCallToast is false, so loading never shows the dialog. selectFps commits the resolved
        // rate, so a default shown for a missing key is removed again and is not kept as a user
        // choice; a tap on its row then still saves it.
        boolean hasSavedChoice = prefs.contains("user_setting_framerate");
        selectFps(userSettingFramerate, false);
        if (!hasSavedChoice) {
            prefs.edit().remove("user_setting_framerate").commit();
            currentFpsValue = 0;
        }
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
                if (!FrameRateLimiter.getInstance(getContext()).canUseDynamicFrameLimit()) {
                    DialogUtil.showMessage(requireActivity(), R.string.toast_message_reconnect_and_refresh_fps, Toast.LENGTH_SHORT);
                }
                lastToastTimestampMs = nowMs;
            }
        }
    }
}
