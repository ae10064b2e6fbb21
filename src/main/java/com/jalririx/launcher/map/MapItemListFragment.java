/*
 * Shows a two-column grid of points of interest, carried as JSON in the activity intent, and
 * navigates to the one the user taps or picks by voice. Selecting an item asks MapControllerHelper
 * for a map package. When a package comes back, navigation starts at once; on null, navigation is
 * left to the callback it was given, which runs launchItem. The fragment listens to panel offsets
 * and voice clicks from onCreateView until onDestroyView. On every resume it reparses the items
 * and rebuilds the title bar.
 */
package com.jalririx.launcher.map;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.view.AutoFocusRecyclerView;
import com.jalririx.launcher.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.voice.VoiceStateNotifier;

import java.util.ArrayList;
import java.util.List;

import animation.ThemeStyler;
import animation.ViewUtils;
import app.display2.TextSizeUtils;
import app.mapproxy.PoiItem;

import voice.AsrFlag;
import voice.MainThreadNotifier;

import com.jeremyliao.liveeventbus.LiveEventBus;

import com.xiaomi.voiceassistant.ConversationManager;

public class MapItemListFragment extends Fragment implements VoiceStateNotifier.VoiceStateListener, MainThreadNotifier.Listener {
    private static final String TAG = "MapItemListFragment";
    public MapItemsRecyclerViewAdapter adapter;
    public List<PoiItem> items = new ArrayList<>();
    public ImageView backButton;
    public View titleContainer;
    public View titleTopSpace;
    public AutoFocusRecyclerView recyclerView;
    /**
     * Read from the "from" entry of the intent's bundle extra, and 0 when absent. A value of 0
     * hides the title bar; a value of 1 skips the voice-assistant step after navigating.
     */
    public int fromSource;
    public View rootView;

    /**
     * Callback path from selectMapPackage. It navigates to the item's coordinates with the given
     * package but, unlike onItemClick, does not touch the voice assistant afterwards.
     */
    private void launchItem(PoiItem poiInfo, String pageName) {
        LogUtils.logDebug(TAG, "[pkgNamSDe]:" + pageName);
        String latitude = String.valueOf(poiInfo.getLatitude());
        String longitude = String.valueOf(poiInfo.getLongitude());
        MapControllerHelper.getInstance().navigateToPoint(getContext(), pageName, latitude, longitude);
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Gaining focus while the dock holds focus leaves the back button's look unchanged; losing
     * focus is always applied.
     */
    private void onBackFocusChanged(View view, boolean focused) {
        if ((focused && DockFocusManager.getInstance().hasFocus()) || this.backButton == null) {
            return;
        }
        ThemeStyler.applyBackFocus(this.backButton, focused);
    }

    /**
     * Rebinds every row so the item views pick up the new day or night theme.
     */
    private void onDayNightChanged(Object obj) {
        if (obj.equals("action_day_night_switch")) {
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 1.25% of the window width, truncated; a width of 1920 gives 24.
     */
    public final int getEdgeMargin() {
        return (int) (ScreenUtil.getWindowWidth(BaseApplication.getAppContext()) * 1.25f / 100.0f);
    }

    /**
     * The bounds check matters because voice selection passes a shifted position and a null view.
     */
    public final void onItemClick(View view, int position) {
        if (position >= 0 && position < this.items.size()) {
            PoiItem poiInfo = this.items.get(position);
            if (poiInfo == null) {
                return;
            }
            String mapPackage = MapControllerHelper.getInstance().selectMapPackage(getContext(), str -> launchItem(poiInfo, str));
            if (mapPackage == null) {
                return;
            }
            LogUtils.logDebug(TAG, "[pkgNamSDe]:" + mapPackage);
            String latitude = String.valueOf(poiInfo.getLatitude());
            String longitude = String.valueOf(poiInfo.getLongitude());
            MapControllerHelper.getInstance().navigateToPoint(getContext(), mapPackage, latitude, longitude);
            // Source 1 stops here. For other sources, the voice assistant is told to stop when it
            // is available, and a toast is shown when it is not.
            if (this.fromSource == 1) {
                return;
            }
            if (!AsrFlag.isEnabled()) {
                ToastUtils.showToastRes(getContext(), R.string.toast_notify_selteto_loading, 1);
            } else {
                ConversationManager.getInstance().startVoiceAssistByAction("com.miui.carlink.ACTION_FORCE_STOP_VOICE_ASSIST");
            }
        }
    }

    /**
     * Runs on every resume, so the title bar follows the current intent. The back button is a
     * square 48/720 of the window height, which is 72 for a height of 1080.
     */
    public final void setupTitleBar(View view) {
        if (getActivity() != null && view != null) {
            if (getActivity().getIntent() == null) {
                return;
            }
            BaseBundle bundleExtra = getActivity().getIntent().getBundleExtra("bundle_key_extra");
            if (bundleExtra != null) {
                this.fromSource = bundleExtra.getInt("from", 0);
            } else {
                this.fromSource = 0;
            }
            int backButtonSize = (ScreenUtil.getScreenHeight() * 48) / 720;
            int edgeMargin = getEdgeMargin();
            this.backButton = view.findViewById(R.id.back_btn);
            TextView titleView = view.findViewById(R.id.title_view);
            this.titleContainer = view.findViewById(R.id.title_container);
            this.titleTopSpace = view.findViewById(R.id.title_top_space);
            ThemeStyler.applyBackImage(getContext(), this.backButton);
            ViewUtils.setSize(this.backButton, backButtonSize, backButtonSize);
            UcarFocusManager.getInstance().setOnCommonFocusChangeListener(this.backButton, (v, focused) -> onBackFocusChanged(v, focused));
            this.backButton.setOnClickListener(v -> onBackClick(v));
            // Source 0 hides the title and keeps only an edge-margin gap above the list. Other
            // sources show the title with a top gap of 40/720 and a title height of 69/720 of the
            // window height, so 40 and 69 for a height of 720.
            if (this.fromSource == 0) {
                this.titleContainer.setVisibility(View.GONE);
                ViewUtils.setHeight(this.titleTopSpace, edgeMargin);
            } else {
                TextSizeUtils.setTextSizeByFactor(titleView, 25, 720.0d);
                ViewUtils.setHeight(this.titleTopSpace, (ScreenUtil.getScreenHeight() * 40) / 720.0d);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.titleContainer.getLayoutParams();
                marginLayoutParams.setMargins(edgeMargin, 0, 0, edgeMargin);
                marginLayoutParams.height = (ScreenUtil.getScreenHeight() * 69) / 720;
                this.titleContainer.setLayoutParams(marginLayoutParams);
                this.titleContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs recyclerView, so it works only after initView has run.
     */
    public final void setRecyclerTopMargin(int topMargin) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.recyclerView.getLayoutParams();
        marginLayoutParams.topMargin = topMargin;
        this.recyclerView.setLayoutParams(marginLayoutParams);
    }

    public final void initView(View view) {
        AutoFocusRecyclerView tvRecyclerView = view.findViewById(R.id.map_items_recyclerview);
        this.recyclerView = tvRecyclerView;
        tvRecyclerView.addItemDecoration(new MapItemDividerItemDecoration());
        // Two columns, matching the fixed span of 2 that MapItemDividerItemDecoration assumes.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        // The adapter starts over the current items list, which is empty at first; onResume later
        // hands it the parsed items.
        this.adapter = new MapItemsRecyclerViewAdapter(getActivity(), this.items);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener((itemView, position) -> onItemClick(itemView, position));
        this.recyclerView.setOnEdgeFocusListener(new AutoFocusRecyclerView.OnEdgeFocusListener() {
            @Override // the last position: a down or right key at the list's edge
            public boolean onEdgeKey(View current, KeyEvent event) {
                if (UcarFocusManager.isDownOrRight(event) && MapItemListFragment.this.backButton != null) {
                    MapItemListFragment.this.backButton.requestFocus();
                    return false;
                }
                return false;
            }
        });
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(), o -> onDayNightChanged(o));
    }

    @Override // app.voice.VoiceStateNotifier.VoiceStateListener
    public void onStateChanged(int bottom) {
        // While the title bar is visible it already spaces the list, so panel offsets are ignored.
        // Otherwise the list's top margin follows the panel's bottom edge.
        View view = this.titleContainer;
        if (view != null && view.isShown()) {
            return;
        }
        setRecyclerTopMargin(bottom);
    }

    @Override // voice.MainThreadNotifier.Listener
    public int onEvent(int position) {
        // Voice positions are 1-based here, so position 1 selects the first item; the view is null
        // on this path.
        LogUtils.logDebug(TAG, "[onSelect]:" + position);
        onItemClick(null, position - 1);
        return MainThreadNotifier.Listener.super.onEvent(position);
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Registered here and removed in onDestroyView, so callbacks arrive only while the view
        // exists.
        VoiceStateNotifier.getInstance().addListener(this);
        MainThreadNotifier.getInstance().setListener(this);
        rootView = layoutInflater.inflate(R.layout.fragement_map_items, viewGroup, false);
        initView(rootView);
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        VoiceStateNotifier.getInstance().removeListener(this);
        MainThreadNotifier.getInstance().removeListener(this);
    }

    @Override // app.voice.VoiceStateNotifier.VoiceStateListener
    public void onVoiceEnded() {
        // Once the panel is dismissed, the list moves back to the top.
        setRecyclerTopMargin(0);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        setupTitleBar(rootView);
        // Parsed anew on every resume and stored in items, so onItemClick indexes the same list
        // the adapter shows.
        List<PoiItem> list = (List) new Gson().fromJson(getActivity().getIntent().getStringExtra("map_items_data"), new TypeToken<List<PoiItem>>() {
        }.getType());
        this.items = list;
        this.adapter.setItems(list);
    }
}
