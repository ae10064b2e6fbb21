/*
 * Renders one page of the app grid: a GridLayoutManager with ScreenSpanConfig's column count and
 * vertical scrolling turned off, framed by four Space views sized from the screen and filled by
 * AppsRecyclerViewAdapter. The parent AppsFragment creates each page with its slice of apps and
 * later swaps the slice through setApps. D-pad presses that reach the grid's edge come back
 * through onEdgeKeyEvent, which pages the parent's ViewPager, shakes the focused item, or passes
 * the key to DockFocusManager.
 */
package com.jalririx.launcher.apps;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import animation.ScreenSpanConfig;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.apps.helper.AppSpacingItemDecoration;
import com.jalririx.launcher.settings.car.view.AppFocusRecyclerView;

import java.util.ArrayList;

public class AppsPageFragment extends Fragment {

    public AppFocusRecyclerView appsRecyclerView;
    /**
     * The slice shown on this page; with the no-argument constructor, which the system uses when
     * it re-creates a fragment, the list starts empty.
     */
    public ArrayList<ApplicationInfo> apps = new ArrayList<>();
    public AppsRecyclerViewAdapter adapter;
    /**
     * Passed to the adapter unchanged; AppsFragment supplies the page index here.
     */
    public int viewMode;
    public Space topSpace;
    public Space bottomSpace;
    public Space leftSpace;
    public Space rightSpace;
    /**
     * Grid rows and columns from ScreenSpanConfig, read again on each onCreateView.
     */
    public int rowCount;
    public int columnCount;

    public AppsPageFragment() {}

    public AppsPageFragment(ArrayList<ApplicationInfo> apps, int mode) {
        this.apps = apps;
        this.viewMode = mode;
    }

    /**
     * Returns false only when there is no parent AppsFragment or it has no pager, leaving the key
     * to default handling; otherwise every key code counts as handled. Left and right move one
     * page with animation. On the first or last page, side mode decides between shaking the item
     * and letting DockFocusManager take the key, with the roles swapped between the two ends.
     */
    private boolean onEdgeKeyEvent(View view, KeyEvent event) {
        View itemView = view;
        int keyCode = event.getKeyCode();
        Fragment appsFragment = getParentFragment();
        if (!(appsFragment instanceof AppsFragment)) {
            return false;
        }
        AppsFragment parent = (AppsFragment) appsFragment;
        ViewPager pager = parent.getViewPager();
        if (pager == null) {
            return false;
        }
        int currentItem = pager.getCurrentItem();
        // With no adapter the count is 0, so right on page 0 matches neither branch and does
        // nothing.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down goes to the dock in side mode; otherwise the grid's bottom edge just
                // shakes.
                if (ScreenUtil.isSideMode()) {
                    DockFocusManager.getInstance().handleKeyEvent(event);
                } else {
                    FocusAnimatorHelper.shakeView(itemView, FocusAnimatorHelper.Direction.DOWN);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                FocusAnimatorHelper.shakeView(itemView, FocusAnimatorHelper.Direction.UP);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (currentItem > 0) {
                    pager.setCurrentItem(currentItem - 1, true);
                    // setCurrentItem has already changed the current item, so this focuses the
                    // last item of the page just shown, where leftward navigation lands.
                    UcarFocusManager.focusRecyclerViewOnLastItem(parent.getCurrentRecyclerView());
                } else if (currentItem == 0) {
                    // 第一页不能循环滚动
                    if (ScreenUtil.isSideMode()) {
                        FocusAnimatorHelper.shakeView(itemView, FocusAnimatorHelper.Direction.LEFT);
                    } else {
                        DockFocusManager.getInstance().handleKeyEvent(event);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (currentItem < count - 1) {
                    pager.setCurrentItem(currentItem + 1, true);
                } else if (currentItem == count - 1) {
                    // 最后一页不能循环滚动
                    if (ScreenUtil.isSideMode()) {
                        DockFocusManager.getInstance().handleKeyEvent(event);
                    } else {
                        FocusAnimatorHelper.shakeView(itemView, FocusAnimatorHelper.Direction.RIGHT);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public AppFocusRecyclerView getRecyclerView() {
        return appsRecyclerView;
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the slice for a later onCreateView and, once the view exists, pushes it into the
     * adapter as well.
     */
    public void setApps(ArrayList<ApplicationInfo> apps) {
        this.apps = apps;
        if (adapter != null) {
            adapter.updateApps(apps);
        }
    }

    /**
     * Does nothing before onCreateView sets the RecyclerView.
     */
    public final void setupEdgeFocusListener() {
        if (appsRecyclerView == null) {
            return;
        }
        appsRecyclerView.setOnEdgeFocusListener(
                (view, event) -> {
                    return onEdgeKeyEvent(view, event);
                });
    }

    @Override
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LogUtils.d("AppsPageFragment", "onCreateView" + apps.size());
        View view = inflater.inflate(R.layout.fragment_app_page, container, false);
        appsRecyclerView = view.findViewById(R.id.apps);
        topSpace = view.findViewById(R.id.space_top);
        bottomSpace = view.findViewById(R.id.space_bottom);
        leftSpace = view.findViewById(R.id.space_left);
        rightSpace = view.findViewById(R.id.space_right);

        ViewGroup.LayoutParams topParams = topSpace.getLayoutParams();
        ViewGroup.LayoutParams bottoParams = bottomSpace.getLayoutParams();
        ViewGroup.LayoutParams leftParams = leftSpace.getLayoutParams();
        ViewGroup.LayoutParams rightParams = rightSpace.getLayoutParams();

        int topHeight = 0;
        int bottomHeight = 0;
        int leftWidth = 0;
        int rightWidth = 0;
        // Margins are per-mille of the adjusted screen size, multiplied before dividing so integer
        // truncation happens once. Example: screen type 4 with an adjusted width of 1920 gives
        // 1920 * 42 / 1000 = 80 px left and right. Unlisted types leave all four at 0.
        int screenType = ScreenUtil.getContextScreenType(getContext());
        switch (screenType) {
            case 4:
                topHeight = (ScreenUtil.getAdjustedHeight() * 25) / 1000;
                bottomHeight = (ScreenUtil.getAdjustedHeight() * 25) / 1000;
                leftWidth = (ScreenUtil.getAdjustedWidth() * 42) / 1000;
                rightWidth = (ScreenUtil.getAdjustedWidth() * 42) / 1000;
                break;
            case 1:
                topHeight = (ScreenUtil.getAdjustedHeight() * 16) / 1000;
                bottomHeight = (ScreenUtil.getAdjustedHeight() * 80) / 1000;
                leftWidth = (ScreenUtil.getAdjustedWidth() * 25) / 1000;
                rightWidth = (ScreenUtil.getAdjustedWidth() * 25) / 1000;
                break;
            case 2:
                topHeight = (ScreenUtil.getAdjustedHeight() * 40) / 1000;
                bottomHeight = (ScreenUtil.getAdjustedHeight() * 40) / 1000;
                leftWidth = (ScreenUtil.getAdjustedWidth() * 40) / 1000;
                rightWidth = (ScreenUtil.getAdjustedWidth() * 40) / 1000;
                break;
            case 3:
                topHeight = (ScreenUtil.getAdjustedHeight() * 100) / 1000;
                bottomHeight = (ScreenUtil.getAdjustedHeight() * 100) / 1000;
                leftWidth = (ScreenUtil.getAdjustedWidth() * 50) / 1000;
                rightWidth = (ScreenUtil.getAdjustedWidth() * 50) / 1000;
                break;
            default:
                break;
        }

        // Screen code 6 overrides the side margins with 1.5% of the height, not the width; for
        // example, 720 * 15 / 1000 = 10 px.
        if (ScreenUtil.getScreenCode(getContext()) == 6) {
            leftWidth = (ScreenUtil.getAdjustedHeight() * 15) / 1000;
            rightWidth = (ScreenUtil.getAdjustedHeight() * 15) / 1000;
        }

        // Top and bottom spaces span the width and side spaces span the height; only the computed
        // dimension varies.
        topParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        topParams.height = topHeight;
        topSpace.setLayoutParams(topParams);
        bottoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bottoParams.height = bottomHeight;
        bottomSpace.setLayoutParams(bottoParams);
        leftParams.width = leftWidth;
        leftParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        leftSpace.setLayoutParams(leftParams);
        rightParams.width = rightWidth;
        rightParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rightSpace.setLayoutParams(rightParams);
        int[] spanConfig = ScreenSpanConfig.getSpanConfig(getActivity());
        rowCount = spanConfig[0];
        columnCount = spanConfig[1];
        // A new adapter wraps the current apps list on every view creation.
        adapter = new AppsRecyclerViewAdapter(getActivity(), apps, viewMode);
        LogUtils.d(
                "AppsPageFragment",
                "mRowCount = " + rowCount + " ; mColumnCount = " + columnCount);
        // Vertical scrolling is off, so a page shows only what fits; AppsFragment keeps each page
        // at rows times columns items.
        GridLayoutManager layout = new GridLayoutManager(getActivity(), columnCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        appsRecyclerView.setLayoutManager(layout);
        appsRecyclerView.addItemDecoration(new AppSpacingItemDecoration(rowCount, columnCount));
        appsRecyclerView.setAdapter(adapter);
        // Must run after the RecyclerView is assigned, because the listener is set on it.
        setupEdgeFocusListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The icon loader is released only when the fragment itself is destroyed;
            // onDestroyView only clears the adapter's items.
            adapter.releaseIconLoader();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.clearApps();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Closes any popup the adapter shows so it does not stay up after the page is paused.
            adapter.dismissPopup();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
