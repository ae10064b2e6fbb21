/*
 * Drives the home-screen mini-map card. It inflates a layout that holds a pre-loading map surface
 * and overlay groups for three states: no map selected, map died, and map opened on the phone. It
 * switches between these groups and hides the surface. Touches are copied to the map display
 * manager and also decoded here into single tap, double tap and long press, using delayed
 * runnables on a main-thread handler. Every map start, refresh or big-map request goes through the
 * shared navigation router with card-min-map parameters. The surface is hidden by pushing its
 * start margin two card widths away, not by visibility, so a positive layout width must exist
 * before toggling.
 */
package com.jalririx.launcher.card;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.card.v2.widget.BaseCardView;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.BigMapDisplay;
import com.jalririx.launcher.map.view.MapPreLoadingView;
import com.jalririx.launcher.map.view.MapSurfaceHost;
import com.jalririx.launcher.map.view.PreLoadingSurface;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.map.wms.MapStarterHelper;
import com.jalririx.launcher.navigationrouting.NavigationRouting;

import animation.ThemeStyler;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class NewCardMinMapView extends BaseCardView implements MapSurfaceHost.SizeControl,
        View.OnClickListener {
    private static final String PAGE = "NewCardMinMapView";

    public PreLoadingSurface mapTexture;
    public TextView mapDiedTitle;
    public View homeMapTitle;
    public ImageView defaultIcon;
    public View noMapBg;
    public Group mapDiedGroup;
    public Group openInPhoneGroup;
    public View openInPhoneMapBg;
    public Group notSelectGroup;
    public View startMapInCarButton;
    public MapSurfaceHost.SizeControl sizeControl;
    public RecyclerView recyclerView;
    public ViewGroup rootView;
    public TextView mapHintText;
    /**
     * Returned unchanged by getCardWeight.
     */
    public CardHeightWeight cardWeight;
    public View.OnLongClickListener dragLongClickListener;

    /**
     * The visibility last requested from toggleVisibleSurfaceWithUser, recorded before any early
     * return so setLayoutParams can reapply it later.
     */
    public boolean mapShown;
    /**
     * The last positive layout width seen while toggling; zero means none yet, and setLayoutParams
     * then skips its re-hide.
     */
    public int cardWidth;
    public boolean preLoading;

    /**
     * Set by onLongPress and cleared only through setmIsLongPressMoving; while true, ACTION_MOVE
     * is ignored here.
     */
    public boolean longPressMoving;
    /**
     * Time of the previous ACTION_UP, long or short; a quick tap within 300 ms of it counts as a
     * double tap.
     */
    public long lastTapTime;
    public long touchDownTime;
    public float touchDownX, touchDownY;

    /**
     * Main-looper handler so that gesture timers and surface toggles all run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Offset from the touch-down point, summed over every move beyond the slop; reset on each
     * ACTION_DOWN.
     */
    public float moveDistance = 0;
    /**
     * Posted 500 ms after a single-pointer ACTION_DOWN; removed on up or on a move past the slop,
     * so it fires only for a still, held finger.
     */
    public final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            onLongPress();
        }
    };

    /**
     * Posted 300 ms after a quick tap; if a second tap within that time set doubleClicked, the
     * single click is skipped.
     */
    public final Runnable singleClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!doubleClicked) {
                onSingleClick();
            }
        }
    };

    /**
     * Set true by a second quick tap, then cleared by onDoubleClick 300 ms later.
     */
    public boolean doubleClicked = false;

    /**
     * Starts the map in the card only while the open-in-phone overlay is showing; the event value
     * itself is ignored.
     */
    public final Observer<String> mapOpenInPhoneObserver = new Observer<String>() {
        @Override
        public void onChanged(String value) {
            if (openInPhoneGroup != null && openInPhoneGroup.getVisibility() == View.VISIBLE) {
                startMapActivity();
            }
        }
    };

    /**
     * Hides the not-selected overlay once a current map package exists; the event value is not
     * read.
     */
    public final Observer<String> mapIconObserver = new Observer<String>() {
        @Override
        public void onChanged(String value) {
            if (MapConfigManager.getInstance().getCurrentMapPkg() != null) {
                notSelectGroup.setVisibility(GONE);
            }
        }
    };


    public NewCardMinMapView(Context context, MapSurfaceHost.SizeControl sizeControl,
                             CardHeightWeight cardWeight) {
        super(context);
        this.cardWidth = 0;
        moveDistance = 0;
        lastTapTime = 0;
        touchDownTime = 0;
        this.sizeControl = sizeControl;
        this.cardWeight = cardWeight;
        // initView hands sizeControl to the surface, so the field must be assigned before this
        // call.
        initView();
    }

    /**
     * The bus delivers any object, and only the exact day-night action string goes on. The theme
     * is reapplied first, so views restyle even while cruising or switching maps.
     */
    private void onDayNightSwitch(Object value) {
        if (!value.equals("action_day_night_switch")) {
            return;
        }
        updateDayNightType();
        MapConfigManager mapConfig = MapConfigManager.getInstance();
        if (mapConfig.isCruising() || mapConfig.isMapSwitching()) {
            LogUtils.d(PAGE, "dayNightSwitch map in cruse");
            return;
        }
        // A mini-map refresh happens only with the home activity on top; otherwise the big map is
        // refreshed, but only when the full map is on top.
        if (!refreshMapIfNeeded(mapConfig) && MapDisplayStackManager.getInstance().fullMapIsTop()) {
            BigMapDisplay display = MapDisplayStackManager.getInstance().getCurBigDisplay();
            if (display == null) {
                return;
            }
            // Only this one map package has its big map re-routed on a theme change.
            if (!"com.autonavi.minimap".equals(mapConfig.getCurrentMapPkg())) {
                return;
            }
            Lifecycle.State curState = display.getRegistryLifecycle().getCurrentState();
            LogUtils.d(PAGE, "dayNightSwitch refresh big map isDisplayIsOn ="
                    + display.isDisplayEnabled()
                    + " state ="
                    + display.getRegistryLifecycle().getCurrentState()
                    + " isNavigation="
                    + mapConfig.isCurMapNavigating() + " isCruse=" + mapConfig.isMapSwitching());
            if (!display.isDisplayEnabled()) {
                return;
            }
            // Skipped unless the display lifecycle is STARTED or RESUMED, so a stopped big map is
            // not restarted.
            if (curState != Lifecycle.State.RESUMED && curState != Lifecycle.State.STARTED) {
                return;
            }
            if (mapConfig.isCurMapNavigating() || mapConfig.isMapSwitching()) {
                return;
            }
            LogUtils.d(PAGE, "dayNightSwitch refresh big map");
            MapNavigationParams params = new MapNavigationParams(
                    null, IDisplayStackManager.MyDisplayType.BIG_MAP,
                    INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false);
            NavigationRouting.getInstance().go(params);

        }
    }

    private void onCenterKeyClick(View view) {
        onSingleClick();
    }

    /**
     * Callback from the starter helper; when the map is not running in the card, re-routes the
     * card mini-map with the on-resume flag set.
     */
    public static void checkMapOpenInCardMinMap(Boolean isRunning) {
        LogUtils.d(PAGE, "onHiddenChanged checkMapOpenInCardMinMap " + isRunning);
        if (!isRunning) {
            MapNavigationParams params = new MapNavigationParams(
                    null, IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
                    INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false);
            params.setOnResume(true);
            NavigationRouting.getInstance().go(params);
        }
    }

    /**
     * Completes selectNewMap when the package arrives later through the selection callback, using
     * the same setup as the direct path.
     */
    private void goWithMapPackage(MapNavigationParams params, String pkg) {
        params.setPkg(pkg);
        params.setStartSelectedNewMap(true);
        params.setStartClickView(this);
        NavigationRouting.getInstance().go(params);
    }

    /**
     * Shows the not-selected overlay. The surface hide is posted so it runs after the current
     * pass, and a redraw follows 100 ms after that.
     */
    @Override
    public void reset() {
        LogUtils.d(PAGE, "showNotMap");
        mapDiedGroup.setVisibility(GONE);
        notSelectGroup.setVisibility(VISIBLE);
        rootView.setBackground(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                toggleSurface(false);
                postInvalidateLater();
            }
        });
    }

    /**
     * Despite the name, this removes the two observers that initView added with observeForever,
     * and the pre-loading view's. Nothing else removes them.
     */
    public void registerObservers() {
        LiveEventBus.get("event_open_map_in_phone", String.class).removeObserver(mapOpenInPhoneObserver);
        LiveEventBus.get("action_map_icon", String.class).removeObserver(mapIconObserver);
        if (mapTexture.getMapPreLoadingView() != null) {
            mapTexture.getMapPreLoadingView().release();
        }
    }

    /**
     * Only schedules clearing the flag; until then a pending single-click runnable does nothing. A
     * third quick tap within the window sets the flag again.
     */
    public final void onDoubleClick() {
        LogUtils.d(PAGE, "onDoubleClick");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleClicked = false;
            }
        }, 300);

    }

    /**
     * Checks only when the card becomes visible, a map is chosen and no overlay is showing. The
     * helper's answer decides whether checkMapOpenInCardMinMap re-routes.
     */
    public void onCardHiddenChanged(boolean hidden) {
        LogUtils.d(PAGE, "onHiddenChanged " + hidden);
        MapConfigManager config = MapConfigManager.getInstance();
        String curPkg = config.getCurrentMapPkg();
        if (curPkg != null && !hidden) {
            if (mapDiedGroup.getVisibility() != VISIBLE
                    && openInPhoneGroup.getVisibility() != VISIBLE
                    && notSelectGroup.getVisibility() != VISIBLE) {
                MapStarterHelper.getInstance().checkMapOpenInCardMinMap(curPkg, (isRunning) -> {
                    checkMapOpenInCardMinMap(isRunning);
                });
            } else {
                LogUtils.d(PAGE, "onHiddenChanged no need check map Activity");
            }
        }
    }

    /**
     * Lets the RecyclerView intercept again (ACTION_DOWN had blocked it) so the drag listener can
     * move the card. Later moves are then ignored by this view.
     */
    public final void onLongPress() {
        LogUtils.d(PAGE, "onLongPress");
        if (recyclerView != null) {
            recyclerView.requestDisallowInterceptTouchEvent(false);
        }
        if (dragLongClickListener != null) {
            dragLongClickListener.onLongClick(this);
        }
        longPressMoving = true;
    }

    /**
     * Resizes the card itself; rotation is unused. This goes through the overridden
     * setLayoutParams, which may re-hide the surface for a new width.
     */
    @Override
    public void layoutSurface(int width, int height, int rotation) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * 单击时若占位视图可见则交给占位视图处理, 否则打开大地图
     */
    public void onSingleClick() {
        if (noMapBg.getVisibility() == VISIBLE) {
            noMapBg.performClick();
            return;
        }
        if (homeMapTitle.getVisibility() == VISIBLE) {
            homeMapTitle.performClick();
            return;
        }
        LogUtils.d(PAGE, "onSingleClick");
        MapNavigationParams params = new MapNavigationParams(null,
                IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false, this);

        NavigationRouting.getInstance().go(params);
    }

    /**
     * Hides the open-in-phone overlay and asks the router to start the map in the card. When the
     * task completes, the display type is read again from params, and only a card-min-map result
     * jumps to the home card fragment.
     */
    public final void startMapActivity() {
        openInPhoneGroup.setVisibility(View.GONE);
        MapNavigationParams params = new MapNavigationParams(
                null, IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
                INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false);
        params.setTaskResultObserver(new BaseDisplayWrapper.IDisplayEventControl
                .DisplayEventListener() {
            @Override
            public void onTaskStart(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {

            }

            @Override
            public void onTaskComplete(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask
                                               task) {
                LogUtils.d(PAGE, "startMapActivity onEnd displayType = "
                        + params.getDisplayType());
                if (params.getDisplayType() == IDisplayStackManager.MyDisplayType.CARD_MIN_MAP) {
                    UCarFragmentManager.getInstance();
                    UCarFragmentManager.jumpTo("home_card_v2_fragment");
                }

            }
        });
        NavigationRouting.getInstance().go(params);
    }

    /**
     * Redraws 100 ms later from the handler, after the queued margin changes have been applied.
     */
    public final void postInvalidateLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewCardMinMapView.this.postInvalidate();
            }
        }, 100);
    }

    /**
     * Returns true, after re-routing the mini-map with the on-resume flag, only when a map is
     * chosen, is not open on the phone, has not died, and the home activity is on top. A false
     * result lets onDayNightSwitch try the big map instead.
     */
    public final boolean refreshMapIfNeeded(MapConfigManager mapConfig) {
        if (mapConfig.getCurrentMapPkg() != null
                && !mapConfig.mapIsOpenInPhone(mapConfig.getCurrentMapPkg())
                && !mapConfig.isMapDied()
                && MapDisplayStackManager.getInstance().homeActivityIsTop()) {
            LogUtils.d(PAGE, "dayNightSwitch refresh map");
            MapNavigationParams params = new MapNavigationParams(
                    null, IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
                    INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false);
            params.setOnResume(true);
            NavigationRouting.getInstance().go(params);
            return true;
        }
        return false;
    }

    /**
     * selectMapPackage either returns a package now, which is started here, or returns null and
     * later calls back with one, which goWithMapPackage starts.
     */
    public final void selectNewMap() {
        LogUtils.d(PAGE, "startSelectedNewMap");
        MapNavigationParams params = new MapNavigationParams(
                null, IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
                INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false);
        String mapPkg = MapConfigManager.getInstance().selectMapPackage(getContext(),
                (temp) -> {
                    goWithMapPackage(params, temp);
                });
        if (mapPkg == null) {
            return;
        }
        params.setPkg(mapPkg);
        params.setStartSelectedNewMap(true);
        params.setStartClickView(this);
        NavigationRouting.getInstance().go(params);
    }

    /**
     * A hide or show that is never the pre-loading placement.
     */
    public final void toggleSurface(boolean visible) {
        toggleVisibleSurfaceWithUser(visible, false);
    }

    /**
     * Map-died state: shows that overlay and hides the surface both by margin and by GONE;
     * onOrientationChanged is the path that makes it visible again.
     */
    @Override
    public void onStart() {
        LogUtils.d(PAGE, "showMapDiedView");
        mapDiedGroup.setVisibility(VISIBLE);
        rootView.setBackground(null);
        toggleSurface(false);
        mapTexture.setVisibility(GONE);
        postInvalidateLater();
    }

    /**
     * Moves the surface with margins instead of visibility. State is stored first, then the method
     * returns if there are no layout params or the width is not positive (MATCH_PARENT or
     * WRAP_CONTENT).
     */
    public final void toggleVisibleSurfaceWithUser(boolean isShow, boolean isPreLoading) {
        mapShown = isShow;
        this.preLoading = isPreLoading;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        ConstraintLayout.LayoutParams surfaceParams = (ConstraintLayout.LayoutParams)
                mapTexture.getLayoutParams();

        int width = layoutParams.width;
        if (width <= 0) {
            LogUtils.warn(PAGE, "toggleVisibleSurfaceWithUser width error mIsShow="
                    + mapShown + "isPreLoading=" + isPreLoading);
            return;
        }
        cardWidth = width;
        LogUtils.d(PAGE, "toggleVisibleSurfaceWithUser width= " + width
                + " isShow=" + isShow + " isPreLoading=" + isPreLoading
                + " mSurfaceViewSize= " + mapTexture.getFixedSize());
        if (isPreLoading && isShow) {
            // Pre-loading places the surface just short of two widths, for example a start margin
            // of 790 for width 400, which is still past the card's edge.
            surfaceParams.setMarginStart(2 * width - 10);
            surfaceParams.setMarginEnd(0);
        } else {
            // The left margin is set and then the relative start margin too, because a start
            // margin, once set, takes over the left margin. When hidden, width 400 gives a start
            // margin of 800.
            surfaceParams.setMargins(isShow ? 0 : 2 * width, 0, 0, 0);
            if (isShow) {
                surfaceParams.leftMargin = 0;
                surfaceParams.setMarginStart(0);
                surfaceParams.setMarginEnd(0);
            } else {
                surfaceParams.setMarginStart(2 * width);
                surfaceParams.setMarginEnd(0);
            }
        }
        mapTexture.setLayoutParams(surfaceParams);
    }

    /**
     * Reapplies theme styling to the four title, button and hint views after a day-night change or
     * on first show.
     */
    public void updateDayNightType() {
        LogUtils.d(PAGE, "updateDayNightType");
        ThemeStyler.applyEmptyTextAndIcon(getContext(), homeMapTitle);
        ThemeStyler.applyEmptyTextAndIcon(getContext(), mapDiedTitle);
        ThemeStyler.applyEmptyTextAndIcon(getContext(), startMapInCarButton);
        ThemeStyler.applyEmptyTextAndIcon(getContext(), mapHintText);
    }

    /**
     * Open-in-phone state: the map-died overlay is swapped for the phone overlay, the config is
     * marked as showing the mini map, and the surface hide is posted.
     */
    @Override
    public void showOpenInPhoneView() {
        mapDiedGroup.setVisibility(View.GONE);
        openInPhoneGroup.setVisibility(View.VISIBLE);
        rootView.setBackground(null);
        MapConfigManager.getInstance().setMinMapVisible(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                toggleSurface(false);
                postInvalidateLater();
            }
        });

    }


    @Override
    public CardHeightWeight getCardWeight() {
        return cardWeight;
    }

    /**
     * Zero because the layout is inflated directly in initView.
     */
    @Override
    public int getLayoutResource() {
        return 0;
    }

    public PreLoadingSurface getTexture() {
        return mapTexture;
    }

    /**
     * Shows the surface: makes it visible, clears all three overlays, then posts the margin move
     * so the layout params are ready. Any exception is logged, not thrown.
     */
    @Override
    public void onOrientationChanged(boolean isPreLoading) {
        try {
            mapTexture.setVisibility(VISIBLE);
            LogUtils.d(PAGE, "showMapSurface isPreLoading=" + isPreLoading
                    + " mSurfaceViewSize= " + mapTexture.getFixedSize());
            openInPhoneGroup.setVisibility(View.GONE);
            mapDiedGroup.setVisibility(View.GONE);
            notSelectGroup.setVisibility(View.GONE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toggleVisibleSurfaceWithUser(true, isPreLoading);
                }
            });
        } catch (Exception e) {
            LogUtils.error(PAGE, "showMapSurface error ", e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(PAGE, "onAttachedToWindow");
        // Keeps the parent list so touches can switch its interception on and off.
        if (getParent() instanceof RecyclerView) {
            recyclerView = (RecyclerView) getParent();
        }
    }

    @Override
    public void onClick(View view) {
        // Both the phone-overlay background and the start button lead to the same card start.
        if (view == startMapInCarButton || view == openInPhoneMapBg) {
            startMapActivity();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (rootView == null || rootView.getParent() == null) {
            return;
        }
        if (MapConfigManager.getInstance().getFixedMapSize().equals(0, 0)) {
            return;
        }
    }

    /**
     * Every event is forwarded to the card map first, then classified. A tap is an up within 200
     * ms of down with moveDistance under 40. Example: down at 1000, up at 1150 with the previous
     * up at 900 gives 250 < 300, a double tap. ACTION_DOWN and ACTION_UP return true; moves and
     * other actions return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 如果是按下，则禁止RecyclerView拦截事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (recyclerView != null) {
                recyclerView.requestDisallowInterceptTouchEvent(true);
            }
        }

        // 注入到卡片小地图
        MotionEvent eventObtain = MotionEvent.obtainNoHistory(event);
        MapDisplayStackManager.getInstance().injectInputEventCardMinMap(eventObtain);

        long curEventTime = SystemClock.elapsedRealtime();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                handler.removeCallbacks(longPressRunnable);

                // Two-pointer downs skip the long-press timer, so a pinch never starts a drag.
                if (event.getPointerCount() != 2) {
                    // 启动长按处理
                    handler.postDelayed(longPressRunnable, 500);
                }
                touchDownTime = curEventTime;
                handler.removeCallbacks(singleClickRunnable);
                moveDistance = 0;
                break;
            case MotionEvent.ACTION_UP:
                // 移除长按处理
                handler.removeCallbacks(longPressRunnable);

                // Only short, near-still touches count; a long hold or a drag leaves both click
                // paths untouched.
                if (curEventTime - touchDownTime < 200 && moveDistance < 40) {
                    if (curEventTime - lastTapTime < 300) {
                        doubleClicked = true;
                        onDoubleClick();
                    } else {
                        handler.postDelayed(singleClickRunnable, 300);
                    }
                }

                lastTapTime = curEventTime;
                break;
            case MotionEvent.ACTION_MOVE:
                //如果长按状态已经开始移动，则不再处理
                if (longPressMoving) {
                    return false;
                }
                //判断手指是否滑动
                if (Math.abs(event.getX() - touchDownX) > 20
                        || Math.abs(event.getY() - touchDownY) > 20
                        || event.getPointerCount() == 2) {
                    handler.removeCallbacks(longPressRunnable);
                    handler.removeCallbacks(singleClickRunnable);
                    moveDistance += Math.abs(event.getX() - touchDownX)
                            + Math.abs(event.getY() - touchDownY);
                }
                return false;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onModeChanged(int mode) {

    }

    public void setDragOnLongClickListener(OnLongClickListener listener) {
        dragLongClickListener = listener;
    }

    /**
     * Logs a stack trace on every call. When the width changes from the recorded cardWidth while
     * the surface is hidden, the hide is reapplied on the next frame so the margin becomes twice
     * the new width. The state is checked again inside the post in case the surface was shown in
     * between.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        ViewGroup.LayoutParams curParams = getLayoutParams();
        LogUtils.e(PAGE, "setLayoutParams " + params.width + " " + params.height
                        + " mIsShow=" + mapShown,
                new Throwable());
        super.setLayoutParams(params);
        if (curParams != null
                && cardWidth != 0 && cardWidth != params.width) {
            if (!mapShown) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mapShown) {
                            toggleVisibleSurfaceWithUser(mapShown, preLoading);
                        }
                    }
                });
            }
        }
    }

    public void setOnMapStartedListener(CardMiniMapView.OnMapStartedListener listener) {
    }

    /**
     * Forwards only to the surface; the sizeControl field keeps its constructor value.
     */
    public void setSizeControl(MapSurfaceHost.SizeControl sizeControl) {
        mapTexture.setSizeControl(sizeControl);
    }

    public void setUsedRecyclerView(RecyclerView mRecyclerView) {
        this.recyclerView = mRecyclerView;
    }

    /**
     * The only way to clear longPressMoving so that moves are handled again.
     */
    public void setmIsLongPressMoving(boolean movingEvent) {
        this.longPressMoving = movingEvent;
    }


    /**
     * A tap on the no-map background restarts a died map if that overlay is visible; otherwise it
     * opens map selection. The day-night observer needs the context to be a LifecycleOwner, or the
     * cast fails.
     */
    public final void initListeners() {
        noMapBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapDiedGroup.getVisibility() == VISIBLE) {
                    LogUtils.d(PAGE, "mGMapDied start");
                    toggleSurface(true);
                    mapDiedGroup.setVisibility(View.GONE);
                    MapNavigationParams params = new MapNavigationParams(
                            null, IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
                            INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false);
                    NavigationRouting.getInstance().go(params);
                } else {
                    selectNewMap();
                }
            }
        });

        LiveEventBus.get("action_day_night_switch")
                .observe((LifecycleOwner) getContext(), this::onDayNightSwitch);

        openInPhoneMapBg.setOnClickListener(this);

        startMapInCarButton.setOnClickListener(this);
    }

    /**
     * Inflates without a parent and then adds the root, so the views exist before listeners
     * attach. The surface is registered with the display manager, and the not-selected state is
     * shown if no map is chosen. Both observeForever observers stay registered until
     * registerObservers runs. The center key acts as a single tap.
     */
    public final void initView() {
        LogUtils.d(PAGE, "initView");
        rootView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.mini_map__new_card, null, false);
        mapTexture = rootView.findViewById(R.id.sv_map);
        mapDiedTitle = rootView.findViewById(R.id.map_app_died_title);
        homeMapTitle = rootView.findViewById(R.id.home_map_title);
        defaultIcon = rootView.findViewById(R.id.iv_default_icon);
        noMapBg = rootView.findViewById(R.id.v_no_map_bg);
        mapDiedGroup = rootView.findViewById(R.id.g_map_died);
        openInPhoneMapBg = rootView.findViewById(R.id.v_open_in_phone_map_bg);
        openInPhoneGroup = rootView.findViewById(R.id.g_map_open_in_phone);
        startMapInCarButton = rootView.findViewById(R.id.btn_start_map_in_car);
        notSelectGroup = rootView.findViewById(R.id.g_map_not_select);
        mapHintText = rootView.findViewById(R.id.tv_map_hint);
        mapTexture.setPreLoadingView(new MapPreLoadingView(getContext()));
        mapTexture.setSizeControl(sizeControl);
        MapDisplayStackManager.getInstance().attachMinMap(mapTexture);
        addView(rootView);
        initListeners();
        // 未选择地图时显示未选择地图的视图
        if (MapConfigManager.getInstance().getCurrentMapPkg() == null) {
            reset();
            updateDayNightType();
        }
        LiveEventBus.get("event_open_map_in_phone", String.class).observeForever(mapOpenInPhoneObserver);
        LiveEventBus.get("action_map_icon", String.class).observeForever(mapIconObserver);
        UcarFocusManager.setOnCenterKetEvent(this, view -> {
            onCenterKeyClick(view);
        });
    }
}
