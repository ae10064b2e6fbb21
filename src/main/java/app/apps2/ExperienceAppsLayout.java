/*
 * Holds, in static fields, the grid shape and paging state for a list of package-name strings that
 * is shown as fixed-size pages of RecyclerViews. updateLayoutMetrics derives columnCount, rowCount
 * and mPageItemsCount from the screen size. getPageItems and getPageCount then slice the list by
 * that page size, so the metrics must be updated before paging, or the default 2x2 grid of 4 items
 * is used. Each page's RecyclerView is held weakly in viewCache, keyed by page index. reset clears
 * that cache together with the current page and the app cache.
 */
package app.apps2;

import android.content.Context;
import android.util.SparseArray;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.apps.helper.AppSpacingItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.cache.AppCacheManager;

/**
 * @brief 用于为体验配置页列表数据和模型配置。
 */
public class ExperienceAppsLayout {

    /**
     * These defaults give a 2-by-2 grid. updateLayoutMetrics overwrites all three and keeps
     * mPageItemsCount equal to rowCount times columnCount.
     */
    public static int rowCount = 2;
    public static int columnCount = 2;
    public static int mPageItemsCount = 4;

    public static int mCurrentPage = 0;
    public static int mSelectedIndex = 0;

    /**
     * Weak references let a page's RecyclerView be collected once nothing else holds it; getViewAt
     * then returns null for that page.
     */
    public static final SparseArray<WeakReference<RecyclerView>> viewCache = new SparseArray<>();

    /**
     * 给RecyclerView设置item之间的间隔
     *
     * @param recyclerView 列表
     */
    public static void addSpacingDecoration(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        // Returns when any decoration is already present, so calling this again on the same view
        // does not stack the spacing.
        if (recyclerView.getItemDecorationCount() != 0) {
            return;
        }

        // 均匀分布，计算水平 & 垂直间距
        AppSpacingItemDecoration decoration =
                new AppSpacingItemDecoration(ExperienceAppsLayout.rowCount,
                        ExperienceAppsLayout.columnCount);
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 从第一页开始，重新布局
     */
    public static void reset() {
        // Only the page, the view cache and the app cache are cleared; the selected index and the
        // grid metrics are kept.
        mCurrentPage = 0;
        viewCache.clear();
        AppCacheManager.getInstance().clearCache();
    }

    /**
     * 获取左右方向的间隔
     */
    public static int getSidePadding() {
        int screenCode = ScreenUtil.getScreenCode(BaseApplication.getAppContext());
        int scalePercent;
        // Screen code 6 uses 8 percent of the available width per side, others 5. For example, a
        // width of 1000 gives 720 available and 36 px, or 57 px with code 6, since 57.6 truncates.
        if (screenCode == 6) {
            scalePercent = 8;
        } else {
            scalePercent = 5;
        }
        return getAvailableWidth() * scalePercent / 100;
    }

    /**
     * 页签可用的高度
     */
    public static int getAvailableHeight() {
        return ScreenUtil.getScreenHeight() * 70 / 100;
    }

    /**
     * 获取行间距
     * 1:0.07
     */
    public static int getVerticalSpacing() {
        // For example, a screen height of 1000 gives 700 available and 49 px of spacing.
        return getAvailableHeight() * 7 / 100;
    }

    /**
     * 宽度
     */
    public static int getAvailableWidth() {
        return ScreenUtil.getScreenWidth() * 72 / 100;
    }

    public static GridLayoutManager createGridLayoutManager(Context context) {
        // columnCount is read when the manager is built, so a later updateLayoutMetrics call does
        // not change an existing manager.
        return new GridLayoutManager(context, columnCount) {
            @Override
            public boolean canScrollVertically() {
                return false; // 禁用滚动
            }

            @Override
            public boolean canScrollHorizontally() {
                return false; // 禁用滚动
            }
        };
    }

    public static int getItemHeight() {
        int scalePercent;
        switch (ScreenUtil.getScreenCode(BaseApplication.getAppContext())) {
            case 2:
            case 3:
            case 5:
                scalePercent = 9;
                break;
            case 4:
                scalePercent = 11;
                break;
            case 6:
                scalePercent = 22;
                break;
            case 8:
                scalePercent = 20;
                break;
            case 9:
            case 10:
                scalePercent = 14;
                break;
            case 1:
            case 7:
            default:
                scalePercent = 12;
        }
        // Integer math truncates at each step. Width 1000 at 12 percent gives 120, and a scale
        // percent of 100 keeps it at 120.
        return ScreenUtil.getScreenWidth() * scalePercent / 100 * ScreenUtil.getScalePercent()
                / 100;
    }

    public static int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * 获取某一页的数据
     *
     * @param list     数据
     * @param pageSize 页码
     */
    public static List<String> getPageItems(List<String> list, int pageSize) {
        // A null or empty list returns null rather than this empty list. A page past the end
        // returns the empty list.
        final List<String> items = new ArrayList<>();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // The parameter is a page index. Page 1 at 4 items per page covers indexes 4 to 7, clamped
        // to the list size.
        int startIndex = pageSize * ExperienceAppsLayout.mPageItemsCount;
        int endIndex = Math.min(startIndex + ExperienceAppsLayout.mPageItemsCount, list.size());
        if (startIndex < list.size()) {
            // subList returns a view backed by list, so later structural changes to the source
            // list make it unusable.
            return list.subList(startIndex, endIndex);
        }
        return items;
    }

    public static int getCurrentPage() {
        return mCurrentPage;
    }

    public static RecyclerView getViewAt(int pos) {
        if (pos < 0) {
            return null;
        }

        // A page that was never cached and a view that has been collected both yield null.
        WeakReference<RecyclerView> weakRef = ExperienceAppsLayout.viewCache.get(pos);
        return weakRef != null ? weakRef.get() : null;
    }

    /**
     * 页面数量
     */
    public static int getPageCount(List<String> allDatas) {
        if (allDatas == null || allDatas.isEmpty()) {
            return 0;
        }
        // 总页数 = 总项数 / 每页项数
        double totalPages = (double) allDatas.size() / ExperienceAppsLayout.mPageItemsCount;
        return (int) Math.ceil(totalPages);
    }

    public static void updateLayoutMetrics() {
        // The column width is taken as the item height times getScalePercent over 100.
        final float scalePercent =
                (float) (getItemHeight() * ScreenUtil.getScalePercent()) / 100.0F;
        final float colRadio = (float) getAvailableWidth() / scalePercent;
        // 获取整数部分
        int integerPart = (int) Math.floor(colRadio);
        // 如果小数部分大于等于0.7，则增加1列
        final float diff = colRadio - (float) integerPart;
        // A fraction of 0.7 or more adds a column: 720 / 190 = 3.79 gives 4 columns, while 720 /
        // 130 = 5.54 stays at 5.
        if (diff >= 0.7F) {
            integerPart++;
        }
        columnCount = integerPart;
        // 修复异常值
        if (columnCount <= 0) {
            columnCount = 2;
        }

        // rowCount 宫格行数
        // itemHeight 图标高度
        // screenPadding 屏幕和内容的padding
        // verticalSpacing item之间的垂直间隔
        // handleHeight2 导航栏高度
        final int screenPadding = getSidePadding();
        final int verticalSpacing = getVerticalSpacing();

        final int handleHeight2 =
                (int) BaseApplication.getAppContext()
                        .getResources()
                        .getDimension(R.dimen.common_navigator_height);
        // The height left for rows is the available height minus one vertical spacing, the side
        // padding taken twice, and the navigator height.
        float recyclerViewHeight =
                getAvailableHeight() - verticalSpacing - screenPadding - screenPadding
                        - handleHeight2;
        // Rows use the same 0.7 rule but divide by the item height without the extra scale; for
        // example, 500 / 120 = 4.17 gives 4 rows.
        final float rowRadio = recyclerViewHeight / (float) getItemHeight();
        // 获取整数部分
        integerPart = (int) Math.floor(rowRadio);
        // 如果小数部分大于等于0.7，则增加1行
        final float diff2 = rowRadio - (float) integerPart;
        if (diff2 >= 0.7F) {
            integerPart++;
        }
        rowCount = integerPart;
        // 修复异常值
        if (rowCount <= 0) {
            rowCount = 1;
        }

        // Screen code 6 overrides the computed columns with 4, so its page size is rowCount times
        // 4.
        if (ScreenUtil.getScreenCode(BaseApplication.getAppContext()) == 6) {
            columnCount = 4;
        }
        // This is computed last, so page slicing in getPageItems and getPageCount uses the final
        // rows and columns.
        mPageItemsCount = rowCount * columnCount;
        LogUtils.d("ExperienceAppsDataConfig",
                "mRowCount=" + rowCount + ", mColumnCount=" + columnCount
                        + ", recyclerViewHeight=" + recyclerViewHeight + ", itemWidth="
                        + scalePercent + ", itemHeight=" + getItemHeight() + ", rawRow=" + rowRadio
                        + ", rawCol=" + colRadio + ", mPageItemsCount=" + mPageItemsCount);
    }

    public static int compareAppOrder(SPUtils spUtils, String pkg1, String pkg2) {
        // Packages with no stored index get Integer.MAX_VALUE, so they sort after every stored one
        // and compare equal to each other.
        final int idx1 = spUtils.getInt(pkg1, Integer.MAX_VALUE);
        final int idx2 = spUtils.getInt(pkg2, Integer.MAX_VALUE);
        if (idx1 == idx2) {
            return 0;
        }
        // The sign of the difference gives the order; indexes 2 and 5 give -3, so the first
        // package comes first.
        return idx1 - idx2;
    }

    public static void cacheView(int currentPage, RecyclerView recyclerView) {
        if (currentPage < 0 || recyclerView == null) {
            return;
        }

        // put replaces any earlier view cached for the same page.
        ExperienceAppsLayout.viewCache.put(currentPage, new WeakReference<>(recyclerView));
    }

    public static void setCurrentPage(int mCurrentPage) {
        ExperienceAppsLayout.mCurrentPage = mCurrentPage;
    }

    public static void setSelectedIndex(int mSelectedIndex) {
        ExperienceAppsLayout.mSelectedIndex = mSelectedIndex;
    }

    public static void sortApps(List<String> allDatas) {
        if (CollectionUtils.isEmpty(allDatas)) {
            return;
        }

        SPUtils spUtils = SPUtils.getInstance("ucar_settings_added_app_sort");
        // List.sort is stable and works in place, so packages with equal or missing indexes keep
        // their incoming order, and the list must be mutable.
        allDatas.sort((o1, o2) -> ExperienceAppsLayout.compareAppOrder(spUtils, o1, o2));
    }

    public static void removeView(int position) {
        // Only the cache entry is dropped; mCurrentPage is left unchanged.
        viewCache.remove(position);
    }
}
