/*
 * Lets the user pick one of three UI scale values, 75, 100 or 125, and applies the choice at once.
 * onCreateView sizes and wires the three option rows. It then reads the stored value from the
 * "galdera_connect_settings" preferences under "carwith_ui_size", using 100 when absent, and
 * passes it to applySize, which every row click also calls. applySize marks the matching row,
 * stores the value and pushes it to ScreenUtil and CastController. The back icon reports uiSize to
 * the OnSizeChangeListener and pops the fragment, and onResume hides the large option on compact
 * screens.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.launcher.R;
import com.miui.carlink.castfwk.CastController;

import appstate.KnobFocusManager;

public class SizeSettingFragment extends Fragment implements View.OnClickListener {

    private ImageView backImage;
    private AutoFitTextView smallSizeText;
    private ImageView smallSizeCheck;
    private TextView defaultSizeText;
    private ImageView defaultSizeCheck;
    private TextView largeSizeText;
    private ImageView largeSizeCheck;
    private LinearLayout titleLayout;
    private AutoFitTextView titleText;
    private RelativeLayout smallSizeLayout;
    private RelativeLayout defaultSizeLayout;
    private RelativeLayout largeSizeLayout;

    /**
     * Size applied most recently; applySize skips a call with the same value. It starts at 0 and
     * onPause resets it to 0, so the first call after creation or a pause runs for any nonzero
     * size.
     */
    private int lastSize = 0;
    /**
     * Time in milliseconds of the last click accepted by the forceDebounce check in applySize;
     * onPause resets it to 0.
     */
    private long lastClickTime = 0L;

    private SharedPreferences prefs;
    /**
     * Value reported to the size listener on back; only applySize sets it.
     */
    private int uiSize;

    private OnSizeChangeListener sizeListener;

    public interface OnSizeChangeListener {
        void onSizeChanged(int newSize);
    }

    public void setSizeListener(OnSizeChangeListener listener) {
        this.sizeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_size, container, false);

        titleLayout = view.findViewById(R.id.ln_title);
        backImage = view.findViewById(R.id.img_back);
        // The listener gets the current uiSize before the pop is requested, whether or not the
        // size changed while this screen was open.
        backImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sizeListener != null) {
                            sizeListener.onSizeChanged(uiSize);
                        }
                        // 弹出当前 Fragment 的栈
                        getParentFragmentManager().popBackStack();
                    }
                }
        );
        titleText = view.findViewById(R.id.title_text);

        ScreenUtil.setHeightByPercent(titleLayout, getContext(), 16);

        ScreenUtil.setSquareSize(backImage, getContext(), 9);

        ScreenUtil.setTextSizeByPercent(titleText, getContext(), 9);

        // 设置焦点监听
        backImage.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(backImage);

        smallSizeLayout = view.findViewById(R.id.layout_size_small);
        ScreenUtil.setHeightByPercent(smallSizeLayout, getContext(), 16);
        smallSizeLayout.setOnClickListener(this);

        smallSizeLayout.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(smallSizeLayout);

        smallSizeText = view.findViewById(R.id.tv_size_small);
        ScreenUtil.setTextSizeByPercent(smallSizeText, getContext(), 6);

        smallSizeCheck = view.findViewById(R.id.img_size_small);
        ScreenUtil.setSquareSize(smallSizeCheck, getContext(), 6);

        defaultSizeLayout = view.findViewById(R.id.layout_size_default);
        ScreenUtil.setHeightByPercent(defaultSizeLayout, getContext(), 16);
        defaultSizeLayout.setOnClickListener(this);

        defaultSizeLayout.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(defaultSizeLayout);

        defaultSizeText = view.findViewById(R.id.tv_size_default);
        ScreenUtil.setTextSizeByPercent(defaultSizeText, getContext(), 6);

        defaultSizeCheck = view.findViewById(R.id.img_size_default);
        ScreenUtil.setSquareSize(defaultSizeCheck, getContext(), 6);

        largeSizeLayout = view.findViewById(R.id.layout_size_large);
        ScreenUtil.setHeightByPercent(largeSizeLayout, getContext(), 16);
        largeSizeLayout.setOnClickListener(this);

        largeSizeLayout.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(largeSizeLayout);

        largeSizeText = view.findViewById(R.id.tv_size_large);
        ScreenUtil.setTextSizeByPercent(largeSizeText, getContext(), 6);

        largeSizeCheck = view.findViewById(R.id.img_size_large);
        ScreenUtil.setSquareSize(largeSizeCheck, getContext(), 6);

        // The preferences must be open before applySize runs, since applySize writes to prefs.
        prefs = getContext().getSharedPreferences("galdera_connect_settings", Context.MODE_PRIVATE);
        int savedSize = prefs.getInt("carwith_ui_size", 100);

        // Passing false skips the click-time bookkeeping for this initial call, which does not
        // come from a user click.
        applySize(savedSize, false);

        return view;
    }

    /**
     * Example: a tap on the large row calls applySize(125, true). With lastSize 100 it selects the
     * large text, shows only the large check mark and sets uiSize and lastSize to 125. It then
     * commits 125 to preferences and passes 125 to ScreenUtil.setScalePercent and
     * CastController.setDpi.
     */
    private void applySize(int size, boolean forceDebounce) {
        if (size == lastSize) {
            return;
        }
        // A value other than 75, 100 or 125 matches no case. The rows then keep their current
        // marks, but the value below is still stored and applied.
        switch (size) {
            case 75:
                smallSizeText.setSelected(true);
                smallSizeCheck.setVisibility(View.VISIBLE);
                defaultSizeText.setSelected(false);
                defaultSizeCheck.setVisibility(View.GONE);
                largeSizeText.setSelected(false);
                largeSizeCheck.setVisibility(View.GONE);
                break;
            case 100:
                defaultSizeText.setSelected(true);
                defaultSizeCheck.setVisibility(View.VISIBLE);
                smallSizeText.setSelected(false);
                smallSizeCheck.setVisibility(View.GONE);
                largeSizeText.setSelected(false);
                largeSizeCheck.setVisibility(View.GONE);
                break;
            case 125:
                largeSizeText.setSelected(true);
                largeSizeCheck.setVisibility(View.VISIBLE);
                smallSizeText.setSelected(false);
                smallSizeCheck.setVisibility(View.GONE);
                defaultSizeText.setSelected(false);
                defaultSizeCheck.setVisibility(View.GONE);
                break;
        }
        uiSize = size;
        lastSize = size;
        // commit writes synchronously, so the value is stored before the scale is pushed to
        // ScreenUtil and CastController.
        prefs.edit().putInt("carwith_ui_size", size).commit();
        ScreenUtil.setScalePercent(size, null);
        CastController.setDpi(size);

        // With forceDebounce, lastClickTime moves to now only if at least 3000 ms have passed
        // since it was last set. For example, if it was set at t, a click at t+1500 leaves it at t
        // and a click at t+3200 moves it.
        if (forceDebounce) {
            long now = System.currentTimeMillis();
            long DEBOUNCE_INTERVAL = 3000;
            if (now - lastClickTime < DEBOUNCE_INTERVAL) return;
            lastClickTime = now;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.layout_size_small) {
            applySize(75, true);
        } else if (viewId == R.id.layout_size_default) {
            applySize(100, true);
        } else if (viewId == R.id.layout_size_large) {
            applySize(125, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting both fields lets the first click after returning re-apply even the size that
        // is already selected.
        lastClickTime = 0;
        lastSize = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        SettingsActivity.setCurrentFragmentTag("SizeSettingFragment");

        // This check runs on every resume, so the large option follows the current screen class.
        // On a compact screen the large row is hidden even when 125 is the stored and marked
        // value.
        if (ScreenUtil.isCompactScreen(getContext())) {
            largeSizeLayout.setVisibility(View.GONE);
        } else {
            largeSizeLayout.setVisibility(View.VISIBLE);
        }
    }
}
