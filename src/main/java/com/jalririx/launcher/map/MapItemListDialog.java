/*
 * Shows a list of places, parsed from a JSON array of PoiItem, as a two-column grid in a
 * transparent side window on the car display, and opens the chosen place in the map app by its
 * coordinates. Callers go through showOrUpdateDialog, which either reuses the showing instance
 * held in currentDialog or builds one with createDialog and hands it to navigation routing.
 * onCreate inflates the views and loads the items. The show listener attaches the voice-state,
 * selection and voice-assist observers; the dismiss listener removes them, removes the day/night
 * observer and clears currentDialog. A pick arrives either as a click from the adapter or as a
 * spoken number through onEvent.
 */
package com.jalririx.launcher.map;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.display.DialogBaseDisplayStack;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.navigationrouting.DialogNavigationParams;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.DisplayContextHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.view.AutoFocusRecyclerView;
import com.jalririx.launcher.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.miui.carlink.castfwk.CastController;
import com.thkj.liveeventbus.VoiceAssistData;

import app.mapproxy.PoiItem;
import app.voice.VoiceStateNotifier;
import appstate.CarDisplayManager;
import focus2.FocusHelper;
import focus2.UcarFocusChangeListener;
import animation.ThemeStyler;
import animation.ViewUtils;
import app.display2.TextSizeUtils;
import voice.AsrFlag;
import voice.MainThreadNotifier;
import voiceassist.VoiceAssistManager;
import com.xiaomi.voiceassistant.ConversationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图地点列表Dialog
 */
public class MapItemListDialog extends DialogBaseDisplayStack
        implements VoiceStateNotifier.VoiceStateListener,
        MainThreadNotifier.Listener {

    private static final String TAG = "MapItemListDialog";

    /**
     * The single tracked instance. It is set when a dialog is created and cleared only by the
     * dismiss listener, which lets showOrUpdateDialog refill a showing dialog instead of opening a
     * second one.
     */
    public static MapItemListDialog currentDialog;

    /**
     * Replaced by the parsed list on each load, so handleItemClick indexes the same list the
     * adapter shows.
     */
    public List<PoiItem> mapItems = new ArrayList<>();
    public MapItemsRecyclerViewAdapter adapter;
    public AutoFocusRecyclerView recyclerView;
    public ImageView backButton;
    public View contentView;
    public View titleContainer;
    /**
     * Compared with "source_from_selteto" to hide the title bar and to stop voice assist after
     * dismissal.
     */
    public String source;
    public String itemsJson;

    /**
     * Kept in fields so the same observer objects can be removed later; a fresh method reference
     * would be a different object and would not be removed.
     */
    public final Observer<VoiceAssistData> voiceObserver = this::onVoiceAssistData;
    private final Observer<Object> dayNightObserver = this::onDayNightChanged;

    public MapItemListDialog(@NonNull Context context, @Nullable String source, @Nullable String itemsJson) {
        super(context, R.style.BlurDialogTheme);
        this.source = source;
        this.itemsJson = itemsJson;
    }

    @NonNull
    @Override
    public String getStackName() {
        return TAG;
    }

    @Override
    public int getStackId() {
        return CarDisplayManager.getInstance().getDefaultWrapper().getStackId();
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return IDisplayStackManager.MyDisplayType.CAR_PARENT;
    }

    // ========== 静态方法：显示Dialog ==========

    public static void showDialog(String source, String itemsJson) {
        // Logs false only when no display context could be created.
        boolean success = showOrUpdateDialog(source, itemsJson);
        LogUtils.d(TAG, "[MapItemListDialog] showDialog :" + success);
    }

    /**
     * Posts to the main thread, where dialog creation and view changes have to run.
     */
    public static void showDialogAsync(final String source, final String itemsJson) {
        ThreadUtil.runOnMainThread(() -> showDialog(source, itemsJson));
    }

    /**
     * Does nothing when no dialog is showing; after a dismiss, the dismiss listener clears
     * currentDialog.
     */
    public static void dismissCurrentDialog() {
        if (currentDialog == null || !currentDialog.isShowing()) return;
        currentDialog.dismiss();
    }

    public static void dismissDialogDelayed() {
        ThreadUtil.runOnMainThread(MapItemListDialog::dismissCurrentDialog);
    }

    public static void forceStopVoiceAssist() {
        ConversationManager.getInstance().startVoiceAssistByAction("com.miui.carlink.ACTION_FORCE_STOP_VOICE_ASSIST");
    }

    public static boolean showOrUpdateDialog(String source, String itemsJson) {
        // A showing dialog is refilled in place with the new JSON and source, and this counts as
        // success.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.updateData(itemsJson, source);
            return true;
        }

        // currentDialog is assigned before routing, so it already points at the new dialog before
        // it is shown. A null result leaves it null and returns false.
        currentDialog = createDialog(source, itemsJson);
        if (currentDialog == null) return false;

        DialogNavigationParams params = new DialogNavigationParams(
                TAG,
                IDisplayStackManager.MyDisplayType.CAR_PARENT,
                INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY);
        params.setDisplayStack(currentDialog);
        INavigationRouting.ImplHolder.getImpl().go(params);
        return true;
    }

    public static MapItemListDialog createDialog(String source, String itemsJson) {
        int displayId = CarDisplayManager.getInstance().getDefaultWrapper().getStackId();
        // The default wrapper's stack id is used as the display id, and the same window type 2039
        // is given to both the display context and the window.
        Context displayContext = DisplayContextHelper.createDisplayContext(displayId, 2039);
        if (displayContext == null) return null;

        MapItemListDialog dialog = new MapItemListDialog(displayContext, source, itemsJson);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setType(2039);

            // With the map on screen the list covers the full width; otherwise it takes
            // ScreenUtil's adjusted width, and END gravity keeps it at the trailing edge.
            if (FocusHelper.getInstance().isMapShowing()) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            } else {
                window.setLayout(ScreenUtil.getAdjustedWidth(), WindowManager.LayoutParams.MATCH_PARENT);
            }

            window.setDimAmount(0.0f); // 不使用背景昏暗遮罩
            window.setGravity(Gravity.END);
            // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
            // with dimming cleared the content behind stays fully visible.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    // ========== 生命周期 ==========

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();

        // The show and dismiss listeners are set after the content is built; observers are
        // attached only once the window is actually shown.
        setOnShowListener(this::onDialogShown);
        setOnDismissListener(this::onDialogDismissed);
    }

    /**
     * 初始化Dialog内容视图
     * 统一XML加载和视图获取
     */
    public final void initContentView() {
        // Inflated without a parent and then set as the whole dialog content.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragement_map_items, null);
        setContentView(contentView);

        recyclerView = contentView.findViewById(R.id.map_items_recyclerview);
        recyclerView.addItemDecoration(new MapItemDividerItemDecoration());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new MapItemsRecyclerViewAdapter(getContext(), mapItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::handleItemClick);

        recyclerView.setOnEdgeFocusListener(this::onEdgeKey);

        // Registered here at creation but removed in the dismiss listener, so it stays active from
        // creation to dismissal.
        LiveEventBus.get("action_day_night_switch").observeForever(dayNightObserver);

        loadItemsFromExtra();
    }

    public final void loadItemsFromExtra() {
        // Empty JSON returns before initTitleBar, so the title bar and the back button's listeners
        // are set up only when some JSON was supplied.
        if (TextUtils.isEmpty(itemsJson)) {
            LogUtils.d(TAG, "initData: EXTRA_MAP_ITEMS_DATA is empty");
            return;
        }

        try {
            Gson gson = new Gson();
            List<PoiItem> parsedList = gson.fromJson(itemsJson, new TypeToken<List<PoiItem>>() {
            }.getType());

            // On a null parse result or a JsonSyntaxException, the previous items stay on screen
            // and the title bar is still refreshed.
            if (parsedList != null && adapter != null) {
                mapItems = parsedList;
                adapter.setItems(parsedList);
            } else {
                LogUtils.w(TAG, "initData: parsedList or mAdapter is null");
            }
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, "initData: failed to parse EXTRA_MAP_ITEMS_DATA", e);
        }

        // Runs after every load, including each updateData, so the title layout always follows the
        // latest source.
        initTitleBar(contentView);
    }

    public final void initTitleBar(View contentView) {
        if (contentView == null) return;

        // Sizes scale from a 720px-high design, so on a 1080px screen the back button is
        // 1080*48/720 = 72px square; integer division truncates.
        int height = ScreenUtil.getScreenHeight() * 48 / 720;
        int edgeMargin = getEdgeMargin();

        backButton = contentView.findViewById(R.id.back_btn);
        TextView titleView = contentView.findViewById(R.id.title_view);

        titleContainer = contentView.findViewById(R.id.title_container);
        View titleTopSpace = contentView.findViewById(R.id.title_top_space);

        ThemeStyler.applyBackImage(getContext(), backButton);
        ViewUtils.setSize(backButton, height, height);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(backButton, this::onBackFocusChanged);
        backButton.setOnClickListener(this::onBackClicked);
        backButton.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (hasFocus) {
                    backButton.setImageResource(R.drawable.ic_settings_back_white);
                    backButton.setBackgroundResource(R.drawable.back_image_focus_drawable);
                } else {
                    ThemeStyler.applyBackImage(getContext(), backButton);
                }
            }
        });

        // The selteto source hides the title and keeps only an edge-margin gap above the list.
        // Other sources show the title with a gap of 40/720 of the screen height above it and a
        // container 69/720 of the screen height tall.
        if ("source_from_selteto".equals(source)) {
            titleContainer.setVisibility(View.GONE);
            ViewUtils.setHeight(titleTopSpace, edgeMargin);
        } else {
            TextSizeUtils.setTextSizeByFactor(titleView, 25, 720d);
            ViewUtils.setHeight(titleTopSpace, 40 * ScreenUtil.getScreenHeight() / 720d);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleContainer.getLayoutParams();
            params.setMargins(edgeMargin, 0, 0, edgeMargin);
            params.height = 69 * ScreenUtil.getScreenHeight() / 720;
            titleContainer.setLayoutParams(params);
            titleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 1.25% of the window width, e.g. 1920 * 1.25 / 100 = 24px.
     */
    public final int getEdgeMargin() {
        return (int) (ScreenUtil.getWindowWidth(BaseApplication.getAppContext()) * 1.25f / 100);
    }

    private void onBackFocusChanged(View view, boolean hasFocus) {
        // When the dock holds focus, a focus gain here is ignored, so the back button is not drawn
        // as focused.
        if (hasFocus && DockFocusManager.getInstance().hasFocus()) {
            return;
        }
        if (backButton != null) {
            ThemeStyler.applyBackFocus(backButton, hasFocus);
        }
    }

    private void onBackClicked(View v) {
        dismiss();
    }

    /**
     * Always returns true and consumes every edge key. Up or left moves focus to the back button
     * when it is on screen; otherwise that key, like down and right, is passed to
     * FocusAnimatorHelper.
     */
    private boolean onEdgeKey(View view, KeyEvent event) {
        if (UcarFocusManager.isUpOrLeft(event)) {
            if (backButton != null && backButton.isShown()) {
                backButton.requestFocus();
            } else {
                FocusAnimatorHelper.handleKeyFocus(view, event);
            }
        } else if (UcarFocusManager.isDownOrRight(event)) {
            FocusAnimatorHelper.handleKeyFocus(view, event);
        }
        return true;
    }

    private void onDayNightChanged(Object data) {
        // Only a payload equal to the event key triggers the full adapter refresh.
        if (data.equals("action_day_night_switch")) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // ========== 事件处理 ==========

    public final void handleItemClick(View v, int position) {
        LogUtils.d(TAG, "handleItemClick:" + position);
        // Out-of-range positions are ignored without dismissing, such as -1 from a spoken 0 or a
        // number past the end of the list.
        if (position < 0 || position >= mapItems.size()) return;

        PoiItem poiItem = mapItems.get(position);
        if (poiItem == null) {
            dismiss();
            return;
        }

        // Without a current map app the user sees a toast and the dialog closes without opening
        // any map.
        String pkg = MapConfigManager.getInstance().getCurrentMapPkg();
        LogUtils.d(TAG, "[handleItemClick] pkg :" + pkg);
        if (pkg == null) {
            ToastUtils.showToastRes(getContext(), R.string.no_used_map_hint, Toast.LENGTH_LONG);
            dismiss();
            return;
        }

        onItemChosen(poiItem);
        dismiss();
    }

    private void handleItemSelected(int index) {
        // Spoken choices are 1-based, so saying 1 selects position 0; no row view is involved, so
        // the view is null.
        handleItemClick(null, index - 1);
    }

    private void onVoiceAssistData(VoiceAssistData data) {
        if (data == null) return;
        // A map voice-assist intent closes the list; the intent itself is only logged here.
        if ("com.lorvalix.intent.action.VOICE_ASSIST_MAP".equals(data.getKey()) && data.getValue() instanceof Intent) {
            dismiss();
            LogUtils.d(TAG, "onReceive: " + data.getValue());
        }
    }

    private void onDialogShown(DialogInterface dialog) {
        // Registered on show and removed in onDialogDismissed, so voice state and spoken
        // selections reach only the dialog on screen.
        VoiceStateNotifier.getInstance().addListener(this);
        MainThreadNotifier.getInstance().setListener(this);
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).observeForever(voiceObserver);
        LogUtils.i(TAG, "OnShowListener: " + dialog);
    }

    private void onDialogDismissed(DialogInterface dialog) {
        VoiceStateNotifier.getInstance().removeListener(this);
        MainThreadNotifier.getInstance().removeListener(this);
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).removeObserver(voiceObserver);
        LiveEventBus.get("action_day_night_switch").removeObserver(dayNightObserver);
        // Clearing currentDialog makes the next showOrUpdateDialog create a fresh dialog.
        currentDialog = null;
        LogUtils.i(TAG, "OnDismissListener: " + dialog);
    }

    // ========== 接口实现 ==========

    @Override
    public void onStateChanged(int height) {
        // With the title visible the list keeps its position; with the title hidden the list is
        // pushed down by the reported height.
        if (titleContainer != null && titleContainer.isShown()) return;
        applyTopMargin(height);
    }

    @Override
    public void onVoiceEnded() {
        // Resets the top margin to 0 when voice ends, whatever the title state.
        applyTopMargin(0);
    }

    @Override
    public void dismiss() {
        CastController.flashFrameTemporary();
        // For the selteto source with ASR enabled, voice assist is force-stopped 2 seconds after
        // closing; the posted task runs even after the dialog is gone.
        if ("source_from_selteto".equals(source) && AsrFlag.isEnabled()) {
            ThreadUtil.getMainHandler().postDelayed(() -> forceStopVoiceAssist(), 2000L);
        }
        super.dismiss();
    }

    @Override
    public int onEvent(int select) {
        LogUtils.d(TAG, "[onSelect]:" + select);
        ThreadUtil.runOnMainThread(() -> handleItemSelected(select));
        // Item handling is posted to the main thread. The return value comes from the interface
        // default and does not show whether the pick was valid.
        return MainThreadNotifier.Listener.super.onEvent(select);
    }

    // ========== 数据处理 ==========

    public final void applyTopMargin(int height) {
        if (recyclerView == null) return;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        params.topMargin = height;
        recyclerView.setLayoutParams(params);
    }

    public final void onItemChosen(PoiItem poi) {
        if (poi == null) return;
        // Latitude and longitude are passed as strings produced by String.valueOf, and the first
        // argument is null.
        VoiceAssistManager.openMapWithLocation(null, String.valueOf(poi.getLatitude()), String.valueOf(poi.getLongitude()));
    }

    public final void updateData(String jsonData, String newSource) {
        LogUtils.d(TAG, "updateData: update UI with new data");
        this.itemsJson = jsonData;
        this.source = newSource;
        loadItemsFromExtra();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LogUtils.d(TAG, "onFinish: ");
    }

    /**
     * Dialog显示时按键直接关闭Dialog并消费事件
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Any key pressed while the dialog is showing closes it and is consumed; otherwise the key
        // is not handled here.
        if (isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }
}
