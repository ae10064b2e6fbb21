/*
 * Customizes the car launcher's home screen. It finds its setting rows, shows stored preferences
 * as switches and as paired image choices, and writes the user's picks back. initConfig reads
 * values from the inherited settingsPreferences store and from the "ucar_settings_data_bg"
 * preferences file on every onResume. Each click handler then updates three things together: a
 * Boolean mirror field, the on-screen toggle and the stored value. A day/night event from the
 * EventBus restyles every view and reapplies the mirrored toggles, and one shared focus listener
 * highlights the knob-focused row; screen type 1 hides the card theme row and forces the dock
 * position choice.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.DialogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapControllerHelper;
import com.jalririx.launcher.settings.car.activity.SettingsTransferActivity;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;
import com.jalririx.launcher.widget.BoxImageView;
import com.jalririx.launcher.wms.CarWindowManager;

import base.BaseFragment;

import appstate.KnobFocusManager;

import dock.focus.DockViewFocusManager;
import dock.focus.ViewFocusHelper;

import app.launcher.util.CarModeUtils;
import app.launcher.util.ThemeViews;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class SetCustomFragment extends BaseFragment {
    private static final String TAG = "SetCustomFragment";
    /**
     * Serves twice: as the EventBus channel observed in initView, and as the payload that
     * handleAction compares against.
     */
    private static final String KEY_CHANGE_DAY_NIGHT = "action_day_night_switch";
    /**
     * Payload that makes handleAction reload every stored value through initConfig instead of only
     * restyling.
     */
    private static final String KEY_CHANGE_WALLPAPER = "action_wallpaper_switch";
    /**
     * Mirror of the dock position choice: true checks positionHImage and false checks
     * positionVImage. Keeping it lets handleAction reapply the state after a theme change without
     * reading storage.
     */
    public Boolean dockStyleEnabled = false;
    /**
     * Selector for applyToggleState; ids 1, 3 and 4 are distinct, so exactly one branch there
     * matches each.
     */
    public final int dockStyleId = 1;
    public final int mediaCardBgId = 4;
    /**
     * Mirror of "prefer_media_card_bg"; it stays false until initConfig runs, and initConfig uses
     * true when the key is missing.
     */
    public Boolean mediaCardBgEnabled = false;
    /**
     * Selector for mapFullScreenSwitch, which applyToggleState sets to the inverse of the value
     * passed.
     */
    public final int autoSwitchId = 3;
    /**
     * Stays null until initConfig opens it; the media card and dock position click handlers write
     * through it.
     */
    public SharedPreferences prefs;
    public ATScaleTextView bgTitleLabel;
    public SetUpRoundConstraintLayout dockBgLayout;
    public ImageView backgroundIcon;
    public SetUpRoundConstraintLayout dockShowHideLayout;
    public ATScaleTextView showHideLabel;
    public ATScaleTextView continueLabel;
    public SetUpRoundConstraintLayout cardSortLayout;
    public ImageView cardSortIcon;
    public ATScaleTextView cardSortLabel;
    public SetUpRoundConstraintLayout cardThemeLayout;
    public TextView cardThemeLabel;
    public ImageView cardThemeArrowIcon;
    public SetUpRoundConstraintLayout continueLayout;
    public SetUpRoundConstraintLayout mediaCardBgLayout;
    public SetUpRoundConstraintLayout positionLayout;
    public SetUpRoundConstraintLayout qqMusicLayout;
    public SetUpRoundConstraintLayout quickAppLayout;
    public ATScaleTextView qqMusicLabel;
    public ATScaleTextView quickAppLabel;
    public ATScaleTextView mediaCardBLabel;
    public ATScaleTextView mediaCardVLabel;
    public ATScaleTextView mediaCardHLabel;
    public ATScaleTextView positionTitleLabel;
    public ATScaleTextView positionVLabel;
    public ATScaleTextView positionHLabel;
    public ATScaleTextView positionSubtitleLabel;
    public BoxImageView mediaCardBImage;
    public BoxImageView mediaCardHImage;
    public BoxImageView positionHImage;
    public BoxImageView positionVImage;
    public SwitchCompat continueSwitch;
    public SwitchCompat mapFullScreenSwitch;
    public SwitchCompat qqMusicSwitch;
    public ATScaleTextView themeValue;
    public SetUpRoundConstraintLayout themeLayout;
    public ATScaleTextView preThemeValue;
    public ATScaleTextView titleLabel;
    public ATScaleTextView themeLabel;
    public ATScaleTextView cardThemeValue;
    public ImageView t1Icon;
    public ImageView quickAppIcon;
    public ImageView backIcon;
    public ATScaleTextView bgThemeLabel;
    /**
     * Clickable containers around the media card and dock position images; onClick tells them
     * apart by id and bindFocusListeners highlights them by background.
     */
    public ConstraintLayout musicBgA, musicBgB, positionA, positionB;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Layout whose view ids initView and applyViewSettings look up.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_set_custom;
    }

    /**
     * Caches every view the other methods use, so it must run before applyViewStyles, initConfig
     * or any listener binding touches these fields.
     */
    @Override
    public void initView(View view) {
        titleLabel = (ATScaleTextView) view.findViewById(R.id.tv_title);
        backIcon = (ImageView) view.findViewById(R.id.img_back);
        themeLayout = view.findViewById(R.id.cl_theme);
        cardThemeLayout = view.findViewById(R.id.cl_card_theme);
        cardThemeLabel = view.findViewById(R.id.aftv_card_theme);
        cardThemeArrowIcon = view.findViewById(R.id.aftv_card_theme_arrow_icon);
        // Screen type 1 hides the card theme row; applyViewSettings, bindClickListeners and
        // bindFocusListeners repeat the same check, so the hidden row is never sized, clicked or
        // focus-styled there.
        if (ScreenUtil.getScreenType(getContext()) == 1) {
            cardThemeLayout.setVisibility(View.GONE);
        } else {
            cardThemeLayout.setVisibility(View.VISIBLE);
        }
        cardSortLayout = view.findViewById(R.id.cl_card_sort);
        quickAppLayout = view.findViewById(R.id.cl_quick_app);
        dockShowHideLayout = view.findViewById(R.id.rl_dock_show_hide);
        continueLayout = view.findViewById(R.id.cl_continue);
        mediaCardBgLayout = view.findViewById(R.id.rl_mediacard_bg);
        positionLayout = view.findViewById(R.id.rl_dock_position);
        dockBgLayout = view.findViewById(R.id.rl_dock_bg);
        mediaCardBLabel = view.findViewById(R.id.aftv_mediacard_b);
        mediaCardVLabel = view.findViewById(R.id.aftv_mediacard_v);
        mediaCardHLabel = view.findViewById(R.id.aftv_mediacard_h);
        positionTitleLabel = view.findViewById(R.id.aftv_position_titile);
        positionSubtitleLabel = (ATScaleTextView) view.findViewById(R.id.aftv_position_subtitle);
        positionVLabel = view.findViewById(R.id.aftv_position_v);
        positionHLabel = view.findViewById(R.id.aftv_position_h);
        bgTitleLabel = view.findViewById(R.id.aftv_bg_titile);
        themeLabel = (ATScaleTextView) view.findViewById(R.id.aftv_theme);
        cardThemeValue = (ATScaleTextView) view.findViewById(R.id.aftv_pre_card_theme);
        themeValue = (ATScaleTextView) view.findViewById(R.id.aftv_pre_theme);
        cardSortLabel = (ATScaleTextView) view.findViewById(R.id.aftv_card_sort);
        quickAppLabel = (ATScaleTextView) view.findViewById(R.id.aftv_quick_app);
        showHideLabel = (ATScaleTextView) view.findViewById(R.id.aftv_show_hide);
        continueLabel = (ATScaleTextView) view.findViewById(R.id.aftv_continue);
        t1Icon = (ImageView) view.findViewById(R.id.iv_t1);
        cardSortIcon = (ImageView) view.findViewById(R.id.iv_card_sort);
        backgroundIcon = (ImageView) view.findViewById(R.id.iv_back_ground);
        bgThemeLabel = view.findViewById(R.id.aftv_bg_theme);
        quickAppIcon = (ImageView) view.findViewById(R.id.iv_quick_app);
        continueSwitch = (SwitchCompat) view.findViewById(R.id.sc_continue);
        mediaCardBImage = view.findViewById(R.id.biv_mediacard_b);
        mediaCardHImage = view.findViewById(R.id.biv_mediacard_h);
        positionHImage = view.findViewById(R.id.biv_position_h);
        positionVImage = view.findViewById(R.id.biv_position_v);
        mapFullScreenSwitch = (SwitchCompat) view.findViewById(R.id.sc_map_full_screen);
        // Rows that contain a switch are set to intercept touches; onClick flips those switches
        // from the row itself and never from the switch.
        continueLayout.setIsInterceptTouchEvent(true);
        dockShowHideLayout.setIsInterceptTouchEvent(true);
        musicBgA = view.findViewById(R.id.music_bg_a);
        musicBgB = view.findViewById(R.id.music_bg_b);
        positionA = view.findViewById(R.id.biv_position_a);
        positionB = view.findViewById(R.id.biv_position_b);

        qqMusicLayout = (SetUpRoundConstraintLayout) view.findViewById(R.id.cl_qq_music_individuation);
        qqMusicLayout.setIsInterceptTouchEvent(true);
        qqMusicLabel = (ATScaleTextView) view.findViewById(R.id.aftv_qq_music_individuation);
        qqMusicSwitch = (SwitchCompat) view.findViewById(R.id.sc_qq_music_individuation);

        // handleAction receives whatever object is posted on this channel, and the subscription is
        // tied to this fragment as owner.
        LiveEventBus.get(KEY_CHANGE_DAY_NIGHT).observe(SetCustomFragment.this, this::handleAction);
        // Styles are applied once here, and handleAction applies them again after each day/night
        // change.
        applyViewStyles();
    }

    /**
     * Scales each row with ScreenUtil.adaptViewSize; the rows looked up again by id are the same
     * views initView stored in fields.
     */
    @Override
    public void applyViewSettings(@NonNull View view) {
        ScreenUtil.adaptViewSize(themeLayout, requireContext());
        if (ScreenUtil.getScreenType(getContext()) != 1) {
            ScreenUtil.adaptViewSize(cardThemeLayout, requireContext());
        }

        ScreenUtil.adaptViewSize(cardSortLayout, requireContext());
        ScreenUtil.adaptViewSize(continueLayout, requireContext());
        ScreenUtil.adaptViewSize(dockShowHideLayout, requireContext());
        ScreenUtil.adaptViewSize(quickAppLayout, requireContext());
        ScreenUtil.adaptViewSize(view.findViewById(R.id.rl_mediacard_bg), getContext());
        ScreenUtil.adaptViewSize(view.findViewById(R.id.rl_dock_position), getContext());
        ScreenUtil.adaptViewSize(view.findViewById(R.id.rl_dock_bg), getContext());
        ScreenUtil.adaptViewSize(view.findViewById(R.id.rl_dock_show_hide), getContext());
        ScreenUtil.adaptViewSize(qqMusicLayout, getContext());
    }

    /**
     * Payloads are compared with equals, so a payload that matches neither key is ignored. On a
     * day/night change, the toggles are restored from the mirror fields rather than from storage,
     * and the theme label is refreshed from DayNightHelper.
     */
    private void handleAction(Object intent) {
        if (intent.equals(KEY_CHANGE_DAY_NIGHT)) {
            applyViewStyles();
            applyToggleState(dockStyleId, dockStyleEnabled);
            applyToggleState(mediaCardBgId, mediaCardBgEnabled);
            refreshThemeValue();
        } else if (intent.equals(KEY_CHANGE_WALLPAPER)) {
            initConfig(requireView());
        }
    }

    /**
     * Reads every stored setting into the views, using defaults when a key is missing:
     * prefer_auto_play false, prefer_dock_style false, prefer_media_card_bg true, prefer_dock_bg
     * "CLASSIC", prefer_qq_music_individuation false. Running it again only rewrites the same
     * views, so repeated calls from onResume and handleAction are harmless.
     */
    public final void initConfig(View view) {
        // The file is reopened on every call in private mode; onClick later edits it through this
        // same field.
        prefs = requireContext().getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);

        boolean autoSwitchState = settingsPreferences.getBoolean("prefer_auto_play", false);
        continueSwitch.setChecked(autoSwitchState);
        boolean dockStyle = prefs.getBoolean("prefer_dock_style", false);

        // On screen type 1 the stored dock style is ignored for display and the mirror is forced
        // to true, but the stored key is left unchanged.
        if (ScreenUtil.getScreenType(this.requireContext()) == 1) {
            dockStyleEnabled = true;
            applyToggleState(dockStyleId, true);
        } else {
            //  通过SP真实判断dock position
            dockStyleEnabled = dockStyle;
            applyToggleState(dockStyleId, dockStyle);
        }
        // The default is true here, so a fresh install shows mediaCardBImage checked.
        boolean mediaCardBgState = prefs.getBoolean("prefer_media_card_bg", true);
        mediaCardBgEnabled = mediaCardBgState;
        applyToggleState(mediaCardBgId, mediaCardBgState);
        //初始化dockbg
        String bg_text = prefs.getString("prefer_dock_bg", "CLASSIC");
        setDockBackgroundText(bgThemeLabel, bg_text);
        LogUtils.info(TAG, "initConfig: " + bg_text);
        // The map switch shows the inverse of dock visibility; for example, isDockVisible true
        // leads to applyToggleState(3, true), which leaves mapFullScreenSwitch unchecked.
        applyToggleState(autoSwitchId, SharedPreferenceUtils.isDockVisible(this.getContext()));

        // 显示系统皮肤设置状态
        preThemeValue = view.findViewById(R.id.aftv_pre_theme);
        int pre_bg_text = DayNightHelper.getInstance().getThemeMode();
        setThemeText(preThemeValue, pre_bg_text);
        boolean qqMusicIndividuationState = settingsPreferences.getBoolean("prefer_qq_music_individuation", false);
        qqMusicSwitch.setChecked(qqMusicIndividuationState);
    }

    /**
     * Maps the stored card theme mode to a label: 0, 1 and 2 choose type1, type2 and type3. Any
     * other value is logged and clears the text. onResume calls it after initConfig.
     */
    public final void updateCardThemeText() {
        final String text;
        int themeSelect = SharedPreferenceUtils.getCardThemeMode(this.getContext());
        switch (themeSelect) {
            case 0:
                text = getString(R.string.text_card_theme_type1);
                break;
            case 1:
                text = getString(R.string.text_card_theme_type2);
                break;
            case 2:
                text = getString(R.string.text_card_theme_type3);
                break;
            default:
                LogUtils.debug(TAG, "UNKNOW CARD SELECT MODE");
                text = "";
                break;
        }
        cardThemeValue.setText(text);

    }

    /**
     * Only three keys are recognized; "blur_effect" shows the set_dock_bg_default string, and an
     * unknown key leaves the view untouched because there is no default case.
     */
    public void setDockBackgroundText(TextView aftv, String selectDockBg) {
        switch (selectDockBg) {
            case "full_transparent":
                aftv.setText(requireContext().getResources().getString(R.string.text_settings_back_ground_transparent));
                break;
            case "CLASSIC":
                aftv.setText(requireContext().getResources().getString(R.string.text_settings_back_ground_classic));
                break;
            case "blur_effect":
                aftv.setText(requireContext().getResources().getString(R.string.set_dock_bg_default));
                break;
        }
    }

    /**
     * For each image pair, exactly one image is checked: true checks the first and false the
     * second. For example, applyToggleState(4, false) unchecks mediaCardBImage and checks
     * mediaCardHImage. The autoSwitchId case is inverted, and an unknown id changes nothing.
     */
    public final void applyToggleState(int id, boolean isEnabled) {
        if (id == dockStyleId) {
            positionHImage.setChecked(isEnabled);
            positionVImage.setChecked(!isEnabled);
        } else if (id == mediaCardBgId) {
            mediaCardBImage.setChecked(isEnabled);
            mediaCardHImage.setChecked(!isEnabled);
        } else if (id == autoSwitchId) {
            mapFullScreenSwitch.setChecked(!isEnabled);
        }
    }

    /**
     * Reads the current mode from the DayNightHelper singleton each time instead of caching it, so
     * the label follows a mode changed elsewhere.
     */
    public final void refreshThemeValue() {
        int theme = DayNightHelper.getInstance().getThemeMode();
        setThemeText(themeValue, theme);
    }

    /**
     * Theme modes 0 to 3 map to car, light, dark and auto labels; any other value leaves the text
     * as it was.
     */
    public void setThemeText(TextView aftv, int selectTheme) {
        switch (selectTheme) {
            case 0:
                aftv.setText(requireContext().getResources().getString(R.string.text_car_switch));
                break;
            case 1:
                aftv.setText(requireContext().getResources().getString(R.string.text_light_mode));
                break;
            case 2:
                aftv.setText(requireContext().getResources().getString(R.string.text_dark_mode));
                break;
            case 3:
                aftv.setText(requireContext().getResources().getString(R.string.text_auto_switch));
                break;
        }
    }

    /**
     * The image containers have no label to recolor, so focus is shown by swapping in
     * KnobFocusManager's focus background. Losing focus sets the background to null, which removes
     * any background the layout had before.
     */
    public final void setLayoutBackground(ConstraintLayout layout, boolean isFocused) {
        if (isFocused) {
            layout.setBackground(KnobFocusManager.getInstance().getFocusIconBackground(getContext()));
        } else {
            layout.setBackground(null);
        }
    }

    /**
     * Reapplies the themed look of every label, row, arrow icon, back icon and switch through
     * ThemeViews; handleAction calls it after each day/night change so colors follow the new mode.
     */
    public final void applyViewStyles() {
        ThemeViews.applyViewTheme(getContext(), titleLabel);
        ThemeViews.applyViewTheme(getContext(), themeLabel);
        ThemeViews.applyViewTheme(getContext(), preThemeValue);
        ThemeViews.applyViewTheme(getContext(), bgThemeLabel);
        ThemeViews.applyViewTheme(getContext(), themeValue);
        ThemeViews.applyViewTheme(getContext(), cardThemeLabel);
        ThemeViews.applyViewTheme(getContext(), cardThemeValue);
        ThemeViews.applyViewTheme(getContext(), cardSortLabel);
        ThemeViews.applyViewTheme(getContext(), showHideLabel);
        ThemeViews.applyViewTheme(getContext(), quickAppLabel);
        ThemeViews.applyViewTheme(getContext(), continueLabel);
        ThemeViews.applyViewTheme(getContext(), mediaCardBLabel);
        ThemeViews.applyViewTheme(getContext(), mediaCardVLabel);
        ThemeViews.applyViewTheme(getContext(), mediaCardHLabel);
        ThemeViews.applyViewTheme(getContext(), positionTitleLabel);
        ThemeViews.applyViewTheme(getContext(), positionVLabel);
        ThemeViews.applyViewTheme(getContext(), positionHLabel);
        ThemeViews.applyViewTheme(getContext(), bgTitleLabel);
        ThemeViews.applyViewTheme(getContext(), themeLayout);
        ThemeViews.applyViewTheme(getContext(), cardThemeLayout);
        ThemeViews.applyViewTheme(getContext(), cardSortLayout);
        ThemeViews.applyViewTheme(getContext(), quickAppLayout);
        ThemeViews.applyViewTheme(getContext(), dockShowHideLayout);
        ThemeViews.applyViewTheme(getContext(), continueLayout);
        ThemeViews.applyViewTheme(getContext(), mediaCardBgLayout);
        ThemeViews.applyViewTheme(getContext(), positionLayout);
        ThemeViews.applyViewTheme(getContext(), dockBgLayout);
        ThemeViews.applyViewTheme(getContext(), qqMusicLayout);
        ThemeViews.applyViewTheme(getContext(), qqMusicLabel);

        // The position subtitle gets the empty-icon treatment instead of the label theme that the
        // other texts receive.
        ThemeViews.applyEmptyIcon(getContext(), positionSubtitleLabel);
        ThemeViews.applyRightIcon(getContext(), t1Icon);
        ThemeViews.applyRightIcon(getContext(), quickAppIcon);
        ThemeViews.applyRightIcon(getContext(), cardThemeArrowIcon);
        ThemeViews.applyRightIcon(getContext(), cardSortIcon);
        ThemeViews.applyRightIcon(getContext(), backgroundIcon);
        ThemeViews.applyBackIcon(getContext(), backIcon);
        ThemeViews.applyViewIcon(getContext(), continueSwitch);
        ThemeViews.applyViewIcon(getContext(), mapFullScreenSwitch);
        ThemeViews.applyViewIcon(getContext(), qqMusicSwitch);
    }

    /**
     * Attaches the focus-change handling of ViewFocusHelper to the background view, passing the
     * inherited backgroundInfo.
     */
    @Override
    public void loadBackgroundImage(ImageView backgroundView) {
        ViewFocusHelper.getInstance().bindFocusChangeListener(backgroundView, backgroundInfo);
    }

    /**
     * Every row routes to this fragment's onClick, which branches on the view id; the card theme
     * row is left unregistered on screen type 1, where initView hides it.
     */
    @Override
    public void bindClickListeners(View view) {
        themeLayout.setOnClickListener(this);
        if (ScreenUtil.getScreenType(getContext()) != 1) {
            cardThemeLayout.setOnClickListener(this);
        }
        cardSortLayout.setOnClickListener(this);
        continueLayout.setOnClickListener(this);
        quickAppLayout.setOnClickListener(this);
        dockShowHideLayout.setOnClickListener(this);
        musicBgA.setOnClickListener(this);
        musicBgB.setOnClickListener(this);
        positionA.setOnClickListener(this);
        positionB.setOnClickListener(this);
        dockBgLayout.setOnClickListener(this);
        qqMusicLayout.setOnClickListener(this);
    }

    @Override
    public void bindFocusListeners(View view) {
        // Handles every focus loss, but a focus gain only when DockViewFocusManager reports no
        // focus. For example, with the dock focused, hasFocus true skips both onViewFocusChanged
        // and the row highlight. Each branch restyles only the pieces belonging to the row v.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            if (!hasFocus || !DockViewFocusManager.getInstance().hasFocus()) {
                onViewFocusChanged(v, hasFocus);
                if (v == themeLayout) {
                    ThemeViews.applyRightFocus(t1Icon, hasFocus);
                    ThemeViews.applyTextFocus(themeLabel, hasFocus);
                    ThemeViews.applyTextFocus(themeValue, hasFocus);
                } else if (v == cardThemeLayout) {
                    ThemeViews.applyRightFocus(cardThemeArrowIcon, hasFocus);
                    ThemeViews.applyTextFocus(cardThemeValue, hasFocus);
                    ThemeViews.applyTextFocus(cardThemeLabel, hasFocus);
                } else if (v == cardSortLayout) {
                    ThemeViews.applyRightFocus(cardSortIcon, hasFocus);
                    ThemeViews.applyTextFocus(cardSortLabel, hasFocus);
                } else if (v == quickAppLayout) {
                    ThemeViews.applyTextFocus(quickAppLabel, hasFocus);
                    ThemeViews.applyRightFocus(quickAppIcon, hasFocus);
                } else if (v == dockShowHideLayout) {
                    ThemeViews.applyTextFocus(showHideLabel, hasFocus);
                    ThemeViews.applySwitchFocus(mapFullScreenSwitch,hasFocus);
                } else if (v == continueLayout) {
                    ThemeViews.applyTextFocus(continueLabel, hasFocus);
                    ThemeViews.applySwitchFocus(continueSwitch, hasFocus);
                } else if (v == musicBgA) {
                    setLayoutBackground(musicBgA, hasFocus);
                } else if (v == musicBgB) {
                    setLayoutBackground(musicBgB, hasFocus);
                } else if (v == positionA) {
                    setLayoutBackground(positionA, hasFocus);
                } else if (v == positionB) {
                    setLayoutBackground(positionB, hasFocus);
                } else if (v == qqMusicLayout) {
                    ThemeViews.applyTextFocus(qqMusicLabel, hasFocus);
                    ThemeViews.applySwitchFocus(qqMusicSwitch, hasFocus);
                } else if (v == dockBgLayout) {
                    ThemeViews.applyRightFocus(backgroundIcon, hasFocus);
                    ThemeViews.applyTextFocus(bgThemeLabel, hasFocus);
                    ThemeViews.applyTextFocus(bgTitleLabel, hasFocus);
                }
            }

        };

        // Binds the one shared listener to every focusable row, so adding a row means adding both
        // a bind call here and a branch above.
        ViewFocusHelper.getInstance().bindFocusListener(this.themeLayout, focusChangeListener);
        if (ScreenUtil.getScreenType(getContext()) != 1) {
            ViewFocusHelper.getInstance().bindFocusListener(this.cardThemeLayout, focusChangeListener);
        }
        ViewFocusHelper.getInstance().bindFocusListener(cardThemeLayout, focusChangeListener);

        ViewFocusHelper.getInstance().bindFocusListener(dockBgLayout, focusChangeListener);
        ViewFocusHelper.getInstance().bindFocusListener(cardSortLayout, focusChangeListener);
        ViewFocusHelper.getInstance().bindFocusListener(continueLayout, focusChangeListener);
        ViewFocusHelper.getInstance().bindFocusListener(quickAppLayout, focusChangeListener);
        ViewFocusHelper.getInstance().bindFocusListener(dockShowHideLayout, focusChangeListener);
        ViewFocusHelper.getInstance().bindFocusListener(musicBgA, focusChangeListener);
        ViewFocusHelper.getInstance().bindFocusListener(musicBgB, focusChangeListener);
        ViewFocusHelper.getInstance().bindFocusListener(positionA, focusChangeListener);
        ViewFocusHelper.getInstance().bindFocusListener(positionB, focusChangeListener);
        // qqMusicLayout is bound with bindLoopFocusListener, unlike the other rows, which use
        // bindFocusListener.
        ViewFocusHelper.getInstance().bindLoopFocusListener(qqMusicLayout,focusChangeListener);

    }

    /**
     * super.onClick runs first, then the id decides the action. Navigation rows open
     * SettingsTransferActivity with a page key such as "Theme" or "QuickApp"; the other rows
     * change state in place and store it.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.cl_theme) {
            SettingsTransferActivity.start(requireContext(), "Theme");
        } else if (view.getId() == R.id.cl_card_theme) {
            SettingsTransferActivity.start(requireContext(), "CardTheme");
        } else if (view.getId() == R.id.rl_dock_bg) {
            SettingsTransferActivity.start(requireContext(), "background");

        } else if (view.getId() == R.id.cl_card_sort) {
            // Card sort opens through UCarActivityManager with a fixed package name and the
            // "sortCard" argument.
            UCarActivityManager.getInstance().startAppWithPlayView(getContext(), "com.miui.carlink.card.sort", "sortCard");
        } else if (view.getId() == R.id.music_bg_a) {
            // The mirror field, the image pair and the stored key change together, so a later
            // initConfig or handleAction shows the same choice.
            mediaCardBgEnabled = true;
            applyToggleState(mediaCardBgId, true);
            prefs.edit().putBoolean("prefer_media_card_bg", true).apply();
        } else if (view.getId() == R.id.music_bg_b) {
            mediaCardBgEnabled = false;
            applyToggleState(mediaCardBgId, false);
            prefs.edit().putBoolean("prefer_media_card_bg", false).apply();
        } else if (view.getId() == R.id.biv_position_b) {
            // Clicking the option that is already selected does nothing. After prepareDockSwitch,
            // the hint toast is shown and nothing is stored on SDK levels below UPSIDE_DOWN_CAKE,
            // except on screen type 1. Otherwise the style is stored as true, the dock is
            // refreshed and the state event is posted.
            if (SharedPreferenceUtils.isDockAtBottom(getContext())) {
                return;
            }
            SharedPreferenceUtils.prepareDockSwitch(getHostActivity());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ScreenUtil.getScreenType(getContext()) != 1) {
                DialogUtils.showToast(requireContext(), R.string.dock_bottom_move_hint, Toast.LENGTH_LONG);
                return;
            }
            dockStyleEnabled = true;
            applyToggleState(dockStyleId, true);
            prefs.edit().putBoolean("prefer_dock_style", true).apply();
            CarWindowManager.getInstance().refreshDock(0);
            LiveEventBus.get("action_docker_state").post("action_docker_state");
        } else if (view.getId() == R.id.biv_position_a) {
            // Runs only when the dock is at the bottom. The state event is posted before any
            // check, so it fires even when screen type 1 then stops with the hint; this matches
            // initConfig forcing the style to true there.
            if (!SharedPreferenceUtils.isDockAtBottom(getContext())) {
                return;
            }
            LiveEventBus.get("action_docker_state").post("action_docker_state");
            SharedPreferenceUtils.prepareDockSwitch(getHostActivity());
            if (ScreenUtil.getScreenType(requireContext()) == 1) {
                DialogUtils.showToast(requireContext(), R.string.dock_left_move_hint, Toast.LENGTH_LONG);
                return;
            }
            dockStyleEnabled = false;
            applyToggleState(dockStyleId, false);
            prefs.edit().putBoolean("prefer_dock_style", false).apply();
            CarWindowManager.getInstance().refreshDock(0);
        } else if (view.getId() == R.id.rl_dock_show_hide) {
            // The stored "prefer_dock_show_hide" is always the inverse of the switch. For example,
            // an unchecked switch becomes checked (true), false is stored and
            // onFullMapSettingsChanged(false) is called. When a map package name exists, 2500 is
            // posted on the min map background channel before that package is force-stopped.
            String forceStopApp = CarModeUtils.getMapPackageName(getContext());
            boolean checked = !mapFullScreenSwitch.isChecked();
            mapFullScreenSwitch.setChecked(checked);
            prefs.edit().putBoolean("prefer_dock_show_hide", !checked).apply();
            LogUtils.debug(TAG, "full map " + checked + " forceStopApp:" + forceStopApp);
            // 如果地图包名不为空,表示需要刷新
            if (null != forceStopApp) {
                LiveEventBus.get("event_bus_action_min_map_show_default_bg").post(2500);
                AppUtils.forceStopApp(getContext(), forceStopApp);
            }
            MapControllerHelper.getInstance().onFullMapSettingsChanged(!checked);
        } else if (view.getId() == R.id.cl_continue) {
            // Stored with commit, a synchronous write, unlike the apply calls in the other
            // branches; the value goes to settingsPreferences, where initConfig reads it back.
            boolean checked = !continueSwitch.isChecked();
            continueSwitch.setChecked(checked);
            settingsPreferences.edit().putBoolean("prefer_auto_play", checked).commit();
        } else if (view.getId() == R.id.cl_quick_app) {
            SettingsTransferActivity.start(requireContext(), "QuickApp");
        } else if (view.getId() == R.id.cl_qq_music_individuation) {
            // Stored in settingsPreferences under the same key initConfig reads, so the switch
            // survives the reload in onResume.
            boolean checked = !qqMusicSwitch.isChecked();
            qqMusicSwitch.setChecked(checked);
            settingsPreferences.edit().putBoolean("prefer_qq_music_individuation", checked).apply();
        }
    }


    /**
     * Rereads all stored values on every resume, so settings changed while the fragment was paused
     * appear on return; the card theme label is refreshed only here.
     */
    @Override
    public void onResume() {
        super.onResume();
        initConfig(requireView());
        updateCardThemeText();
    }

}
