/*
 * Adapts a list of SettingCategory rows into a car settings screen and turns taps and D-pad keys
 * into preference writes, casting calls, event-bus posts and page routes. getItemViewType maps
 * each category's type string to a number, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder wires focus and keys, sets the title, then runs a type-specific bind. Clicks
 * either hand child categories to RouteListener or go to handleCategoryClick, handleSwitchChange
 * and the radio handlers, which save the choice and often rebind. Shared state lives in the
 * adapter: two preference files, selectedPosition, the lastActionTime throttle and one reusable
 * update dialog.
 */
package com.jalririx.launcher.settings.car.adapter;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.Constants;
import com.jalririx.common.bean.SettingCategory;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.AnimatorHelper;
import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PhoneSettingsUtil;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.view.IosColumnAudioView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.home.HomeActivity;
import com.jalririx.launcher.home.HomeFragmentManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.settings.car.fragment.SettingHomeFragment;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;
import com.jalririx.launcher.widget.AnimClickImageView;
import com.jalririx.launcher.widget.BoxImageView;
import com.miui.carlink.castfwk.CastController;

import animation.PreferenceUtil;
import animation.ThemeStyler;
import app.lorroto.NavigationCapsuleManager;
import app.galdera.CallStateManager;
import app.gate.FeatureGate;
import app.ui4.AudioVolumeController;
import app.ui4.BackViewTracker;
import car.ui.FocusDrawableUtil;
import app.carlink3.AlraRenAudioConfig;
import focus2.UcarFocusChangeListener;
import theme.ThemeUtils;
import app.prompt.PromptDialog;
import app.display2.TextSizeUtils;
import app.ui.dialog.AnimatorSettingTipDialog;
import ui.widget.UpdateAppDialog;

import java.util.ArrayList;
import java.util.List;

import miuix.animation.internal.ThreadPoolUtil;
import miuix.appcompat.app.AlertDialog;
import miuix.smooth.SmoothContainerDrawable2;

public class SettingsIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows to render, indexed by adapter position. setCategories replaces this list, and so does
     * the media mix switch through filterCategories. A position captured in a listener refers to
     * the list as it was when that row was bound.
     */
    public List<SettingCategory> categories;
    /**
     * Receives a category's child list and its title when a row with a router is opened.
     * routeToPage does nothing while this is null.
     */
    public RouteListener routeListener;
    public Context context;
    /**
     * Shared millisecond timestamp used as a 3000 ms throttle by applyFramerate,
     * handleCarlinkResolution and handleMicSwitch. Because all three use this one field, a
     * framerate tap also holds back the mic warning, and the reverse. Zero means no action has
     * been recorded yet.
     */
    public long lastActionTime = 0; // 记录上次操作的时间
    /**
     * Created on the first showUpdateDialog call and reused after that, so the adapter holds at
     * most one such dialog.
     */
    public UpdateAppDialog updateDialog;
    /**
     * Position of the last check row bound as ticked, or of the last clicked check row. It stays
     * -1 until either happens. handleCategoryClick passes it on to the apply methods.
     */
    public int selectedPosition = -1;
    /**
     * Preference file that holds switch states such as prefer_auto_poi and the auto BT play keys.
     * filterCategories and the radio bind also read it.
     */
    public SharedPreferences appPreferences;
    /**
     * Separate preference file for look-and-feel choices: the media card background flag and the
     * dock background style.
     */
    public SharedPreferences bgPreferences;
    private static final String TAG = "SettingsIndexAdapter";
    /**
     * Supplies the full audio category list to filterCategories. detachHomeFragment clears it, and
     * filterCategories then returns a copy of its input in that branch.
     */
    public SettingHomeFragment homeFragment;
    /**
     * Preset resolution labels, built lazily by getCustomResolutionSubtitle and reused on later
     * calls.
     */
    public List<String> resolutionOptions;

    /**
     * Keeps the context, list, listener and fragment, and opens both preference files once. Later
     * binds and click handlers use these handles.
     */
    public SettingsIndexAdapter(Context mContext, List<SettingCategory> categories, RouteListener routeListener, SettingHomeFragment fragment) {
        context = mContext;
        this.categories = categories;
        this.routeListener = routeListener;
        appPreferences = mContext.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
        bgPreferences = context.getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        this.homeFragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1:
                view = layoutInflater.inflate(R.layout.adapter_setting_normal, parent, false);
                viewHolder = new SettingViewHolderTypeNormal(view);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.adapter_setting_switch, parent, false);
                viewHolder = new SettingViewHolderTypeSwitch(view);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.adapter_setting_check, parent, false);
                viewHolder = new SettingViewHolderTypeCheck(view);
                break;
            case 4:
                view = layoutInflater.inflate(R.layout.adapter_setting_click, parent, false);
                viewHolder = new SettingViewHolderTypeClick(view);
                break;
            case 5:
                view = layoutInflater.inflate(R.layout.adapter_setting_sub_title, parent, false);
                viewHolder = new SettingViewHolderTypeSubTitle(view);
                break;
            case 6:
                view = layoutInflater.inflate(R.layout.adapter_setting_radio, parent, false);
                viewHolder = new SettingViewHolderTypeRadio(view);
                break;
            case 7:
                view = layoutInflater.inflate(R.layout.adapter_setting_warning, parent, false);
                viewHolder = new SettingViewHolderTypeWarning(view);
                break;
            case 8:
                view = layoutInflater.inflate(R.layout.adapter_setting_screen_title, parent, false);
                viewHolder = new SettingViewHolderTypeScreenTitle(view);
                break;
            default:
                view = layoutInflater.inflate(R.layout.adapter_setting_normal, parent, false);
                viewHolder = new SettingViewHolderTypeNormal(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingCategory category = categories.get(position);
        bindFocusListener(holder, category);
        bindTitle(holder, category);
        if (holder instanceof SettingViewHolderTypeNormal) {
            bindNormalViewHolder((SettingViewHolderTypeNormal) holder, category, position);
        } else if (holder instanceof SettingViewHolderTypeSwitch) {
            bindSwitchViewHolder((SettingViewHolderTypeSwitch) holder, category);
        } else if (holder instanceof SettingViewHolderTypeCheck) {
            bindCheckViewHolder((SettingViewHolderTypeCheck) holder, position, category);
        } else if (holder instanceof SettingViewHolderTypeClick) {
            bindClickViewHolder((SettingViewHolderTypeClick) holder, position);
        } else if (holder instanceof SettingViewHolderTypeSubTitle) {
            bindSubTitleViewHolder((SettingViewHolderTypeSubTitle) holder, category);
        } else if (holder instanceof SettingViewHolderTypeRadio) {
            bindRadioViewHolder((SettingViewHolderTypeRadio) holder, category);
        } else if (holder instanceof SettingViewHolderTypeWarning) {
            bindWarningViewHolder((SettingViewHolderTypeWarning) holder, category);
        } else if (holder instanceof SettingViewHolderTypeScreenTitle) {
            bindScreenTitleViewHolder((SettingViewHolderTypeScreenTitle) holder, category);
        } else {
            LogUtils.e(TAG, "onBindViewHolder is unknown type");
        }
    }

    /**
     * Radio rows are made non-focusable because their two option containers take focus one at a
     * time in bindRadioViewHolder. Every other row takes focus as a whole. The focus listener
     * paints the focused colour, restyles child views through applyHolderFocus, and scales the row
     * to 1.02 unless simple animation is on.
     */
    public final void bindFocusListener(RecyclerView.ViewHolder holder, SettingCategory category) {
        holder.itemView.setFocusable(!(holder instanceof SettingViewHolderTypeRadio));
        holder.itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean b) {
                // On losing focus the themed background is restored instead of a fixed colour, so
                // the row matches the current day or night styling.
                if (b) {
                    view.setBackgroundColor(context.getColor(R.color.focused_color));
                } else {
                    ThemeStyler.applyBackgroundColor(context, view);
                }
                applyHolderFocus(holder, b);
                if (!AnimatorHelper.isSimpleAnimation()) {
                    FocusAnimatorHelper.animateFocusScale(view, b, 1.02f);
                }
            }

            // Click, warning and section-title holders have no branch here. For them only the row
            // background and the scale change.
            private void applyHolderFocus(RecyclerView.ViewHolder holder, boolean b) {
                if (holder instanceof SettingViewHolderTypeNormal) {
                    SettingViewHolderTypeNormal normalHolder = (SettingViewHolderTypeNormal) holder;
                    ThemeStyler.applyTextFocus(normalHolder.titleView, b);
                    ThemeStyler.applyTextFocus(normalHolder.subTitleView, b);
                    ThemeStyler.applyRightFocus(normalHolder.rightImage, b);

                } else if (holder instanceof SettingViewHolderTypeSwitch) {
                    SettingViewHolderTypeSwitch switchHolder = (SettingViewHolderTypeSwitch) holder;
                    ThemeStyler.applyTextFocus(switchHolder.titleView, b);
                    ThemeStyler.applyTextFocus(switchHolder.subTitleView, b);
                    ThemeStyler.applySwitchFocus(switchHolder.switchButton, b);

                } else if (holder instanceof SettingViewHolderTypeCheck) {
                    SettingViewHolderTypeCheck checkHolder = (SettingViewHolderTypeCheck) holder;
                    ThemeStyler.applyTextFocus(checkHolder.titleView, b);
                    ThemeStyler.applyTextFocus(checkHolder.subTitleView, b);
                    ThemeStyler.applyScreenModeFocus(checkHolder.fpsImage, b);

                } else if (holder instanceof SettingViewHolderTypeSubTitle) {
                    SettingViewHolderTypeSubTitle subTitleHolder = (SettingViewHolderTypeSubTitle) holder;
                    ThemeStyler.applyTextFocus(subTitleHolder.titleView, b);
                    ThemeStyler.applyTextFocus(subTitleHolder.subTitleView, b);
                    ThemeStyler.applyRightFocus(SettingViewHolderTypeSubTitle.getLeftIconOf(subTitleHolder), b);

                } else if (holder instanceof SettingViewHolderTypeRadio) {
                    SettingViewHolderTypeRadio radioHolder = (SettingViewHolderTypeRadio) holder;
                    ThemeStyler.applyTextFocus(radioHolder.titleView, b);
                    ThemeStyler.applyTextFocus(radioHolder.subTitleView, b);
                    ThemeStyler.applyTextFocus(radioHolder.horizontalPositionText, b);
                    ThemeStyler.applyTextFocus(radioHolder.verticalPositionText, b);
                }
            }
        });
        // The key listener consumes the center key and clicks the row once, on key up. Other
        // keys still reach the default handling.
        holder.itemView.setOnKeyListener((view, keyCode, keyEvent) -> handleItemKeyEvent(holder, view, keyCode, keyEvent));

        setupItemFocus(holder, category);
    }

    /**
     * Restores focus to the row whose title matches the tag that handleItemKeyEvent records before
     * a center-key click. A click that rebinds the list therefore puts focus back on the same row.
     * requestFocus is posted so it runs after the current binding pass, not inside it.
     */
    public final void setupItemFocus(RecyclerView.ViewHolder holder, SettingCategory category) {
        if (category.getTitle() != null && category.getTitle().equals(BackViewTracker.getBackViewTag())) {
            holder.itemView.setBackgroundColor(context.getColor(R.color.focused_color));
            holder.itemView.post(holder.itemView::requestFocus);
        }
        // The row titled "导航设置" is marked as the default focus target for when the window first
        // gives out focus.
        if ("导航设置".equals(category.getTitle())) {
            holder.itemView.setFocusedByDefault(true);
            ScreenUtil.isSideMode();
        }
    }

    /**
     * Only holders that implement TitleHolder get a title here; warning and section-title holders
     * set their own text in their binds. The default-resolution check row shows the stored default
     * resolution string instead of its category title.
     */
    public final void bindTitle(RecyclerView.ViewHolder holder, SettingCategory category) {
        if (holder instanceof TitleHolder) {
            if (holder instanceof SettingViewHolderTypeCheck && "user_setting_default_resolution".equals(category.getKey())) {
                ((TitleHolder) holder).getTitle().setText(SharedPreferenceUtils.getDefaultResolution());
            } else {
                ((TitleHolder) holder).getTitle().setText(category.getTitle());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if ("normal".equals(categories.get(position).getType())) {
            return 1;
        } else if ("switch".equals(categories.get(position).getType())) {
            return 2;
        } else if ("check".equals(categories.get(position).getType())) {
            return 3;
        } else if ("click".equals(categories.get(position).getType())) {
            return 4;
        } else if ("subTitle".equals(categories.get(position).getType())) {
            return 5;
        } else if ("radio".equals(categories.get(position).getType())) {
            return 6;
        } else if ("warning".equals(categories.get(position).getType())) {
            return 7;
        } else if ("title".equals(categories.get(position).getType())) {
            return 8;
        }
        LogUtils.d(TAG, "getItemViewType is unknown");
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before its data is set.
        return categories != null ? categories.size() : 0;
    }

    /**
     * Decides three things for a check row: whether the leading icon shows, which subtitle
     * appears, and whether the tick is visible. The icon shows for the default-resolution row and
     * for resolution rows whose title equals the default resolution.
     */
    public final void bindCheckViewHolder(SettingViewHolderTypeCheck holder, int pos, SettingCategory category) {
        if ("user_setting_default_resolution".equals(category.getKey())
                || ("user_setting_resolution".equals(category.getKey())
                && category.getTitle().equals(SharedPreferenceUtils.getDefaultResolution()))) {
            holder.iconImage.setVisibility(View.VISIBLE);
        } else {
            holder.iconImage.setVisibility(View.GONE);
        }
        String subtitles = category.getSubTitle();
        // getKey() is dereferenced directly, so every check category needs a non-null key.
        boolean isFpsKey = category.getKey().equals("user_setting_framerate");
        int level = AnimatorHelper.getDeviceLevel();
        // In the framerate list, the row whose position equals the device level gets a replacement
        // subtitle. For example, level 1 relabels the row at position 1.
        if (isFpsKey && pos == level) {
            subtitles = context.getString(R.string.text_settings_fps_30_message);
        }
        if (subtitles == null) {
            holder.getSubTitleView().setVisibility(View.GONE);
        } else {
            holder.getSubTitleView().setText(subtitles);
            holder.getSubTitleView().setVisibility(View.VISIBLE);
        }
        ThemeStyler.applyLeftIcon(context, holder.rootLayout);
        ThemeStyler.applyLeftIcon(context, holder.titleView);
        ThemeStyler.applyTextColor60(context, holder.subTitleView);
        ThemeStyler.applyViewTheme(context, holder.fpsImage);
        boolean isStatus;
        // isStatus decides the tick. Resolution rows compare their title with the current
        // resolution, or with the default when none is stored. The default-resolution row is
        // ticked when current equals default or nothing is stored. Dock background rows compare
        // their title with the stored style label. Every other key compares the adapter position
        // with the stored int, so a stored 2 ticks the row at position 2.
        if (category.getKey().equals("user_setting_resolution")) {
            isStatus = category.getTitle().equals(SharedPreferenceUtils.getCurrentResolution() == null ? SharedPreferenceUtils.getDefaultResolution() : SharedPreferenceUtils.getCurrentResolution());
        } else if ("user_setting_default_resolution".equals(category.getKey())) {
            isStatus = SharedPreferenceUtils.getDefaultResolution().equals(SharedPreferenceUtils.getCurrentResolution() == null ? SharedPreferenceUtils.getDefaultResolution() : SharedPreferenceUtils.getCurrentResolution());
        } else if ("default_call_device".equals(category.getKey())) {
            isStatus = pos == PreferenceUtil.getSettingInt(category.getKey());
        } else if ("prefer_dock_bg".equals((category.getKey()))) {
            isStatus = category.getTitle() != null && category.getTitle().equals(SharedPreferenceUtils.getCurrentStyleLabel());
        } else {
            isStatus = pos == PreferenceUtil.getSettingInt(category.getKey());
        }
        // If several rows match, the last one bound sets selectedPosition.
        if (isStatus) {
            selectedPosition = pos;
        }
        // INVISIBLE instead of GONE keeps the tick's space, so row text does not shift when the
        // selection moves.
        holder.fpsImage.setVisibility(isStatus ? View.VISIBLE : View.INVISIBLE);
        // The click uses the position captured at bind time. After each click notifyDataChanged
        // rebinds the list, which captures fresh positions.
        holder.itemView.setOnClickListener(view -> {
            onCheckItemClicked(pos, holder, category, view);
        });
    }

    private void onCheckItemClicked(int pos, SettingViewHolderTypeCheck holder,
                                    SettingCategory category, View view) {
        handleCategoryClick(pos, holder, category);
    }

    /**
     * Switch rows read their state from PreferenceUtil.isPreferEnabled against appPreferences. A
     * tap anywhere on the row goes to handleSwitchChange, which flips the switch itself.
     */
    public final void bindSwitchViewHolder(SettingViewHolderTypeSwitch holder, SettingCategory category) {
        ThemeStyler.applyLeftIcon(context, holder.rootLayout);
        ThemeStyler.applyLeftIcon(context, holder.titleView);
        ThemeStyler.applyTextColor60(context, holder.subTitleView);
        ThemeStyler.applyViewTheme(context, holder.switchButton);
        if (category.getSubTitle() == null) {
            holder.getSubTitleView().setVisibility(View.GONE);
        } else {
            holder.getSubTitleView().setText(category.getSubTitle());
            holder.getSubTitleView().setVisibility(View.VISIBLE);
        }
        boolean isSwitchOn = PreferenceUtil.isPreferEnabled(context, category.getKey(), appPreferences);
        // The checked-change listener is cleared before setChecked, so no listener left on a
        // recycled switch fires for this programmatic state change.
        holder.switchButton.setOnCheckedChangeListener(null);
        holder.switchButton.setChecked(isSwitchOn);
        holder.rootLayout.setIsInterceptTouchEvent(true);
        holder.itemView.setOnClickListener(view -> {
            onSwitchItemClicked(category, holder, view);
        });
    }

    private void onSwitchItemClicked(SettingCategory category, SettingViewHolderTypeSwitch holder,
                                     View view) {
        String key = category.getKey();
        handleSwitchChange(key, holder.switchButton);
    }

    /**
     * Normal rows route on click. While bitrate debug mode is on, the bitrate row shows a
     * debug-priority subtitle and is dimmed to 50% alpha, and routeToPage also refuses to open it.
     */
    public final void bindNormalViewHolder(SettingViewHolderTypeNormal holder, SettingCategory category, int pos) {
        ThemeStyler.applyLeftIcon(context, holder.rootLayout);
        ThemeStyler.applyLeftIcon(context, holder.titleView);
        ThemeStyler.applyLeftIcon(context, holder.subTitleView);
        ThemeStyler.applyRightImage(context, holder.rightImage);
        if (category.getTitle().equals(context.getResources().getString(R.string.text_settings_mirroring_bitrate_show)) && SPUtils.getInstance().getBoolean("bitrate_debug_mode", false)) {
            holder.subTitleView.setText(context.getResources().getString(R.string.text_debug_priority));
            holder.subTitleView.setAlpha(0.5f);
            holder.rightImage.setAlpha(0.5f);
            holder.getSubTitleView().setVisibility(View.VISIBLE);
        } else {
            // Alpha is reset to 1 here because a recycled holder may still carry the 0.5 from the
            // debug case.
            holder.subTitleView.setAlpha(1f);
            updateSubtitleText(holder, category.getSubTitle(), category.getKey(), category.getTitle());
            holder.rightImage.setAlpha(1f);
        }

        bindItemClick(holder, category);
    }

    public final void bindSubTitleViewHolder(SettingViewHolderTypeSubTitle holder, SettingCategory category) {
        ThemeStyler.applyLeftIcon(context, holder.rootLayout);
        ThemeStyler.applyLeftIcon(context, holder.titleView);
        ThemeStyler.applyTextColor60(context, holder.subTitleView);
        ThemeStyler.applyRightImage(context, SettingViewHolderTypeSubTitle.getLeftIconOf(holder));
        bindItemClick(holder, category);
    }

    /**
     * Volume rows: the row itself is made unfocusable, and the add and reduce buttons take focus
     * instead. Each button scales to 1.6 and swaps to a focused icon while it has focus. A new
     * AudioVolumeController is built on every bind, with the stream picked from the row title by
     * getAudioVolumeType.
     */
    public final void bindClickViewHolder(SettingViewHolderTypeClick holder, int pos) {
        ThemeStyler.applyLeftIcon(context, holder.rootLayout);
        ThemeStyler.applyLeftIcon(context, SettingViewHolderTypeClick.getTitleOf(holder));
        bindItemClick(holder, categories.get(pos));

        AudioVolumeController controller = new AudioVolumeController(SettingViewHolderTypeClick.getAudioViewOf(holder),
                SettingViewHolderTypeClick.getAddButtonOf(holder), SettingViewHolderTypeClick.getReduceButtonOf(holder),
                getAudioVolumeType(pos), false);

        int screenHeight = ScreenUtil.getWindowHeight(context);
        int radiusFactor = 14;
        // The radius comes from scaling the window height with factor 14, then halving. If
        // calcScaledSize returns 28, the controller gets 14. A zero or negative result leaves the
        // controller's own radius untouched.
        int radius = ScreenUtil.calcScaledSize(screenHeight, radiusFactor);
        if (radius > 0) {
            controller.setRadius(radius / 2);
        }
        holder.itemView.setFocusable(false);
        SettingViewHolderTypeClick.getReduceButtonOf(holder).setFocusable(true);
        SettingViewHolderTypeClick.getAddButtonOf(holder).setFocusable(true);
        SettingViewHolderTypeClick.getReduceButtonOf(holder).setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean b) {
                SettingViewHolderTypeClick.getReduceButtonOf(holder).setImageResource(b ? R.drawable.ic_audio_reduce_focused : R.drawable.ic_audio_reduce);
                FocusAnimatorHelper.animateFocusScale(view, b, 1.6f);
            }
        });
        SettingViewHolderTypeClick.getAddButtonOf(holder).setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean b) {
                SettingViewHolderTypeClick.getAddButtonOf(holder).setImageResource(b ? R.drawable.ic_audio_add_focused : R.drawable.ic_audio_add);
                FocusAnimatorHelper.animateFocusScale(view, b, 1.6f);
            }
        });
        // Both buttons get UcarFocusManager's center-key handling, the same as the radio option
        // containers.
        UcarFocusManager.setOnCenterKetEvent(SettingViewHolderTypeClick.getReduceButtonOf(holder));
        UcarFocusManager.setOnCenterKetEvent(SettingViewHolderTypeClick.getAddButtonOf(holder));
    }

    /**
     * Warning rows show plain text and are neither focusable nor clickable. For the resolution
     * warning, the fixed target phrase inside the title is made bold, larger and a different
     * colour. Every other warning shows its title unchanged.
     */
    public final void bindWarningViewHolder(SettingViewHolderTypeWarning holder, SettingCategory category) {
        ThemeStyler.applyLeftIcon(context, holder.rootLayout);
        ThemeStyler.applyLeftIcon(context, holder.warningText);
        if ("user_setting_resolution".equals(category.getKey())) {
            String fullText = category.getTitle();

            SpannableString spannableString = new SpannableString(fullText);
            String target = "手机设置页面\"我的车-车辆管理-自定义分辨率\"";
            // indexOf returns -1 when the phrase is absent; both target spans are then skipped and
            // only the base colour is applied.
            int startIndex = fullText.indexOf(target);

            if (startIndex != -1) {
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldSpan, startIndex, startIndex + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                try {
                    float currentTextSize = holder.warningText.getTextSize();
                    if (currentTextSize > 0) {
                        // The target grows 2 px over the current size and never drops below 12 px.
                        // For example, 30.5 px becomes 32, while 8 px becomes 10 and is raised to
                        // 12. The false flag makes the span size pixels rather than dip.
                        int targetTextSize = (int) (currentTextSize + 2);
                        targetTextSize = Math.max(12, targetTextSize);
                        spannableString.setSpan(new AbsoluteSizeSpan(targetTextSize, false), startIndex, startIndex + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "Error setting text size span: " + e.getMessage());
                }
            }
            // When DayNightHelper reports user mode 3, the transparent_40 and transparent_60
            // colours are used; otherwise the other pair is used. The base colour spans the whole
            // text. The second colour is added later over the target, so it shows there.
            int startTextColor = DayNightHelper.getInstance().getUserMode() == 3 ?
                    context.getColor(R.color.transparent_40) : context.getColor(R.color.color_66000000);
            int endTextColor = DayNightHelper.getInstance().getUserMode() == 3 ?
                    context.getColor(R.color.transparent_60) : context.getColor(R.color.media_transparent_0_5);
            spannableString.setSpan(new ForegroundColorSpan(startTextColor), 0, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (startIndex != -1) {
                spannableString.setSpan(new ForegroundColorSpan(endTextColor), startIndex, startIndex + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.warningText.setText(spannableString);
        } else {
            holder.warningText.setText(category.getTitle());
        }
        holder.itemView.setFocusable(false);
        holder.itemView.setClickable(false);
    }

    /**
     * Section titles show text only and are neither focusable nor clickable, so D-pad focus passes
     * over them.
     */
    public final void bindScreenTitleViewHolder(SettingViewHolderTypeScreenTitle holder, SettingCategory category) {
        ThemeStyler.applyEmptyIcon(context, holder.titleText);
        holder.titleText.setText(category.getTitle());
        holder.itemView.setFocusable(false);
        holder.itemView.setClickable(false);
    }

    /**
     * Radio rows show two options taken from the category's first two children. value[0] labels
     * the vertical text inside optionA, and value[1] labels the horizontal text inside optionB.
     * The first child's key selects the setting for both the starting ticks and the two click
     * handlers, so each radio category needs at least two children.
     */
    public final void bindRadioViewHolder(SettingViewHolderTypeRadio holder, SettingCategory category) {
        ThemeStyler.applyLeftIcon(context, holder.rootLayout);
        ThemeStyler.applyLeftIcon(context, holder.titleView);
        ThemeStyler.applyTextColor60(context, holder.subTitleView);
        ThemeStyler.applyLeftIcon(context, holder.horizontalPositionText);
        ThemeStyler.applyLeftIcon(context, holder.verticalPositionText);

        if (category.getSubTitle() == null) {
            holder.getSubTitleView().setVisibility(View.GONE);
        } else {
            holder.getSubTitleView().setText(category.getSubTitle());
            holder.getSubTitleView().setVisibility(View.VISIBLE);
        }
        // Media card background: a stored true ticks the vertical option, and a missing value
        // counts as true.
        if (category.getValue().get(0).getKey().equals("prefer_media_card_bg")) {
            boolean isPreferMediaCardBg = bgPreferences.getBoolean("prefer_media_card_bg", true);
            holder.horizontalSwitch.setCheckStatus(!isPreferMediaCardBg);
            holder.verticalSwitch.setCheckStatus(isPreferMediaCardBg);
        }
        // In portrait the horizontal option is always ticked, whatever is stored. In landscape the
        // bottom-dock flag ticks horizontal, and its negation ticks vertical.
        if (category.getValue().get(0).getKey().equals("prefer_dock_style")) {
            boolean isBottomDock = MapConfigManager.getInstance().isBottomDocker();
            if (ScreenUtil.getContextScreenType(context) == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                holder.horizontalSwitch.setCheckStatus(true);
                holder.verticalSwitch.setCheckStatus(false);
            } else {
                holder.horizontalSwitch.setCheckStatus(isBottomDock);
                holder.verticalSwitch.setCheckStatus(!isBottomDock);
            }
        }
        // The key read depends on the connection: AlraRen uses prefer_auto_bt_play_econnect, and
        // GaldeRa then overrides it with prefer_auto_bt_play_galdera. A stored true ticks the
        // vertical option.
        if (category.getValue().get(0).getKey().equals("prefer_auto_bt_play_galdera")) {
            // When the connection is neither AlraRen nor GaldeRa, the key is "", and the state
            // read from it defaults to false.
            String preferAutoBtPlayKey = ConnectTypeUtil.isAlraRen() ? "prefer_auto_bt_play_econnect" : "";
            preferAutoBtPlayKey = ConnectTypeUtil.isGaldera() ? "prefer_auto_bt_play_galdera" : preferAutoBtPlayKey;
            boolean isPreferAutoBtPlay = appPreferences.getBoolean(preferAutoBtPlayKey, false);
            holder.horizontalSwitch.setCheckStatus(!isPreferAutoBtPlay);
            holder.verticalSwitch.setCheckStatus(isPreferAutoBtPlay);
        }

        // An active FeatureGate ticks the horizontal option. optionB calls handleMicSwitch(true),
        // which sets the same pair, so horizontal means enabled.
        if (category.getValue().get(0).getKey().equals("mic")) {
            boolean isMicEnabled = FeatureGate.getInstance().isActive();
            holder.horizontalSwitch.setCheckStatus(isMicEnabled);
            holder.verticalSwitch.setCheckStatus(!isMicEnabled);
        }
        List<SettingCategory> categories = category.getValue();
        holder.verticalPositionText.setText(categories.get(0).getTitle());
        holder.horizontalPositionText.setText(categories.get(1).getTitle());

        // optionA handles the first child's choice. Every branch ends with
        // UCarFragmentManager.refresh(2), except the portrait dock case: it resets the horizontal
        // tick, shows a hint and returns early.
        holder.optionAContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = category.getValue().get(0).getKey();
                switch (key) {
                    case "prefer_auto_bt_play_galdera":
                        handleAutoBtPlay(true, holder);
                        break;
                    case "mic":
                        handleMicSwitch(false, holder);
                        break;
                    // Dock moves are throttled with the "resetDockView" key at 2000 ms, the same
                    // key checkDockReady uses, so dock position and dock visibility share one
                    // window. optionA moves the dock to the side with START gravity and posts
                    // false on action_switch_dock_position.
                    case "prefer_dock_style":
                        if (ScreenUtil.getContextScreenType(context) ==
                                android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                            holder.horizontalSwitch.setCheckStatus(true);
                            holder.verticalSwitch.setCheckStatus(false);
                            DialogUtil.showMessage(context, R.string.dock_left_move_hint, Toast.LENGTH_LONG);
                            return;
                        }
                        if (ClickThrottle.getInstance().allowAction("resetDockView", 2000)) {
                            ScreenUtil.setSideMode(true);
                            holder.horizontalSwitch.setCheckStatus(false);
                            holder.verticalSwitch.setCheckStatus(true);
                            MapConfigManager.getInstance().setDockerGravity(Gravity.START);
                            LiveEventBus.get("action_switch_dock_position").post(false);
                        } else {
                            ToastUtils.showToastRes(context, R.string.dock_quick_filter_hint, Toast.LENGTH_SHORT);
                        }
                        break;
                    // The preference and the media_card_bg event both carry true, and the vertical
                    // tick follows, matching how the bind reads the stored flag.
                    case "prefer_media_card_bg":
                        bgPreferences.edit().putBoolean("prefer_media_card_bg", true).apply();
                        LiveEventBus.get("media_card_bg").post(true);
                        holder.horizontalSwitch.setCheckStatus(false);
                        holder.verticalSwitch.setCheckStatus(true);
                        break;
                    default:
                        break;
                }
                UCarFragmentManager.refresh(2);
            }
        });
        // Mirrors optionA with the opposite values: auto BT play off, mic enabled, dock at the
        // bottom with true posted, and media card background false.
        holder.optionBContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = category.getValue().get(0).getKey();
                switch (key) {
                    case "prefer_auto_bt_play_galdera":
                        handleAutoBtPlay(false, holder);
                        break;
                    case "mic":
                        handleMicSwitch(true, holder);
                        break;
                    case "prefer_dock_style":
                        if (ScreenUtil.getContextScreenType(context) ==
                                android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                            holder.horizontalSwitch.setCheckStatus(true);
                            holder.verticalSwitch.setCheckStatus(false);
                            DialogUtil.showMessage(context, R.string.dock_left_move_hint, Toast.LENGTH_LONG);
                            return;
                        }
                        if (ClickThrottle.getInstance().allowAction("resetDockView", 2000)) {
                            ScreenUtil.setSideMode(false);
                            MapConfigManager.getInstance().setDockerGravity(Gravity.BOTTOM);
                            holder.horizontalSwitch.setCheckStatus(true);
                            holder.verticalSwitch.setCheckStatus(false);
                            LiveEventBus.get("action_switch_dock_position").post(true);
                        } else {
                            ToastUtils.showToastRes(context, R.string.dock_quick_filter_hint, Toast.LENGTH_SHORT);
                        }
                        break;
                    case "prefer_media_card_bg":
                        bgPreferences.edit().putBoolean("prefer_media_card_bg", false).apply();
                        LiveEventBus.get("media_card_bg").post(false);
                        holder.horizontalSwitch.setCheckStatus(true);
                        holder.verticalSwitch.setCheckStatus(false);
                        break;
                    default:
                        break;
                }
                UCarFragmentManager.refresh(2);
            }
        });

        // The option containers take focus instead of the row. Focusing optionA highlights the
        // vertical text and tick, and optionB the horizontal ones, each with a 1.05 scale and the
        // focused background.
        holder.optionAContainer.setFocusable(true);
        holder.optionBContainer.setFocusable(true);
        holder.optionAContainer.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean b) {
                FocusAnimatorHelper.animateFocusScale(view, b, 1.05f);
                // Resource id 0 removes the background when focus leaves.
                view.setBackgroundResource(b ? FocusDrawableUtil.getFocusedBgSolidId() : 0);
                ThemeStyler.applyTextFocus(holder.verticalPositionText, b);
                holder.verticalSwitch.setFocusState(b);
            }
        });
        holder.optionBContainer.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean b) {
                FocusAnimatorHelper.animateFocusScale(view, b, 1.05f);
                view.setBackgroundResource(b ? FocusDrawableUtil.getFocusedBgSolidId() : 0);
                ThemeStyler.applyTextFocus(holder.horizontalPositionText, b);
                holder.horizontalSwitch.setFocusState(b);
            }
        });
        UcarFocusManager.setOnCenterKetEvent(holder.optionBContainer);
        UcarFocusManager.setOnCenterKetEvent(holder.optionAContainer);
        bindItemClick(holder, category);
    }

    /**
     * Before clicking, a row without a router records its title with BackViewTracker, so
     * setupItemFocus can refocus it after the rebind the click triggers. Rows with a router record
     * nothing here.
     */
    private boolean handleItemKeyEvent(RecyclerView.ViewHolder holder, View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            // The binding position is read again at key time. NO_POSITION, or an index beyond a
            // list that has shrunk, skips the tag lookup so it cannot go out of range; the click
            // still happens.
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && position < categories.size()) {
                SettingCategory category = categories.get(position);
                if (category.getRouter() == null) {
                    BackViewTracker.setBackViewTag(category.getTitle());
                }
            }
            view.performClick();
            return true;
        }
        return false;
    }

    /**
     * Replaces any click listener on the row with one that routes. For a category without a router
     * the click then does nothing.
     */
    public final void bindItemClick(RecyclerView.ViewHolder holder, SettingCategory category) {
        holder.itemView.setOnClickListener(view -> {
            onRouteItemClicked(category, view);
        });
    }

    private void onRouteItemClicked(SettingCategory category, View view) {
        routeToPage(category);
    }

    /**
     * Fills the subtitle only when the category has one; a null subtitle hides the view. For
     * normal rows the three resolution titles get live values, and every other row asks
     * PreferenceUtil for a summary. An empty result falls back to the category subtitle. The
     * single space returned in the default and preset cases is not empty, so those rows show a
     * blank subtitle.
     */
    public final void updateSubtitleText(SubTitleHolder holder, String subTitle, String key, String title) {
        if (subTitle == null) {
            holder.getSubTitleView().setVisibility(View.GONE);
        } else {
            String subtitles = "";
            // "分辨率" shows the current resolution, or the default when none is stored.
            if (holder instanceof SettingViewHolderTypeNormal && "分辨率".equals(title)) {
                subtitles = SharedPreferenceUtils.getCurrentResolution() == null ? SharedPreferenceUtils.getDefaultResolution() : SharedPreferenceUtils.getCurrentResolution();
            } else if (holder instanceof SettingViewHolderTypeNormal && "全部分辨率".equals(title)) {
                if (SharedPreferenceUtils.getDefaultResolution().equals(SharedPreferenceUtils.getCurrentResolution()) || SharedPreferenceUtils.getCurrentResolution() == null) {
                    subtitles = " ";
                } else {
                    subtitles = SharedPreferenceUtils.getCurrentResolution();
                }
            } else if (holder instanceof SettingViewHolderTypeNormal && "自定义分辨率".equals(title)) {
                subtitles = getCustomResolutionSubtitle();
            } else {
                subtitles = PreferenceUtil.getPreferSummary(context, key);
            }
            LogUtils.d(TAG, "subtitles = " + subtitles);
            holder.getSubTitleView().setText(subtitles.equals("") ? subTitle : subtitles);
            holder.getSubTitleView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The preset list is built once and rebuilt only if it becomes empty. A stored resolution
     * outside the presets is returned as it is; a preset, or no stored value, yields a single
     * space. For example, "1366 x 768" is returned, and "1280 x 720" gives " ".
     */
    public final String getCustomResolutionSubtitle() {
        if (resolutionOptions == null || resolutionOptions.isEmpty()) {
            resolutionOptions = new ArrayList<>();
            resolutionOptions.add("800 x 480");
            resolutionOptions.add("832 x 480");
            resolutionOptions.add("848 x 480");
            resolutionOptions.add("1024 x 576");
            resolutionOptions.add("1024 x 600");
            resolutionOptions.add("1024 x 608");
            resolutionOptions.add("1280 x 720");
            resolutionOptions.add("1280 x 768");
            resolutionOptions.add("1920 x 1080");
            resolutionOptions.add("1920 x 1140");
            resolutionOptions.add("1024 x 384");
            resolutionOptions.add("1280 x 480");
            resolutionOptions.add("1920 x 720");
        }

        if (!resolutionOptions.contains(SharedPreferenceUtils.getCurrentResolution())
                && SharedPreferenceUtils.getCurrentResolution() != null) {
            return SharedPreferenceUtils.getCurrentResolution();
        }
        return " ";
    }

    /**
     * Picks the volume stream from the row's title: "导航音量" gives navigation and "媒体音量" gives
     * media, and the third title maps to SelteToVolume. Any other title falls back to navigation
     * volume.
     */
    public final IosColumnAudioView.AudioVolumeType getAudioVolumeType(int pos) {
        SettingCategory category = categories.get(pos);
        switch (category.getTitle()) {
            case "导航音量":
                return IosColumnAudioView.AudioVolumeType.NavigationVolume;
            case "媒体音量":
                return IosColumnAudioView.AudioVolumeType.MediaVolume;
            case "小爱音量":
                return IosColumnAudioView.AudioVolumeType.SelteToVolume;
            default:
                return IosColumnAudioView.AudioVolumeType.NavigationVolume;
        }
    }

    /**
     * Implemented by the adapter's owner. onRoute receives the category's child list and its
     * title.
     */
    public interface RouteListener {
        void onRoute(List<SettingCategory> dat, String value);
    }

    /**
     * Lets updateSubtitleText work on any holder type that has a subtitle view.
     */
    public interface SubTitleHolder {
        TextView getSubTitleView();
    }

    public interface TitleHolder {
        TextView getTitle();
    }

    /**
     * Normal row holder. Row height depends on screen mode. Dual-screen mode without the work-mode
     * flag uses setBottomHeight. Side mode divides the adjusted height by 8 in portrait or 6
     * otherwise. All other cases divide by 5 in landscape or 7 otherwise. With an adjusted height
     * of 720 in landscape, that gives 120 in side mode and 144 otherwise. The other row holders
     * repeat this rule.
     */
    public static class SettingViewHolderTypeNormal extends RecyclerView.ViewHolder implements TitleHolder, SubTitleHolder {
        public SetUpRoundConstraintLayout rootLayout;
        public TextView titleView;
        public TextView subTitleView;
        public ImageView rightImage;

        public SettingViewHolderTypeNormal(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.setting_item_type1);
            this.titleView = itemView.findViewById(R.id.title);
            this.subTitleView = itemView.findViewById(R.id.subTitle);
            this.rightImage = itemView.findViewById(R.id.img_right);
            if (WorkModeHelper.isDualScreenMode() && !WorkModeHelper.getInstance().isWorkModeFlagSet()) {
                ScreenUtil.setBottomHeight(rootLayout, itemView.getContext(), false);
            } else if (ScreenUtil.isSideMode()) {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_PORTRAIT ? 8 : 6), true);
            } else {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_LANDSCAPE ? 5 : 7), true);
            }
            ScreenUtil.setSquareSize(rightImage, itemView.getContext(), 5);
        }

        @Override
        public TextView getSubTitleView() {
            return subTitleView;
        }

        @Override
        public TextView getTitle() {
            return this.titleView;
        }
    }

    /**
     * Switch row holder, using the same height rule as the normal holder. In this layout the
     * subtitle sits under a different view id.
     */
    public static class SettingViewHolderTypeSwitch extends RecyclerView.ViewHolder implements TitleHolder, SubTitleHolder {
        public SetUpRoundConstraintLayout rootLayout;
        public TextView titleView;
        public TextView subTitleView;
        public SwitchCompat switchButton;

        public SettingViewHolderTypeSwitch(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.setting_item_type1);
            this.titleView = itemView.findViewById(R.id.title);
            this.switchButton = itemView.findViewById(R.id.switch_button);
            this.subTitleView = itemView.findViewById(R.id.map_dpi_set_subtitle);
            if (WorkModeHelper.isDualScreenMode() && !WorkModeHelper.getInstance().isWorkModeFlagSet()) {
                ScreenUtil.setBottomHeight(rootLayout, itemView.getContext(), false);
            } else if (ScreenUtil.isSideMode()) {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_PORTRAIT ? 8 : 6), true);
            } else {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_LANDSCAPE ? 5 : 7), true);
            }
            // On API 35 and later, with UI mode enabled, the switch is drawn 1.25 times larger.
            // Its end margin becomes 1.5 times common_dimen_40, so a 40 px dimension gives a 60 px
            // margin.
            if (WorkModeHelper.getInstance().isUiModeEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                switchButton.setScaleX(1.25f);
                switchButton.setScaleY(1.25f);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) switchButton.getLayoutParams();
                float margin = itemView.getContext().getResources().getDimension(R.dimen.common_dimen_40) * 1.5f;
                params.setMarginEnd((int) margin);
                switchButton.setLayoutParams(params);
            }
        }

        @Override
        public TextView getSubTitleView() {
            return subTitleView;
        }

        @Override
        public TextView getTitle() {
            return this.titleView;
        }
    }

    /**
     * Check row holder. fpsImage is the tick shown on the selected option, and iconImage is the
     * marker shown for the default resolution.
     */
    public static class SettingViewHolderTypeCheck extends RecyclerView.ViewHolder implements TitleHolder, SubTitleHolder {
        public SetUpRoundConstraintLayout rootLayout;
        public TextView titleView;
        public TextView subTitleView;
        public ImageView iconImage;
        public BoxImageView fpsImage;

        public SettingViewHolderTypeCheck(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.setting_item_type1);
            this.titleView = itemView.findViewById(R.id.title);
            this.subTitleView = itemView.findViewById(R.id.sub_title);
            this.fpsImage = itemView.findViewById(R.id.img_fps);
            this.iconImage = itemView.findViewById(R.id.img_icon);
            if (WorkModeHelper.isDualScreenMode() && !WorkModeHelper.getInstance().isWorkModeFlagSet()) {
                ScreenUtil.setBottomHeight(rootLayout, itemView.getContext(), false);
            } else if (ScreenUtil.isSideMode()) {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_PORTRAIT ? 8 : 6), true);
            } else {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_LANDSCAPE ? 5 : 7), true);
            }
        }

        @Override
        public TextView getSubTitleView() {
            return subTitleView;
        }

        @Override
        public TextView getTitle() {
            return this.titleView;
        }
    }

    /**
     * Volume row holder. getSubTitleView returns null, so updateSubtitleText must not receive this
     * holder. The static getters give the binder access to its views.
     */
    public static class SettingViewHolderTypeClick extends RecyclerView.ViewHolder implements TitleHolder, SubTitleHolder {
        public SetUpRoundConstraintLayout rootLayout;
        public TextView titleView;
        public IosColumnAudioView audioView;
        public AnimClickImageView addButton;
        public AnimClickImageView reduceButton;

        public SettingViewHolderTypeClick(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.setting_item_type1);
            this.titleView = itemView.findViewById(R.id.title);
            this.reduceButton = itemView.findViewById(R.id.iv_reduce);
            this.addButton = itemView.findViewById(R.id.iv_add);
            this.audioView = itemView.findViewById(R.id.iav_nav_audio);
            if (WorkModeHelper.isDualScreenMode() && !WorkModeHelper.getInstance().isWorkModeFlagSet()) {
                ScreenUtil.setBottomHeight(rootLayout, itemView.getContext(), false);
            } else if (ScreenUtil.isSideMode()) {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_PORTRAIT ? 8 : 6), true);
            } else {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_LANDSCAPE ? 5 : 7), true);
            }
        }

        @Override
        public TextView getSubTitleView() {
            return null;
        }

        @Override
        public TextView getTitle() {
            return this.titleView;
        }

        public static TextView getTitleOf(SettingViewHolderTypeClick holder) {
            return holder.titleView;
        }

        public static IosColumnAudioView getAudioViewOf(SettingViewHolderTypeClick holder) {
            return holder.audioView;
        }

        public static AnimClickImageView getAddButtonOf(SettingViewHolderTypeClick holder) {
            return holder.addButton;
        }

        public static AnimClickImageView getReduceButtonOf(SettingViewHolderTypeClick holder) {
            return holder.reduceButton;
        }
    }

    /**
     * Subtitle row holder. Its leftIcon is styled through applyRightImage and applyRightFocus,
     * like the normal row's arrow.
     */
    public static class SettingViewHolderTypeSubTitle extends RecyclerView.ViewHolder implements TitleHolder, SubTitleHolder {
        public SetUpRoundConstraintLayout rootLayout;
        public TextView titleView;
        public TextView subTitleView;
        public ImageView leftIcon;

        public SettingViewHolderTypeSubTitle(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.setting_item_type1);
            this.titleView = itemView.findViewById(R.id.title);
            this.subTitleView = itemView.findViewById(R.id.subtitle);
            this.leftIcon = itemView.findViewById(R.id.iv_t1);
            if (WorkModeHelper.isDualScreenMode() && !WorkModeHelper.getInstance().isWorkModeFlagSet()) {
                ScreenUtil.setBottomHeight(rootLayout, itemView.getContext(), false);
            } else if (ScreenUtil.isSideMode()) {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_PORTRAIT ? 8 : 6), true);
            } else {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_LANDSCAPE ? 5 : 7), true);
            }
        }

        @Override
        public TextView getSubTitleView() {
            return subTitleView;
        }

        @Override
        public TextView getTitle() {
            return this.titleView;
        }

        public static ImageView getLeftIconOf(SettingViewHolderTypeSubTitle holder) {
            return holder.leftIcon;
        }
    }

    /**
     * Radio row holder. It has two option containers, a and b, which take focus and clicks, each
     * with its own BoxImageView tick.
     */
    public static class SettingViewHolderTypeRadio extends RecyclerView.ViewHolder implements TitleHolder, SubTitleHolder {
        public SetUpRoundConstraintLayout rootLayout;
        public TextView titleView;
        public TextView subTitleView;
        public TextView horizontalPositionText;
        public TextView verticalPositionText;
        public BoxImageView horizontalSwitch;
        public BoxImageView verticalSwitch;
        public ConstraintLayout optionAContainer;
        public ConstraintLayout optionBContainer;

        public SettingViewHolderTypeRadio(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.setting_item_type1);
            this.titleView = itemView.findViewById(R.id.title);
            this.subTitleView = itemView.findViewById(R.id.subtitle);
            this.verticalPositionText = itemView.findViewById(R.id.aftv_position_v);
            this.horizontalPositionText = itemView.findViewById(R.id.aftv_position_h);
            this.horizontalSwitch = itemView.findViewById(R.id.biv_position_h);
            this.verticalSwitch = itemView.findViewById(R.id.biv_position_v);
            this.optionAContainer = itemView.findViewById(R.id.biv_position_a);
            this.optionBContainer = itemView.findViewById(R.id.biv_position_b);
            if (WorkModeHelper.isDualScreenMode() && !WorkModeHelper.getInstance().isWorkModeFlagSet()) {
                ScreenUtil.setBottomHeight(rootLayout, itemView.getContext(), false);
            } else if (ScreenUtil.isSideMode()) {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_PORTRAIT ? 8 : 6), true);
            } else {
                ScreenUtil.postLayoutSize(rootLayout, 0, ScreenUtil.getAdjustedHeight() / (ScreenUtil.getScreenType() == Configuration.ORIENTATION_LANDSCAPE ? 5 : 7), true);
            }
        }

        @Override
        public TextView getSubTitleView() {
            return subTitleView;
        }

        @Override
        public TextView getTitle() {
            return this.titleView;
        }
    }

    /**
     * Prepares a dialog's two buttons for D-pad use. Both get center-key handling, and the
     * positive button takes focus first. Key listeners send up to the negative button and down to
     * the positive one. The buttons come from getButton, so the dialog must already be shown;
     * showQqMusicDialog calls this 100 ms after show.
     */
    private void bindDialogButtonFocus(AlertDialog dialog) {
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        UcarFocusManager.setOnCenterKetEvent(positiveButton);
        UcarFocusManager.setOnCenterKetEvent(negativeButton);
        // The negative button's background is captured before any focus styling, and both buttons
        // go back to it when they lose focus.
        Drawable checkFocus = negativeButton.getBackground();
        if (positiveButton != null) {
            positiveButton.requestFocus();
            positiveButton.setFocusable(true);
        }
        positiveButton.setOnFocusChangeListener((view, hasFocus) -> onPositiveButtonFocusChanged(positiveButton, checkFocus, view, hasFocus));
        negativeButton.setOnFocusChangeListener((view, hasFocus) -> onNegativeButtonFocusChanged(negativeButton, checkFocus, view, hasFocus));
        positiveButton.setOnKeyListener(new PositiveButtonKeyListener(this, negativeButton, positiveButton));
        negativeButton.setOnKeyListener(new NegativeButtonKeyListener(this, negativeButton, positiveButton));
    }

    /**
     * Confirmation for turning on the parallel window in portrait. The positive button calls the
     * listener with a null view; the negative button does nothing. setCancelable(false) stops the
     * back key from dismissing it. refresh(1) runs right after show, not after the user's choice.
     */
    public final void showParallelWindowDialog(View.OnClickListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.Theme_DayNight_NoTitle);
        AlertDialog alertDialog = alertDialogBuilder
                .setTitle("平行视窗")
                .setPositiveButton("仍要开启", (dialog, which) -> listener.onClick(null))
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .setCancelable(false)
                .setMessage("竖屏使用平行视窗效果不佳，不推荐使用")
                .create();
        alertDialog.show();
        UCarFragmentManager.refresh(1);
    }

    /**
     * Warning holder. It is not a TitleHolder, so bindTitle leaves it alone. Its text size is set
     * for the screen from a base of 32.
     */
    public static class SettingViewHolderTypeWarning extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView warningText;

        public SettingViewHolderTypeWarning(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.setting_item_type1);
            this.warningText = itemView.findViewById(R.id.warning_text);
            TextSizeUtils.setTextSizeForScreen(32, this.warningText);
        }
    }

    public static class SettingViewHolderTypeScreenTitle extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView titleText;

        public SettingViewHolderTypeScreenTitle(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.setting_item_type1);
            this.titleText = itemView.findViewById(R.id.screen_title_text);
            TextSizeUtils.setTextSizeForScreen(32, this.titleText);
        }
    }

    /**
     * Entry point for check-row clicks. A row with a router only navigates. Otherwise the position
     * goes into selectedPosition and the key decides what is applied. Every path that does not
     * route ends with notifyDataChanged, so bindCheckViewHolder recomputes the ticks. Keys not
     * listed still trigger the refresh but change nothing.
     */
    public final void handleCategoryClick(int pos, SettingViewHolderTypeCheck holder, SettingCategory category) {
        if (category.getRouter() != null) {
            routeToPage(category);
            return;
        }
        selectedPosition = pos;
        String key = category.getKey();
        switch (key) {
            case "user_setting_carlink_resolution":
                handleCarlinkResolution(category, selectedPosition);
                break;
            case "user_setting_framerate":
                applyFramerate(category, selectedPosition);
                break;
            // Picking the resolution already in effect does nothing. A different one opens the
            // confirm dialog and is saved only on confirm, which then rebinds the list again.
            case "user_setting_resolution":
                if (!category.getTitle().equals(
                        SharedPreferenceUtils.getCurrentResolution() == null ?
                                SharedPreferenceUtils.getDefaultResolution() : SharedPreferenceUtils.getCurrentResolution())) {
                    showResolutionConfirmDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferenceUtils.saveCurrentResolution(category.getTitle());
                        }
                    }, key, category.getTitle());
                }
                break;
            // The default-resolution row asks for confirmation only when the current resolution
            // differs from the default. Confirming stores the default as the current resolution.
            case "user_setting_default_resolution":
                if (!SharedPreferenceUtils.getDefaultResolution().equals(
                        SharedPreferenceUtils.getCurrentResolution() == null ?
                                SharedPreferenceUtils.getDefaultResolution() : SharedPreferenceUtils.getCurrentResolution())) {
                    showResolutionConfirmDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferenceUtils.saveCurrentResolution(SharedPreferenceUtils.getDefaultResolution());
                        }
                    }, key, category.getTitle());
                }
                break;
            case "bitrate_select_mode":
                applyBitrate(category, selectedPosition);
                break;
            case "carwith_ui_size":
                applyCarwithUiSize(category, holder, selectedPosition);
                break;
            // Stores the adapter position as the mode index and applies it at once, then posts
            // action_day_night_switch on the event bus for observers elsewhere.
            case "day_night_mode":
                PreferenceUtil.setSettingInt(key, pos);
                DayNightHelper.getInstance().applyMode(pos);
                LiveEventBus.get("action_day_night_switch").post("action_day_night_switch");
                break;
            case "prefer_dock_bg":
                handleDockBackground(pos, key, category.getTitle());
                break;
            // Only the position is stored; bindCheckViewHolder derives the tick from it on rebind.
            case "default_call_device":
                SharedPreferenceUtils.saveCallDeviceSetting(key, pos);
                break;
        }
        notifyDataChanged();
    }

    /**
     * Maps the row title to a style id through STYLE_LABELS; an unknown title does nothing. A
     * blocked style shows a toast when the ROM lacks blur support, and otherwise a prompt pointing
     * to phone settings. An allowed style is saved in bgPreferences and through
     * SharedPreferenceUtils, and a wallpaper event is posted. full_transparent also posts the
     * day/night event.
     */
    public final void handleDockBackground(int pos, String key, String title) {
        String style = SharedPreferenceUtils.STYLE_LABELS.get(title);
        if (style == null) {
            return;
        }
        // 未开启高级材质时，需要模糊效果的样式不能直接使用
        if (!ThemeUtils.isBlurFeatureEnabled(context) && SharedPreferenceUtils.isBlurOrAdvancedStyle(style)) {
            if (!ThemeUtils.isBlurSupported(context)) {
                ToastUtils.showToast(context, "rom不支持高级材质或模糊效果", Toast.LENGTH_SHORT);
            } else {
                showAdvancedMaterialDialog();
            }
            return;
        }
        bgPreferences.edit().putString("prefer_dock_bg", style).apply();
        SharedPreferenceUtils.saveCallDeviceSetting(key, pos);
        SharedPreferenceUtils.setDockBgType(style);
        LiveEventBus.get("action_day_night_switch").post("action_wallpaper_switch");
        if (style.equals("full_transparent")) {
            LiveEventBus.get("action_day_night_switch").post("action_day_night_switch");
        }
    }

    /**
     * Positions 0, 1 and 2 map to the scale values 90, 100 and 115; the array has no other
     * entries. The scale value is stored, not the position, and then density is updated and
     * listeners are notified. For example, position 2 sends 115 to CastController.setDpi.
     */
    public final void applyCarwithUiSize(SettingCategory category, SettingViewHolderTypeCheck holder, int selectedPosition) {
        int[] dpiValues = new int[]{90, 100, 115};
        int selectedDpi = dpiValues[selectedPosition];
        ScreenUtil.setScalePercent(selectedDpi, null);
        CastController.setDpi(selectedDpi);
        PreferenceUtil.setSettingInt(category.getKey(), selectedDpi);
        ScreenUtil.updateDensity();
        ScreenUtil.notifyDpiChanged();
    }

    /**
     * A position inside Constants.thresholds selects that entry as the bitrate; anything outside,
     * including -1, sends 0. The position is saved, not the bitrate.
     */
    public final void applyBitrate(SettingCategory category, int selectedPosition) {
        LogUtils.d(TAG, "handleQualitySetting: " + selectedPosition);
        int bitrate = (selectedPosition >= 0 && selectedPosition <= Constants.thresholds.length - 1) ? Constants.thresholds[selectedPosition] : 0;
        CastController.requestSetVideoBitrate(bitrate);
        PreferenceUtil.setSettingInt(category.getKey(), selectedPosition);
    }

    /**
     * The setting is saved and the event posted on every tap; only the reconnect toast is
     * throttled. Within 3000 ms of the last recorded action the toast step is skipped. The toast
     * appears only when the connection is not GaldeRa and dynamic frame limiting is unavailable.
     * Taps 2 s apart save twice but show at most one toast.
     */
    public final void applyFramerate(SettingCategory category, int pos) {
        PreferenceUtil.setSettingInt(category.getKey(), pos);
        LiveEventBus.get("action_fps_settings_changed").post("action_fps_settings_changed");
        long currentTime = System.currentTimeMillis();
        if (lastActionTime != 0 && (currentTime - lastActionTime < 3000)) {
            return;
        }
        lastActionTime = currentTime;
        if (!ConnectTypeUtil.isGaldera() &&
                !FrameRateLimiter.getInstance(context).canUseDynamicFrameLimit()) {
            DialogUtil.showMessage(context, R.string.toast_message_reconnect_and_refresh_fps, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Saves the position and passes it to CastController.setUserScale. The shared timestamp moves
     * only once the 3000 ms window has passed, which also affects the framerate and mic throttles.
     */
    public final void handleCarlinkResolution(SettingCategory category, int selectedPosition) {
        PreferenceUtil.setSettingInt(category.getKey(), selectedPosition);
        CastController.setUserScale(selectedPosition, true);
        long currentTime = System.currentTimeMillis();
        if (lastActionTime == 0 || (currentTime - lastActionTime) >= 3000) {
            lastActionTime = currentTime;
        }
    }

    /**
     * Returns false and shows a hint when a dock change happened within the last 2000 ms under the
     * shared "resetDockView" key.
     */
    public final boolean checkDockReady() {
        if (!ClickThrottle.getInstance().allowAction("resetDockView", 2000)) {
            ToastUtils.showToastRes(context, R.string.dock_quick_filter_hint, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Routes only when the category has a router and a listener is set. The bitrate row is blocked
     * while bitrate debug mode is on, matching its dimmed look in bindNormalViewHolder. The
     * listener receives the child list and the title.
     */
    public final void routeToPage(SettingCategory category) {
        if (category.getRouter() != null && routeListener != null) {
            if (category.getTitle().equals(context.getResources().getString(R.string.text_settings_mirroring_bitrate_show))
                    && SPUtils.getInstance().getBoolean("bitrate_debug_mode", false)) {
                return;
            } else {
                routeListener.onRoute(category.getValue(), category.getTitle());
            }
        }
    }

    /**
     * Calls UCarFragmentManager.refresh(1) and then redraws every row. Check-row clicks end here.
     */
    public void notifyDataChanged() {
        LogUtils.d(TAG, "notifyDataSetChange");
        UCarFragmentManager.refresh(1);
        notifyDataSetChanged();
    }

    /**
     * Posts the hands-free change tag on the casting-success channel of the event bus.
     */
    public final void notifyHandsFreeCallStatus() {
        LiveEventBus.get("com.lorvalix.intent.action.CASTING_SUCCESS").post("action_key_hands_free_call_status_changed");
    }

    /**
     * Switch taps arrive here from the row click, not from the switch itself. Most keys flip the
     * switch first and then read isChecked, so the value written is the new state. A null or
     * unlisted key does nothing. Some keys save to appPreferences; others only pass the value to a
     * manager.
     */
    public final void handleSwitchChange(String key, SwitchCompat switchButton) {
        if (key == null) return;

        switch (key) {
            case "prefer_auto_poi":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isAutoPoiEnabled = switchButton.isChecked();
                appPreferences.edit().putBoolean("prefer_auto_poi", isAutoPoiEnabled).apply();
                break;
            case "prefer_auto_play":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isAutoPlayEnabled = switchButton.isChecked();
                appPreferences.edit().putBoolean("prefer_auto_play", isAutoPlayEnabled).apply();
                break;
            // The manager receives the opposite of the switch state.
            case "prefer_default_sample":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isSampleEnabled = switchButton.isChecked();
                CallStateManager.getInstance().setPreferDefaultSample(!isSampleEnabled);
                DialogUtil.showMessage(context, R.string.toast_message_parallel_window, Toast.LENGTH_SHORT);
                break;
            // In landscape with embedding supported, turning this switch on needs confirmation.
            // The dialog's positive button sets it on and saves true, and the break skips the
            // toggle below. Turning it off, or any tap in portrait or without embedding support,
            // toggles at once.
            case "prefer_qq_music_individuation":
                if (ScreenUtil.getContextScreenType(context) != Configuration.ORIENTATION_PORTRAIT) {
                    if (MapConfigManager.getInstance().isEmbeddingSupported()) {
                        if (!switchButton.isChecked()) {
                            showQqMusicDialog(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switchButton.setChecked(true);
                                    appPreferences.edit().putBoolean("prefer_qq_music_individuation", true).apply();
                                }
                            });
                            break;
                        }
                    }
                }
                switchButton.setChecked(!switchButton.isChecked());
                boolean isQQMusicEnabled = switchButton.isChecked();
                appPreferences.edit().putBoolean("prefer_qq_music_individuation", isQQMusicEnabled).apply();
                break;
            // Turning on any of the three animation switches may show the animator tip dialog.
            case "jump_animation":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isButtonChecked = switchButton.isChecked();
                appPreferences.edit().putBoolean("jump_animation", isButtonChecked).apply();
                HomeFragmentManager.setDefaultJumpAnimation(isButtonChecked);
                if (isButtonChecked) AnimatorSettingTipDialog.showIfNeeded();
                break;
            case "app_animation":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isAppButtonChecked = switchButton.isChecked();
                appPreferences.edit().putBoolean("app_animation", isAppButtonChecked).apply();
                HomeFragmentManager.setAppsJumpAnimation(isAppButtonChecked);
                if (isAppButtonChecked) AnimatorSettingTipDialog.showIfNeeded();
                break;
            case "settings_animation":

                switchButton.setChecked(!switchButton.isChecked());
                boolean isAnimationEnabled = switchButton.isChecked();
                appPreferences.edit().putBoolean("settings_animation", isAnimationEnabled).apply();
                if (isAnimationEnabled) AnimatorSettingTipDialog.showIfNeeded();
                break;
            // The media mix value goes to whichever connection type is active. For GaldeRa the
            // adapter's list is then filtered again and redrawn, which can add or remove volume
            // rows.
            case "media_mix":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isAlraRenEnabled = switchButton.isChecked();
                if (ConnectTypeUtil.isAlraRen()) {
                    AlraRenAudioConfig.getInstance().setAudioMixEnabled(isAlraRenEnabled);
                }
                if (ConnectTypeUtil.isGaldera()) {
                    CallStateManager.getInstance().setAudioMixEnabled(isAlraRenEnabled);
                    categories = filterCategories(categories);
                    notifyDataSetChanged();
                }
                break;
            // The hands-free change is always broadcast, even when neither connection type
            // matched.
            case "hand_free_call":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isHandsFreeCall = switchButton.isChecked();
                if (ConnectTypeUtil.isAlraRen()) {
                    AlraRenAudioConfig.getInstance().setHandsFreeCallStatus(isHandsFreeCall);
                }
                if (ConnectTypeUtil.isGaldera()) {
                    CallStateManager.getInstance().setHandsFreeCallStatus(isHandsFreeCall);
                }
                notifyHandsFreeCallStatus();
                break;
            case "carwith_map_size":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isDpiResetEnabled = switchButton.isChecked();
                MapConfigManager.getInstance().setResetDpiEnabled(isDpiResetEnabled);
                break;
            // Dock visibility shares the 2000 ms throttle with dock position. When the tap is
            // throttled, the switch is left as it was.
            case "prefer_dock_show_hide":
                if (!checkDockReady()) {
                    return;
                }
                switchButton.setChecked(!switchButton.isChecked());
                boolean isDockVisible = switchButton.isChecked();
                MapConfigManager.getInstance().setFullMap(isDockVisible);
                LiveEventBus.get("quick_setting").post("change");
                break;
            case "music_card":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isChecked = switchButton.isChecked();
                appPreferences.edit().putBoolean("music_card", isChecked).apply();
                break;
            case "nav_capsule":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isNavChecked = switchButton.isChecked();
                appPreferences.edit().putBoolean("nav_capsule", isNavChecked).apply();
                NavigationCapsuleManager.getInstance().setSwitchEnabled(isNavChecked);
                break;
            case "experience_app_dock_show_hide":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isDockFullscreen = switchButton.isChecked();
                MapConfigManager.getInstance().setEmbeddingFull(isDockFullscreen);
                break;
            case "nav_gao_de_cruise":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isChecked1 = switchButton.isChecked();
                MapConfigManager.getInstance().setAutoCruseEnabled(isChecked1);
                LiveEventBus.get("quick_setting").post("change");
                break;
            // In portrait, turning off applies at once, while turning on needs confirmation
            // through showParallelWindowDialog, whose positive button enables embedding and flips
            // the switch. In landscape the switch toggles without asking.
            case "prefer_parallel_window":
                if (ScreenUtil.getContextScreenType(context) == Configuration.ORIENTATION_PORTRAIT) {
                    if (switchButton.isChecked()) {
                        // 当前是开启状态，点击后关闭
                        MapConfigManager.getInstance().setEmbeddingEnable(false);
                        switchButton.setChecked(!switchButton.isChecked());
                    } else {
                        // 当前是关闭状态，点击时弹出确认框
                        showParallelWindowDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MapConfigManager.getInstance().setEmbeddingEnable(true);
                                switchButton.setChecked(!switchButton.isChecked());
                            }
                        });
                    }
                } else {
                    switchButton.setChecked(!switchButton.isChecked());
                    boolean isParallelWindowEnabled = switchButton.isChecked();
                    MapConfigManager.getInstance().setEmbeddingEnable(isParallelWindowEnabled);
                }
                break;
            // Saves the corner preference and applies it to both the home card style and the map
            // configuration.
            case "prefer_screen_corners":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isRounded = switchButton.isChecked();
                appPreferences.edit().putBoolean("prefer_screen_corners", isRounded).apply();

                HomeActivity.applyCardStyle(context, isRounded);
                MapConfigManager.getInstance().setPreferScreenCorners(isRounded);
                break;

            case "prefer_hud":
                switchButton.setChecked(!switchButton.isChecked());
                boolean isHudEnabled = switchButton.isChecked();
                appPreferences.edit().putBoolean("prefer_hud", isHudEnabled).apply();
                break;
        }
    }

    /**
     * Focused gives white text on the focused solid background. Unfocused gives black text on the
     * drawable captured from the negative button.
     */
    public static void onPositiveButtonFocusChanged(Button positiveButton, Drawable checkFocus, View v, boolean hasFocus) {
        if (hasFocus) {
            positiveButton.setTextColor(Color.WHITE);
            positiveButton.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
        } else {
            positiveButton.setTextColor(Color.BLACK);
            positiveButton.setBackground(checkFocus);
        }
    }

    public static void onNegativeButtonFocusChanged(Button negativeButton, Drawable checkFocus, View v, boolean hasFocus) {
        if (hasFocus) {
            negativeButton.setTextColor(Color.WHITE);
            negativeButton.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
        } else {
            negativeButton.setTextColor(Color.BLACK);
            negativeButton.setBackground(checkFocus);
        }
    }

    /**
     * b true means turning auto play on. GaldeRa takes permission from media support. Turning on
     * without permission shows a reminder and returns without saving. Turning on with permission
     * saves and shows a relink reminder. Turning off saves with no dialog. The vertical tick marks
     * the on state.
     */
    public final void handleAutoBtPlay(boolean b, SettingViewHolderTypeRadio holder) {
        String preferAutoBtPlayKey = ConnectTypeUtil.isAlraRen() ? "prefer_auto_bt_play_econnect" : "";
        // Outside AlraRen and GaldeRa the permission counts as allowed, and the key stays "".
        boolean isCheck = ConnectTypeUtil.isAlraRen() ? AlraRenAudioConfig.getInstance().isSupportsCarMic() : true;
        if (ConnectTypeUtil.isGaldera()) {
            isCheck = CallStateManager.getInstance().getMediaSupported();
            preferAutoBtPlayKey = "prefer_auto_bt_play_galdera";
        }
        if (b && !isCheck) {
            showUpdateDialog(context.getResources().getString(R.string.media_no_permission_reminder), context.getResources().getString(R.string.please_check_auto_bt));
            return;
        }
        if (b && isCheck) {
            showUpdateDialog(context.getResources().getString(R.string.media_no_permission_reminder), context.getResources().getString(R.string.please_relink_alert));
        }
        appPreferences.edit().putBoolean(preferAutoBtPlayKey, b).apply();
        holder.horizontalSwitch.setCheckStatus(!b);
        holder.verticalSwitch.setCheckStatus(b);
    }

    /**
     * When the gate is not open, a not-supported message appears at most once per 3000 ms of the
     * shared lastActionTime, and nothing changes. When it is open, the mode is set and the
     * horizontal tick marks the enabled state.
     */
    public final void handleMicSwitch(boolean b, SettingViewHolderTypeRadio holder) {
        if (!FeatureGate.getInstance().isOpen()) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastActionTime) < 3000) {
                return;
            }
            DialogUtil.showMessage(context, R.string.toast_message_not_support_car_mic, Toast.LENGTH_SHORT);
            lastActionTime = currentTime;
        } else {
            FeatureGate.getInstance().setMode(b);
            holder.horizontalSwitch.setCheckStatus(b);
            holder.verticalSwitch.setCheckStatus(!b);
        }
    }

    /**
     * Builds a custom confirm dialog. Cancel only dismisses. Confirm dismisses, runs the listener
     * with a null view and rebinds all rows. The width is a share of the window height: 40% in
     * portrait and 56% otherwise, so a height of 720 gives 288 or 403.
     */
    public final void showResolutionConfirmDialog(View.OnClickListener listener, String key, String title) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        DayNightHelper.getInstance().getUserMode();
        View dialogView = inflater.inflate(R.layout.dialog_setting_confirm_tip, null);
        LinearLayout rootView = dialogView.findViewById(R.id.root_view);
        TextView titleTextView = dialogView.findViewById(R.id.tv_description);
        Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
        Button confirmButton = dialogView.findViewById(R.id.btn_confirm);
        SmoothContainerDrawable2 drawable = new SmoothContainerDrawable2();
        drawable.o(true);
        drawable.j(dpToPx(20));
        GradientDrawable solidDrawable = new GradientDrawable();
        solidDrawable.setColor(context.getColor(R.color.miuix_color_white_solid_80));
        drawable.h(solidDrawable);
        TextSizeUtils.setTextSizeForScreen(32, titleTextView);
        TextSizeUtils.setTextSizeForScreen(24, cancelButton);
        TextSizeUtils.setTextSizeForScreen(24, confirmButton);
        // The default-title text is used for the default-resolution row and for a resolution row
        // whose title equals the default resolution.
        if ("user_setting_default_resolution".equals(key) ||
                StringUtils.equals(SharedPreferenceUtils.getDefaultResolution(), title)) {
            titleTextView.setText(R.string.setting_confirm_title_default);
        } else {
            titleTextView.setText(R.string.setting_confirm_title);
        }
        builder.setView(dialogView);
        android.app.AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(drawable);
        }
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (ScreenUtil.getContextScreenType(context) == Configuration.ORIENTATION_PORTRAIT) {
            params.width = ScreenUtil.getWindowHeight(context) * 40 / 100;
        } else {
            params.width = ScreenUtil.getWindowHeight(context) * 56 / 100;
        }
        dialog.getWindow().setAttributes(params);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(null);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 15 dp at density
     * 1.5 is 22.5, which becomes 23, and 20 dp at density 2.0 gives 40.
     */
    public final int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Only swaps the list; the caller must notify the adapter before the rows change.
     */
    public void setCategories(List<SettingCategory> categories) {
        this.categories = categories;
    }

    /**
     * After this, filterCategories can no longer reach the fragment's audio list.
     */
    public void detachHomeFragment() {
        this.homeFragment = null;
    }

    /**
     * A single dialog instance is reused. A call made while it is showing only reapplies the theme
     * and the outside-touch flag. Otherwise the confirm button is set to dismiss it, and the title
     * and message are set after show. A pool task then waits 4000 ms and dismisses it.
     */
    public void showUpdateDialog(String title, String message) {
        if (updateDialog == null) {
            updateDialog = new UpdateAppDialog(context, R.style.UpdateAppDialog);
        }
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.applyTheme();
        if (!updateDialog.isShowing()) {
            updateDialog.setListener(new UpdateAppDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
            updateDialog.setTitleText(title);
            updateDialog.setContentText(message);
            ThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    updateDialog.dismiss();
                }
            });
        }
    }

    /**
     * The context is cast to Activity for the prompt builder, so the adapter must be created with
     * an Activity. The prompt's button opens the phone's display settings and closes the prompt.
     */
    public void showAdvancedMaterialDialog() {
        new PromptDialog.Builder((Activity) context)
                .setContent("请先在手机“设置 > 显示与亮度”开启“高级材质”开关。")
                .setButtonText("去开启").setListener(dialog -> openAdvancedMaterialSettings(dialog)).buildAndShow();
    }

    private void openAdvancedMaterialSettings(PromptDialog dialog) {
        PhoneSettingsUtil.openDisplaySettings(context);
        dialog.dismiss();
    }

    /**
     * Key handling for a dialog's negative button. Up requests focus on the negative button and
     * down moves focus to the positive one. The center key is consumed on both down and up but
     * clicks only on key up.
     */
    public static class NegativeButtonKeyListener implements View.OnKeyListener {
        private final SettingsIndexAdapter adapter;
        private final Button negativeButton;
        private final Button positiveButton;

        public NegativeButtonKeyListener(SettingsIndexAdapter mAdapter, Button negativeButton, Button positiveButton) {
            this.adapter = mAdapter;
            this.negativeButton = negativeButton;
            this.positiveButton = positiveButton;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                negativeButton.requestFocus();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                positiveButton.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    negativeButton.performClick();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * True for the nav_volume and selteto_volume keys, which filterCategories removes while audio
     * mixing is on.
     */
    public static boolean isVolumeCategory(SettingCategory category) {
        return "nav_volume".equals(category.getKey()) ||
                "selteto_volume".equals(category.getKey());
    }

    public static boolean isNavVolumeCategory(SettingCategory category) {
        return "nav_volume".equals(category.getKey());
    }

    /**
     * Rebuilds the audio row list after a media mix change without changing the input list. The
     * galdera auto-play flag removes only the navigation volume row; failing that, active audio
     * mixing removes both volume rows. Otherwise a fresh copy of the fragment's full audio list is
     * returned, or an empty list when the fragment has none. With no fragment attached, an
     * unchanged copy of the input is returned.
     */
    public List<SettingCategory> filterCategories(List<SettingCategory> original) {
        boolean isAutoPlayEnabled = appPreferences.getBoolean("prefer_auto_bt_play_galdera", false);
        ArrayList<SettingCategory> filteredCategories = new ArrayList<>(original);
        if (isAutoPlayEnabled) {
            filteredCategories.removeIf(SettingsIndexAdapter::isNavVolumeCategory);
        } else if (CallStateManager.getInstance().isAudioMixEnabled()) {
            filteredCategories.removeIf(SettingsIndexAdapter::isVolumeCategory);
        } else if (homeFragment != null) {
            List<SettingCategory> audioSettingCategories = homeFragment.getAudioSettingCategories();
            if (audioSettingCategories != null) {
                return new ArrayList<>(audioSettingCategories);
            } else {
                return new ArrayList<>();
            }
        }
        return filteredCategories;
    }

    /**
     * Key handling for a dialog's positive button. Up moves focus to the negative button and down
     * keeps it on the positive one. The center key requests focus on the positive button again and
     * clicks it on key up.
     */
    public static class PositiveButtonKeyListener implements View.OnKeyListener {
        private final SettingsIndexAdapter adapter;
        private final Button negativeButton;
        private final Button positiveButton;

        public PositiveButtonKeyListener(SettingsIndexAdapter mAdapter, Button negativeButton, Button positiveButton) {
            this.adapter = mAdapter;
            this.negativeButton = negativeButton;
            this.positiveButton = positiveButton;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                negativeButton.requestFocus();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                positiveButton.requestFocus();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                positiveButton.requestFocus();
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    positiveButton.performClick();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Confirmation for the individuation switch; the positive button calls the listener with a
     * null view. Clearing FLAG_NOT_FOCUSABLE lets the dialog window take focus. A Handler on the
     * current thread's looper attaches button focus and key handling 100 ms after show, once the
     * buttons exist.
     */
    public final void showQqMusicDialog(View.OnClickListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.Theme_DayNight_NoTitle);
        AlertDialog alertDialog = alertDialogBuilder
                .setTitle(context.getString(R.string.car_set_media_qq_music_individuation))
                .setPositiveButton("仍要开启", (dialog, which) -> listener.onClick(null))
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .setCancelable(false)
                .setMessage(context.getString(R.string.car_set_media_qq_music_individuation_dialog))
                .create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        alertDialog.show();

        Handler handler = new Handler();
        // 稍后再绑定对话框按钮的焦点与按键处理
        handler.postDelayed(() -> {
            bindDialogButtonFocus(alertDialog);
        }, 100);

        UCarFragmentManager.refresh(1);
    }

}
