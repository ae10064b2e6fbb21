/*
 * Shows whitelist app items as a grid in a RecyclerView, with each cell an equal share of the
 * list's measured size. The fragment keeps its own copy of the items. setAppWhiteItems may be
 * called before or after the view exists, and the deferred pass in updateAdapterLayout sends the
 * stored list to the adapter once sizes are known. Column and row counts come from the
 * PrivacyModeAppHelper singleton.
 */
package com.jalririx.launcher.privacy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.launcher.R;
import com.jalririx.launcher.privacy.adapter.PrivacyModeAppListAdapter;

import java.util.ArrayList;
import java.util.List;

import privacy.PrivacyModeAppHelper;

public class PrivacyModeAppListFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Set in onAttach, which runs before onCreateView, so initView can use it for the layout
     * manager.
     */
    public Context context;
    public PrivacyModeAppListAdapter adapter;
    /**
     * Owned by the fragment: callers' lists are copied into it, not kept.
     */
    public final List<AppWhiteItem> appWhiteItems = new ArrayList<>();

    public final void initView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.recycler_app_list);
        GridLayoutManager layoutManager = new GridLayoutManager(context,
                PrivacyModeAppHelper.getInstance().getColumnCount());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PrivacyModeAppListAdapter();
        recyclerView.setAdapter(adapter);
        updateAdapterLayout();
    }

    public static PrivacyModeAppListFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyModeAppListFragment fragment = new PrivacyModeAppListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置全部白名单
     * @param appWhiteItems 全部白名单
     */
    public void setAppWhiteItems(List<AppWhiteItem> appWhiteItems) {
        // A null list is treated as empty, so the grid is cleared.
        if (appWhiteItems == null) {
            appWhiteItems = new ArrayList<>();
        }
        this.appWhiteItems.clear();
        this.appWhiteItems.addAll(appWhiteItems);
        // Before onCreateView the adapter is null, so the items are only stored here. They reach
        // the adapter later through the posted pass in updateAdapterLayout.
        if (adapter != null) {
            adapter.updateItems(this.appWhiteItems);
        }
    }

    /**
     * 更新RecyclerView的分页项布局
     */
    public final void updateAdapterLayout() {
        // Posting defers the work until the RecyclerView has been laid out and has a size. This
        // needs initView to have set recyclerView. With a width of 1000 and 3 columns, each item
        // is 333 px wide, and integer division drops the leftover 1 px.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int width = recyclerView.getWidth();
                int height = recyclerView.getHeight();
                adapter.setItemSize(width / PrivacyModeAppHelper.getInstance().getColumnCount(),
                        height / PrivacyModeAppHelper.getInstance().getRowCount());
                adapter.updateItems(appWhiteItems);
                recyclerView.post(null);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_mode_app_list, container, false);
        initView(view);
        return view;
    }
}
