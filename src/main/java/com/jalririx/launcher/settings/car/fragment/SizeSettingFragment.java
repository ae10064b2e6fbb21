package com.jalririx.launcher.settings.car.fragment;

import base.BaseFragment;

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

import com.jalririx.common.utils.HandlerUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ViewFocusUtils;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapControllerHelper;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;
import com.miui.carlink.castfwk.CastController;

import focus.FocusListenerHelper;

import theme.ViewStateUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Settings screen for the UI size, stored as a percentage: 90 is small, 100 is default and 115 is
 * large. It also holds the map DPI switch.
 */
public class SizeSettingFragment extends BaseFragment {

    public SharedPreferences prefs;
    /**
     * A value of 0 means no size has been applied yet. It is reset to 0 in onPause, so the next
     * setUiSize call with any real size goes through.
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

    private void onThemeActionChanged(Object action) {
        if (action.equals("action_day_night_switch")) {
            refreshTheme();
        }
    }

    @Override
    public void setupBackFocus(ImageView imgBack) {
        FocusListenerHelper.getInstance().setBackFocusListener(imgBack, backFocusListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_size;
    }

    @Override
    public void initClickListeners(View view) {
        smallSizeLayout.setOnClickListener(this);
        defaultSizeLayout.setOnClickListener(this);
        largeSizeLayout.setOnClickListener(this);
        mapDpiContainer.setOnClickListener(this);
    }

    @Override
    public void setupItems(View view) {
        ViewFocusUtils.setupItem(smallSizeLayout, getContext());
        ViewFocusUtils.setupItem(defaultSizeLayout, getContext());
        ViewFocusUtils.setupItem(largeSizeLayout, getContext());
        ViewFocusUtils.setupItem(mapDpiContainer, getContext());
    }

    @Override
    public void initFocusListeners(View view) {
        // For the map DPI row the subtitle colour changes with focus. With focus it takes the
        // night text colour, and without focus the secondary theme is applied again.
        View.OnFocusChangeListener focusChangeListener =
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        onItemFocusChanged(v, hasFocus);
                        if (v == smallSizeLayout) {
                            ViewStateUtils.setTextFocused(smallSizeText, hasFocus);
                            ViewStateUtils.setIconFocused(smallSizeImage, hasFocus);
                        } else if (v == defaultSizeLayout) {
                            ViewStateUtils.setTextFocused(defaultSizeText, hasFocus);
                            ViewStateUtils.setIconFocused(defaultSizeImage, hasFocus);
                        } else if (v == largeSizeLayout) {
                            ViewStateUtils.setTextFocused(largeSizeText, hasFocus);
                            ViewStateUtils.setIconFocused(largeSizeImage, hasFocus);
                        } else if (v == mapDpiContainer) {
                            ViewStateUtils.setTextFocused(mapDpiTitle, hasFocus);
                            ViewStateUtils.setSwitchFocused(mapDpiSwitch, hasFocus);
                            if (hasFocus) {
                                mapDpiSubtitle.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_night_color));
                            } else {
                                ViewStateUtils.applySecondaryTextTheme(getContext(), mapDpiSubtitle);
                            }
                        }
                    }
                };
        FocusListenerHelper.getInstance().setFocusChangeListener(smallSizeLayout, focusChangeListener);
        FocusListenerHelper.getInstance().setFocusChangeListener(defaultSizeLayout, focusChangeListener);
        // The small and default rows use setFocusChangeListener, while the large and map DPI rows
        // use setItemFocusChangeListener.
        FocusListenerHelper.getInstance().setItemFocusChangeListener(largeSizeLayout, focusChangeListener);
        FocusListenerHelper.getInstance().setItemFocusChangeListener(mapDpiContainer, focusChangeListener);
    }

    @Override
    public void initView(View view) {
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
        // The switch state is set before its listener is attached, so this initial setChecked does
        // not write the setting back.
        mapDpiSwitch.setChecked(MapControllerHelper.getInstance().isMapDpiEnabled());
        mapDpiSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    LogUtils.d("SizeSettingFragment", "[ASDFAWFAF:" + isChecked);
                    MapControllerHelper.getInstance().setMapDpiEnabled(isChecked);
                });
        largeSizeText = view.findViewById(R.id.tv_size_large);
        largeSizeImage = view.findViewById(R.id.img_size_large);
        // The saved size is read only when prefs is not yet set, so it is not read again while the
        // fragment instance keeps its prefs. If nothing is saved, 100 is used. apply is false so
        // nothing is pushed to the cast, and updateIcons is true so only the selection mark is
        // set.
        if (prefs == null) {
            prefs = getContext().getSharedPreferences("galdera_connect_settings", Context.MODE_PRIVATE);
            int savedSize = prefs.getInt("carwith_ui_size", 100);
            setUiSize(savedSize, false, true);
        }
        LiveEventBus.get("action_day_night_switch").observe(this, this::onThemeActionChanged);
        refreshTheme();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.layout_size_small) {
            setUiSize(90, true, false);
        } else if (view.getId() == R.id.layout_size_default) {
            setUiSize(100, true, false);
        } else if (view.getId() == R.id.layout_size_large) {
            setUiSize(115, true, false);
        } else if (view.getId() == R.id.map_dpi_set_container) {
            // Clicking the row toggles the switch, and the switch's own listener stores the new
            // value.
            if (mapDpiSwitch != null) {
                mapDpiSwitch.setChecked(!mapDpiSwitch.isChecked());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Map DPI is applied only while ViewFocusUtils reports state 2, and the state is then
        // reset.
        if (ViewFocusUtils.getState() == 2) {
            MapControllerHelper.getInstance().applyMapDpi(requireContext());
            ViewFocusUtils.resetState();
        }
        // Clearing the size means that reopening the screen, or clicking a row, is not dropped by
        // the same-size early return in setUiSize.
        currentSize = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveFocus(outState, smallSizeLayout, defaultSizeLayout, largeSizeLayout, mapDpiContainer);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus is restored after initView has run, because restoreFocus needs the row views and
        // returns early while any of them is null.
        restoreFocus(savedInstanceState);
    }

    public final void restoreFocus(Bundle savedInstanceState) {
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
        // requestFocus is posted to the main handler so it runs after the current layout work, not
        // during view creation.
        if (smallSizeLayout.getId() == focusedId) {
            HandlerUtils.getMainHandler().post(smallSizeLayout::requestFocus);
        } else if (defaultSizeLayout.getId() == focusedId) {
            HandlerUtils.getMainHandler().post(defaultSizeLayout::requestFocus);
        } else if (largeSizeLayout.getId() == focusedId) {
            HandlerUtils.getMainHandler().post(largeSizeLayout::requestFocus);
        } else if (mapDpiContainer.getId() == focusedId) {
            HandlerUtils.getMainHandler().post(mapDpiContainer::requestFocus);
        }
    }

    /**
     * Only the first view in argument order that has focus is saved. If none has focus, no key is
     * written and restoreFocus does nothing.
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
        if (size == currentSize) {
            return;
        }
        currentSize = size;
        if (apply) {
            ViewFocusUtils.updateDpi(size, null);
            smallSizeText.updateTextScale(getHostActivity(), false);
            CastController.setDpi(size);
            // commit() writes the preference synchronously, so the new size is saved before the
            // UI-change notification goes out.
            prefs.edit().putInt("carwith_ui_size", size).commit();
            ViewFocusUtils.resetState();
            ViewFocusUtils.notifyChanged();
        }

        if (updateIcons) {
            // Only 90, 100 and 115 have marks. Any other saved value hides no mark and shows no
            // mark.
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
            ViewFocusUtils.notifyChanged();
        }
    }

    public final void refreshTheme() {
        ViewStateUtils.applyPrimaryTheme(getContext(), titleText);
        ViewStateUtils.applyPrimaryTheme(getContext(), smallSizeLayout);
        ViewStateUtils.applyPrimaryTheme(getContext(), defaultSizeLayout);
        ViewStateUtils.applyPrimaryTheme(getContext(), largeSizeLayout);
        ViewStateUtils.applyPrimaryTheme(getContext(), smallSizeText);
        ViewStateUtils.applyPrimaryTheme(getContext(), defaultSizeText);
        ViewStateUtils.applyPrimaryTheme(getContext(), largeSizeText);
        ViewStateUtils.applyIconTheme(getContext(), smallSizeImage);
        ViewStateUtils.applyIconTheme(getContext(), defaultSizeImage);
        ViewStateUtils.applyIconTheme(getContext(), largeSizeImage);
        ViewStateUtils.applyBackIconTheme(getContext(), backImage);
        ViewStateUtils.applyPrimaryTheme(getContext(), mapDpiContainer);
        ViewStateUtils.applyPrimaryTheme(getContext(), mapDpiTitle);
        ViewStateUtils.applySecondaryTextTheme(getContext(), mapDpiSubtitle);
        ViewStateUtils.applyIconTheme(getContext(), mapDpiSwitch);
    }
}
