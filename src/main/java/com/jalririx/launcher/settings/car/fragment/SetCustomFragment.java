/*
 * Customizes the car launcher's home screen. It finds its setting rows, shows stored preferences
 * as switches and as paired image choices, and writes the user's picks back. initConfig reads
 * values from the inherited base fragment prefs store and from the "ucar_settings_data_bg"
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
import android.view.Gravity;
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
import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.MapControllerHelper;
import com.jalririx.launcher.settings.car.activity.SettingsTransferActivity;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;
import com.jalririx.launcher.widget.BoxImageView;

import app.ui3.BaseFragment;

import appstate.KnobFocusManager;

import com.jalririx.common.manager.focus.DockFocusManager;
import dock.focus.ViewFocusHelper;

import animation.PreferenceUtil;
import animation.ThemeStyler;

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
    public int getLayoutId() {
        return R.layout.fragment_set_custom;
    }

    /**
     * Caches every view the other methods use, so it must run before applyViewStyles, initConfig
     * or any listener binding touches these fields.
     */
    @Override
    public void initViews(View view) {
        titleLabel = (ATScaleTextView) view.findViewById(R.id.tv_title);
        backIcon = (ImageView) view.findViewById(R.id.img_back);
        themeLayout = view.findViewById(R.id.cl_theme);
        cardThemeLayout = view.findViewById(R.id.cl_card_theme);
        cardThemeLabel = view.findViewById(R.id.aftv_card_theme);
        cardThemeArrowIcon = view.findViewById(R.id.aftv_card_theme_arrow_icon);
        // Screen type 1 hides the card theme row; applyViewSettings, bindClickListeners and
        // bindFocusListeners repeat the same check, so the hidden row is never sized, clicked or
        // focus-styled there.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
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
        // tied to this fragment's view as owner.
        LiveEventBus.get(KEY_CHANGE_DAY_NIGHT).observe(getViewLifecycleOwner(), this::handleAction);
        // Styles are applied once here, and handleAction applies them again after each day/night
        // change.
        applyViewStyles();
    }

    /**
     * Scales each row with ScreenUtil.adaptViewSize; the rows looked up again by id are the same
     * views initView stored in fields.
     */
    @Override
    public void initData(@NonNull View view) {
        ScreenUtil.applyBarHeight(themeLayout, requireContext());
        if (ScreenUtil.getContextScreenType(getContext()) != 1) {
            ScreenUtil.applyBarHeight(cardThemeLayout, requireContext());
        }

        ScreenUtil.applyBarHeight(cardSortLayout, requireContext());
        ScreenUtil.applyBarHeight(continueLayout, requireContext());
        ScreenUtil.applyBarHeight(dockShowHideLayout, requireContext());
        ScreenUtil.applyBarHeight(quickAppLayout, requireContext());
        ScreenUtil.applyBarHeight(view.findViewById(R.id.rl_mediacard_bg), getContext());
        ScreenUtil.applyBarHeight(view.findViewById(R.id.rl_dock_position), getContext());
        ScreenUtil.applyBarHeight(view.findViewById(R.id.rl_dock_bg), getContext());
        ScreenUtil.applyBarHeight(view.findViewById(R.id.rl_dock_show_hide), getContext());
        ScreenUtil.applyBarHeight(qqMusicLayout, getContext());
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

        boolean autoSwitchState = super.prefs.getBoolean("prefer_auto_play", false);
        continueSwitch.setChecked(autoSwitchState);
        boolean dockStyle = prefs.getBoolean("prefer_dock_style", false);

        // On screen type 1 the stored dock style is ignored for display and the mirror is forced
        // to true, but the stored key is left unchanged.
        if (ScreenUtil.getContextScreenType(this.requireContext()) == 1) {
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
        applyToggleState(autoSwitchId, SharedPreferenceUtils.isDockShown(this.getContext()));

        // 显示系统皮肤设置状态
        preThemeValue = view.findViewById(R.id.aftv_pre_theme);
        int pre_bg_text = DayNightHelper.getInstance().getUserMode();
        setThemeText(preThemeValue, pre_bg_text);
        boolean qqMusicIndividuationState = super.prefs.getBoolean("prefer_qq_music_individuation", false);
        qqMusicSwitch.setChecked(qqMusicIndividuationState);
    }

    /**
     * Maps the stored card theme mode to a label: 0, 1 and 2 choose type1, type2 and type3. Any
     * other value is logged and clears the text. onResume calls it after initConfig.
     */
    public final void updateCardThemeText() {
        final String text;
        int themeSelect = SharedPreferenceUtils.getCardType(this.getContext());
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
            positionHImage.setCheckStatus(isEnabled);
            positionVImage.setCheckStatus(!isEnabled);
        } else if (id == mediaCardBgId) {
            mediaCardBImage.setCheckStatus(isEnabled);
            mediaCardHImage.setCheckStatus(!isEnabled);
        } else if (id == autoSwitchId) {
            mapFullScreenSwitch.setChecked(!isEnabled);
        }
    }

    /**
     * Reads the current mode from the DayNightHelper singleton each time instead of caching it, so
     * the label follows a mode changed elsewhere.
     */
    public final void refreshThemeValue() {
        int theme = DayNightHelper.getInstance().getUserMode();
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
            layout.setBackground(KnobFocusManager.getInstance().getFocusIconDrawable(getContext()));
        } else {
            layout.setBackground(null);
        }
    }

    /**
     * Reapplies the themed look of every label, row, arrow icon, back icon and switch through
     * ThemeViews; handleAction calls it after each day/night change so colors follow the new mode.
     */
    public final void applyViewStyles() {
        ThemeStyler.applyLeftIcon(getContext(), titleLabel);
        ThemeStyler.applyLeftIcon(getContext(), themeLabel);
        ThemeStyler.applyLeftIcon(getContext(), preThemeValue);
        ThemeStyler.applyLeftIcon(getContext(), bgThemeLabel);
        ThemeStyler.applyLeftIcon(getContext(), themeValue);
        ThemeStyler.applyLeftIcon(getContext(), cardThemeLabel);
        ThemeStyler.applyLeftIcon(getContext(), cardThemeValue);
        ThemeStyler.applyLeftIcon(getContext(), cardSortLabel);
        ThemeStyler.applyLeftIcon(getContext(), showHideLabel);
        ThemeStyler.applyLeftIcon(getContext(), quickAppLabel);
        ThemeStyler.applyLeftIcon(getContext(), continueLabel);
        ThemeStyler.applyLeftIcon(getContext(), mediaCardBLabel);
        ThemeStyler.applyLeftIcon(getContext(), mediaCardVLabel);
        ThemeStyler.applyLeftIcon(getContext(), mediaCardHLabel);
        ThemeStyler.applyLeftIcon(getContext(), positionTitleLabel);
        ThemeStyler.applyLeftIcon(getContext(), positionVLabel);
        ThemeStyler.applyLeftIcon(getContext(), positionHLabel);
        ThemeStyler.applyLeftIcon(getContext(), bgTitleLabel);
        ThemeStyler.applyLeftIcon(getContext(), themeLayout);
        ThemeStyler.applyLeftIcon(getContext(), cardThemeLayout);
        ThemeStyler.applyLeftIcon(getContext(), cardSortLayout);
        ThemeStyler.applyLeftIcon(getContext(), quickAppLayout);
        ThemeStyler.applyLeftIcon(getContext(), dockShowHideLayout);
        ThemeStyler.applyLeftIcon(getContext(), continueLayout);
        ThemeStyler.applyLeftIcon(getContext(), mediaCardBgLayout);
        ThemeStyler.applyLeftIcon(getContext(), positionLayout);
        ThemeStyler.applyLeftIcon(getContext(), dockBgLayout);
        ThemeStyler.applyLeftIcon(getContext(), qqMusicLayout);
        ThemeStyler.applyLeftIcon(getContext(), qqMusicLabel);

        // The position subtitle gets the empty-icon treatment instead of the label theme that the
        // other texts receive.
        ThemeStyler.applyEmptyIcon(getContext(), positionSubtitleLabel);
        ThemeStyler.applyRightImage(getContext(), t1Icon);
        ThemeStyler.applyRightImage(getContext(), quickAppIcon);
        ThemeStyler.applyRightImage(getContext(), cardThemeArrowIcon);
        ThemeStyler.applyRightImage(getContext(), cardSortIcon);
        ThemeStyler.applyRightImage(getContext(), backgroundIcon);
        ThemeStyler.applyBackImage(getContext(), backIcon);
        ThemeStyler.applyViewTheme(getContext(), continueSwitch);
        ThemeStyler.applyViewTheme(getContext(), mapFullScreenSwitch);
        ThemeStyler.applyViewTheme(getContext(), qqMusicSwitch);
    }

    /**
     * Attaches the focus-change handling of ViewFocusHelper to the background view, passing the
     * inherited backgroundInfo.
     */
    public void loadBackgroundImage(ImageView backgroundView) {
        backgroundView.setOnFocusChangeListener(listener);
    }

    /**
     * Every row routes to this fragment's onClick, which branches on the view id; the card theme
     * row is left unregistered on screen type 1, where initView hides it.
     */
    @Override
    public void initListeners(View view) {
        themeLayout.setOnClickListener(this);
        if (ScreenUtil.getContextScreenType(getContext()) != 1) {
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
    public void initFocus(View view) {
        loadBackgroundImage(backIcon);
        // Handles every focus loss, but a focus gain only when DockViewFocusManager reports no
        // focus. For example, with the dock focused, hasFocus true skips both onViewFocusChanged
        // and the row highlight. Each branch restyles only the pieces belonging to the row v.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            if (!hasFocus || !DockFocusManager.getInstance().hasFocus()) {
                handleFocusChange(v, hasFocus);
                if (v == themeLayout) {
                    ThemeStyler.applyRightFocus(t1Icon, hasFocus);
                    ThemeStyler.applyTextFocus(themeLabel, hasFocus);
                    ThemeStyler.applyTextFocus(themeValue, hasFocus);
                } else if (v == cardThemeLayout) {
                    ThemeStyler.applyRightFocus(cardThemeArrowIcon, hasFocus);
                    ThemeStyler.applyTextFocus(cardThemeValue, hasFocus);
                    ThemeStyler.applyTextFocus(cardThemeLabel, hasFocus);
                } else if (v == cardSortLayout) {
                    ThemeStyler.applyRightFocus(cardSortIcon, hasFocus);
                    ThemeStyler.applyTextFocus(cardSortLabel, hasFocus);
                } else if (v == quickAppLayout) {
                    ThemeStyler.applyTextFocus(quickAppLabel, hasFocus);
                    ThemeStyler.applyRightFocus(quickAppIcon, hasFocus);
                } else if (v == dockShowHideLayout) {
                    ThemeStyler.applyTextFocus(showHideLabel, hasFocus);
                    ThemeStyler.applySwitchFocus(mapFullScreenSwitch,hasFocus);
                } else if (v == continueLayout) {
                    ThemeStyler.applyTextFocus(continueLabel, hasFocus);
                    ThemeStyler.applySwitchFocus(continueSwitch, hasFocus);
                } else if (v == musicBgA) {
                    setLayoutBackground(musicBgA, hasFocus);
                } else if (v == musicBgB) {
                    setLayoutBackground(musicBgB, hasFocus);
                } else if (v == positionA) {
                    setLayoutBackground(positionA, hasFocus);
                } else if (v == positionB) {
                    setLayoutBackground(positionB, hasFocus);
                } else if (v == qqMusicLayout) {
                    ThemeStyler.applyTextFocus(qqMusicLabel, hasFocus);
                    ThemeStyler.applySwitchFocus(qqMusicSwitch, hasFocus);
                } else if (v == dockBgLayout) {
                    ThemeStyler.applyRightFocus(backgroundIcon, hasFocus);
                    ThemeStyler.applyTextFocus(bgThemeLabel, hasFocus);
                    ThemeStyler.applyTextFocus(bgTitleLabel, hasFocus);
                }
            }

        };

        // Binds the one shared listener to every focusable row, so adding a row means adding both
        // a bind call here and a branch above.
        this.themeLayout.setOnFocusChangeListener(focusChangeListener);
        if (ScreenUtil.getContextScreenType(getContext()) != 1) {
            this.cardThemeLayout.setOnFocusChangeListener(focusChangeListener);
        }
        cardThemeLayout.setOnFocusChangeListener(focusChangeListener);

        dockBgLayout.setOnFocusChangeListener(focusChangeListener);
        cardSortLayout.setOnFocusChangeListener(focusChangeListener);
        continueLayout.setOnFocusChangeListener(focusChangeListener);
        quickAppLayout.setOnFocusChangeListener(focusChangeListener);
        dockShowHideLayout.setOnFocusChangeListener(focusChangeListener);
        musicBgA.setOnFocusChangeListener(focusChangeListener);
        musicBgB.setOnFocusChangeListener(focusChangeListener);
        positionA.setOnFocusChangeListener(focusChangeListener);
        positionB.setOnFocusChangeListener(focusChangeListener);
        // qqMusicLayout is bound with bindLoopFocusListener, unlike the other rows, which use
        // bindFocusListener.
        qqMusicLayout.setOnFocusChangeListener(focusChangeListener);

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
            UCarActivityManager.getInstance().startAppWithParams(getContext(), "com.miui.carlink.card.sort", null, "sortCard", null);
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
            // Clicking the option that is already selected does nothing. After the side mode is switched,
            // the hint toast is shown and nothing is stored on SDK levels below UPSIDE_DOWN_CAKE,
            // except on screen type 1. Otherwise the style is stored as true, the dock is
            // refreshed and the state event is posted.
            if (!ScreenUtil.isSideMode()) {
                return;
            }
            ScreenUtil.setSideMode(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ScreenUtil.getContextScreenType(getContext()) != 1) {
                DialogUtil.showMessage(requireContext(), R.string.dock_bottom_move_hint, Toast.LENGTH_LONG);
                return;
            }
            dockStyleEnabled = true;
            applyToggleState(dockStyleId, true);
            prefs.edit().putBoolean("prefer_dock_style", true).apply();
            MapConfigManager.getInstance().setDockerGravity(Gravity.BOTTOM);
            LiveEventBus.get("action_docker_state").post("action_docker_state");
        } else if (view.getId() == R.id.biv_position_a) {
            // Runs only when the dock is at the bottom. The state event is posted before any
            // check, so it fires even when screen type 1 then stops with the hint; this matches
            // initConfig forcing the style to true there.
            if (!!ScreenUtil.isSideMode()) {
                return;
            }
            LiveEventBus.get("action_docker_state").post("action_docker_state");
            ScreenUtil.setSideMode(true);
            if (ScreenUtil.getContextScreenType(requireContext()) == 1) {
                DialogUtil.showMessage(requireContext(), R.string.dock_left_move_hint, Toast.LENGTH_LONG);
                return;
            }
            dockStyleEnabled = false;
            applyToggleState(dockStyleId, false);
            prefs.edit().putBoolean("prefer_dock_style", false).apply();
            MapConfigManager.getInstance().setDockerGravity(Gravity.START);
        } else if (view.getId() == R.id.rl_dock_show_hide) {
            // The stored "prefer_dock_show_hide" is always the inverse of the switch. For example,
            // an unchecked switch becomes checked (true), false is stored and
            // onFullMapSettingsChanged(false) is called. When a map package name exists, 2500 is
            // posted on the min map background channel before that package is force-stopped.
            String forceStopApp = PreferenceUtil.getPreferMapApp(getContext());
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
            // branches; the value goes to the base fragment prefs, where initConfig reads it back.
            boolean checked = !continueSwitch.isChecked();
            continueSwitch.setChecked(checked);
            super.prefs.edit().putBoolean("prefer_auto_play", checked).commit();
        } else if (view.getId() == R.id.cl_quick_app) {
            SettingsTransferActivity.start(requireContext(), "QuickApp");
        } else if (view.getId() == R.id.cl_qq_music_individuation) {
            // Stored in the base fragment prefs under the same key initConfig reads, so the switch
            // survives the reload in onResume.
            boolean checked = !qqMusicSwitch.isChecked();
            qqMusicSwitch.setChecked(checked);
            super.prefs.edit().putBoolean("prefer_qq_music_individuation", checked).apply();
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
