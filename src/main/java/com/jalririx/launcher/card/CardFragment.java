/*
 * Hosts the launcher's home cards in a horizontal RecyclerView grid and passes system broadcasts
 * and event-bus messages on to the CardAdapter, map controllers and app-list view model.
 * onCreateView sets things up in a fixed order: Gson first, then the span count, the background
 * app load, the layout manager, the spacing decoration and the mode-filtered card list, and only
 * then the adapter, the drag helper, the receivers and the observers. The first two cards can swap
 * places: an ItemTouchHelper callback scales the dragged card and calls swapCards once it has
 * moved past half of the neighbouring card's width. The static spanCount, gridLayoutManager and
 * isRestartMap are shared across instances; the receivers and listeners added in onCreateView are
 * removed again in onDestroyView and onDestroy.
 */
package com.jalririx.launcher.card;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.display.OpenOtherAppInterceptorDialog;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.navigationrouting.DialogNavigationParams;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.SettingsUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.ActivityStateManager;
import com.jalririx.launcher.R;
import com.jalririx.launcher.activity.PhoneBlockTipsActivity;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.home.HomeActivity;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.MapController;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;
import com.jalririx.launcher.map.wms.MapStarterHelper;
import com.jalririx.launcher.market.helper.CardHelper;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.viewmodel.AppViewModel;
import com.jalririx.launcher.widget.HomeCardRecyclerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lorvalix.map.UCarMapInfo;

import animation.AppListUtil;
import animation.DoubleOpenAppHelper;
import animation.PreferenceUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.miui.carlink.castfwk.CastController;

import app.carlink.CarlinkServiceConnector;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class CardFragment extends Fragment {
    private static final String TAG = "CardFragment";
    /**
     * Number of grid rows, worked out from the screen size in onCreateView and handed to the
     * adapter when it is built.
     */
    public static int spanCount = 0;
    /**
     * Set in onCreateView and set back to null in onDestroyView, so it is only valid while a view
     * exists.
     */
    public static GridLayoutManager gridLayoutManager;
    /**
     * While true, onMapAppDied neither hides the map window nor starts watching the map process;
     * onDestroy resets it to false.
     */
    public static boolean isRestartMap = false;
    public HomeCardRecyclerView cardRecycler;
    public ViewGroup container;
    public Gson gson;
    /**
     * The same list object is given to the adapter, and adjustCardList and updateCardList change
     * it in place, so the adapter sees those changes without getting a new reference.
     */
    public List<String> cardList;
    public CardAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public AppDiedReceiver appDiedReceiver;
    public PackageChangeReceiver packageReceiver;
    public NotSupportReceiver notSupportReceiver;
    public CardHelper.CardListener marketListener;
    public RecyclerView.OnScrollListener scrollListener;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Last known preferred map package, written by onMapActivityDied and kept in step with the
     * saved preference in onResume.
     */
    public String curMapPkgName;
    /**
     * Mode 1 keeps only the map card, mode 2 drops the map card, and any other value keeps the
     * loaded layout; it is read in onCreateView, so setMode has to be called before the view is
     * created.
     */
    public int mode;
    /**
     * The owner the page, map-exit and map-show observers were last bound to; comparing against it
     * stops a second set of observers on the same owner.
     */
    private LifecycleOwner mapEventsOwner;

    public static void setIsRestartMap(boolean isRestartMap) {
        CardFragment.isRestartMap = isRestartMap;
        LogUtils.d(TAG, "setIsRestartMap:" + isRestartMap);
    }

    public LifecycleOwner getLifecycleOwner() {
        // requireActivity throws if the fragment is not attached, so this is only called while
        // attached, from onCreateView.
        return requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView ");
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        // The CharSequence adapter lets Gson read back fields typed as CharSequence, such as the
        // labels ApplicationInfo carries. It must exist before loadApps runs, because loadApps'
        // success callback parses the saved dock list through getGson.
        gson = new GsonBuilder()
                .registerTypeAdapter(CharSequence.class, new CharSequenceDeserializer())
                .create();
        cardRecycler = view.findViewById(R.id.card_recycler);
        Space decorationView = view.findViewById(R.id.card_bottom_decoration);

        // Recomputed on every view creation, so a screen-size change takes effect the next time
        // the view is built.
        spanCount = ScreenUtil.getSpanCount(
                ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        loadApps(getContext());
        // With HORIZONTAL orientation the span count is the number of rows and the cards scroll
        // sideways.
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount, RecyclerView.HORIZONTAL,
                false);
        cardRecycler.setLayoutManager(gridLayoutManager);
        // The decoration captures mode now; a later setMode does not change the top spacing of the
        // decoration already added.
        cardRecycler.addItemDecoration(new GridSpacingItemDecoration(mode));

        // 卡片区下方留白高度：单列为1%，否则为2%
        int spaceHeight;

        // The multiplication runs before the integer division, so a 1000 px window gives 10 px for
        // one row and 20 px otherwise, and a 150 px window gives 1 and 3.
        if (spanCount == 1) {
            spaceHeight = 1 * ScreenUtil.getWindowHeight(getContext()) / 100;
        } else {
            spaceHeight = 2 * ScreenUtil.getWindowHeight(getContext()) / 100;
        }
        ScreenUtil.setLayoutSize(decorationView, 0, spaceHeight, true);
        // The list is filtered by adjustCardList before the adapter is built, so the adapter never
        // sees a map card that the current mode excludes.
        cardList = CardHelper.getCardLayout(BaseApplication.getAppContext());
        adjustCardList();

        // Passes the public container field, not the container parameter of onCreateView.
        adapter = new CardAdapter(requireActivity(), cardList, spanCount, cardRecycler, mode, this,
                this.container);
        cardRecycler.setAdapter(adapter);
        // Cached so that onChildDraw can look up the views at positions 0 and 1 without going back
        // to the RecyclerView.
        layoutManager = cardRecycler.getLayoutManager();
        // 配置ItemTouchHelper.Callback
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public void clearView(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder) {
                // Runs when a drag or swipe ends. On screen type 1 nothing was scaled, so there is
                // nothing to undo.
                super.clearView(recyclerView, viewHolder);
                // 不用缩放
                if (ScreenUtil.getContextScreenType(getContext()) == 1) {
                    return;
                }

                // Restores the 0.95 scale set in onSelectedChanged, turns the music view back on
                // and refreshes the blur 200 ms later, but only when the map is not showing.
                if (adapter != null
                        && viewHolder.itemView != null
                        && !adapter.isMapShowing()) {
                    // 恢复原始大小
                    viewHolder.itemView.animate().cancel();
                    viewHolder.itemView
                            .animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(100)
                            .start();
                    // The mini map's long-press-moving flag is cleared only when it already has a
                    // texture.
                    if (adapter.getCardMiniMapView() != null
                            && adapter.getCardMiniMapView().getTexture() != null) {
                        // 停止导航卡片的移动
                        adapter.getCardMiniMapView().setmIsLongPressMoving(false);
                    }
                    if (adapter.getMusicView() != null) {
                        adapter.getMusicView().setClickable(true);
                        adapter.getMusicView().setEnabled(true);
                    }
                    updateScrollListener(200);
                }
            }

            @Override
            public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
                // The dragged card must overlap the target by half its size before RecyclerView
                // treats it as a move target.
                return 0.5f;
            }

            // 根据支持的拖动方向调配标志
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                // Screen type 1 turns off dragging altogether, which matches the early returns in
                // the other callbacks.
                if (ScreenUtil.getContextScreenType(getContext()) == 1) {
                    return 0;
                }
                // 不允许拖动
                if (MapConfigManager.getInstance().isFullMapEnabled()) {
                    return 0;
                }
                // 只支持前两张卡片的左右拖动
                if (viewHolder.getAdapterPosition() == 0 ||
                        viewHolder.getAdapterPosition() == 1) {
                    // 如果地图正在显示，则不允许拖动
                    if (adapter.isMapShowing()) {
                        return 0;
                    }
                    // The first argument allows horizontal drag; the 0 swipe flags leave swiping
                    // off, as isItemViewSwipeEnabled also does.
                    return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                return 0;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false; // 禁用滑动
            }

            // ItemTouchHelper处理拖拽状态的回调方法
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // 不用缩放
                if (ScreenUtil.getContextScreenType(getContext()) == 1) {
                    return;
                }
                // Any non-idle state (drag) shrinks the card to 0.95 and disables the music view,
                // so a drag over it does not count as a click.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && !adapter.isMapShowing()) {
                    if (viewHolder.itemView != null) {
                        // 添加缩小动画
                        viewHolder.itemView.animate().cancel();
                        viewHolder.itemView
                                .animate()
                                .scaleX(0.95f)
                                .scaleY(0.95f)
                                .setDuration(100)
                                .start();
                        if (adapter != null
                                && adapter.getMusicView() != null) {
                            adapter.getMusicView().setClickable(false);
                            adapter.getMusicView().setEnabled(false);
                        }
                    }
                }
                // 在拖拽状态改变时保存换位后的顺序
                SharedPreferenceUtils.setFirstPositionName(getContext(), adapter.getFirstPositionType());
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // Returning false leaves the data untouched; the swap is made in onChildDraw,
                // based on distance.
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Drag can only start when startDrag is called on the helper, which is handed to
                // the adapter further down.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
                if (ScreenUtil.getContextScreenType(getContext()) == 1) {
                    return;
                }
                // The swap threshold is half the width of the other card. Example: card 1 is 400
                // px wide and card 0 is dragged right by 201 px, so swapCards(0, 1) runs; with
                // card 0 400 px wide, card 1 dragged left by 201 px makes swapCards(1, 0) run.
                int pos = viewHolder.getAdapterPosition();
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG
                        && (pos == 0 || pos == 1)
                        && !adapter.isMapShowing()) {
                    View view = null;
                    View viewReverse = null;
                    // findViewByPosition returns null for a card that is not laid out, and the
                    // null checks then skip that swap direction.
                    if (layoutManager != null) {
                        view = layoutManager.findViewByPosition(0);
                        viewReverse = layoutManager.findViewByPosition(1);
                    }

                    if (pos == 0 && dX > 0
                            && viewReverse != null && dX > viewReverse.getWidth() / 2.0) {
                        adapter.swapCards(0, 1);
                    }
                    if (pos == 1 && dX < 0
                            && view != null && Math.abs(dX) > view.getWidth() / 2.0) {
                        adapter.swapCards(1, 0);
                    }
                }
                // Called after the swap check so that ItemTouchHelper still draws the dragged card
                // at its offset.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        // 创建ItemTouchHelper对象并关联拖拽处理类
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(cardRecycler);
        // The adapter needs the helper so that drags can be started from its item views.
        adapter.setItemTouchHelper(itemTouchHelper);
        LogUtils.d(TAG, "mCardRecyclerView" + adapter.getItemCount());

        // When CardHelper reports new card lists, updateCardList rebuilds cardList; the listener
        // is removed in onDestroyView.
        marketListener = this::updateCardList;
        CardHelper.addListener(marketListener);
        // Must run after the adapter exists, since several observer callbacks refresh it as soon
        // as a sticky value is replayed.
        registerReceivers();
        LiveEventBus.get("action_day_night_switch")
                .observe(getViewLifecycleOwner(), this::onDayNightEvent);
        LiveEventBus.get("event_bus_action_min_map_show_default_bg", long.class)
                .observe(getViewLifecycleOwner(), this::showMapAttachAnimation);
        LiveEventBus.get("event_bus_min_map_close_cruse", String.class)
                .observe(getViewLifecycleOwner(), this::onMinMapCloseCruise);
        LiveEventBus.get("com.example.ACTIVITY_TRANSITION")
                .observe(getViewLifecycleOwner(), this::onActivityTransition);
        // Blur refreshes on any vertical movement, and on horizontal movement only in the blur
        // style. Example: dx 30, dy 0 refreshes with blur_effect and returns early with any other
        // style. The listener is only added by updateScrollListener.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy == 0
                        && (dx == 0
                        || !SharedPreferenceUtils.getCurrentStyle(getContext())
                        .equals("blur_effect"))) {
                    return;
                }
                if (adapter != null) {
                    adapter.refreshAllBlur();
                }
            }
        };
        // Page, map-exit and map-show events are tied to the home activity stack when one exists,
        // so they follow that lifecycle rather than this fragment's. Otherwise they fall back to
        // the hosting activity. They are added once per owner, not on every view recreation.
        LifecycleOwner lifecycleOwner = MapDisplayStackManager
                .getInstance()
                .getHomeActivityStack();
        if (lifecycleOwner == null) {
            lifecycleOwner = getLifecycleOwner();
        }
        // When the owner is unchanged, for example after the view is recreated under the same
        // activity, the existing observers are kept rather than added again.
        if (mapEventsOwner != lifecycleOwner) {
            mapEventsOwner = lifecycleOwner;
            LiveEventBus.get("page_changed_event", String.class)
                    .observe(lifecycleOwner, this::onPageChanged);
            LiveEventBus.get("map_exited_event", String.class)
                    .observe(lifecycleOwner, this::onMapExited);
            LiveEventBus.get("map_item_show_event", UCarMapInfo.class)
                    .observe(lifecycleOwner, this::onMapItemShow);
        }
        return view;
    }


    /**
     * Static and holding only a weak reference, so the registered receiver does not keep the
     * fragment alive; only deaths of the current map package are handled.
     */
    public static class AppDiedReceiver extends BroadcastReceiver {
        /**
         * Time in ms of the last processed death broadcast, used to drop repeats within one
         * second.
         */
        public long lastDiedTime = 0;
        public final WeakReference<CardFragment> fragmentRef;

        public AppDiedReceiver(CardFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getStringExtra("THIRD_APP_PACKAGE_NAME");
            String curPkg = MapConfigManager.getInstance().getCurrentMapPkg();
            LogUtils.d(TAG, "onReceive appDied packageName=" + packageName + " curPkg=" + curPkg);
            // With no current map package, every death broadcast is ignored.
            if (curPkg == null) {
                return;
            }
            if (!curPkg.equals(packageName)) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Example: a broadcast processed at 5000 ms sets lastDiedTime to 5000; one at 5600 is
            // dropped without updating it, and one at 6100 is processed because 1100 is at least
            // 1000.
            if (currentTime - lastDiedTime < 1000) {
                LogUtils.e(TAG,
                        "onReceive appDied packageName=" + packageName
                                + " only the first one will be processed if the same"
                                + " broadcast is received within 1 second");
                return;
            }
            // Updated before the fragment check, so a broadcast that arrives after the fragment is
            // gone still starts a new one-second window.
            lastDiedTime = currentTime;

            CardFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogUtils.e(TAG, "cardFragment is null");
                return;
            }
            LogUtils.d(TAG, "AppDiedReceiver = " + intent);
            // The action is checked again even though the filter only registers this one action.
            if (TextUtils.equals("miui.car.MiuiCarManager.MI_CARLINK_THIRD_APP_PROCESS_DIED",
                    intent.getAction())) {
                dispatchAppDied(fragment, context, intent);
            }
        }
    }

    /**
     * Static with a weak reference, like AppDiedReceiver. Additions update the app list directly;
     * removals go through dispatchAppRemoved.
     */
    public static class PackageChangeReceiver extends BroadcastReceiver {
        public final WeakReference<CardFragment> fragmentRef;

        public PackageChangeReceiver(CardFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || fragmentRef.get() == null) {
                return;
            }
            if (intent.getAction() == null
                    || intent.getData() == null) {
                return;
            }
            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_ADDED:
                    final String packageName = intent.getData().getSchemeSpecificPart();
                    final PackageManager packageManager = context.getPackageManager();
                    // EXTRA_REPLACING marks an app update rather than a new install, so updates do
                    // not add a duplicate entry.
                    if (packageManager == null || TextUtils.isEmpty(packageName)
                            || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        break;
                    }
                    try {
                        // The same list object is changed and then set again, so LiveData
                        // observers are notified of the change; a null list means apps have not
                        // loaded yet, and the addition is skipped.
                        List<ApplicationInfo> list = AppViewModel.getAppList().getValue();
                        if (list != null) {
                            list.add(packageManager.getApplicationInfo(packageName, 0));
                            AppViewModel.getAppList().setValue(list);
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtils.d(TAG,
                                " PackageManager NameNotFoundException " + packageName);
                    }
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    final String appPkgName = intent.getData().getSchemeSpecificPart();
                    LogUtils.d(TAG, "AppRemovedReceiver = " + appPkgName);
                    CardFragment fragment = fragmentRef.get();
                    // Updates (EXTRA_REPLACING) are ignored here as well, so an updated app is not
                    // removed from the lists.
                    if (fragment == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        break;
                    }
                    dispatchAppRemoved(fragment, context, appPkgName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Non-static, so it reaches the fragment through CardFragment.this; only senders holding the
     * permission given in registerNotSupportReceiver can deliver to it.
     */
    public class NotSupportReceiver extends BroadcastReceiver {
        public final WeakReference<CardFragment> fragmentRef;

        public NotSupportReceiver(CardFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !TextUtils.equals("not_support_in_mutil_display_activitys_action",
                    intent.getAction()) || context == null) {
                return;
            }

            Intent srcIntent = intent.getParcelableExtra("src_intent");

            // type defaults to 1 when missing. Type 1 passes the whole broadcast to
            // DoubleOpenAppHelper, type 2 opens the phone-block screen on the virtual display with
            // src_intent, and other values do nothing.
            int type = intent.getIntExtra("type", 1);

            if (type == 1) {
                DoubleOpenAppHelper.getInstance().handleMapIntent(context, intent);
            }

            if (type == 2) {
                dispatchNotSupportIntent(CardFragment.this, context, srcIntent,
                        CarlinkServiceConnector.getInstance().getVirtualDisplayId());
            }
        }
    }

    /**
     * A package death alone does not count: a worker thread first checks whether the app still has
     * a running activity, and only if it does not is onMapProcessDied posted to the main thread.
     */
    public final void onThirdAppDied(Context context, Intent intent) {
        final String packageName =
                intent.getStringExtra("THIRD_APP_PACKAGE_NAME");
        if (packageName == null) {
            return;
        }
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                boolean isAppActivityRunning =
                        TaskUtils.isAppRunning(context, packageName);
                LogUtils.d(TAG, "AppDiedReceiver packageName= " + packageName
                        + " isAppActivityRunning=" + isAppActivityRunning);
                if (isAppActivityRunning) {
                    LogUtils.e(TAG, "isAppActivityRunning is true");
                    return;
                }
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MapStarterHelper.getInstance().onMapProcessDied(packageName);
                    }
                });
            }
        });
    }


    /**
     * Returns an empty string for JSON null so CharSequence fields are never left null after
     * parsing; any other element is read with getAsString.
     */
    public static class CharSequenceDeserializer implements JsonDeserializer<CharSequence> {
        @Override
        public CharSequence deserialize(JsonElement jsonElement, Type type,
                                        JsonDeserializationContext jsonDeserializationContext) {
            if (jsonElement.isJsonNull()) {
                return "";
            }
            return jsonElement.getAsString();
        }
    }

    private void onDayNightSwitch(Object ignored) {
        // Only the matching payload is acted on; the calendar card is set to day when the user
        // mode is anything other than 1.
        if (ignored.equals("action_day_night_switch")) {
            CardAdapter cardAdapter = adapter;
            if (cardAdapter != null) {
                cardAdapter.setCalendarDayAndNight(
                        DayNightHelper.getInstance().getUserMode() != 1);
            }
        }
    }

    private void onGaoDeCruiseModeChanged(Object ignored) {
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.refreshAllBlur();
        }
    }

    public void updateScrollListener(int delay) {
        // Removing before adding keeps a single copy of scrollListener however often this runs;
        // the blur refresh is posted after delay ms.
        if (SharedPreferenceUtils.getCurrentStyle(getContext())
                .equals("blur_effect")) {
            if (cardRecycler != null) {
                cardRecycler.removeOnScrollListener(scrollListener);
                cardRecycler.addOnScrollListener(scrollListener);
            }
            com.blankj.utilcode.util.ThreadUtils.getMainHandler()
                    .postDelayed(this::refreshAdapter, delay);
        } else {
            // Outside the blur style, every scroll listener on the recycler is removed, not just
            // scrollListener.
            if (cardRecycler != null) {
                cardRecycler.clearOnScrollListeners();
            }
        }
    }

    private void refreshAdapterData() {
        // Posted from onDayNightEvent only after the adapter has been seen as non-null.
        adapter.refreshAllBlur();
    }

    /**
     * 日夜间模式监听
     */
    private void onDayNightEvent(Object unused) {
        // In the blur style, the action payload refreshes blur on the next frame; any other
        // payload refreshes blur 200 ms after the next frame and scrolls back to the first card.
        // Every call ends with a full card rebind.
        if ("action_day_night_switch".equals(unused)) {
            if (SharedPreferenceUtils.getCurrentStyle(getContext())
                    .equals("blur_effect")) {
                if (adapter != null) {
                    cardRecycler.post(this::refreshAdapterData);
                }
            }
        } else {
            if (SharedPreferenceUtils.getCurrentStyle(getContext())
                    .equals("blur_effect")) {
                if (cardRecycler != null) {
                    // 延迟执行模糊处理，并回到列表开头
                    cardRecycler.post(new Runnable() {
                        private void refreshCards() {
                            if (adapter != null) {
                                adapter.refreshAllBlur();
                            }
                        }

                        @Override
                        public void run() {
                            com.blankj.utilcode.util.ThreadUtils.getMainHandler().postDelayed(
                                    () -> refreshCards(), 200);
                        }
                    });
                    cardRecycler.scrollToPosition(0);
                }
            }
        }
        notifyCardsChanged();
    }

    public void scrollToTop() {
        if (cardRecycler != null) {
            cardRecycler.scrollToPosition(0);
        }
    }

    /**
     * Has to be called before onCreateView, because the decoration, the adapter and adjustCardList
     * all read mode there.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Open-map request handed on by CardActivity.onNewIntent: flag 1 opens extra_pkg_name and
     * flag 2 (a map switch) opens extra_new_pkg_name on the card's mini map; other flags do nothing.
     */
    public void handleOpenMapAction(int flag, Bundle bundle) {
        // Any flag other than 1 or 2 returns before the bundle is read.
        if (flag != 1 && flag != 2) {
            return;
        }
        String pkg = bundle.getString(flag == 2 ? "extra_new_pkg_name" : "extra_pkg_name");
        com.jalririx.launcher.navigationrouting.NavigationRouting.getInstance().go(
                new com.jalririx.launcher.map.wms.MapNavigationParams(pkg,
                        com.jalririx.common.display.IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
                        com.jalririx.common.navigationrouting.INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP,
                        false));
    }

    public final void notifyCardsChanged() {
        if (adapter != null) {
            // A full rebind followed by refreshCards(0); onHiddenChanged and onResume use
            // refreshCards(1) instead.
            adapter.notifyDataSetChanged();
            // Refreshes the map and media cards as well.
            adapter.refreshCards(0);
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void registerReceivers() {

        // 注册第三方应用进程被杀检测的广播
        if (appDiedReceiver == null) {
            appDiedReceiver = new AppDiedReceiver(this);
            IntentFilter appDiedFilter = new IntentFilter(
                    "miui.car.MiuiCarManager.MI_CARLINK_THIRD_APP_PROCESS_DIED");
            // Only senders holding the given permission can deliver this broadcast;
            // RECEIVER_EXPORTED allows broadcasts from other apps.
            getContext().registerReceiver(appDiedReceiver, appDiedFilter,
                    "miui.car.permission.MI_CARLINK_THIRD_APP_PROCESS_STATUS", null,
                    Context.RECEIVER_EXPORTED);
        }
        // 注册手机不支持投屏的广播
        registerNotSupportReceiver();

        // 包名变化广播
        if (packageReceiver == null) {
            packageReceiver = new PackageChangeReceiver(this);
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would match none of them.
            packageFilter.addDataScheme("package");
            getContext().registerReceiver(packageReceiver, packageFilter,
                    Context.RECEIVER_EXPORTED);
        }

        // 日夜间模式监听
        LiveEventBus.get("action_day_night_switch")
                .observeSticky(getViewLifecycleOwner(), this::onDayNightSwitch);
        // 高德地图巡航模式监听
        LiveEventBus.get("action_gao_de_cruise_mode_changed")
                .observeSticky(getViewLifecycleOwner(), this::onGaoDeCruiseModeChanged);
        LiveEventBus.get("event_map_activity_died", Intent.class)
                .observeSticky(getViewLifecycleOwner(), this::onMapActivityDiedEvent);

    }


    private void onMapActivityDiedEvent(Intent intent) {
        // Skipped while there is no adapter, for example when a sticky value is replayed after
        // onDestroyView.
        if (adapter != null) {
            onMapActivityDied(intent);
        }
    }

    public final void onMapActivityDied(Intent intent) {
        // 地图Activity被杀死
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return;
        }
        LogUtils.d(TAG, "onMapActivityDied");
        // The dead activity's package is compared with the preferred map app read here, which is
        // also stored in curMapPkgName.
        String curPkg = PreferenceUtil.getPreferMapApp(BaseApplication.getAppContext());
        curMapPkgName = curPkg;
        String pkg = componentName.getPackageName();
        onMapAppDied(curPkg, pkg);
    }

    public final void onMapAppDied(String curPkg, String packageName) {
        // Example: current map "a" dies and its task is not removed; setMapPackage("a") runs and
        // then the map window is hidden. If the task was removed, only the window is hidden.
        boolean isRemoveTask = MapController.getInstance().isMapTaskRemoved(curPkg);
        LogUtils.d(TAG, "AppDiedReceiver packageName= " + packageName);
        LogUtils.d(TAG, "AppDiedReceiver mCurMapPkgName= " + curPkg
                + "mIsRestartMap=" + isRestartMap
                + " isRemoveTask= " + isRemoveTask);
        if (!isRestartMap) {
            // 当前地图应用被杀死
            if (TextUtils.equals(curPkg, packageName)) {
                CardAdapter adapter1 = adapter;
                if (adapter1 != null) {
                    if (!isRemoveTask) {
                        adapter1.setMapPackage(packageName);
                    }
                    MapController.getInstance().hideMapWindow();
                }
            }
            // 监听地图进程的终止
            if (!UCarActivityManager.getInstance().isWatchingProcess()) {
                UCarActivityManager.getInstance().watchProcess(packageName);
            }
        }
    }

    private void showMapAttachAnimation(Long duration) {
        LogUtils.d(TAG, "showMapAttachAnimation live event bus " + duration);
        if (adapter != null) {
            // A duration of zero or less falls back to 24 * 60 = 1440.
            adapter.showMapDefaultBg((duration > 0) ? duration : 24 * 60);
        }
    }

    private void onMinMapCloseCruise(String packageName) {
        LogUtils.d(TAG, "live event bus " + packageName);
        if (adapter != null) {
            adapter.closeMinMapCruse();
        }
    }

    private void onActivityTransition(Object obj) {
        ComponentName topActivity = CastController.getTopActivity();
        String topActivityName = topActivity == null ? null : topActivity.getClassName();
        LogUtils.d(TAG, "topActivity:" + topActivityName);
        if (adapter == null) {
            return;
        }

        // A null top activity also counts as not home, so the detach frame is shown then as well.
        if (!HomeActivity.class.getName().equals(topActivityName)) {
            adapter.showMapDettachFrame(true);
        }
    }

    public final void onPageChanged(@Nullable String packageName) {
        if (packageName == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // Only the card page tag updates the navigation status; other page names are ignored.
        if ("card_fragment_tag".equals(packageName)) {
            adapter.handleNavStatus();
        }
    }

    /**
     * 退出导航时,将导航卡片关闭
     */
    private void onMapExited(String packageName) {
        if (adapter == null) {
            return;
        }
        adapter.removeNavigationCard();
    }

    /**
     * 显示地图时,通知适配器更新地图卡片
     */
    private void onMapItemShow(UCarMapInfo mapInfo) {
        if (adapter == null) {
            return;
        }
        adapter.onNotifyMapItemAdd(mapInfo);
    }

    /**
     * 按显示模式调整卡片列表
     */
    public void adjustCardList() {
        // Example: ["mapCard", "music"] becomes ["mapCard"] in mode 1 and ["music"] in mode 2.
        // Mode 1 adds mapCard even when the loaded list had none, and a null or empty list is left
        // as it is.
        if (cardList == null || cardList.size() == 0) {
            return;
        }
        if (mode == 1) {
            cardList.clear();
            cardList.add("mapCard");
        } else if (mode == 2) {
            // 移除地图卡片
            for (int i = 0; i < cardList.size(); i++) {
                if ("mapCard".equals(cardList.get(i))) {
                    cardList.remove(i);
                    // Returns after the first match, so only one mapCard entry is removed.
                    return;
                }
            }
        }
    }

    /**
     * Each card gets a left gap and, unless gridMode is 2, a top gap equal to
     * CardAdapter.decorationWidth, read again on every layout pass; right and bottom stay 0.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int mDecorationWidth;
        public int gridMode;

        public GridSpacingItemDecoration(int gridMode) {
            this.gridMode = gridMode;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // 获取项目的位置
            int position = parent.getChildAdapterPosition(view);
            // The last item is the one at adapter position itemCount - 1; a view that is being
            // removed reports NO_POSITION and never matches.
            boolean isLastItem = (position == state.getItemCount() - 1);
            // 计算偏移量
            mDecorationWidth = CardAdapter.decorationWidth;
            LogUtils.d(TAG, "mDecorationWidth = " + mDecorationWidth);
            outRect.bottom = 0;
            outRect.left = mDecorationWidth;
            if (gridMode == 2) {
                outRect.top = 0;
            } else {
                outRect.top = mDecorationWidth;
            }
            outRect.right = 0;
            // Each time the last item is measured, a blur refresh is scheduled 300 ms after the
            // next frame.
            if (isLastItem) {
                getRecyclerView(CardFragment.this).post(new Runnable() {
                    private void refreshCards() {
                        if (getAdapter(CardFragment.this) != null) {
                            getAdapter(CardFragment.this).refreshAllBlur();
                        }

                    }

                    @Override
                    public void run() {
                        com.blankj.utilcode.util.ThreadUtils.getMainHandler().postDelayed(
                                () -> refreshCards(),
                                300);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        // Static state outlives the instance, so it is reset here to keep the next fragment from
        // starting with restarts suppressed.
        isRestartMap = false;
        // Unregistered here rather than in onDestroyView, matching the once-per-fragment
        // registration in registerReceivers.
        if (appDiedReceiver != null) {
            getContext().unregisterReceiver(appDiedReceiver);
            appDiedReceiver = null;
        }
        if (packageReceiver != null) {
            getContext().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }

        // Tears down the map controller before the mini map is released.
        MapController.getInstance().onTearDown();

        if (adapter != null && adapter.getCardMiniMapView() != null) {
            adapter.getCardMiniMapView().destroy();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases everything tied to the view. The adapter is destroyed before cardList is
        // cleared because the adapter holds the same list object.
        super.onDestroyView();
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
        if (cardList != null) {
            cardList.clear();
            cardList = null;
        }
        if (cardRecycler != null) {
            cardRecycler.removeOnScrollListener(scrollListener);
            cardRecycler.setAdapter(null);
            cardRecycler.setLayoutManager(null);
            cardRecycler = null;
        }
        if (gridLayoutManager != null) {
            // Clears the static reference so it does not keep this view's context after the view
            // is gone.
            gridLayoutManager = null;
        }
        CardHelper.removeListener(marketListener);
        // The not-supported receiver follows the view lifecycle, since registerReceivers, which
        // adds it, runs from onCreateView.
        unregisterNotSupportReceiver();
    }

    public final void unregisterNotSupportReceiver() {
        // Without an attached context there is nothing to unregister from, so the receiver field
        // is left as it is.
        if (getContext() == null) {
            return;
        }
        if (notSupportReceiver != null) {
            getContext().unregisterReceiver(notSupportReceiver);
            notSupportReceiver = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG, "onHiddenChanged " + hidden);
        if (adapter != null) {
            // The adapter is told about both hiding and showing; the card refresh below runs only
            // on show.
            adapter.setMapOriginState(hidden);
        }

        if (!hidden) {
            if (cardRecycler != null) {
                cardRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Deferred to the next frame. With no current map, all cards are rebound
                        // and the blur is refreshed 350 ms later; with a map, the blur is
                        // refreshed at once and refreshCards(1) runs. The music card layout is
                        // updated in both cases.
                        if (adapter != null) {
                            if (MapConfigManager.getInstance()
                                    .getCurrentMapPkg() == null) {
                                adapter.notifyDataSetChanged();
                                updateScrollListener(350);
                            } else {
                                updateScrollListener(0);
                                adapter.refreshCards(1);
                            }
                            adapter.updateMusicCardLayout();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "onPause");
        super.onPause();
        // Tells the adapter to stop showing the detach frame while the fragment is paused.
        adapter.showMapDettachFrame(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume ");

        // Each resume plays the default map-attach animation and returns the list to the first
        // card.
        adapter.showDefaultMapAttachAnimation();
        cardRecycler.scrollToPosition(0);
        // 记录当前首选地图
        String preferMap = PreferenceUtil.getPreferMapApp(getContext());
        // curMapPkgName only follows the preference when the preference is non-empty, so an empty
        // preference keeps the last known map.
        if (!TextUtils.isEmpty(preferMap) && !TextUtils.equals(curMapPkgName, preferMap)) {
            LogUtils.d(TAG, "preferMap = " + preferMap + " | mCurMapPkgName = " + curMapPkgName);
            curMapPkgName = preferMap;
        }
        cardRecycler.post(new Runnable() {
            @Override
            public void run() {
                // Blur is refreshed 150 ms after the next frame and again 1500 ms after it, once
                // the map card refresh has been requested.
                updateScrollListener(150);
                if (adapter != null) {
                    LogUtils.d(TAG, "refreshMapData");
                    adapter.refreshCards(1);
                    updateScrollListener(1500);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view lifecycle, so focus changes stop arriving after onDestroyView.
        DockFocusManager.getInstance().getFocusLiveData()
                .observe(getViewLifecycleOwner(), isHome -> onFocusChanged((boolean) isHome));
    }

    /**
     * Home focus clears the focus inside the cards. Otherwise, focus is taken only when the card
     * fragment is the active one: the recycler gets it if nothing inside has focus, or the focused
     * child asks for it again.
     */
    public final void onFocusChanged(boolean isHome) {
        if (cardRecycler == null) {
            return;
        }
        String activeFrontTag = UCarFragmentManager.getmActiveFragmentTag();
        if (isHome) {
            UcarFocusManager.clearFocus(cardRecycler.findFocus());
        } else if ("card_fragment_tag".equals(activeFrontTag)) {
            if (cardRecycler.findFocus() == null) {
                cardRecycler.requestFocus();
            } else {
                UcarFocusManager.requestFocus(cardRecycler.findFocus());
            }
        }
    }

    /**
     * 应用被杀通知分发
     */
    public static void dispatchAppDied(@NonNull CardFragment fragment,
                                       @NonNull Context context,
                                       @NonNull Intent intent) {
        // Static entry point for AppDiedReceiver, which only holds a weak reference to the
        // fragment.
        fragment.onThirdAppDied(context, intent);
    }

    /**
     * 手机不支持投屏通知分发
     */
    public static void dispatchNotSupportIntent(@NonNull CardFragment fragment,
                                                @NonNull Context context, Intent srcIntent,
                                                int displayId) {
        // Static entry point for NotSupportReceiver; displayId is the virtual display the tips
        // screen opens on.
        fragment.startPhoneBlockActivity(context, srcIntent, displayId);
    }

    /**
     * 应用卸载通知分发
     */
    public static void dispatchAppRemoved(@NonNull CardFragment fragment,
                                          @NonNull Context context,
                                          @NonNull String appPkgName) {
        // Static entry point for PackageChangeReceiver.
        fragment.onPackageRemoved(context, appPkgName);
    }

    /**
     * Static getters used by the inner classes and callbacks; each returns null once onDestroyView
     * has cleared the field.
     */
    public static CardAdapter getAdapter(@NonNull CardFragment fragment) {
        return fragment.adapter;
    }

    public static RecyclerView.LayoutManager getLayoutManager(@NonNull CardFragment fragment) {
        return fragment.layoutManager;
    }

    public static Gson getGson(@NonNull CardFragment fragment) {
        return fragment.gson;
    }

    public static HomeCardRecyclerView getRecyclerView(@NonNull CardFragment fragment) {
        return fragment.cardRecycler;
    }

    private void registerNotSupportReceiver() {
        // Replaces the field with a new receiver on each call; only senders holding the given
        // permission can deliver to it.
        notSupportReceiver = new NotSupportReceiver(this);
        IntentFilter notSupportFilter = new IntentFilter(
                "not_support_in_mutil_display_activitys_action");
        getContext().registerReceiver(notSupportReceiver, notSupportFilter,
                "miui.car.permission.MI_CARLINK_STATUS", null,
                Context.RECEIVER_EXPORTED);
    }

    public final void onPackageRemoved(@NonNull Context context, @NonNull String appPkgName) {
        // If the removed package is the current map, map cleanup comes first; the media and
        // other-app icon resets follow, and finally the quick lists.
        if (TextUtils.equals(MapConfigManager.getInstance().getCurrentMapPkg(), appPkgName)) {
            MapStarterHelper.getInstance().onMapAppRemoved(appPkgName);
        }

        //媒体
        int mediaType = CarThirdAppsManager.getNormalInstance().getCastTypeFiltered("media_app", appPkgName);
        DoubleOpenAppHelper.getInstance().resetPackageState(appPkgName);
        // The media icon is cleared only when the removed app is the preferred media app and its
        // filtered media cast type is 2.
        if (mediaType == 2
                && appPkgName.equals(PreferenceUtil.getPreferMediaApp(context))) {
            AppListUtil.setMediaIcon(context, null);
        }
        //第三方应用
        if (CarThirdAppsManager.getNormalInstance()
                .hasAppType(appPkgName, "other")
                && appPkgName.equals(PreferenceUtil.getPreferOtherApp(context))) {
            AppListUtil.setOtherIcon(context, null);
        }
        removeAppFromQuickList(appPkgName);

    }

    public final void removeAppFromQuickList(String pkgName) {
        // With no dock list loaded, only the first matching entry of the app list is removed.
        // Otherwise the first match is removed from the dock, the dock is saved as JSON under
        // quick_app_key and then removed from the app list as well. Example: removing "b" from
        // dock [a, b] saves [a].
        List<ApplicationInfo> list = AppViewModel.getDockApps().getValue();
        if (list == null) {
            List<ApplicationInfo> appList = AppViewModel.getAppList().getValue();
            if (appList == null) {
                return;
            }
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).packageName.equals(pkgName)) {
                    appList.remove(i);
                    AppViewModel.getAppList().setValue(appList);
                    return;
                }
            }
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).packageName.equals(pkgName)) {
                list.remove(i);
                AppViewModel.getDockApps().setValue(list);
                // The dock list is saved as JSON so that loadApps can restore it on the next
                // start.
                SPUtils.getInstance("quick_app_sp")
                        .put("quick_app_key", gson.toJson(list));
                break;
            }
        }
        List<ApplicationInfo> appList = AppViewModel.getAppList().getValue();
        if (appList == null) {
            return;
        }
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).packageName.equals(pkgName)) {
                appList.remove(i);
                AppViewModel.getAppList().setValue(appList);
                break;
            }
        }
    }

    public final void startPhoneBlockActivity(Context mContext, Intent intent,
                                              int displayId) {
        try {
            // getParcelableExtra with a class argument needs API 33 (TIRAMISU), so below that
            // level, or with no intent, the checks are skipped and the tips screen opens directly.
            if (!(intent == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
                String callerPkgName = intent.getStringExtra("caller_package_name");
                String targetPkgName = intent.getStringExtra("target_package_name");
                Intent srcIntent = intent.getParcelableExtra("src_intent_from_caller",
                        Intent.class);
                LogUtils.d(TAG, "callerPkgName [" + callerPkgName + "] targetPkgName [" + targetPkgName
                        + "] intent [" + (srcIntent != null) + "]");
                // Without the caller's original intent nothing is shown at all.
                if (srcIntent == null) {
                    return;
                }
                int debugMode = Settings.Global.getInt(
                        BaseApplication.getAppContext().getContentResolver(),
                        "ucar_ae_projection_debug_mode",
                        0
                );
                LogUtils.d(TAG, "debugMode is [" + debugMode + "]");
                // With the debug setting at 0 and the phone locked or in use, a redirect dialog is
                // shown instead of the tips screen; any other setting value always opens the tips
                // screen.
                if (debugMode == 0) {
                    if (ActivityStateManager.getInstance().isPhoneLocked()
                            || ActivityStateManager.getInstance().isPhoneInUse()) {
                        DialogNavigationParams param = new DialogNavigationParams(
                                null, IDisplayStackManager.MyDisplayType.CAR_PARENT,
                                INavigationRouting.NavigationFrom.FROM_DOCKER);
                        param.setDisplayStack(
                                OpenOtherAppInterceptorDialog.create(
                                        R.drawable.tips_icon,
                                        R.string.toast_redirect_tips,
                                        R.string.toast_redirect_tips_positive));
                        NavigationRouting.getInstance().go(param);
                        return;
                    }
                }
            }

            // The received intent is passed on whole as src_intent so that PhoneBlockTipsActivity
            // can read it.
            Bundle data = new Bundle();
            data.putParcelable("src_intent", intent);

            Intent tempIntent = new Intent(
                    mContext,
                    PhoneBlockTipsActivity.class);
            tempIntent.putExtras(data);
            ActivityOptions options = ActivityOptions.makeBasic();
            // FLAG_ACTIVITY_NEW_TASK is needed to start from a non-activity context, and the
            // options put the screen on the given display.
            options.setLaunchDisplayId(displayId);
            tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(tempIntent, options.toBundle());
        } catch (Exception e) {
            LogUtils.e(TAG, "error: " + e.getMessage());
        }
    }

    /**
     * 后台加载已安装应用，并排除已保存在快捷栏中的应用
     */
    public final void loadApps(Context mContext) {
        // The installed-app scan runs on an IO thread; onSuccess runs on the main thread, where
        // setting the view-model LiveData is allowed.
        com.blankj.utilcode.util.ThreadUtils.executeByIo(
                new com.blankj.utilcode.util.ThreadUtils.SimpleTask<ArrayList<ApplicationInfo>>() {
            @Override
            public ArrayList<ApplicationInfo> doInBackground() {
                return AppListUtil.getSupportApps(mContext);
            }

            @Override
            public void onSuccess(ArrayList<ApplicationInfo> installedApps) {
                Type typeAppInfo = new TypeToken<ArrayList<ApplicationInfo>>() {
                }.getType();
                // Restores the saved dock list. When nothing parses, homeAppList is null,
                // slotPkgNames is empty and every installed app stays in the app list.
                ArrayList<ApplicationInfo> homeAppList =
                        getGson(CardFragment.this).fromJson(
                                SPUtils.getInstance("quick_app_sp")
                                        .getString("quick_app_key"), typeAppInfo);

                Set<String> slotPkgNames = homeAppList != null ?
                        homeAppList.stream()
                                .map(info -> info.packageName)
                                .collect(Collectors.toSet())
                        : new HashSet<>();
                // Example: with installed apps [a, b, c] and dock [b], the app list becomes [a,
                // c], and the dock is published separately.
                installedApps.removeIf(info -> slotPkgNames.contains(info.packageName));

                if (homeAppList != null && !homeAppList.isEmpty()) {
                    // An empty saved dock does not replace the dock LiveData.
                    AppViewModel.setDockApps(homeAppList);
                    installedApps = (ArrayList<ApplicationInfo>) installedApps.stream()
                            .filter(info -> !homeAppList.contains(info))
                            .collect(Collectors.toList());
                }
                AppViewModel.setAppList(installedApps);
            }
        });
    }

    /**
     * CardHelper callback that refills cardList in place with the installed cards, applies the
     * mode filter again and lets the adapter re-sort; the uninstalled list is not used.
     */
    private void updateCardList(ArrayList installedList, ArrayList uninstalledList) {
        cardList.clear();
        cardList.addAll(installedList);
        adjustCardList();
        if (adapter != null) {
            adapter.resortData(cardList);
        }
    }
}
