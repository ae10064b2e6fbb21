/*
 * Lets the user pick automatic, light or dark display mode (0, 1, 2) and keeps the checkmarks in
 * step with the mode saved by DayNightHelper. onCreateView sizes and wires the three rows,
 * registers a local receiver for action_day_night_switch, applies the saved mode and starts
 * watching SettingsActivity's helper for a request to leave. A click applies the mode, stores it
 * through DayNightHelper and sends two local broadcasts; the switch broadcast comes back to this
 * fragment's receiver, which re-applies the saved mode and refreshes the focused view's
 * background. The back button passes screenMode to the listener and pops the parent back stack.
 */
package com.jalririx.launcher.settings.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.launcher.R;

import focusstate.BackgroundManager;

import appstate.KnobFocusManager;

public class SettingsScreenShowFragment extends Fragment implements View.OnClickListener {
    public LinearLayout titleLayout;
    public ImageView backButton;
    public AutoFitTextView titleText;

    public RelativeLayout autoSwitchLayout;
    public AutoFitTextView autoSwitchText;
    public ImageView autoSwitchCheck;
    public RelativeLayout lightModeLayout;
    public AutoFitTextView lightModeText;
    public ImageView lightModeCheck;
    public RelativeLayout darkModeLayout;
    public AutoFitTextView darkModeText;
    public ImageView darkModeCheck;

    /**
     * Set from outside through setModeListener; while it is null the back button only pops.
     */
    public ScreenModeListener modeListener;

    /** 当前选中的显示模式 */
    public int screenMode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_show, container, false);
        titleLayout = view.findViewById(R.id.ln_title);
        backButton = view.findViewById(R.id.img_back);
        backButton.setTag("setting_focus");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在此处理返回按钮的点击事件
                if (modeListener != null) {
                    // 调用接口方法
                    modeListener.onScreenModeSelected(screenMode);
                }

                // Runs after the listener call, so the listener still sees this fragment on the
                // back stack when it is notified.
                getParentFragmentManager().popBackStack();
            }
        });
        titleText = view.findViewById(R.id.title_text);
        ScreenUtil.setHeightByPercent(titleLayout, getContext(), 16);
        ScreenUtil.setSquareSize(backButton, getContext(), 9);
        ScreenUtil.setTextSizeByPercent(titleText, getContext(), 9);
        //焦点处理
        KnobFocusManager.getInstance().setOnFocusChangeListener(backButton);

        autoSwitchLayout = view.findViewById(R.id.layout_auto_switch);
        ScreenUtil.setHeightByPercent(autoSwitchLayout, getContext(), 16);
        autoSwitchLayout.setOnClickListener(this);
        autoSwitchLayout.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(autoSwitchLayout);
        autoSwitchText = view.findViewById(R.id.tv_auto_switch);
        ScreenUtil.setTextSizeByPercent(autoSwitchText, getContext(), 6);
        autoSwitchCheck = view.findViewById(R.id.img_auto_switch_selected);
        ScreenUtil.setSquareSize(autoSwitchCheck, getContext(), 6);

        lightModeLayout = view.findViewById(R.id.layout_light_mode);
        ScreenUtil.setHeightByPercent(lightModeLayout, getContext(), 16);
        lightModeLayout.setOnClickListener(this);
        lightModeLayout.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(lightModeLayout);
        lightModeText = view.findViewById(R.id.tv_light_mode);
        ScreenUtil.setTextSizeByPercent(lightModeText, getContext(), 6);
        lightModeCheck = view.findViewById(R.id.img_light_mode_selected);
        ScreenUtil.setSquareSize(lightModeCheck, getContext(), 6);

        darkModeLayout = view.findViewById(R.id.layout_dark_mode);
        ScreenUtil.setHeightByPercent(darkModeLayout, getContext(), 16);
        darkModeLayout.setOnClickListener(this);
        darkModeLayout.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(darkModeLayout);
        darkModeText = view.findViewById(R.id.tv_dark_mode);
        ScreenUtil.setTextSizeByPercent(darkModeText, getContext(), 6);
        darkModeCheck = view.findViewById(R.id.img_dark_mode_selected);
        ScreenUtil.setSquareSize(darkModeCheck, getContext(), 6);

        // Registered before the saved mode is applied; onDestroyView removes it, so each view
        // creation pairs with one removal.
        registerDayNightReceiver();

        // Expected to be 0, 1 or 2; any other value is logged and leaves all three checks as the
        // layout inflated them.
        int mode = DayNightHelper.getInstance().getSavedMode();
        applyScreenMode(mode);

        // Only hooked up when the host is SettingsActivity; under any other activity this screen
        // never pops itself on request.
        observeBackRequest(); // 监听返回

        return view;
    }

    public final void observeBackRequest() {
        if (getActivity() instanceof SettingsActivity) {
            SettingsActivity activity = (SettingsActivity) getActivity();
            // Bound to the view lifecycle owner, so the observation ends with this view and the
            // hash compared later is of that same owner.
            activity.getSettingsHelper().observe(getViewLifecycleOwner(), this::popIfOwnerDestroyed);
        }
    }

    // 收到的hash与当前视图生命周期所有者一致时返回上一级
    private void popIfOwnerDestroyed(Integer destroyedOwnerHash) {
        // Example: if the helper posts the hash of this view's lifecycle owner, the screen pops; a
        // null or any other hash is ignored.
        int myOwnerHash = getViewLifecycleOwner().hashCode();
        if (destroyedOwnerHash != null && myOwnerHash == destroyedOwnerHash) {
            getParentFragmentManager().popBackStack();
        }
    }

    /**
     * 注册日夜切换广播接收器
     */
    public final void registerDayNightReceiver() {
        IntentFilter magicConnectFilter = new IntentFilter();
        magicConnectFilter.addAction("action_day_night_switch");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(dayNightReceiver, magicConnectFilter);
    }

    /** 接收日夜切换广播 */
    public final BroadcastReceiver dayNightReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the saved mode instead of using anything in the intent, so the checks
            // follow DayNightHelper whether the switch came from this screen or from elsewhere.
            if (TextUtils.equals(intent.getAction(), "action_day_night_switch")) {
                int mode = DayNightHelper.getInstance().getSavedMode();
                applyScreenMode(mode);

                //UI模式切换后刷新当前焦点View的背景
                if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getCurrentFocus() != null) {
                    Drawable drawable = getActivity().getWindow().getCurrentFocus().getBackground();
                    BackgroundManager.getInstance().updateFocusBackground(drawable);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dayNightReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onCreateView and removal in onDestroyView; removing again
        // here is harmless.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dayNightReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        SettingsActivity.setCurrentFragmentTag("SettingsScreenShowFragment");
    }

    // 定义接口
    public interface ScreenModeListener {
        void onScreenModeSelected(int mode);
    }

    // 提供一个方法来设置监听器
    public void setModeListener(ScreenModeListener listener) {
        this.modeListener = listener;
    }
    /**
     *  根据mode更新当前显示模式
     */
    public final void applyScreenMode(int mode) {
        // Stored even when the switch falls to default, so the back button can report a value that
        // no row shows.
        screenMode = mode;
        switch (mode) {
            case 0:
                selectAutoMode();
                break;
            case 1:
                selectLightMode();
                break;
            case 2:
                selectDarkMode();
                break;
            default:
                LogUtils.log("SettingsScreenShowFragment", "Invalid mode");
                break;
        }
    }

    /**
     * Each select method sets one row selected and its check visible and clears the other two.
     */
    public final void selectLightMode() {
        autoSwitchText.setSelected(false);
        autoSwitchCheck.setVisibility(View.GONE);
        darkModeText.setSelected(false);
        darkModeCheck.setVisibility(View.GONE);
        lightModeText.setSelected(true);
        lightModeCheck.setVisibility(View.VISIBLE);
    }

    public final void selectDarkMode() {
        autoSwitchText.setSelected(false);
        autoSwitchCheck.setVisibility(View.GONE);
        darkModeText.setSelected(true);
        darkModeCheck.setVisibility(View.VISIBLE);
        lightModeText.setSelected(false);
        lightModeCheck.setVisibility(View.GONE);
    }

    public final void selectAutoMode() {
        autoSwitchText.setSelected(true);
        autoSwitchCheck.setVisibility(View.VISIBLE);
        darkModeText.setSelected(false);
        darkModeCheck.setVisibility(View.GONE);
        lightModeText.setSelected(false);
        lightModeCheck.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch first updates the checks locally, then stores the mode, then sends the
        // change broadcast followed by action_day_night_switch, which this fragment's own receiver
        // also handles by re-applying the saved mode.
        if (id == R.id.layout_auto_switch) {
            applyScreenMode(0);
            DayNightHelper.getInstance().applyMode(0);
            // Both broadcasts go through LocalBroadcastManager, so only receivers registered with
            // it inside this app process see them.
            Intent intent = new Intent("action.phone.settings.day_night_mode_change");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            Intent switchIntent = new Intent("action_day_night_switch");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(switchIntent);
        } else if (id == R.id.layout_light_mode){
            applyScreenMode(1);
            DayNightHelper.getInstance().applyMode(1);
            Intent intent = new Intent("action.phone.settings.day_night_mode_change");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            Intent switchIntent = new Intent("action_day_night_switch");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(switchIntent);
        } else if (id == R.id.layout_dark_mode) {
            applyScreenMode(2);
            DayNightHelper.getInstance().applyMode(2);
            Intent intent = new Intent("action.phone.settings.day_night_mode_change");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            Intent switchIntent = new Intent("action_day_night_switch");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(switchIntent);
        }
    }
}
