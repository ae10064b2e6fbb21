/*
 * Shows one page of package names as a RecyclerView grid, ordered by positions stored in
 * SharedPreferences. The sort preferences are loaded in onAttach, and the names are sorted then
 * and again each time setPackageNames replaces them. onCreateView builds the grid, adapter and
 * spacing from the grid size minus one in each dimension. On resume the fragment records its page
 * index in ExperienceManagerActivity; when the user arrives from a later page, it focuses its last
 * visible item.
 */
package com.jalririx.launcher.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import animation.ScreenSpanConfig;

public class ExperienceManagerFragment extends Fragment {
    private static final String TAG = "ExperienceManagerFragment";
    public RecyclerView recyclerView;
    public List<String> packageNames = new ArrayList<>();
    public int pageIndex;
    public ExperienceRecyclerViewAdapter adapter;
    public int rowCount;
    public int columnCount;
    public SharedPreferences sortPrefs;

    /**
     * Used when the framework re-creates the fragment. In that case the list is empty and the page
     * index is 0.
     */
    public ExperienceManagerFragment() {

    }

    /**
     * Keeps the given list by reference and later sorts it in place. buildPages always passes its
     * own copy.
     */
    public ExperienceManagerFragment(List<String> packageNames, int page) {
        this.packageNames = packageNames;
        this.pageIndex = page;
    }

    public void setPackageNames(ArrayList<String> newPackages) {
        packageNames = newPackages;
        // Sorting happens before the adapter update, so the adapter always receives the ordered
        // list.
        sortPackages();
        if (adapter != null) {
            adapter.updateData(packageNames);
        }

    }

    public final void sortPackages() {
        // Before attach, sortPrefs is still null. onAttach sorts once the preferences exist.
        if (getContext() == null) {
            return;
        }

        // check non-null
        if (packageNames == null || sortPrefs == null) {
            return;
        }

        // Collections.sort is stable, so names with equal stored positions, including all
        // unrecorded ones, keep their incoming order.
        Collections.sort(packageNames, (o1, o2) -> compareByOrder(o1, o2));
    }

    private int compareByOrder(String s1, String s2) {
        // 没有记录顺序的应用使用默认值Integer.MAX_VALUE, 排在最后
        int position1 = sortPrefs.getInt(s1, Integer.MAX_VALUE);
        int position2 = sortPrefs.getInt(s2, Integer.MAX_VALUE);

        if (position1 != position2) {
            // Positions 2 and 5 give -3, which puts s1 first. An unrecorded name
            // (Integer.MAX_VALUE) against position 5 gives a positive value, so it sorts after.
            return position1 - position2;
        }

        return 0;
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        sortPrefs = requireContext().getSharedPreferences("ucar_settings_added_app_sort", Context.MODE_PRIVATE);
        sortPackages();
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView" + packageNames.size());
        View fragmentView = inflater.inflate(R.layout.fragment_experience_manager, container, false);
        recyclerView = fragmentView.findViewById(R.id.recyclerview_content);
        int[] layout = ScreenSpanConfig.getSpanConfig(requireActivity());
        // These counts match the activity's itemsPerPage, so one page of names fills this grid.
        rowCount = layout[0] - 1;
        columnCount = layout[1] - 1;

        // The adapter receives the same list reference that sortPackages orders.
        adapter = new ExperienceRecyclerViewAdapter(getContext(), packageNames, recyclerView, columnCount, pageIndex);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setAdapter(adapter);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int lastPageIndex = ExperienceManagerActivity.getSelectedPage();
        // A smaller index than the last resumed page means the user moved backward, so focus goes
        // to the last visible item, nearest the page they came from. GridLayoutManager extends
        // LinearLayoutManager, so this branch applies to the grid set in onCreateView.
        if (pageIndex < lastPageIndex) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                View view = llm.findViewByPosition(llm.findLastVisibleItemPosition());
                if (view != null) {
                    view.requestFocus();
                }
            }
        }

        // Recorded after the comparison, so the next page to resume compares against this one.
        ExperienceManagerActivity.setSelectedPage(pageIndex);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Spare screen width is divided among columnCount + 1 gaps and halved for each side of
            // an item. A 1920-pixel screen with four 300-pixel items gives (1920 - 1200) / 5 / 2 =
            // 72 on each side. The value uses the display width, not the RecyclerView width.
            outRect.left = (getResources().getDisplayMetrics().widthPixels - view.getLayoutParams().width * columnCount) / (columnCount + 1) / 2;
            outRect.right = outRect.left;

            // Spare RecyclerView height divided by the row count, plus 1, then halved in the next
            // step. An 800-pixel view with three 200-pixel rows gives (800 - 600) / 3 + 1 = 67,
            // halved to 33. Only the top offset is set vertically.
            outRect.top = (recyclerView.getHeight() - view.getLayoutParams().height * rowCount) / rowCount + 1;
            outRect.top = outRect.top / 2;
        }
    }
}
