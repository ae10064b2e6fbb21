/*
 * Lets the user pick a UI scale of 90, 100 or 115 percent and turn map DPI on or off, with one
 * mark shown for the chosen size. The size is saved under carwith_ui_size in the
 * galdera_connect_settings prefs and read back in initViews. It is pushed through ScreenUtil and
 * CastController only when a row is clicked. currentSize caches the last size handled so that
 * setUiSize skips repeats, and onPause resets it to 0. The map DPI switch writes straight to
 * MapControllerHelper, and onPause applies the float DPI while that setting is on. Focus on the
 * four rows survives recreation through a saved view id.
 */
package com.jalririx.launcher.settings.car.fragment;

import app.ui3.BaseFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapControllerHelper;
import com.jalririx.launcher.map.full.HomeFloatingButton;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;
import com.miui.carlink.castfwk.CastController;


import animation.ThemeStyler;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class SizeSettingFragment extends BaseFragment {

    /**
     * Opened lazily in initViews and then kept, because the field outlives each view that the
     * fragment creates.
     */
    public SharedPreferences prefs;
    /**
     * Holds the size last handled by setUiSize, and 0 means none, so any real size passes the
     * repeat check. For example, after onPause sets it to 0, a saved 115 read in initViews marks
     * the large row again.
     */
    public int currentSize = 0;

    public SetUpRoundConstraintLayout smallSizeLayout;
    public ATScaleTextView smallSizeText;
    public TextView mapDpiTitle;
    public SwitchCompat mapDpiSwitch;
    public TextView mapDpiSubtitle;
    public ImageView smallSizeImage;

    public SetUpRoundConstraintLayout defaultSizeLayout;
    public ATScaleTextView defaultSizeText;
    public ImageView defaultSizeImage;

    public SetUpRoundConstraintLayout largeSizeLayout;
    public ATScaleTextView largeSizeText;
    public ImageView largeSizeImage;
    public SetUpRoundConstraintLayout mapDpiContainer;

    public ATScaleTextView titleText;
    public ImageView backImage;

    /**
     * Restyles the views on the day/night switch event, and other payloads are ignored.
     */
    private void onThemeActionChanged(Object action) {
        if (action.equals("action_day_night_switch")) {
            refreshTheme();
        }
    }

    /**
     * The back arrow takes the listener inherited from BaseFragment, not the row handler built in
     * initFocus.
     */
    public void setupBackFocus(ImageView imgBack) {
        imgBack.setOnFocusChangeListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_size;
    }

    @Override
    public void initListeners(View view) {
        // The map DPI container is clickable too, so selecting that row toggles its switch through
        // onClick.
        smallSizeLayout.setOnClickListener(this);
        defaultSizeLayout.setOnClickListener(this);
        largeSizeLayout.setOnClickListener(this);
        mapDpiContainer.setOnClickListener(this);
    }

    @Override
    public void initData(View view) {
        // ScreenUtil adjusts each row's height, so all four must already be bound by initViews.
        ScreenUtil.applyBarHeight(smallSizeLayout, getContext());
        ScreenUtil.applyBarHeight(defaultSizeLayout, getContext());
        ScreenUtil.applyBarHeight(largeSizeLayout, getContext());
        ScreenUtil.applyBarHeight(mapDpiContainer, getContext());
    }

    @Override
    public void initFocus(View view) {
        setupBackFocus(backImage);
        View.OnFocusChangeListener focusChangeListener =
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Base focus handling runs first, then the matching row's text and mark
                        // are styled, found by comparing view identity.
                        handleFocusChange(v, hasFocus);
                        if (v == smallSizeLayout) {
                            ThemeStyler.applyTextFocus(smallSizeText, hasFocus);
                            ThemeStyler.applyScreenModeFocus(smallSizeImage, hasFocus);
                        } else if (v == defaultSizeLayout) {
                            ThemeStyler.applyTextFocus(defaultSizeText, hasFocus);
                            ThemeStyler.applyScreenModeFocus(defaultSizeImage, hasFocus);
                        } else if (v == largeSizeLayout) {
                            ThemeStyler.applyTextFocus(largeSizeText, hasFocus);
                            ThemeStyler.applyScreenModeFocus(largeSizeImage, hasFocus);
                        } else if (v == mapDpiContainer) {
                            ThemeStyler.applyTextFocus(mapDpiTitle, hasFocus);
                            ThemeStyler.applySwitchFocus(mapDpiSwitch, hasFocus);
                            // The DPI subtitle gets no ThemeStyler focus call. When focused it
                            // takes the night setting text color, and when unfocused it goes back
                            // to the 60 text color that refreshTheme also uses.
                            if (hasFocus) {
                                mapDpiSubtitle.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_night_color));
                            } else {
                                ThemeStyler.applyTextColor60(getContext(), mapDpiSubtitle);
                            }
                        }
                    }
                };
        smallSizeLayout.setOnFocusChangeListener(focusChangeListener);
        defaultSizeLayout.setOnFocusChangeListener(focusChangeListener);
        largeSizeLayout.setOnFocusChangeListener(focusChangeListener);
        mapDpiContainer.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void initViews(View view) {
        titleText = view.findViewById(R.id.tv_title);
        backImage = view.findViewById(R.id.img_back);

        smallSizeLayout = view.findViewById(R.id.layout_size_small);
        smallSizeText = view.findViewById(R.id.tv_size_small);
        smallSizeImage = view.findViewById(R.id.img_size_small);
        defaultSizeLayout = view.findViewById(R.id.layout_size_default);
        defaultSizeText = view.findViewById(R.id.tv_size_default);
        defaultSizeImage = view.findViewById(R.id.img_size_default);
        largeSizeLayout = view.findViewById(R.id.layout_size_large);
        mapDpiContainer = view.findViewById(R.id.map_dpi_set_container);
        mapDpiTitle = view.findViewById(R.id.map_dpi_set_title);
        mapDpiSubtitle = view.findViewById(R.id.map_dpi_set_subtitle);
        mapDpiSwitch = view.findViewById(R.id.map_dpi_set_switch);
        // The switch is set from MapControllerHelper before its listener is attached, so this
        // first setChecked does not write the value back.
        mapDpiSwitch.setChecked(MapControllerHelper.getInstance().isDpiSetEnable());
        mapDpiSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    LogUtils.d("SizeSettingFragment", "[ASDFAWFAF:" + isChecked);
                    // Every change, from a touch or from the container click, is stored in
                    // MapControllerHelper straight away.
                    MapControllerHelper.getInstance().setMapDpiEnable(isChecked);
                });
        largeSizeText = view.findViewById(R.id.tv_size_large);
        largeSizeImage = view.findViewById(R.id.img_size_large);
        // The prefs are opened only when not yet set, and the saved size is read for every new
        // view. If nothing is saved, 100 is used. apply is false so nothing is pushed to the cast,
        // and updateIcons is true so only the selection mark is set.
        if (prefs == null) {
            prefs = getContext().getSharedPreferences("galdera_connect_settings", Context.MODE_PRIVATE);
        }
        int savedSize = prefs.getInt("carwith_ui_size", 100);
        setUiSize(savedSize, false, true);
        // The theme observer is tied to the view lifecycle, and refreshTheme then styles the new
        // views at once.
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(), this::onThemeActionChanged);
        refreshTheme();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The three rows map to 90, 100 and 115 percent, with apply and updateIcons both true, so
        // the size is pushed, saved and marked. Clicking the row that is already selected does
        // nothing, because setUiSize finds the same currentSize.
        if (view.getId() == R.id.layout_size_small) {
            setUiSize(90, true, true);
        } else if (view.getId() == R.id.layout_size_default) {
            setUiSize(100, true, true);
        } else if (view.getId() == R.id.layout_size_large) {
            setUiSize(115, true, true);
        } else if (view.getId() == R.id.map_dpi_set_container) {
            // Flipping the switch fires its change listener, which updates MapControllerHelper.
            if (mapDpiSwitch != null) {
                mapDpiSwitch.setChecked(!mapDpiSwitch.isChecked());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Map DPI is applied only while the map DPI setting is on, and the cached size is then
        // reset.
        if (MapControllerHelper.getInstance().isDpiSetEnable()) {
            MapControllerHelper.getInstance().onFloatDpiChanged(requireContext(), HomeFloatingButton.getDpiValueFromSp());
            ScreenUtil.updateDensity();
        }
        // With currentSize back at 0, the next setUiSize call is never skipped, even for the same
        // size.
        currentSize = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id of the first of these four views that has focus. If none has focus, no key
        // is written and restoreFocus does nothing.
        saveFocus(outState, smallSizeLayout, defaultSizeLayout, largeSizeLayout, mapDpiContainer);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated. restoreFocus returns early unless all four rows are
        // already bound.
        restoreFocus(savedInstanceState);
    }

    public final void restoreFocus(Bundle savedInstanceState) {
        // Returns quietly on a fresh start, on a missing key or on any unbound row. Otherwise it
        // matches the saved id against each row in turn.
        if (savedInstanceState == null) {
            return;
        }
        if (!savedInstanceState.containsKey("last_focused_id_key")) {
            return;
        }
        if (smallSizeLayout == null || defaultSizeLayout == null || largeSizeLayout == null) {
            return;
        }
        if (mapDpiContainer == null) {
            return;
        }
        int focusedId = savedInstanceState.getInt("last_focused_id_key");
        if (smallSizeLayout.getId() == focusedId) {
            // requestFocus is posted to the main handler instead of being called now, so it runs
            // after the current pass. An id that matches no row is ignored.
            ThreadUtils.getMainHandler().post(smallSizeLayout::requestFocus);
        } else if (defaultSizeLayout.getId() == focusedId) {
            ThreadUtils.getMainHandler().post(defaultSizeLayout::requestFocus);
        } else if (largeSizeLayout.getId() == focusedId) {
            ThreadUtils.getMainHandler().post(largeSizeLayout::requestFocus);
        } else if (mapDpiContainer.getId() == focusedId) {
            ThreadUtils.getMainHandler().post(mapDpiContainer::requestFocus);
        }
    }

    /**
     * Stops at the first focused view in argument order, so at most one id is stored. hasFocus is
     * also true when a child of the view holds focus, and null views are skipped.
     */
    public final void saveFocus(Bundle outState, View... views) {
        if (outState == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.hasFocus()) {
                int focusedId = view.getId();
                outState.putInt("last_focused_id_key", focusedId);
                break;
            }
        }
    }

    // apply: push the new size to the cast and save it; updateIcons: show the matching selection mark
    public final void setUiSize(int size, boolean apply, boolean updateIcons) {
        // The repeat guard returns before any work, marks included, when size equals currentSize.
        if (size == currentSize) {
            return;
        }
        currentSize = size;
        if (apply) {
            // The scale percent is set first, then the text size is refitted and the cast DPI
            // sent. The size is committed synchronously to prefs before the density update and the
            // DPI change notice.
            ScreenUtil.setScalePercent(size, null);
            smallSizeText.adjustTextSizeForDevice(requireActivity(), false);
            CastController.setDpi(size);
            prefs.edit().putInt("carwith_ui_size", size).commit();
            ScreenUtil.updateDensity();
            ScreenUtil.notifyDpiChanged();
        }

        if (updateIcons) {
            // Only 90, 100 and 115 have a case, so any other saved value leaves all three marks as
            // they were, while notifyDpiChanged still runs.
            switch (size) {
                case 90:
                    smallSizeImage.setVisibility(View.VISIBLE);
                    defaultSizeImage.setVisibility(View.GONE);
                    largeSizeImage.setVisibility(View.GONE);
                    break;
                case 100:
                    defaultSizeImage.setVisibility(View.VISIBLE);
                    smallSizeImage.setVisibility(View.GONE);
                    largeSizeImage.setVisibility(View.GONE);
                    break;
                case 115:
                    largeSizeImage.setVisibility(View.VISIBLE);
                    defaultSizeImage.setVisibility(View.GONE);
                    smallSizeImage.setVisibility(View.GONE);
                    break;
            }
            ScreenUtil.notifyDpiChanged();
        }
    }

    /**
     * Restyles the bound views with the current context. The DPI subtitle gets the 60 color, which
     * matches its unfocused look, and the switch gets applyViewTheme like the marks.
     */
    public final void refreshTheme() {
        ThemeStyler.applyLeftIcon(getContext(), titleText);
        ThemeStyler.applyLeftIcon(getContext(), smallSizeLayout);
        ThemeStyler.applyLeftIcon(getContext(), defaultSizeLayout);
        ThemeStyler.applyLeftIcon(getContext(), largeSizeLayout);
        ThemeStyler.applyLeftIcon(getContext(), smallSizeText);
        ThemeStyler.applyLeftIcon(getContext(), defaultSizeText);
        ThemeStyler.applyLeftIcon(getContext(), largeSizeText);
        ThemeStyler.applyViewTheme(getContext(), smallSizeImage);
        ThemeStyler.applyViewTheme(getContext(), defaultSizeImage);
        ThemeStyler.applyViewTheme(getContext(), largeSizeImage);
        ThemeStyler.applyBackImage(getContext(), backImage);
        ThemeStyler.applyLeftIcon(getContext(), mapDpiContainer);
        ThemeStyler.applyLeftIcon(getContext(), mapDpiTitle);
        ThemeStyler.applyTextColor60(getContext(), mapDpiSubtitle);
        ThemeStyler.applyViewTheme(getContext(), mapDpiSwitch);
    }
}
