/*
 * A dock bar card that inflates one of several layouts chosen by screen mode, sizes its child
 * widgets for the current display, and restyles its background and clock color from the saved
 * style preference and the day/night mode. Attaching to a window empties the card, rebuilds it
 * through initView and subscribes observers to several LiveEventBus channels. Detaching calls
 * releaseResources, which removes those observers, drops pending handler posts and releases child
 * widgets. String events reach handleEvent and lead to a wallpaper refresh, a redraw or a full
 * rebuild. A media-style flag switches between a cleared translucent background and the
 * preference-driven style.
 */
package com.jalririx.launcher.docker;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Observer;

import app.dialog.DialogManager;
import app.theme.DialogThemeHelper;
import app.ui.MaterialHelper;
import app.wallpaper.CarWallpaperManager;

import animation.ThemeStyler;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.view.AutoFitTextClock;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.docker.call.CallLayout;
import com.jalririx.launcher.docker.call.CallTimerView;
import com.jalririx.launcher.docker.home.HomeView;
import com.jalririx.launcher.docker.map.MapView;
import com.jalririx.launcher.docker.music.MediaView;
import com.jalririx.launcher.docker.other.OtherView;
import com.jalririx.launcher.docker.sim.SimCardView;
import com.jalririx.launcher.docker.voice.VoiceBallView;
import com.jalririx.launcher.wms.CallFloatWindowManager;
import androidx.cardview.widget.CardView;

import theme.ViewHelper;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class DockerView extends CardView implements View.OnClickListener {
    private static final String TAG = "DockerView";
    /**
     * Main-thread handler used only for the delayed focus update, so releaseResources can cancel
     * that work in one call.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AutoFitTextClock clockView;
    public SimCardView simCardView;
    public HomeView homeView;
    public VoiceBallView voiceBallView;
    public CallTimerView callTimerView;
    public MapView mapView;
    public View musicView;
    public MediaView mediaView;
    public OtherView otherView;
    public View dockLine;
    public BatteryView batteryView;
    public CallLayout callLayout;
    /**
     * One observer serves both the day/night channel and the refresh-window channel. handleEvent
     * acts on the posted string value, not on which channel delivered it.
     */
    public final Observer<String> refreshObserver = this::handleEvent;
    /**
     * Only logs the value; changes to the special page do not restyle the dock.
     */
    public final Observer<Boolean> specialPageObserver = DockerView::onPureBackgroundChanged;
    /**
     * Last media-style state that was applied, so repeated values are ignored. Because it starts
     * false, a first posted false only logs and changes nothing.
     */
    public boolean mediaStyleOpen = false;
    /**
     * Subscribed sticky on attach, so the most recent media-style value is delivered as soon as
     * the view attaches.
     */
    public final Observer<Boolean> mediaStyleObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isOpen) {
            if (isOpen == null) {
                return;
            }
            Context context = getContext();
            if (context == null) return;
            // Skips a repeated value, which avoids toggling the force mode and re-registering the
            // day/night observer twice.
            if (mediaStyleOpen == isOpen) {
                LogUtils.log(TAG, "isChangeStyleOpenMediaObserver: " + mediaStyleOpen);
                return;
            }
            mediaStyleOpen = isOpen;
            DayNightHelper.getInstance().setForceMode(mediaStyleOpen);
            LogUtils.log(TAG, "onChanged: " + isOpen);
            if (isOpen) {
                clearBackgroundStyle();
                // While media style is on, day/night events are unsubscribed. Otherwise
                // refreshWallpaper would run updateBackgroundStyle and undo the cleared
                // background.
                LiveEventBus.get("action_day_night_switch", String.class).removeObserver(refreshObserver);
            } else {
                updateBackgroundStyle();
                LiveEventBus.get("action_day_night_switch", String.class).observeForever(refreshObserver);
            }
            // Runs in both branches so the clock, battery, SIM and call widgets pick up the forced
            // or restored color mode.
            updateResources(context);
        }
    };

    /**
     * Dispatches on the event string: the wallpaper and day/night events both call
     * refreshWallpaper, the refresh-window event only redraws, "refresh" rebuilds the children,
     * and any other value is ignored.
     */
    private void handleEvent(String event) {
        if (event.equals("action_wallpaper_switch")) {
            refreshWallpaper();
        } else if (event.equals("action_day_night_switch")) {
            refreshWallpaper();
        } else if (event.equals("event_bus_action_refresh_window")) {
            LogUtils.d(TAG, event);
            postInvalidate();
        } else if (event.equals("refresh")) {
            refreshView();
        }
    }

    public static void onPureBackgroundChanged(Boolean isIsInPureBackgroundPage) {
        LogUtils.d(TAG, "mSetPureBackgroundObserver:" + isIsInPureBackgroundPage);
    }

    /**
     * Posts 1 only when the active fragment tag is home_card_v2_fragment and isIsOpenScreen() is
     * false. Every other combination posts 0.
     */
    public void updateHomeViewType() {
        if ("home_card_v2_fragment".equals(UCarFragmentManager.getmActiveFragmentTag()) && !UCarFragmentManager.isIsOpenScreen()) {
            LiveEventBus.get("home_view_type").post(1);
        } else {
            LiveEventBus.get("home_view_type").post(0);
        }
    }

    //主题变化，图标刷新等
    public void refreshWallpaper() {
        LogUtils.log(TAG, "refreshWallpaper: ");
        // Order matters: line and text colors come first, then child widgets, then a layout pass,
        // and the background is applied last so it reflects the current style.
        ThemeStyler.applyTextBackground(this.getContext(), dockLine);
        updateResources(this.getContext());
        refreshChildViews();
        requestLayout();
        updateBackgroundStyle();
    }

    public void updateBackgroundStyle() {
        // On the media page the dock keeps the cleared background and skips the preference-driven
        // styles.
        if (UCarFragmentManager.isOpeningMediaPage()) {//媒体页面，dock栏背景透明
            clearBackgroundStyle();
            return;
        }
        // Elevation 1.5 stays for CLASSIC and full_transparent. Both blur styles reset it to 0.
        setElevation(1.5f);
        int workMode = DayNightHelper.getInstance().getUserMode();
        // The code treats user mode 3 as night.
        boolean isNightMode = workMode == 3;
        int bgColorRes = R.color.transparent;
        // Clears any earlier material first, so switching from a blur style to a solid style
        // leaves no material behind.
        MaterialHelper.clearViewMateria(this);
        // Blur styles and unmatched values keep bgColorRes transparent. For example,
        // advanced_material at night gives elevation 0, blur 30, material with its second argument
        // true and third false, and a transparent color.
        switch (SharedPreferenceUtils.getCurrentStyle(this.getContext())) {
            case "blur_effect" -> {
                setElevation(0f);
                ViewHelper.applyBlur(this, isNightMode ? 30 : 40);
                MaterialHelper.applyViewMaterial(this, false,
                        !isNightMode);
            }
            case "advanced_material" -> {
                setElevation(0f);
                ViewHelper.applyBlur(this, isNightMode ? 30 : 40);
                MaterialHelper.applyViewMaterial(this, true,
                        !isNightMode);
            }
            case "CLASSIC" -> {
                bgColorRes = isNightMode ? R.color.bg_dock_no_mask :
                        R.color.bg_dock_light_e6;
            }
            case "full_transparent" -> {
                bgColorRes = isNightMode ? R.color.bg_dock_light_color :
                        R.color.bg_dock_color;
            }
        }
        // Always runs after the switch, so the solid styles overwrite any previous color and the
        // blur styles set it transparent.
        this.setBackgroundColor(getContext().getColor(bgColorRes));
    }

    /**
     * Null checks are needed because callLayout exists only in the bottom layouts and the fields
     * are empty before the first inflation.
     */
    public final void refreshChildViews() {
        if (batteryView != null) {
            batteryView.refresh();
        }

        updateClockColor(getContext());
        if (simCardView != null) {
            simCardView.applyThemeByMode(getContext());
        }

        if (callLayout != null) {
            callLayout.updateTheme(getContext());
        }
    }

    /**
     * The dock's click listener is this anonymous one, and a tap on the dock dismisses the topmost
     * dialog.
     */
    public final void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissTop();
            }
        });
    }

    /**
     * Forwards the fragment tag to whichever call widgets the current layout inflated.
     */
    public void updateCallInfo(String mainFragmentTag) {
        if (callLayout != null)
            callLayout.onFragmentChanged(mainFragmentTag);
        if (callTimerView != null)
            callTimerView.onFragmentChanged(mainFragmentTag);
    }

    /**
     * Each constructor only makes the card non-focusable and transparent. Children are inflated
     * later, in initView on attach.
     */
    public DockerView(Context context) {
        super(context);
        setFocusable(false);
        setCardBackgroundColor(Color.TRANSPARENT);
    }

    public DockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setCardBackgroundColor(Color.TRANSPARENT);
    }

    public DockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setCardBackgroundColor(Color.TRANSPARENT);
    }

    public final void initResources(Context context) {
        LogUtils.d(TAG, "initRes");
        LogUtils.d(TAG, "isBottom():" + isBottom());
        int layoutId;
        // Later checks override earlier ones: a tall screen wins over screen type 1, which wins
        // over side mode. For example, side mode on a tall screen inflates
        // docker_view_bottom_phone.
        if (isBottom()) {
            layoutId = R.layout.docker_view_bottom;
        } else {
            layoutId = R.layout.docker_view;
        }
        if(ScreenUtil.getContextScreenType(getContext()) == 1) {
            layoutId = R.layout.docker_view_bottom_port;
        }
        if (ScreenUtil.isTallScreen()) {
            layoutId = R.layout.docker_view_bottom_phone;
        }
        // Inflating with this view as root and attaching returns the root itself, so
        // view.findViewById and findViewById below search the same tree.
        View view = LayoutInflater.from(context).inflate(layoutId, this);
        clockView = view.findViewById(R.id.tv_time);
        simCardView = view.findViewById(R.id.sim_card);
        callTimerView = view.findViewById(R.id.call_timer);
        voiceBallView = findViewById(R.id.voice_assist_ball);

        mapView = view.findViewById(R.id.map);
        mediaView = view.findViewById(R.id.media);
        otherView = view.findViewById(R.id.other);
        homeView = view.findViewById(R.id.home);
        batteryView = view.findViewById(R.id.battery_view);
        dockLine = view.findViewById(R.id.dock_line);
        // Stores the fragment tag under tag_dock_click_from, so handlers that read that key can
        // tell the map button from the media button.
        mapView.setTag(R.id.tag_dock_click_from, "map_item_fragment");
        mediaView.setTag(R.id.tag_dock_click_from, "media_fragment_tag");
        ThemeStyler.applyTextBackground(getContext(), dockLine);
        ThemeStyler.applyLeftIcon(getContext(), clockView);
        if (isBottom()) {
            // This branch uses callLayout without a null check, so every bottom layout must
            // contain call_layout.
            callLayout = view.findViewById(R.id.call_layout);
            musicView = view.findViewById(R.id.music_control_view);
            // Screen code 6 is treated as pad mode, which narrows the music view from 406×63 to
            // 370×56 and the call layout from 485 to 370.
            boolean isPadMode = ScreenUtil.getScreenCode(context) == 6;
            if (musicView != null) {
                ScreenUtil.resetLayoutParams(musicView, CallFloatWindowManager.getDisplayId(), isPadMode ? 370 : 406, isPadMode ? 56 : 63, true);
                musicView.invalidate();
            }
            ScreenUtil.resetLayoutParams(callLayout, CallFloatWindowManager.getDisplayId(), isPadMode ? 370 : 485, 63, true);
            // The dock line gets the dimensions 2, 50 here and 50, 2 in the non-bottom branch.
            ScreenUtil.resetLayoutParams(dockLine, CallFloatWindowManager.getDisplayId(), 2, 50, true);
            callLayout.invalidate();
            // Starts INVISIBLE, so it keeps its space until its listener reports VISIBLE.
            callLayout.setVisibility(View.INVISIBLE);
            // The swap listener is installed only when the screen type is not 1. It uses musicView
            // unguarded, so these layouts must contain music_control_view.
            if (ScreenUtil.getContextScreenType(getContext()) != 1) {
                callLayout.setViewVisibleListener(new CallLayout.VisibilityListener() {
                    @Override
                    public void onVisibilityChanged(int visibility) {
                        if (visibility == View.VISIBLE) {
                            callLayout.setVisibility(View.VISIBLE);
                            musicView.setVisibility(View.GONE);
                        } else {
                            callLayout.setVisibility(View.INVISIBLE);
                            musicView.setVisibility(View.VISIBLE);
                        }
                        callLayout.invalidate();
                    }
                });
            }
        } else {
            ScreenUtil.resetLayoutParams(dockLine, CallFloatWindowManager.getDisplayId(), 50, 2, true);
        }
        // Every round dock button gets the same square size, 62, for the current display.
        ScreenUtil.setSquareSizeByPercent(callTimerView, CallFloatWindowManager.getDisplayId(), 62, true);
        ScreenUtil.setSquareSizeByPercent(voiceBallView, CallFloatWindowManager.getDisplayId(), 62, true);
        ScreenUtil.setSquareSizeByPercent(mapView, CallFloatWindowManager.getDisplayId(), 62, true);
        ScreenUtil.setSquareSizeByPercent(mediaView, CallFloatWindowManager.getDisplayId(), 62, true);
        ScreenUtil.setSquareSizeByPercent(otherView, CallFloatWindowManager.getDisplayId(), 62, true);
        ScreenUtil.setSquareSizeByPercent(homeView, CallFloatWindowManager.getDisplayId(), 62, true);
        ScreenUtil.resetLayoutParams(clockView, CallFloatWindowManager.getDisplayId(), 70, 34, true);
        if (ScreenUtil.getContextScreenType(getContext()) != 1) {
            ScreenUtil.resetLayoutParams(simCardView, CallFloatWindowManager.getDisplayId(), 62, 34, true);
        } else {
            ScreenUtil.resetLayoutParams(simCardView, CallFloatWindowManager.getDisplayId(), 60, 30, true);
        }
        // The battery view is 150×31 in the bottom layouts and 75×37 otherwise.
        ScreenUtil.resetLayoutParams(batteryView, CallFloatWindowManager.getDisplayId(),
                isBottom() ? 150 : 75, isBottom() ? 31 : 37, true);
        callTimerView.setVisibleListener(new CallTimerView.TimerVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // In the bottom layouts on a screen type other than 1, the timer sets itself to
                // the opposite state: a reported VISIBLE makes it GONE. In every other case, the
                // reported visibility toggles the voice ball instead.
                if (isBottom()) {
                    if(ScreenUtil.getContextScreenType(getContext()) == 1) {
                        setmCallTimerViewVisi(visibility);
                    }else {
                        callTimerView.setVisibility(visibility == View.VISIBLE ? View.GONE :  View.VISIBLE);
                    }
                } else {
                    setmCallTimerViewVisi(visibility);
                }
            }
        });

        // Runs last, after all children exist, so the background style is applied to the fully
        // built dock.
        bindClickListener();
        setElevation(1.5f);
        updateBackgroundStyle();
    }

    /**
     * Hides the voice ball while the call timer is visible and restores it when the timer is GONE.
     * A reported INVISIBLE changes nothing.
     */
    private void setmCallTimerViewVisi(int visibility) {
        if (visibility == View.VISIBLE) {
            if (voiceBallView.getVisibility() == View.VISIBLE) {
                voiceBallView.setVisibility(GONE);
            }
        } else if (visibility == View.GONE) {
            if (voiceBallView.getVisibility() != VISIBLE) {
                voiceBallView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Callers must empty the view first, as onAttachedToWindow and refreshView do, because
     * initResources inflates into this view again.
     */
    public final void initView() {
        LogUtils.d(TAG, "initView");
        initResources(this.getContext());
        // A blur style gets the full resource update. Other styles recolor only the clock.
        if (SharedPreferenceUtils.isCurrentBlurStyle()) {
            updateResources(getContext());
        } else {
            updateClockColor(getContext());
        }
    }

    public boolean isBottom() {
        // The bottom layouts and sizes are used whenever ScreenUtil.isSideMode() is true.
        return ScreenUtil.isSideMode();
    }

    public final void updateResources(Context context) {
        LogUtils.d(TAG, "updateResources");
        // The helper picks one of the two colors from the current mode.
        DialogThemeHelper.applyTextColorByMode(context, clockView, R.color.setting_text_color, R.color.apps_list_name_color);
        if (batteryView != null) {
            batteryView.refresh();
        }
        if (simCardView != null) {
            simCardView.applyDefaultTheme(context);
        }
        if (callLayout != null) {
            callLayout.updateTheme(context);
        }
    }


    public final void updateClockColor(Context context) {
        // Effective mode 3 passes apps_list_name_color for both slots, and any other mode passes
        // setting_text_color for both, so the helper's own mode choice cannot change the result.
        if (DayNightHelper.getInstance().getEffectiveMode() == 3) {
            DialogThemeHelper.applyTextColorByMode(context, clockView, R.color.apps_list_name_color, R.color.apps_list_name_color);
        } else {
            DialogThemeHelper.applyTextColorByMode(context, clockView, R.color.setting_text_color, R.color.setting_text_color);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(TAG, "onAttachedToWindow");
        // initView runs on every attach, so the view is emptied first or children would
        // inflate twice.
        removeAllViews();
        initView();
        // The day/night channel is non-sticky, while the refresh-window and media-style channels
        // are sticky. Sticky channels deliver the last posted value immediately, so the dock
        // matches the current state on attach.
        LiveEventBus.get("action_day_night_switch", String.class).observeForever(refreshObserver);
        LiveEventBus.get("action_toggle_special_page", Boolean.class).observeForever(specialPageObserver);
        LiveEventBus.get("event_bus_action_refresh_window", String.class).observeStickyForever(refreshObserver);
        LiveEventBus.get("open_media_change_dock_style", Boolean.class)
                .observeStickyForever(mediaStyleObserver);
        // Reports the dock width for the display the call float window uses.
        CarWallpaperManager.getInstance().setDockerWidth(CallFloatWindowManager.getDisplayId());
    }

    @Override
    public void onClick(View v) {
        // Only logs. bindClickListener installs a separate anonymous listener.
        LogUtils.d(TAG, "onClick");
    }


    @Override
    public void onDetachedFromWindow() {
        LogUtils.d(TAG, "onDetachedFromWindow");
        // Releasing after super removes the bus observers, so a detached dock no longer reacts to
        // events.
        super.onDetachedFromWindow();
        releaseResources();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While any dialog is open, every touch is intercepted and kept from the child buttons. A
        // tap then reaches the card's own click listener, which dismisses the top dialog.
        return DialogManager.getInstance().hasDialogs();
    }


    public void clearBackgroundStyle() {
        LogUtils.d(TAG, "clearBgStyle");
        // A fixed translucent color, zero elevation and no material are used for the media-page
        // style.
        setBackgroundColor(getContext().getColor(R.color.color_33000000));
        setElevation(0f);
        MaterialHelper.clearViewMateria(this);
    }

    public void delayedFocusUpdate(boolean isChangeFragment) {
        // Waits 1.5 s, long enough for the fragment to settle before focus views are looked up;
        // the callback is posted on handler so it is dropped when the view is released.
        handler.postDelayed(() -> updateFocus(isChangeFragment), 1500);
    }

    private void updateFocus(boolean isChangeFragment) {
        // Hands the dock's focusable views to the focus manager in navigation order
        if (isChangeFragment) {
            DockFocusManager.getInstance()
                    .addDockViews(findViewById(R.id.home),
                    findViewById(R.id.voice_assist_ball),
                    findViewById(R.id.map),
                    findViewById(R.id.media),
                    findViewById(R.id.other),
                    findViewById(R.id.music_card_play),
                    findViewById(R.id.music_card_next));
        } else {
            DockFocusManager.getInstance().addDockViews(
                    findViewById(R.id.map),
                    findViewById(R.id.media),
                    findViewById(R.id.other),
                    findViewById(R.id.voice_assist_ball),
                    findViewById(R.id.home));
        }
    }

    public void releaseResources() {
        LogUtils.d(TAG, "onDestroy");
        // The observer removals sit inside try so that a failure there still lets the handler
        // clearing and child releases below run.
        try {
            DockFocusManager.getInstance().clearDockers();
            LiveEventBus.get("action_day_night_switch", String.class).removeObserver(refreshObserver);
            LiveEventBus.get("event_bus_action_refresh_window", String.class).removeObserver(refreshObserver);
            LiveEventBus.get("action_toggle_special_page", Boolean.class)
                    .removeObserver(specialPageObserver);
            LiveEventBus.get("open_media_change_dock_style", Boolean.class)
                    .removeObserver(mediaStyleObserver);
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }
        if (handler != null) {
            // Clears posts made through handler, including the delayed focus update.
            handler.removeCallbacksAndMessages(null);
        }

        // Only the media, other, map and voice-ball widgets receive release calls.
        if (mediaView != null) {
            mediaView.release();
        }

        if (otherView != null) {
            otherView.release();
        }

        if (mapView != null) {
            mapView.release();
        }


        if (voiceBallView != null) {
            voiceBallView.release();
        }

        // Clears all dialogs, so none stay open without the dock.
        DialogManager.getInstance().clearDialogs();
    }

    public void refreshView() {
        LogUtils.d(TAG, "refrash");
        // Focus registrations are cleared before removeAllViews, because the registered views are
        // about to be discarded. Bus subscriptions stay as they are, since they follow attach and
        // detach.
        DockFocusManager.getInstance().clearDockers();
        removeAllViews();
        initView();
        if (batteryView != null) {
            batteryView.refresh();
        }
    }

}
