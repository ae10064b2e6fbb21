/*
 * Shows four mutually exclusive video bitrate choices for casting and keeps the chosen one in
 * SharedPreferences. onCreateView inflates and sizes the rows, wires the rows and the back button
 * for touch and knob focus, then reads the stored value and passes it to applyBitrateMode, which
 * routes to one select method. Each select method marks its own row, hides the other three checks,
 * asks CastController for that bitrate and commits the same number as the stored mode. The back
 * button hands the current mode to the listener before popping the parent back stack.
 */
package com.jalririx.launcher.settings.car;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.launcher.R;
import com.miui.carlink.castfwk.CastController;

import appstate.KnobFocusManager;

/**
 * Implements OnClickListener itself so the four option rows share one onClick, while the back
 * button gets its own anonymous listener.
 */
public class SettingsBitrateSelectionFragment extends Fragment implements View.OnClickListener {
    // 定义接口
    public interface BitrateSelectListener {
        /**
         * Called only from the back button, with whatever bitrateMode holds at that moment.
         */
        void onBitrateSelected(int mode);
    }

    public AutoFitTextView titleText;
    public LinearLayout titleLayout;
    public ImageView backButton;

    public RelativeLayout fluencyLayout;
    public AutoFitTextView fluencyText;
    public ImageView fluencyCheck;
    public RelativeLayout fairnessLayout;
    public AutoFitTextView fairnessText;
    public ImageView fairnessCheck;
    public RelativeLayout highQualityLayout;
    public AutoFitTextView highQualityText;
    public ImageView highQualityCheck;
    public RelativeLayout adaptiveLayout;
    public AutoFitTextView adaptiveText;
    public ImageView adaptiveCheck;

    /**
     * Assigned in onCreateView before the first applyBitrateMode call; every select method writes
     * through it, so calling one before onCreateView has run would throw a NullPointerException.
     */
    public SharedPreferences preferences;
    public BitrateSelectListener modeListener;
    /**
     * Last value given to applyBitrateMode; it is kept even for unrecognised values, so it can
     * differ from what the screen shows and what is stored.
     */
    public int bitrateMode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bitrate_select, container, false);
        titleLayout = view.findViewById(R.id.ln_title);
        backButton = view.findViewById(R.id.img_back);
        // Reports the mode before popping, so the listener sees the final choice even though the
        // screen closes right after.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在此处理返回按钮的点击事件
                if (modeListener != null) {
                    // 调用接口方法
                    modeListener.onBitrateSelected(bitrateMode);
                }

                getParentFragmentManager().popBackStack();
            }
        });
        titleText = view.findViewById(R.id.title_text);
        ScreenUtil.setHeightByPercent(titleLayout, getContext(), 16);
        ScreenUtil.setSquareSize(backButton, getContext(), 9);
        ScreenUtil.setTextSizeByPercent(titleText, getContext(), 9);
        //焦点处理
        backButton.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(backButton);

        fluencyLayout = view.findViewById(R.id.layout_fluency_priority);
        ScreenUtil.setHeightByPercent(fluencyLayout, getContext(), 16);
        fluencyLayout.setOnClickListener(this);
        fluencyLayout.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(fluencyLayout);
        fluencyText = view.findViewById(R.id.tv_fluency_priority);
        ScreenUtil.setTextSizeByPercent(fluencyText, getContext(), 6);
        fluencyCheck = view.findViewById(R.id.img_fluency_priority);
        ScreenUtil.setSquareSize(fluencyCheck, getContext(), 6);

        fairnessLayout = view.findViewById(R.id.layout_fairness_priority);
        ScreenUtil.setHeightByPercent(fairnessLayout, getContext(), 16);
        fairnessLayout.setOnClickListener(this);
        fairnessLayout.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(fairnessLayout);
        fairnessText = view.findViewById(R.id.tv_fairness_priority);
        ScreenUtil.setTextSizeByPercent(fairnessText, getContext(), 6);
        fairnessCheck = view.findViewById(R.id.img_fairness_priority);
        ScreenUtil.setSquareSize(fairnessCheck, getContext(), 6);

        highQualityLayout = view.findViewById(R.id.layout_high_quality_priority);
        ScreenUtil.setHeightByPercent(highQualityLayout, getContext(), 16);
        highQualityLayout.setOnClickListener(this);
        highQualityLayout.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(highQualityLayout);
        highQualityText = view.findViewById(R.id.tv_high_quality_priority);
        ScreenUtil.setTextSizeByPercent(highQualityText, getContext(), 6);
        highQualityCheck = view.findViewById(R.id.img_high_quality_priority);
        ScreenUtil.setSquareSize(highQualityCheck, getContext(), 6);

        adaptiveLayout = view.findViewById(R.id.layout_adaptive_priority);
        ScreenUtil.setHeightByPercent(adaptiveLayout, getContext(), 16);
        adaptiveLayout.setOnClickListener(this);
        adaptiveLayout.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(adaptiveLayout);
        adaptiveText = view.findViewById(R.id.tv_adaptive_priority);
        ScreenUtil.setTextSizeByPercent(adaptiveText, getContext(), 6);
        adaptiveCheck = view.findViewById(R.id.img_adaptive_priority);
        ScreenUtil.setSquareSize(adaptiveCheck, getContext(), 6);

        // The mode key and the stored value are the same number; 0, returned when nothing has been
        // saved yet, selects adaptive.
        preferences = getContext().getSharedPreferences("bitrate_selection", Context.MODE_PRIVATE);
        int mode = preferences.getInt("bitrate_select_mode", 0);
        // Applying the stored mode also sends it to CastController again and rewrites the
        // preference, so opening this screen re-requests the saved bitrate.
        applyBitrateMode(mode);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SettingsActivity.setCurrentFragmentTag("SettingsBitrateSelectionFragment");
    }

    /**
     * Each of the four select methods sets the selected state on its own text and shows only its
     * own check, so exactly one row looks chosen after any call.
     */
    public final void selectFluencyBitrate() {
        fluencyText.setSelected(true);
        fluencyCheck.setVisibility(View.VISIBLE);
        fairnessText.setSelected(false);
        fairnessCheck.setVisibility(View.GONE);
        highQualityText.setSelected(false);
        highQualityCheck.setVisibility(View.GONE);
        adaptiveText.setSelected(false);
        adaptiveCheck.setVisibility(View.GONE);
        // The number requested from CastController is the same one stored under
        // bitrate_select_mode and matched in applyBitrateMode and onClick; changing it in one
        // place means changing it in all of them.
        CastController.requestSetVideoBitrate(4800000);
        // commit() writes synchronously before returning, so the new value is already persisted
        // when the next read happens.
        preferences.edit().putInt("bitrate_select_mode", 4800000).commit();
    }

    public final void selectFairnessBitrate() {
        fluencyText.setSelected(false);
        fluencyCheck.setVisibility(View.GONE);
        fairnessText.setSelected(true);
        fairnessCheck.setVisibility(View.VISIBLE);
        highQualityText.setSelected(false);
        highQualityCheck.setVisibility(View.GONE);
        adaptiveText.setSelected(false);
        adaptiveCheck.setVisibility(View.GONE);
        CastController.requestSetVideoBitrate(7000000);
        preferences.edit().putInt("bitrate_select_mode", 7000000).commit();
    }

    public final void selectHighQualityBitrate() {
        fluencyText.setSelected(false);
        fluencyCheck.setVisibility(View.GONE);
        fairnessText.setSelected(false);
        fairnessCheck.setVisibility(View.GONE);
        highQualityText.setSelected(true);
        highQualityCheck.setVisibility(View.VISIBLE);
        adaptiveText.setSelected(false);
        adaptiveCheck.setVisibility(View.GONE);
        CastController.requestSetVideoBitrate(11000000);
        preferences.edit().putInt("bitrate_select_mode", 11000000).commit();
    }

    public final void selectAdaptiveBitrate() {
        fluencyText.setSelected(false);
        fluencyCheck.setVisibility(View.GONE);
        fairnessText.setSelected(false);
        fairnessCheck.setVisibility(View.GONE);
        highQualityText.setSelected(false);
        highQualityCheck.setVisibility(View.GONE);
        adaptiveText.setSelected(true);
        adaptiveCheck.setVisibility(View.VISIBLE);
        // Adaptive uses 0 both as the request and as the stored mode, which is also the default
        // read in onCreateView.
        CastController.requestSetVideoBitrate(0);
        preferences.edit().putInt("bitrate_select_mode",
                0).commit();
    }

    @Override
    public void onClick(View v) {
        // Clicks go through applyBitrateMode rather than straight to a select method so
        // bitrateMode stays in step with the row the user picked.
        int id = v.getId();
        if (id == R.id.layout_fluency_priority) {
            applyBitrateMode(4800000);
        } else if (id == R.id.layout_fairness_priority) {
            applyBitrateMode(7000000);
        } else if (id == R.id.layout_high_quality_priority) {
            applyBitrateMode(11000000);
        } else if (id == R.id.layout_adaptive_priority) {
            applyBitrateMode(0);
        }
    }

    // 提供一个方法来设置监听器
    public void setModeListener(BitrateSelectListener listener) {
        this.modeListener = listener;
    }

    /**
     *  根据mode更新当前码率模式，未知mode按自适应处理
     */
    public final void applyBitrateMode(int mode) {
        // Set before the switch, so an unrecognised value such as 5000000 stays in bitrateMode
        // while the screen and the preference fall back to adaptive (0).
        bitrateMode = mode;
        switch (mode) {
            case 0:
                selectAdaptiveBitrate();
                break;
            case 4800000:
                selectFluencyBitrate();
                break;
            case 7000000:
                selectFairnessBitrate();
                break;
            case 11000000:
                selectHighQualityBitrate();
                break;
            default:
                LogUtils.log("SettingsBitrateSelectionFragment", "Invalid mode");
                selectAdaptiveBitrate();
                break;
        }
    }
}
