/*
 * Edits the set of quick apps. A top grid shows the chosen dock apps over a non-focusable grid of
 * background slots, and a lower grid lists installed apps to add. Both data grids are fed by
 * AppViewModel LiveData and rebound in full on each change. The top grid can be reordered by
 * dragging through ItemTouchHelper, and edge key events move focus between the back view and the
 * two grids. Column count and spacing follow the screen code, the dock list is saved as JSON when
 * the fragment stops, and day/night events re-theme the titles and grids.
 */
package com.jalririx.launcher.market.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import animation.FocusStyleHelper;
import animation.ThemeStyler;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.common.view.AutoFocusRecyclerView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.adapter.card.QuickAppSelectedAdapter;
import com.jalririx.launcher.market.adapter.card.QuickAppSelectedDefaultBgAdapter;
import com.jalririx.launcher.market.adapter.card.QuickAppUnSelectAdapter;
import com.jalririx.launcher.utils.ItemTouchHelperCallback;
import com.jalririx.launcher.viewmodel.AppViewModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ui4.BackViewTracker;

public class QuickAppFragment extends Fragment {
    /**
     * Screen code that switches all three grids from DEFAULT_COLUMN_COUNT (6) to WVGA_COLUMN_COUNT
     * (5) columns.
     */
    private static final int WVGA_SCREEN_CODE = 7;
    private static final int WVGA_COLUMN_COUNT = 5;
    private static final int DEFAULT_COLUMN_COUNT = 6;

    public TextView addTitle1;
    public ATScaleTextView addTitle, tapeAdditionTitle;
    public Gson gson;
    public ArrayList<Object> items = new ArrayList<>();
    public AppViewModel appViewModel;
    /**
     * Adapter for the lower grid, kept as a field so onThemeChanged can rebind it.
     */
    public QuickAppUnSelectAdapter QuickAppUnSelectAdapter;
    /**
     * A field rather than a local, so the top grid's edge listener, which is built before this is
     * assigned, can reach it at event time. The null check in that listener covers the gap.
     */
    public AutoFocusRecyclerView unselectedRecycler;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = getActivity();
        if (null == context) {
            context = BaseApplication.getAppContext();
        }
        View view = inflater.inflate(R.layout.fragment_quick_app_layout, container, false);
        gson = new Gson();
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);

        addTitle = view.findViewById(R.id.tv_add_title);
        addTitle1 = view.findViewById(R.id.tv_add_title1);
        tapeAdditionTitle = view.findViewById(R.id.tv_tape_addition);

        // The background slot grid is made non-focusable so key navigation lands only on the two
        // app grids.
        RecyclerView bgApp = view.findViewById(R.id.selected_quick_app_default);
        QuickAppSelectedDefaultBgAdapter QuickAppSelectedDefaultBgAdapter = new QuickAppSelectedDefaultBgAdapter(context);
        bgApp.setAdapter(QuickAppSelectedDefaultBgAdapter);
        bgApp.setFocusable(false);
        bgApp.setFocusableInTouchMode(false);

        AutoFocusRecyclerView selectedRecycler = view.findViewById(R.id.selected_quick_app);
        // At the top grid's edge, up or left goes to the tracked back view when one exists, and
        // down or right goes to the lower grid. The listener returns true for every key, including
        // keys that match neither direction.
        selectedRecycler.setOnEdgeFocusListener((v, keyEvent) -> {
            if (UcarFocusManager.isUpOrLeft(keyEvent)) {
                if (BackViewTracker.getBackView() != null) {
                    BackViewTracker.getBackView().requestFocus();
                }
            }
            if (UcarFocusManager.isDownOrRight(keyEvent)) {
                if (unselectedRecycler != null) {
                    unselectedRecycler.requestFocus();
                }
            }
            return true;
        });


        unselectedRecycler = view.findViewById(R.id.unselected_quick_app);
        // From the lower grid, up or left goes to the top grid, or to the back view when the top
        // grid has no children laid out. Down and right are not handled, yet the listener still
        // returns true.
        unselectedRecycler.setOnEdgeFocusListener((v, keyEvent) -> {
            if (UcarFocusManager.isUpOrLeft(keyEvent)) {
                if (selectedRecycler.getChildCount() == 0) {
                    View backView = BackViewTracker.getBackView();
                    UcarFocusManager.requestFocus(backView);
                } else {
                    selectedRecycler.requestFocus();
                }
            }
            return true;
        });

        final QuickAppSelectedAdapter selectedAdapter = new QuickAppSelectedAdapter(context, appViewModel);
        selectedRecycler.setAdapter(selectedAdapter);

        QuickAppUnSelectAdapter = new QuickAppUnSelectAdapter(context, appViewModel);
        // The GridLayoutManager span literals (5 and 6) must equal the spanCount given to each
        // decoration, because the decoration derives the column from position % spanCount. The top
        // and background grids get no vertical spacing, while the lower grid gets
        // common_dimen_15_56 above and below each item.
        if (ScreenUtil.getScreenCode(context) == WVGA_SCREEN_CODE) {
            bgApp.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            int spacingPx = (int) getResources().getDimension(R.dimen.common_dimen_12);
            int verticalSpacingPx = 0;
            bgApp.addItemDecoration(new HorizontalSpacingItemDecoration(spacingPx, verticalSpacingPx, WVGA_COLUMN_COUNT));

            // Vertical scrolling is turned off for the top grid's layout manager.
            selectedRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            spacingPx = (int) getResources().getDimension(R.dimen.common_dimen_12);
            selectedRecycler.addItemDecoration(new HorizontalSpacingItemDecoration(spacingPx, verticalSpacingPx, WVGA_COLUMN_COUNT));

            unselectedRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            spacingPx = (int) getResources().getDimension(R.dimen.common_dimen_12);
            verticalSpacingPx = (int) getResources().getDimension(R.dimen.common_dimen_15_56);
            unselectedRecycler.addItemDecoration(new HorizontalSpacingItemDecoration(spacingPx, verticalSpacingPx, WVGA_COLUMN_COUNT));
        } else {
            bgApp.setLayoutManager(new GridLayoutManager(getActivity(), 6));
            int spacingPx = (int) getResources().getDimension(R.dimen.common_dimen_12);
            int verticalSpacingPx = 0;
            bgApp.addItemDecoration(new HorizontalSpacingItemDecoration(spacingPx, verticalSpacingPx, DEFAULT_COLUMN_COUNT));

            selectedRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 6) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            spacingPx = (int) getResources().getDimension(R.dimen.common_dimen_12);
            selectedRecycler.addItemDecoration(new HorizontalSpacingItemDecoration(spacingPx, verticalSpacingPx, DEFAULT_COLUMN_COUNT));

            unselectedRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 6));
            spacingPx = (int) getResources().getDimension(R.dimen.common_dimen_12);
            verticalSpacingPx = (int) getResources().getDimension(R.dimen.common_dimen_15_56);
            unselectedRecycler.addItemDecoration(new HorizontalSpacingItemDecoration(spacingPx, verticalSpacingPx, DEFAULT_COLUMN_COUNT));
        }
        unselectedRecycler.setAdapter(QuickAppUnSelectAdapter);

        // Both observers use the view lifecycle, so they stop with the view. Each replaces the
        // adapter's list and rebinds every item.
        AppViewModel.getDockApps().observe(getViewLifecycleOwner(), quickAppEntities -> {
            selectedAdapter.setApps(quickAppEntities);
            selectedAdapter.notifyDataSetChanged();
        });
        AppViewModel.getAppList().observe(getViewLifecycleOwner(), new Observer<List<ApplicationInfo>>() {
            @Override
            public void onChanged(List<ApplicationInfo> data) {
                QuickAppUnSelectAdapter.setApps(data);
                QuickAppUnSelectAdapter.notifyDataSetChanged();
            }
        });

        // Drag handling is attached only to the top grid, and the callback is given
        // selectedAdapter.
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(selectedAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(selectedRecycler);
        // This observer is bound to the view lifecycle, so it goes away with the view it refreshes.
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(), action -> QuickAppFragment.this.onThemeChanged(QuickAppSelectedDefaultBgAdapter, action));
        refreshTitleTheme();
        return view;
    }

    /**
     * The background adapter is a local of onCreateView, so the event lambda passes it in. Only a
     * payload equal to the event name refreshes the titles and both adapters.
     */
    private void onThemeChanged(QuickAppSelectedDefaultBgAdapter quickAppSelectedDefaultBgAdapter, Object type) {
        if (type.equals("action_day_night_switch")) {
            refreshTitleTheme();
            QuickAppUnSelectAdapter.notifyDataSetChanged();
            quickAppSelectedDefaultBgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds gaps between grid columns but none on the outer left and right edges, plus a top and
     * bottom offset taken from edgeSpacing.
     */
    public static class HorizontalSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;
        public final int edgeSpacing;
        public final int spanCount;

        public HorizontalSpacingItemDecoration(int spacing, int edgeSpacing, int spanCount) {
            this.spacing = spacing;
            this.edgeSpacing = edgeSpacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Get the position of the current item and the column index
            int position = parent.getChildAdapterPosition(view);
            // Example with spanCount 5 and spacing 12: position 0 is column 0 (left 0, right 12),
            // position 7 is column 2 (12 on both sides), and position 9 is column 4 (left 12,
            // right 0). Neighbours inside the grid therefore end up 24 apart. For an adapter
            // position of -1, Java's remainder is -1, so neither edge rule applies and both sides
            // get spacing.
            int column = position % spanCount;

            // Calculate the spacing for the left and right
            outRect.right = outRect.left = spacing;
            // Top and bottom each get edgeSpacing, so adjacent rows are 2 × edgeSpacing apart.
            outRect.bottom = outRect.top = edgeSpacing;
            // Do not add spacing on the left for the first column
            if (column == 0) {
                outRect.left = 0;
            }

            // Do not add spacing on the right for the last column
            if (column == spanCount - 1) {
                outRect.right = 0;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the dock list as JSON under quick_app_key on every stop, which keeps the order
        // left by dragging. A null LiveData value is written as the JSON text null.
        String json = gson.toJson(AppViewModel.getDockApps().getValue());
        SPUtils.getInstance("quick_app_sp").put("quick_app_key", json);
        FocusStyleHelper.setFocusedItemId(null);
    }

    /**
     * Re-themes the three titles. It is called at creation and on each day/night event.
     */
    public final void refreshTitleTheme() {
        ThemeStyler.applyLeftIcon(getContext(), addTitle);
        ThemeStyler.applyLeftIcon(getContext(), tapeAdditionTitle);
        ThemeStyler.applyEmptyIcon(getContext(), addTitle1);

    }
}
