/*
 * Fragment that hosts the card grid. onCreateView inflates a single- or multi-column layout,
 * builds the views, subscribes to the card list in CustomCardViewModel, then listens for focus,
 * theme, dock and map events. New card lists flow through onCardsLoaded into
 * CardAdapterV2.replaceItems, while events end in refreshCards, updateFocus or reloadCardData. In
 * single-column layout the fragment owns a map card in its own container outside the grid and
 * forwards the SizeControl calls to it; in multi-column layout the map lives inside the adapter.
 * Views and adapter are nulled in onDestroyView, so handlers check them first.
 */
package com.jalririx.launcher.card.v2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import app.cards.CardItem;
import app.cards.CardModelUtil;
import app.cards.DimenUtils;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.card.NewCardMinMapView;
import com.jalririx.launcher.card.helper.FocusBorderDecoration;
import com.jalririx.launcher.card.v2.widget.BaseCardView;
import com.jalririx.launcher.map.view.MapSurfaceHost;
import com.jalririx.launcher.settings.car.activity.bean.viewmodel.CustomCardViewModel;
import com.lorvalix.map.UCarMapInfo;

import theme.ViewHelper;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import miuix.recyclerview.widget.RecyclerView;

public class CardFragmentV2 extends Fragment implements MapSurfaceHost.SizeControl {
    public RecyclerView recyclerView;
    public CardAdapterV2 adapter;
    public NewCardMinMapView minMapView;

    @Override
    public void reset() {
        if (minMapView != null) {
            minMapView.reset();
        }
    }

    @Override
    public void layoutSurface(int mapWidth, int mapHeight, int offsetHeight) {
        if (minMapView != null) {
            minMapView.layoutSurface(mapWidth, mapHeight, offsetHeight);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (minMapView != null) {
            minMapView.onOrientationChanged(isLandscape);
        }
    }

    @Override
    public void onModeChanged(int userMode) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                CardModelUtil.isSingleColumnLayout() ?
                        R.layout.fragment_card_vertical_v2 : R.layout.fragment_card_v2,
                container,
                false);
        // Views come first because onCardsLoaded drops a list while adapter or recyclerView is
        // null.
        setupViews(view);
        setupViewModel();
        observeEvents();
        return view;
    }

    public final void setupViews(View view) {
        // Only the single-column layout has a separate map card, and it is set up before the grid.
        if (CardModelUtil.isSingleColumnLayout()) {
            setupMinMapView(view);
        }
        setupRecyclerView(view);
    }

    public final void setupViewModel() {
        CustomCardViewModel viewModel = new ViewModelProvider(requireActivity())
                .get(CustomCardViewModel.class);
        viewModel.getAvailableCards().observe(getViewLifecycleOwner(), this::onCardsLoaded);
        viewModel.initDefaultCards(getContext());
    }

    public final void observeEvents() {
        DockFocusManager.getInstance().getFocusLiveData().observe(getViewLifecycleOwner(), this::updateFocus);
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(), this::onThemeSwitched);
        LiveEventBus.get("action_switch_dock_position", Boolean.class).observe(getViewLifecycleOwner(), this::onDockPositionChanged);
        LiveEventBus.get("map_item_show_event", UCarMapInfo.class).observe(this, this::onMapItemShow);
        LiveEventBus.get("map_exited_event", String.class).observe(this, this::onMapExited);
        LiveEventBus.get("page_changed_event", String.class).observe(this, this::onPageChanged);
    }

    /**
     * hasFocus is the dock focus state. When the dock takes focus, the grid is redrawn so
     * FocusBorderDecoration drops its border, and the card's focus is cleared. When the dock gives
     * focus back and this fragment's tag is the active one, the first card is focused and the
     * border is redrawn.
     */
    public final void updateFocus(boolean hasFocus) {
        if (recyclerView == null) {
            return;
        }
        if (hasFocus) {
            recyclerView.postInvalidateOnAnimation();
            UcarFocusManager.clearFocus(recyclerView.findFocus());
        } else {
            // 当焦点从其他区域（如 DockFocus）返回时，确保卡片中有焦点
            if ("home_card_v2_fragment".equals(UCarFragmentManager.getmActiveFragmentTag())) {
                UcarFocusManager.focusRecyclerViewOnFirstItem(recyclerView);
                recyclerView.postInvalidateOnAnimation();
            }
        }
    }

    private void onCardsLoaded(ArrayList customCards) {
        List<CardItem> items = CardModelUtil.buildCardList(customCards);
        // The built list goes through filterPhoneMirrorCards before the adapter gets it; the grid
        // then scrolls back to position 0.
        CardModelUtil.filterPhoneMirrorCards(items);

        if (adapter != null && recyclerView != null) {
            adapter.replaceItems(items);
            recyclerView.scrollToPosition(0);
        }
    }

    private void onThemeSwitched(Object event) {
        LogUtils.d("CardFragmentV2", "DayNight switch event: " + event);
        // Only the day-night and wallpaper events act: padding is recomputed and cards keep their
        // views, only reapplying their style.
        if (event.equals("action_day_night_switch") ||
                event.equals("action_wallpaper_switch")) {
            updateRecyclerPadding();
            refreshCards(false, true);
        }
    }

    private void onDockPositionChanged(Boolean event) {
        if (event == null) {
            return;
        }
        LogUtils.d("CardFragmentV2", "Dock position switch: " + event);
        // A dock move needs a full rebind rather than a style refresh, since onBindViewHolder sets
        // the first card's dock enter direction.
        refreshCards(false, false);
    }

    private void onMapItemShow(UCarMapInfo mapInfo) {
        reloadCardData();
    }

    private void onMapExited(String mapPkg) {
        reloadCardData();
    }

    private void onPageChanged(String currentPage) {
        if ("home_card_fragment".equals(currentPage)) {
            reloadCardData();
        }
    }

    public final void reloadCardData() {
        // Nothing is reloaded while a group card is active; otherwise the nav card status is
        // updated through the adapter.
        if (CardModelUtil.isGroupCardActive()) {
            return;
        }
        CardModelUtil.updateNavCardStatus(adapter);
    }

    public static CardAdapterV2 getAdapter(CardFragmentV2 fragment) {
        return fragment.adapter;
    }

    /**
     * Example: refreshCards(false, true) keeps the scroll position and calls adapter.refreshStyle,
     * while refreshCards(false, false) rebinds every item with notifyDataSetChanged. Both return
     * early once the views are destroyed.
     */
    public final void refreshCards(boolean needToTop, boolean isStyleChangeOnly) {
        LogUtils.d("CardFragmentV2", "needToTop:" + needToTop + "[isStyleChangeOnly]:" + isStyleChangeOnly);
        if (recyclerView == null || adapter == null) {
            return;
        }
        if (needToTop) {
            recyclerView.scrollToPosition(0);
            recyclerView.postInvalidateOnAnimation();
        }
        if (isStyleChangeOnly) {
            adapter.refreshStyle();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public final void updateRecyclerPadding() {
        // Any user mode other than 3 gets padding 40; mode 3 gets 30.
        boolean isPartlyDarkMode = DayNightHelper.getInstance().getUserMode() != 3;
        if (isPartlyDarkMode) {
            ViewHelper.setRecyclerPadding(recyclerView, 40);
        } else {
            ViewHelper.setRecyclerPadding(recyclerView, 30);
        }
    }

    public final void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);

        // 设置ItemDecoration
        if (recyclerView.getItemDecorationCount() == 0) {
            // Decorations are added only when the list has none, so running this again on the same
            // RecyclerView doesn't stack them. The focus border is left out of the single-column
            // layout, matching the adapter, which attaches no focus animation there.
            recyclerView.addItemDecoration(new GridSpacingDecoration());
            if (!CardModelUtil.isSingleColumnLayout()) {
                recyclerView.addItemDecoration(new FocusBorderDecoration(requireContext()));
            }
        }

        // 设置布局管理器
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = createLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);

        // 设置适配器
        adapter = new CardAdapterV2(requireContext());
        recyclerView.setAdapter(adapter);

        updateRecyclerPadding();
    }

    public final void setupMinMapView(View rootView) {
        View mapContainer = rootView.findViewById(R.id.map_container);
        // Without a ViewGroup container the map is neither created nor attached.
        if (!(mapContainer instanceof ViewGroup)) return;

        // The map is detached from any earlier parent first, since addView below throws
        // IllegalStateException for a view that already has one.
        if (minMapView != null) {
            if (minMapView.getParent() != null) {
                ((ViewGroup) minMapView.getParent()).removeView(minMapView);
                LogUtils.d("CardFragmentV2", "removeView: mMinMapView");
            }
        }

        if (minMapView == null) {
            minMapView = new NewCardMinMapView(requireContext(), this, BaseCardView.CardHeightWeight.WEIGHT_VERTICAL_6A);
        }

        // 设置容器参数
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mapContainer.getLayoutParams();
        // Card spacing is applied on the left, top and right only; the bottom margin is 0.
        int cardMargin = DimenUtils.getCardSpace();
        layoutParams.setMargins(cardMargin, cardMargin, cardMargin, 0);
        mapContainer.setLayoutParams(layoutParams);

        // 应用卡片样式
        minMapView.applyCardStyle();

        // 将地图添加到容器中
        ((ViewGroup) mapContainer).addView(minMapView);
    }

    public final androidx.recyclerview.widget.RecyclerView.LayoutManager createLayoutManager(Context context) {
        boolean isVerticalMode = CardModelUtil.isSingleColumnLayout();
        // The grid scrolls horizontally, so the span count is the number of rows: 2 in
        // single-column layout, 3 otherwise.
        int columns = isVerticalMode ? 2 : 3;

        // 首先创建一个未配置SpanSizeLookup的布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(context, columns, GridLayoutManager.HORIZONTAL, false);

        // 设置SpanSizeLookup
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // getAdapter reads the field at call time, so once onDestroyView nulls it, every
            // position falls back to span 1; positions that getItem can't resolve also take 1.
            // Otherwise the span is the card's group size in single-column mode or its span count
            // in multi-column mode.
            @Override
            public int getSpanSize(int position) {
                // 检查getAdapter是否为空
                if (getAdapter(CardFragmentV2.this) == null) {
                    return 1; // 默认返回1
                }

                CardItem item = getAdapter(CardFragmentV2.this).getItem(position);
                if (item == null) {
                    return 1;
                }
                return isVerticalMode
                        ? DimenUtils.getCardGroupSize(item.cardType)
                        : DimenUtils.getCardSpanCount(item.cardType);
            }
        });

        return layoutManager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 移除RecyclerView引用
        ViewHelper.clearRecyclerView(recyclerView);

        // Before the references are dropped, registerObservers is called on the fragment's own map
        // and on the adapter's map, if either exists.
        if (minMapView != null) {
            minMapView.registerObservers();
            minMapView = null;
        }

        if (adapter != null && adapter.getMinMapView() != null) {
            adapter.getMinMapView().registerObservers();
        }

        // 清除引用
        recyclerView = null;
        // Nulling these lets the null checks in updateFocus, onCardsLoaded and refreshCards skip
        // work until the view is rebuilt.
        adapter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (minMapView != null) {
            minMapView.onStart();
        }
    }

    @Override
    public void showOpenInPhoneView() {
        if (minMapView != null) {
            minMapView.showOpenInPhoneView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden state reaches the fragment's own single-column map, if present.
        if (minMapView != null) {
            minMapView.onCardHiddenChanged(hidden);
        }
    }
}
