/*
 * Shows three dock background choices (classic, blur, fully transparent) and makes one selection
 * image visible for the chosen option. initView finds the views and applies the choice stored
 * under "prefer_dock_bg" without saving it again. It also registers a day/night observer and
 * themes the views. A row click calls setSelectMode with reWrite set. That writes the choice to
 * preferences and to the SharedPreferenceUtils cache, then posts on the "action_day_night_switch"
 * bus channel. The focused row's view id goes into the saved-state bundle and is requested again
 * when the view is recreated.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;

import app.ui3.BaseFragment;

import dock.focus.ViewFocusHelper;

import animation.ThemeStyler;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class SetBackGroundFragment extends BaseFragment {
    public SetUpRoundConstraintLayout type1Layout;
    public SetUpRoundConstraintLayout type2Layout;
    public SetUpRoundConstraintLayout type3Layout;

    /**
     * Starts empty, so the first setSelectMode call passes the equality guard for any mode and
     * applies it.
     */
    public String selectMode = "";
    public ImageView backImage;
    public ImageView type1Image;
    public ImageView type2Image;
    public ImageView type3Image;
    public ATScaleTextView titleText;
    private static final String TAG = "SetBackGroundFragment";
    /**
     * Opened once in initView from the "ucar_settings_data_bg" file; setSelectMode writes through
     * it when reWrite is true, so it must be set before any click reaches that path.
     */
    public SharedPreferences preferences;

    /**
     * Acts only on the exact "action_day_night_switch" payload; other payloads on the same
     * channel, such as "action_wallpaper_switch", are ignored here.
     */
    private void onDayNightEvent(Object msg) {
        if (msg.equals("action_day_night_switch")) {
            refreshTheme();
        }
    }

    public void loadBackground(ImageView initBackImage) {
        initBackImage.setOnFocusChangeListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_back_ground;
    }

    @Override
    public void initListeners(View view) {
        // 点击响应
        type1Layout.setOnClickListener(this);
        type2Layout.setOnClickListener(this);
        type3Layout.setOnClickListener(this);
    }

    @Override
    public void initData(View view) {
        // 自适应屏幕的代码段
        ScreenUtil.applyBarHeight(type1Layout, getContext());
        ScreenUtil.applyBarHeight(type2Layout, getContext());
        ScreenUtil.applyBarHeight(type3Layout, getContext());
    }

    @Override
    public void initFocus(View view) {
        loadBackground(backImage);
        // 焦点改变时的改变样式代码段
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                handleFocusChange(v, hasFocus);
                // One listener instance serves all three rows; identity comparison picks which
                // row's label and image to restyle after the shared onItemFocusChange handling.
                if (v == type1Layout) {
                    ThemeStyler.applyTextFocus(type1Text, hasFocus);
                    ThemeStyler.applyScreenModeFocus(type1Image, hasFocus);
                } else if (v == type2Layout) {
                    ThemeStyler.applyTextFocus(type2Text, hasFocus);
                    ThemeStyler.applyScreenModeFocus(type2Image, hasFocus);
                } else if (v == type3Layout) {
                    ThemeStyler.applyTextFocus(type3Text, hasFocus);
                    ThemeStyler.applyScreenModeFocus(type3Image, hasFocus);
                }
            }
        };
        type1Layout.setOnFocusChangeListener(focusChangeListener);
        type2Layout.setOnFocusChangeListener(focusChangeListener);
        // The third row is bound through the loop variant, unlike the first two.
        type3Layout.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Bundle key under which saveFocus stores the focused row's view id and restoreFocus reads it
     * back.
     */
    private static final String KEY_LAST_FOCUSED_ID = "last_focused_id_key";


    @Override
    public void initViews(View view) {
        titleText = view.findViewById(R.id.tv_title);
        backImage = view.findViewById(R.id.img_back);
        type1Layout = view.findViewById(R.id.layout_back_ground_small);
        type1Image = view.findViewById(R.id.img_back_ground_small);
        type1Text = view.findViewById(R.id.tv_back_ground_small);

        type2Layout = view.findViewById(R.id.layout_back_ground_default);
        type2Image = view.findViewById(R.id.img_back_ground_default);
        type2Text = view.findViewById(R.id.tv_back_ground_default);

        type3Layout = view.findViewById(R.id.layout_back_ground_transparent);
        type3Image = view.findViewById(R.id.img_back_ground_transparent);
        type3Text = view.findViewById(R.id.tv_back_ground_transparent);
        // Preferences are opened on this instance's first initView; the stored mode is applied to
        // every new set of views. A missing key falls back to "CLASSIC", the first row. reWrite
        // is false, so loading neither rewrites the value nor posts bus events.
        if (preferences == null) {
            preferences = requireContext().getSharedPreferences("ucar_settings_data_bg",
                    Context.MODE_PRIVATE);
        }
        selectMode = "";
        setSelectMode(preferences.getString("prefer_dock_bg",
                "CLASSIC"), false);

        // The observer is tied to this fragment's view as owner. refreshTheme then applies the
        // current theme at once instead of waiting for the first switch event.
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(), event ->
                onDayNightEvent(event));
        refreshTheme();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // restoreFocus does nothing here unless the bundle holds a saved id and all three rows
        // have been found.
        restoreFocus(savedInstanceState);
    }

    /**
     * The matching row's requestFocus is posted to the main handler rather than called directly,
     * so it runs in a later message. A stored id that matches none of the rows changes nothing.
     */
    public final void restoreFocus(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        if (!savedInstanceState.containsKey(KEY_LAST_FOCUSED_ID))
            return;
        if (type1Layout == null || type2Layout == null || type3Layout == null) {
            return;
        }
        int lastId = savedInstanceState.getInt(KEY_LAST_FOCUSED_ID);
        if (type1Layout.getId() == lastId) {
            ThreadUtils.getMainHandler().post(type1Layout::requestFocus);
        } else if (type2Layout.getId() == lastId) {
            ThreadUtils.getMainHandler().post(type2Layout::requestFocus);
        } else if (type3Layout.getId() == lastId) {
            ThreadUtils.getMainHandler().post(type3Layout::requestFocus);
        }
    }

    /**
     * Checks views in argument order, stores only the first one that has focus, then stops.
     * hasFocus is also true when a descendant holds focus. If nothing is focused, no key is
     * written and restoreFocus later returns early.
     */
    public final void saveFocus(Bundle outState, View... views) {
        if (outState == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.hasFocus()) {
                outState.putInt(KEY_LAST_FOCUSED_ID, view.getId());
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Row ids map to modes: small to CLASSIC, default to blur_effect, transparent to
        // full_transparent. reWrite is true, so clicks persist and broadcast the choice.
        int id = view.getId();
        if (id == R.id.layout_back_ground_small) {
            setSelectMode("CLASSIC", true);
        } else if (id ==
                R.id.layout_back_ground_default) {
            setSelectMode("blur_effect", true);
        } else if (id ==
                R.id.layout_back_ground_transparent) {
            setSelectMode("full_transparent", true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveFocus(outState, type1Layout, type2Layout, type3Layout);
    }

    /**
     * Re-clicking the already selected row returns here, writing nothing and posting no events. A
     * mode outside the three cases leaves every image's visibility unchanged but still becomes
     * selectMode.
     */
    public final void setSelectMode(String mode, boolean reWrite) {
        if (mode.equals(selectMode)) {
            return;
        }
        LogUtils.logWarn(TAG, "initConfig===========setSelectMode: " + mode);
        switch (mode) {
            case "full_transparent":
                type3Image.setVisibility(View.VISIBLE);
                type1Image.setVisibility(View.GONE);
                type2Image.setVisibility(View.GONE);
                break;
            case "CLASSIC":
                type1Image.setVisibility(View.VISIBLE);
                type2Image.setVisibility(View.GONE);
                type3Image.setVisibility(View.GONE);
                break;
            case "blur_effect":
                type2Image.setVisibility(View.VISIBLE);
                type1Image.setVisibility(View.GONE);
                type3Image.setVisibility(View.GONE);
                break;
        }
        selectMode = mode;
        if (reWrite) {
            // The preference file is written first, then the SharedPreferenceUtils cache, and only
            // after both does the wallpaper event go out.
            preferences.edit().putString("prefer_dock_bg", mode).apply();
            LogUtils.logWarn(TAG, "setSelectMode  initConfig--: " + mode);
            SharedPreferenceUtils.setDockBgType(mode);

            // 设置桌面背景
            LiveEventBus.get("action_day_night_switch").post(
                    "action_wallpaper_switch");

            // Only the transparent mode also posts a day/night switch, which this fragment's own
            // onDayNightEvent answers with refreshTheme. Clicking the transparent row posts
            // "action_wallpaper_switch" and then "action_day_night_switch"; clicking CLASSIC posts
            // only the first.
            if (selectMode.equals("full_transparent")) {
                LiveEventBus.get("action_day_night_switch").post(
                        "action_day_night_switch");
            }
        }
    }


    public ATScaleTextView type1Text;
    public ATScaleTextView type2Text;
    public ATScaleTextView type3Text;

    /**
     * Reapplies theme styling to the title, rows and labels, icon styling to the three selection
     * images, and the back icon. It runs at init and on every day/night event, so it must be safe
     * to repeat.
     */
    public final void refreshTheme() {
        ThemeStyler.applyLeftIcon(getContext(), titleText);
        ThemeStyler.applyLeftIcon(getContext(), type1Layout);
        ThemeStyler.applyLeftIcon(getContext(), type2Layout);
        ThemeStyler.applyLeftIcon(getContext(), type3Layout);
        ThemeStyler.applyLeftIcon(getContext(), type1Text);
        ThemeStyler.applyLeftIcon(getContext(), type2Text);
        ThemeStyler.applyLeftIcon(getContext(), type3Text);
        ThemeStyler.applyViewTheme(getContext(), type1Image);
        ThemeStyler.applyViewTheme(getContext(), type2Image);
        ThemeStyler.applyViewTheme(getContext(), type3Image);
        ThemeStyler.applyBackImage(getContext(), backImage);
    }
}
