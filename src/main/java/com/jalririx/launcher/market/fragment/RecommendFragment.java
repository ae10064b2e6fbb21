/*
 * Builds the recommend page as a vertical list of app columns. onCreateView creates the
 * RecyclerView and ColumnAdapter, taking its padding and item spacing from the MarketParam in the
 * arguments. onViewCreated and refreshColumns then fill the adapter with the same list: a column
 * of type 0 first, followed by the inherited getColumns(). A day/night switch event rebinds every
 * row. findAndHighlightApp finds the first column position holding a package and asks the adapter
 * to update only that item.
 */
package com.jalririx.launcher.market.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;
import com.jalririx.launcher.market.adapter.column.ColumnAdapter;
import com.jalririx.launcher.market.bean.AppBean;
import com.jalririx.launcher.market.bean.AppColumn;
import com.jalririx.launcher.market.bean.MarketParam;
import com.jalririx.launcher.market.helper.MarketDataManager;
import com.jalririx.launcher.market.helper.MarketUiHelper;

import java.util.ArrayList;
import java.util.List;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Recommend Page
 */
public class RecommendFragment extends BaseSubFragment {

    public ColumnAdapter adapter;

    /**
     * Stores the manager before the list is rebuilt. While the adapter is null, which is before
     * onCreateView, the list is built but never shown.
     */
    public void refreshColumns(MarketDataManager helper) {
        this.helper = helper;
        ArrayList<AppColumn> apps = new ArrayList<>();
        AppColumn first = new AppColumn();
        first.setType(0);
        apps.add(first);
        apps.addAll(getColumns());
        if (adapter != null) {
            adapter.replaceColumns(apps);
        }
    }

    /**
     * Walks the columns in order, and the apps inside each one, and stops at the first match. For
     * example, a package held at index 3 of column 2 leads to notifyColumnChanged(2, 3). With no
     * match, or before the adapter exists, nothing happens. packageName must not be null, because
     * equals is called on it.
     */
    public void findAndHighlightApp(String packageName) {
        if (adapter != null) {
            ArrayList<AppColumn> columns = adapter.getColumns();
            for (int i = 0; i < columns.size(); i++) {
                List<AppBean> apps = columns.get(i).getApps();
                if (apps != null && !apps.isEmpty()) {
                    for (int j = 0; j < apps.size(); j++) {
                        if (packageName.equals(apps.get(j).getPackageName())) {
                            adapter.notifyColumnChanged(i, j);
                            return;
                        }
                    }
                }
            }
        }
    }

    public void highlightPackage(String packageName, int delay) {
        findAndHighlightApp(packageName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MarketParam params = MarketUiHelper.getParams(getArguments());
        // The same extraTop value pads both the top and the bottom of the list. The page's left
        // padding becomes the spacing between items.
        int vertical = params.getPageParam().getExtraTop();
        int padding = params.getPageParam().getPaddingLeft();
        View root =
                inflater.inflate(R.layout.fragment_recommend, container, false);
        RecyclerView recycler = root.findViewById(R.id.recycler);
        recycler.setPadding(0, vertical, 0, vertical);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.addItemDecoration(new ItemSpacingDecoration(padding));
        recycler.setTag("recommend");
        adapter = new ColumnAdapter(getContext(), params);
        recycler.setAdapter(adapter);
        // Observing with the view lifecycle owner ties the subscription to the view's lifecycle.
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(),
                (Object action) -> onDayNightSwitch(action));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<AppColumn> apps = new ArrayList<>();
        AppColumn first = new AppColumn();
        first.setType(0);
        apps.add(first);
        apps.addAll(getColumns());
        if (adapter != null) {
            adapter.replaceColumns(apps);
        }
    }

    /**
     * Only a value equal to the event key triggers a full notifyDataSetChanged, which rebinds
     * every visible row.
     */
    private void onDayNightSwitch(Object action) {
        if (action.equals("action_day_night_switch")) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives each item the same gap on its left, right and top, and no gap below. For example, with
     * spacing 24 the gap between two items is 24. The space under the last item comes only from
     * the RecyclerView's bottom padding.
     */
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.bottom = 0;
        }
    }
}
