/*
 * Shows the market's own app lists as columns in a vertical RecyclerView. The download column is
 * present only while the manager reports loading apps; the installed column is always present.
 * Columns are rebuilt from the inherited manager and pushed to a ColumnAdapter when the view's
 * first posted task runs, when the helper changes, and on each package status, which is handled on
 * the main thread. A package name can be located in the adapter's columns to notify its cell, and
 * day/night events rebind the list.
 */
package com.jalririx.launcher.market.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.jalririx.common.BaseApplication;
import com.market.sdk.utils.CollectionUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.adapter.column.ColumnAdapter;
import com.jalririx.launcher.market.bean.AppBean;
import com.jalririx.launcher.market.bean.AppColumn;
import com.jalririx.launcher.market.bean.MarketParam;
import com.jalririx.launcher.market.helper.MarketDataManager;
import com.jalririx.launcher.market.helper.MarketUiHelper;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的应用：下载管理与已安装应用
 */
public class MineFragment extends BaseSubFragment {

    /**
     * Both column objects are reused across rebuilds; only their titles and app lists change.
     */
    public final AppColumn downloadColumn = new AppColumn();

    public final AppColumn installedColumn = new AppColumn();

    /**
     * Cleared and refilled on each rebuild, then passed to the adapter.
     */
    public final ArrayList<AppColumn> columns = new ArrayList<>();

    public ColumnAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        MarketParam params = MarketUiHelper.getParams(getArguments());
        // top comes from the extra top value and pads the list above and below. The page's left
        // padding value becomes the space each item gets on its left, top and right.
        int top = params.getPageParam().getExtraTop();
        int extraTop = params.getPageParam().getPaddingLeft();
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setPadding(0, top, 0, top);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        int spaceSize = extraTop;
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceSize));
        recyclerView.setAdapter(adapter = new ColumnAdapter(getContext(), params));
        LiveEventBus.get("action_day_night_switch")
                .observe(getViewLifecycleOwner(), object -> onDayNightSwitch(object));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first build is posted to the view's queue, so it runs after view creation returns.
        view.post(() -> refreshColumns());
    }

    private void onDayNightSwitch(Object object) {
        if (object.equals("action_day_night_switch")) {
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshColumns() {
        rebuildColumns();
        if (adapter != null) {
            adapter.replaceColumns(columns);
        }
    }

    public void onHelperChanged(MarketDataManager helper) {
        rebuildColumns();
        if (adapter != null) {
            adapter.replaceColumns(columns);
        }
    }

    /**
     * Scans columns in order, so a package that sits in both the download and installed columns
     * matches in the download column; only the first match is notified. packageName must not be
     * null, since equals is called on it.
     */
    public void selectAppItem(String packageName) {
        if (adapter == null) {
            return;
        }
        // 查找匹配的应用项并确保它在视图中可见
        ArrayList<AppColumn> columns = adapter.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            AppColumn appColumn = columns.get(i);
            List<AppBean> apps = appColumn.getApps();
            if (apps == null || apps.isEmpty()) {
                continue;
            }
            for (int j = 0; j < apps.size(); j++) {
                AppBean appBean = apps.get(j);
                if (packageName.equals(appBean.getPackageName())) {
                    adapter.notifyColumnChanged(i, j);
                    return;
                }
            }
        }
    }

    public void notifyAppChanged(String packageName, int errorCode) {
        // The rebuild is posted through ThreadUtils.m, so callers can report a status from any thread.
        ThreadUtils.runOnUiThread(() -> onPackageUpdated(errorCode, packageName));
    }

    /**
     * A failure code still rebuilds the columns but skips marking the package's cell.
     */
    private void onPackageUpdated(int errorCode, String packageName) {
        rebuildColumns();
        if (adapter != null) {
            adapter.replaceColumns(columns);
        }
        if (!MarketDataManager.isFailureCode(errorCode)) {
            selectAppItem(packageName);
        }
    }

    /**
     * With no manager both lists are empty, so the result is only the installed column, titled
     * with （0）. With 3 loading apps, the download column comes first, titled with （3）.
     */
    public final void rebuildColumns() {
        columns.clear();
        Context context = BaseApplication.getAppContext();
        List<AppBean> downloadApps = getDownloadApps();
        int downloadSize = CollectionUtils.sizeOf(downloadApps);
        if (downloadSize != 0) {
            downloadColumn.setTitle(
                    context.getString(R.string.markt_download_manager) + "（" + downloadSize + "）");
            downloadColumn.setApps(getDownloadApps());
            columns.add(downloadColumn);
        }

        List<AppBean> installedApps = getInstalledApps();
        int installSize = CollectionUtils.sizeOf(installedApps);
        installedColumn.setTitle(
                context.getString(R.string.markt_app_installled) + "（" + installSize + "）");
        installedColumn.setApps(getInstalledApps());
        columns.add(installedColumn);
    }

    /**
     * Adds the space on the left, top and right but none below. The gap between rows is therefore
     * one space, and the last row's bottom gap comes from the list padding.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public final int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // 设置每个item的偏移量
            outRect.left = space;
            outRect.top = space;
            outRect.right = space;
            outRect.bottom = 0;
        }
    }
}
