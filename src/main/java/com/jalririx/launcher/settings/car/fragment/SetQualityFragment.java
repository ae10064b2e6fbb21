/*
 * Presents the video bitrate choices as a single-choice list. Each option's bitrate constant is
 * the key for its text in textMap and its check icon in iconMap. selectBitrateMode shows the
 * matching icon, sends the value to CastController, saves it and records it in currentMode.
 * initView builds the maps and then restores the choice saved in the bitrate_selection
 * preferences. When the device video params carry a nonzero third entry, initView sends that value
 * instead and marks the hidden debug option. Clicks map row ids to constants, while focus changes
 * and day/night events only restyle the rows.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;
import com.miui.carlink.castfwk.CastController;

import app.ui3.BaseFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import dock.focus.ViewFocusHelper;

import app.video.VideoSettings;

import animation.ThemeStyler;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 画质优先级设置界面
 */
@SuppressLint("NonConstantResourceId")
public class SetQualityFragment extends BaseFragment {

    public ImageView backImage;
    /**
     * 流畅优先的选项布局
     */
    public SetUpRoundConstraintLayout fluencyLayout;

    /**
     * 公平优先的选项布局
     */
    public SetUpRoundConstraintLayout fairnessLayout;

    /**
     * 高画质优先的选项布局
     */
    public SetUpRoundConstraintLayout highQualityLayout;
    /**
     * 自适应优先的选项布局
     */
    public SetUpRoundConstraintLayout adaptiveLayout;
    /**
     * Debug的选项布局
     */
    public SetUpRoundConstraintLayout debugLayout;
    /**
     * 流畅优先的选项文本
     */
    public ATScaleTextView fluencyText;
    /**
     * 公平优先的选项文本
     */
    public ATScaleTextView fairnessText;
    /**
     * 高画质优先的选项文本
     */
    public ATScaleTextView highQualityText;
    /**
     * 自适应优先的选项文本
     */
    public ATScaleTextView adaptiveText;
    /**
     * 顶部标题
     */
    public ATScaleTextView titleText;
    public ATScaleTextView debugText;
    public ImageView debugIcon;
    /**
     * 流畅优先的图标
     */
    public ImageView fluencyIcon;
    /**
     * A preferences file separate from the inherited preferences; it holds the selected mode under
     * bitrate_select_mode.
     */
    public SharedPreferences bitratePreferences;

    /**
     * Keyed by the same mode constants as iconMap and filled alongside it in initView.
     */
    public Map<Integer, TextView> textMap = new HashMap<>();
    /**
     * selectBitrateMode walks this map to pick the visible check icon, so an option missing from
     * it never shows or hides its icon.
     */
    public Map<Integer, View> iconMap = new HashMap<>();
    public ImageView adaptiveIcon;
    public ImageView highQualityIcon;
    public ImageView fairnessIcon;

    /**
     * Last mode passed to selectBitrateMode; its start value 0 equals BITRATE_ADAPTIVE.
     */
    public int currentMode = 0;


    /**
     * 流畅优先模式
     */
    private final int BITRATE_FLUENCY = 4800000;
    /**
     * 公平优先模式
     */
    private final int BITRATE_FAIRNESS = 7000000;
    /**
     * 高画质模式
     */
    private final int BITRATE_EFFECT = 11000000;
    /**
     * Debug模式
     */
    private final int BITRATE_DEBUG = 99;
    /**
     * 自适应模式
     */
    private final int BITRATE_ADAPTIVE = 0;

    public static final String TAG = "SetQualityFragment";

    /**
     * 处理应用主题变更事件
     * @param o 传入的对象
     */
    private void onEventReceived(Object o) {
        // Calls equals on o, so a null event would throw; only the day/night key triggers a
        // restyle.
        if (o.equals("action_day_night_switch")) {
            //夜间、白天主题模式切换
            refreshAllStyles();
        }
    }

    public void setupBackView(ImageView view) {
        // The back view gets its focus and action through ViewFocusHelper with the inherited
        // listener, not through onClick.
        view.setOnFocusChangeListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_quality;
    }

    /**
     * Each option's constant is both its map key and the value sent to CastController, so the five
     * constants must stay distinct; 0 and 99 cannot clash with the three larger bitrate values.
     */
    @Override
    public void initViews(View view) {
        //标题
        titleText = view.findViewById(R.id.tv_title);
        backImage = view.findViewById(R.id.img_back);
        //流畅优先的选项布局
        fluencyLayout = view.findViewById(R.id.layout_fluency_priority);
        //流畅优先的选项文本
        fluencyText = view.findViewById(R.id.tv_fluency_priority);
        //流畅优先的选项图标
        fluencyIcon = view.findViewById(R.id.img_fluency_priority);
        // Using the constant as the key ties this text and icon pair to the mode value later saved
        // in preferences.
        textMap.put(BITRATE_FLUENCY, fluencyText);
        iconMap.put(BITRATE_FLUENCY, fluencyIcon);

        //公平优先的选项布局
        fairnessLayout = view.findViewById(R.id.layout_fairness_priority);
        //公平优先的选项文本
        fairnessText = view.findViewById(R.id.tv_fairness_priority);
        //公平优先的选项图标
        fairnessIcon = view.findViewById(R.id.img_fairness_priority);
        textMap.put(BITRATE_FAIRNESS, fairnessText);
        iconMap.put(BITRATE_FAIRNESS, fairnessIcon);

        //高画质优先的选项布局
        highQualityLayout = view.findViewById(R.id.layout_high_quality_priority);
        //高画质优先的选项文本
        highQualityText = view.findViewById(R.id.tv_high_quality_priority);
        //高画质优先的选项图标
        highQualityIcon = view.findViewById(R.id.img_high_quality_priority);
        textMap.put(BITRATE_EFFECT, highQualityText);
        iconMap.put(BITRATE_EFFECT, highQualityIcon);

        //自适应优先的选项布局
        adaptiveLayout = view.findViewById(R.id.layout_adaptive_priority);
        //自适应优先的选项文本
        adaptiveText = view.findViewById(R.id.tv_adaptive_priority);
        //自适应优先的选项图标
        adaptiveIcon = view.findViewById(R.id.img_adaptive_priority);
        textMap.put(BITRATE_ADAPTIVE, adaptiveText);
        iconMap.put(BITRATE_ADAPTIVE, adaptiveIcon);


        // The debug option is registered in both maps like the others, so selecting it shows its
        // icon even though its row is GONE by default.
        debugLayout = view.findViewById(R.id.layout_debug_priority);
        debugText = view.findViewById(R.id.tv_debug_priority);
        debugIcon = view.findViewById(R.id.img_debug_priority);
        textMap.put(BITRATE_DEBUG, debugText);
        iconMap.put(BITRATE_DEBUG, debugIcon);
        //Debug模式默认隐藏
        debugLayout.setVisibility(View.GONE);
        // 获取SharedPreferences实例
        bitratePreferences = getContext().getSharedPreferences("bitrate_selection", Context.MODE_PRIVATE);
        // 加载保存的选择
        int savedMode = bitratePreferences.getInt("bitrate_select_mode", 0);
        // A missing preference reads as 0, which selects adaptive. A nonzero third param overrides
        // the saved choice, and selecting debug then saves 99 over it. For example, a saved
        // 7000000 with a param of 0 reselects fairness and sends 7000000 again.
        if(VideoSettings.getVideoParamsForDevice()[2] == 0){
            //通用逻辑
            selectBitrateMode(savedMode);
        }else{
            LogUtils.logWarn(TAG, "bit rate: " + VideoSettings.getVideoParamsForDevice()[2]);
            CastController.requestSetVideoBitrate(VideoSettings.getVideoParamsForDevice()[2]);
            // Selecting debug does not send a second bitrate request, because selectBitrateMode
            // never sends 99.
            selectBitrateMode(BITRATE_DEBUG);
        }
        //订阅主题、夜间白天模式变更通知
        LiveEventBus.get("action_day_night_switch")
                .observe(getViewLifecycleOwner(), t -> {
                    onEventReceived(t);
                });
        // Runs after the selection, so the icons are themed with one of them already visible.
        refreshAllStyles();
    }

    @Override
    public void initListeners(View view) {
        fluencyLayout.setOnClickListener(this);
        fairnessLayout.setOnClickListener(this);
        highQualityLayout.setOnClickListener(this);
        adaptiveLayout.setOnClickListener(this);
        debugLayout.setOnClickListener(this);
    }

    /**
     * isPa is true in compact or mini mode and sets the row heights; the back icon and text sizes
     * are adjusted only in compact mode.
     */
    @Override
    public void initData(View rootView) {
        boolean isPa = WorkModeHelper.isAppFullscreenCastActive() || WorkModeHelper.isFullscreenUiActive();
        ScreenUtil.setBottomHeight(fluencyLayout, getContext(), isPa);
        ScreenUtil.setBottomHeight(fairnessLayout, getContext(), isPa);
        ScreenUtil.setBottomHeight(highQualityLayout, getContext(), isPa);
        ScreenUtil.setBottomHeight(adaptiveLayout, getContext(), isPa);
        ScreenUtil.setBottomHeight(debugLayout, getContext(), isPa);
        if (WorkModeHelper.isAppFullscreenCastActive()) {
            //设置返回图标大小
            ScreenUtil.setHeightByPercent(backImage, getContext(), 15);            //调整字体大小
            fluencyText.requestLayout();
            fairnessText.requestLayout();
            highQualityText.requestLayout();
            adaptiveText.requestLayout();
            titleText.requestLayout();
            debugText.requestLayout();
        }
    }

    @Override
    public void initFocus(View v) {
        // 创建焦点变化监听器
        View.OnFocusChangeListener foucsChangeListener = new View.OnFocusChangeListener() {
            // One listener serves all five rows and swaps both the text and the icon focus style
            // of whichever row changed.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Base-class focus handling runs first for every row, before the row-specific
                // styling.
                handleFocusChange(v, hasFocus);
                // 处理焦点变化
                if (v == fluencyLayout) {
                    ThemeStyler.applyTextFocus(fluencyText, hasFocus);
                    ThemeStyler.applyScreenModeFocus(fluencyIcon, hasFocus);
                } else if (v == fairnessLayout) {
                    //公平优先的选项文本
                    ThemeStyler.applyTextFocus(fairnessText, hasFocus);
                    //公平优先的选项图标
                    ThemeStyler.applyScreenModeFocus(fairnessIcon, hasFocus);
                } else if (v == highQualityLayout) {
                    //高画质优先的选项文本
                    ThemeStyler.applyTextFocus(highQualityText, hasFocus);
                    //高画质优先的选项图标
                    ThemeStyler.applyScreenModeFocus(highQualityIcon, hasFocus);
                } else if (v == adaptiveLayout) {
                    //自适应优先的选项文本
                    ThemeStyler.applyTextFocus(adaptiveText, hasFocus);
                    //自适应优先的选项图标
                    ThemeStyler.applyScreenModeFocus(adaptiveIcon, hasFocus);
                } else if (v == debugLayout) {
                    //Debug优先的选项文本
                    ThemeStyler.applyTextFocus(debugText, hasFocus);
                    //Debug优先的选项图标
                    ThemeStyler.applyScreenModeFocus(debugIcon, hasFocus);
                }
            }
        };

        // 绑定焦点监听
        fluencyLayout.setOnFocusChangeListener(foucsChangeListener);
        fairnessLayout.setOnFocusChangeListener(foucsChangeListener);
        highQualityLayout.setOnFocusChangeListener(foucsChangeListener);
        adaptiveLayout.setOnFocusChangeListener(foucsChangeListener);
        // The debug row, bound last, gets the looping binding even though it is hidden by default.
        debugLayout.setOnFocusChangeListener(foucsChangeListener);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // The base handler runs for every click before the row id picks a mode; an id not listed
        // below selects nothing.
        super.onClick(v);
        //根据点击事件选择不同的码率模式
        if (v.getId() == R.id.layout_fluency_priority) {
            //流畅优先
            selectBitrateMode(BITRATE_FLUENCY);
        } else if (v.getId() == R.id.layout_fairness_priority) {
            //公平优先
            selectBitrateMode(BITRATE_FAIRNESS);
        } else if (v.getId() == R.id.layout_high_quality_priority) {
            //高画质优先
            selectBitrateMode(BITRATE_EFFECT);
        } else if (v.getId() == R.id.layout_adaptive_priority) {
            //自适应优先
            selectBitrateMode(BITRATE_ADAPTIVE);
        } else if (v.getId() == R.id.layout_debug_priority) {
            //Debug优先
            selectBitrateMode(BITRATE_DEBUG);
        }
    }


    @Override
    public void onResume() {
        // Adds nothing beyond the base call; the selection is restored only in initView.
        super.onResume();
    }

    // 选择码率模式并保存
    public final void selectBitrateMode(int mode) {
        //更新不同选择的UI
        iconMap.forEach(new BiConsumer<Integer, View>() {
            @Override
            public void accept(Integer key, View value) {
                // mode is boxed for the comparison, so equals compares the values. Exactly one
                // icon stays visible for a known mode, and an unknown mode hides them all.
                if (key.equals(mode)) {
                    value.setVisibility(View.VISIBLE);
                } else {
                    value.setVisibility(View.GONE);
                }
            }
        });

        //Debug模式不设置码率
        if (mode != BITRATE_DEBUG) {
            // The constant itself is the requested bitrate, so adaptive sends 0 as is and only the
            // debug marker is withheld. The choice is then saved with commit, so the next initView
            // restores it.
            CastController.requestSetVideoBitrate(mode);
        }

        //保存选择
        bitratePreferences.edit().putInt("bitrate_select_mode", mode).commit();
        //记录模式
        currentMode = mode;
    }

    /**
     * 刷新所有组件的样式，以支持动态主题/图标
     */
    public final void refreshAllStyles() {
        //刷新文字与背景样式
        ThemeStyler.applyLeftIcon(getContext(), titleText);
        // Rows and texts are themed along with the hidden debug row, so it is styled whether or
        // not it becomes visible.
        ThemeStyler.applyLeftIcon(getContext(), fluencyLayout);
        ThemeStyler.applyLeftIcon(getContext(), fairnessLayout);
        ThemeStyler.applyLeftIcon(getContext(), highQualityLayout);
        ThemeStyler.applyLeftIcon(getContext(), adaptiveLayout);
        ThemeStyler.applyLeftIcon(getContext(), debugLayout);
        ThemeStyler.applyLeftIcon(getContext(), fluencyText);
        ThemeStyler.applyLeftIcon(getContext(), fairnessText);
        ThemeStyler.applyLeftIcon(getContext(), highQualityText);
        ThemeStyler.applyLeftIcon(getContext(), adaptiveText);
        ThemeStyler.applyLeftIcon(getContext(), debugText);
        //刷新图标
        ThemeStyler.applyViewTheme(getContext(), fluencyIcon);
        ThemeStyler.applyViewTheme(getContext(), fairnessIcon);
        ThemeStyler.applyViewTheme(getContext(), highQualityIcon);
        ThemeStyler.applyViewTheme(getContext(), adaptiveIcon);
        ThemeStyler.applyViewTheme(getContext(), debugIcon);
        ThemeStyler.applyBackImage(getContext(), backImage);
    }

}
