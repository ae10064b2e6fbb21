/*
 * Hosts the market screen: a ViewPager2 under a tab indicator holding two pages, the mine page at
 * index 0 and the recommend page at index 1. On view creation it scales sizes by the window width
 * and packs them into a MarketParam that both pages receive as arguments, together with the tab
 * view ids. It then builds one title view per page and opens the recommend page. Data managers and
 * package events arrive through the public helper and notify methods and are forwarded to both
 * pages. Day/night and dock focus changes are observed for the view's lifetime, to recolor titles
 * and to move focus.
 */
package com.jalririx.launcher.market.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.AnimatorHelper;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.market.adapter.pager.MarketPagerAdapter;
import com.jalririx.launcher.market.bean.MarketParam;
import com.jalririx.launcher.market.helper.MarketDataManager;
import com.jalririx.launcher.market.helper.MarketUiHelper;
import com.jalririx.launcher.market.view.MarketMagicIndicator;

import car.ui.FocusDrawableUtil;

import com.jeremyliao.liveeventbus.LiveEventBus;

import focus2.DockDirectionUtils;

import java.util.ArrayList;
import java.util.List;

import miuix.animation.Folme;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import app.display2.TextSizeUtils;

public class MarketFragment extends Fragment {
    /**
     * Every table below is indexed by screen type minus one, in step with this width table; a size
     * is multiplied by the window width over the matching entry here.
     */
    public static final double[] baseWidths = new double[]{1440, 800, 1920, 1920};
    public static final int[] topMargins = new int[]{24, 12, 24, 24};
    public static final int[] indicatorHeights = new int[]{80, 40, 80, 80};
    public static final int[] horizontalPaddings = new int[]{48, 24, 48, 48};
    public static final int[] titleTextSizes = new int[]{42, 21, 42, 42};

    public static final int[] extraTops = new int[]{12, 6, 12, 12};
    public static final int[] pagePaddings = new int[]{12, 6, 12, 12};
    public static final int[] spanCounts = new int[]{2, 3, 3, 3};
    public static final int[] bannerItemHeights = new int[]{397, 146, 354, 354};
    public static final int[] itemOffsets = new int[]{6, 3, 6, 6};
    public static final int[] appItemHeights = new int[]{162, 112, 162, 162};
    public static final int[] borderWidths = new int[]{6, 3, 6, 6};
    public static final int[] cornerRadii = new int[]{16, 8, 16, 16};
    public static final int[] titleHeights = new int[]{64, 32, 64, 64};
    public static final int[] titleSizes = new int[]{42, 21, 42, 42};
    public static final int[] commonPaddings = new int[]{24, 12, 24, 24};
    public static final int[] iconSizes = new int[]{80, 52, 80, 80};
    public static final int[] levelTextSizes = new int[]{32, 16, 32, 32};
    public static final int[] levelThirdTextSizes = new int[]{22, 11, 22, 22};
    public static final int[] rightTextWidths = new int[]{128, 64, 128, 128};
    public static final int[] rightTextHeights = new int[]{56, 28, 56, 56};
    public ViewPager2 viewPager;
    public MarketPagerAdapter pagerAdapter;
    public RecommendFragment recommendFragment = new RecommendFragment();
    /**
     * Both page fragments are created once with the parent and kept while it lives, so a recreated
     * view shows the same pages again.
     */
    public MineFragment mineFragment = new MineFragment();
    public MarketDataManager helper;

    /**
     * Both title colors depend on DayNightHelper's user mode, and mode 3 uses its own pair.
     * requireContext makes these valid only while the fragment is attached.
     */
    public int getNormalTitleColor() {
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            return ContextCompat.getColor(requireContext(), R.color.transparent_40);
        }
        return ContextCompat.getColor(requireContext(), R.color.apps_title_color);
    }

    public int getSelectedTitleColor() {
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            return ContextCompat.getColor(requireContext(), R.color.white);
        }
        return ContextCompat.getColor(requireContext(), R.color.apps_list_title);
    }

    /**
     * Only hands the manager to both pages; no columns are rebuilt here.
     */
    public void refreshHelper(MarketDataManager helper) {
        this.helper = helper;
        mineFragment.setHelper(helper);
        recommendFragment.setHelper(this.helper);
    }

    /**
     * Stores the manager and asks both pages to rebuild. The mine page's rebuild ignores its
     * argument and reads the manager it got from refreshHelper, so refreshHelper must run first
     * for the mine page to show this manager's lists.
     */
    public void setHelper(MarketDataManager helper) {
        this.helper = helper;
        mineFragment.onHelperChanged(helper);
        recommendFragment.refreshColumns(this.helper);
    }

    /**
     * Forwards the package to both pages; the mine page notifies the first cell that shows it,
     * provided its adapter exists.
     */
    public void notifyPackageChanged(String packageName) {
        if (mineFragment != null) {
            mineFragment.selectAppItem(packageName);
        }
        if (recommendFragment != null) {
            recommendFragment.findAndHighlightApp(packageName);
        }
    }

    /**
     * The mine page handles the status on the main thread: it rebuilds its columns and, unless the
     * status is a failure code, marks the package's cell.
     */
    public void notifyPackageStatus(String packageName, int status) {
        if (mineFragment != null) {
            mineFragment.notifyAppChanged(packageName, status);
        }
        if (recommendFragment != null) {
            recommendFragment.highlightPackage(packageName, status);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pager adapter and the cached views are dropped with the view, so that no view tree is
        // kept alive.
        pagerAdapter = null;
        MarketUiHelper.clearViewCache();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = requireContext();
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        int screenWidth = ScreenUtil.getWindowWidth(context);
        int type = ScreenUtil.getContextScreenType(context);
        // screenSize is the table index, so the screen type must be 1 to 4 for the lookups below.
        int screenSize = type - 1;
        applyTopMargin(view, screenWidth, screenSize);
        // 计算缩放因子
        double scaleFactor = screenWidth / baseWidths[screenSize];

        // 根据缩放因子调整间距
        int indicatorPadding = (int) (horizontalPaddings[screenSize] * scaleFactor);
        int indicatorHeight = indicatorHeights[screenSize];
        // Text sizes are rounded to nearest with + 0.5, while other sizes truncate: a title size
        // of 21 at a scale of 1.2 gives (int) 25.7 = 25.
        int textSize = (int) (titleTextSizes[screenSize] * scaleFactor + 0.5);
        float fittedTextSize = MarketUiHelper.fitTextSize(new Paint(), textSize, 64F);
        viewPager = view.findViewById(R.id.view_pager);

        // 禁止ViewPager的焦点
        MarketUiHelper.forbidPagerFocus(viewPager);

        // Two ids, one per page. The same array names the title views and goes into the page
        // arguments, so its length must match the page list built next.
        int[] tabIds = generateTabIds();

        List<Pair<String, Fragment>> fragments = createPageList(context, screenWidth, screenSize,
                tabIds);
        // The adapter gets the current page list and is dropped again in onDestroyView.
        pagerAdapter = new MarketPagerAdapter(this, fragments);

        viewPager.setAdapter(pagerAdapter);

        MarketMagicIndicator magicIndicator = view.findViewById(R.id.magic_indicator);
        List<CommonPagerTitleView> tabItems = createTitleViews(context,
                fragments, viewPager, indicatorPadding, fittedTextSize, tabIds);
        MarketUiHelper.initIndicator(context, tabItems, magicIndicator);
        MarketUiHelper.bindPager(viewPager, magicIndicator);

        bindObservers(tabItems);
        // Opens index 1, the recommend page, without a smooth scroll.
        setCurrentPage(1, false);
    }

    /**
     * Every size is its table value times the width ratio, except the span count and corner
     * radius, which are taken unscaled. The three text sizes are rounded before fitting. A single
     * Bundle carries the params and tab ids and is given to both pages, which are then listed mine
     * first and recommend second.
     */
    public final List<Pair<String, Fragment>> createPageList(Context context, int screenWidth,
            int screenSize, int[] tabIds) {
        // 创建页面配置参数
        MarketParam.PageParam pageParam = new MarketParam.PageParam();
        MarketParam.BannerParam bannerParam = new MarketParam.BannerParam();
        MarketParam.AppParam appParam = new MarketParam.AppParam();
        // 计算缩放因子
        double scaleFactor = screenWidth / baseWidths[screenSize];
        pageParam.setExtraTop((int) (extraTops[screenSize] * scaleFactor));
        int pagePadding = (int) (pagePaddings[screenSize] * scaleFactor);
        pageParam.setPaddingLeft(pagePadding);
        pageParam.setPaddingTop(pagePadding);
        pageParam.setPaddingRight(pagePadding);

        int spanCount = spanCounts[screenSize];
        bannerParam.setSpanCount(spanCount);
        appParam.setSpanCount(spanCount);

        int itemHeight = (int) (bannerItemHeights[screenSize] * scaleFactor);
        bannerParam.setItemHeight(itemHeight);

        int itemOffset = (int) (itemOffsets[screenSize] * scaleFactor);
        bannerParam.setItemOffset(itemOffset);
        appParam.setItemOffset(itemOffset);

        // itemHeight is reused: first for the banner height, then for the app item height, then
        // for the app title height.
        itemHeight = (int) (appItemHeights[screenSize] * scaleFactor);
        appParam.setItemHeight(itemHeight);

        int borderWidth = (int) (borderWidths[screenSize] * scaleFactor);
        bannerParam.setBorderWith(borderWidth);
        appParam.setBorderWith(borderWidth);

        int conner = cornerRadii[screenSize];
        bannerParam.setConnerRadius(conner);
        appParam.setConnerRadius(conner);

        itemHeight = (int) (titleHeights[screenSize] * scaleFactor);
        appParam.setTitleHeight(itemHeight);

        int size = (int) (titleSizes[screenSize] * scaleFactor + 0.5);
        Paint paint = new Paint();
        appParam.setTitleSize(MarketUiHelper.fitTextSize(paint, size, 64));

        int padding = (int) (commonPaddings[screenSize] * scaleFactor);
        appParam.setCommonPadding(padding);

        int iconSize = (int) (iconSizes[screenSize] * scaleFactor);
        appParam.setIconSize(iconSize);

        size = (int) (levelTextSizes[screenSize] * scaleFactor + 0.5);
        // The first-level, second-level and right text sizes share this one fitted value.
        float textSize = MarketUiHelper.fitTextSize(new Paint(), size, 64F);
        appParam.setLevelFirstTextSize(textSize);
        appParam.setLevelSecondTextSize(textSize);
        appParam.setRightTextSize(textSize);

        size = (int) (levelThirdTextSizes[screenSize] * scaleFactor + 0.5);
        appParam.setLevelThirdTextSize(MarketUiHelper.fitTextSize(new Paint(), size, 64F));

        int width = (int) (rightTextWidths[screenSize] * scaleFactor);
        appParam.setRightTextWidth(width);

        int height = (int) (rightTextHeights[screenSize] * scaleFactor);
        appParam.setRightTextHeight(height);

        MarketParam params = new MarketParam(pageParam, bannerParam, appParam);

        List<Pair<String, Fragment>> fragments = new ArrayList<>();

        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_PARAMS", params);
        bundle.putIntArray("KEY_TAB_IDS", tabIds);

        if (mineFragment != null) {
            mineFragment.setArguments(bundle);
        }
        if (recommendFragment != null) {
            recommendFragment.setArguments(bundle);
        }

        fragments.add(new Pair<>(context.getString(R.string.market_app_mine), mineFragment));
        fragments.add(new Pair<>(context.getString(R.string.market_app_recomend),
                recommendFragment));

        return fragments;
    }

    /**
     * The tab list is captured here, so a later day/night event recolors these same title views.
     */
    public final void bindObservers(List<CommonPagerTitleView> tabItems) {
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(),
                object -> onDayNightSwitch(tabItems, object));
        // Focus observation and the day/night observer both follow the view lifecycle.
        DockFocusManager.getInstance().getFocusLiveData().observe(getViewLifecycleOwner(),
                this::onFocusChanged);
    }

    public final int[] generateTabIds() {
        return new int[]{View.generateViewId(), View.generateViewId()};
    }

    /**
     * Builds one CommonPagerTitleView per page, in page order. Each inflates its content without a
     * parent, takes its id from tabIds[i], stores its TextView as its tag for later recoloring,
     * and is cached in MarketUiHelper under its index.
     */
    public final List<CommonPagerTitleView> createTitleViews(Context context,
            List<Pair<String, Fragment>> fragments, final ViewPager2 viewPager, int padding,
            float textSize, int[] tabIds) {
        List<CommonPagerTitleView> tabItems = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            // A final copy of i, for the listeners created in this iteration.
            final int index = i;
            CommonPagerTitleView title = new CommonPagerTitleView(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.indicator_title_layout,
                    null);
            title.setContentView(contentView);
            title.setId(tabIds[i]);
            tabItems.add(title);

            final TextView titleText = contentView.findViewById(R.id.title_text);
            View paddingLeftView = contentView.findViewById(R.id.padding_left);
            MarketUiHelper.setWidth(paddingLeftView, padding);

            View paddingRightView = contentView.findViewById(R.id.padding_right);
            MarketUiHelper.setWidth(paddingRightView, padding);
            // Screen code 6 uses a fixed scaled size of 28 instead of the fitted pixel size passed
            // in.
            if (ScreenUtil.getScreenCode(context) == 6) {
                TextSizeUtils.setScaledTextSize(28, titleText);
            } else {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            titleText.setText(fragments.get(i).first);
            title.setTag(titleText);

            // 为每个标题视图设置切换监听器
            title.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onLeave(final int index, int i, float v, boolean b) {
                }

                @Override
                public void onEnter(final int index, int i, float v, boolean b) {
                }

                // onSelected runs when this tab becomes selected. It makes the tab the default focus target
                // and records its index.
                @Override
                public void onSelected(int index, int totalCount) {
                    final TextView tag = (TextView) title.getTag();
                    // 标题被选中时，更新文本颜色为视觉吸引色
                    if (tag != null) {
                        // titleText is the same TextView that was stored as the tag above.
                        titleText.setTextColor(getSelectedTitleColor());
                    }
                    // 选中的标题作为默认焦点
                    title.setFocusedByDefault(true);
                    MarketUiHelper.setCurrentIndex(index);
                }

                // onDeselected runs when this tab loses selection and restores the normal color.
                @Override
                public void onDeselected(int index, int totalCount) {
                    final TextView tag = (TextView) title.getTag();
                    if (tag != null) {
                        tag.setTextColor(getNormalTitleColor());
                    }
                    title.setFocusedByDefault(false);
                }
            });

            // Folme adds touch feedback. A click, and any gain or loss of focus, switches the
            // pager to this tab.
            Folme.use(title).touch().handleTouchOf(title);
            title.setOnClickListener(view -> onTitleClick(index, view));

            title.setOnFocusChangeListener((v, h) -> onTitleFocusChange(index, v, h));

            // Only the first tab gets the dock enter direction value 3.
            if (index == 0) {
                DockDirectionUtils.setDockEnterDirection(title, 3);
            }
            MarketUiHelper.cacheView(index, title);

            if (index == 1) {
                // On the second tab, a down or right key moves focus into the cached RecyclerView.
                // The key is consumed even when no RecyclerView is cached, and all other keys fall
                // through.
                title.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (UcarFocusManager.isDownOrRight(event)) {
                            if (MarketUiHelper.getRecyclerView() != null) {
                                MarketUiHelper.getRecyclerView().requestFocus();
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        return tabItems;
    }

    private void onTitleClick(int index, View view) {
        switchDefaultAnimator(index);
    }

    /**
     * Sets the height of the top_margin view to the scaled table value, for example 12 on screen
     * type 2 at 800 pixels or 24 on type 1 at 1440 pixels.
     */
    public final void applyTopMargin(View view, int screenWidth, int screenSize) {
        double scaleFactor = screenWidth / baseWidths[screenSize];
        int topMargin = (int) (topMargins[screenSize] * scaleFactor);
        MarketUiHelper.setHeight(view.findViewById(R.id.top_margin), topMargin);
    }

    private void onTitleFocusChange(final int index, View v, boolean hasFocus) {
        switchDefaultAnimator(index);
        updateFocusBackground(v, hasFocus);
    }

    /**
     * Acts only while the active fragment tag is store_home_fragment. A true value from the dock
     * focus data clears focus from the whole window; false returns focus to the cached first
     * title, the mine tab.
     */
    public final void onFocusChanged(boolean hasFocus) {
        if (!"store_home_fragment".equals(
                UCarFragmentManager.getmActiveFragmentTag())) {
            return;
        }
        if (hasFocus) {
            requireActivity().getWindow().getDecorView().clearFocus();
        } else {
            UcarFocusManager.requestFocus(MarketUiHelper.getCachedView(0));
        }
    }

    /**
     * The bus payload must equal the event key before the titles are recolored.
     */
    private void onDayNightSwitch(List<CommonPagerTitleView> tabItems, Object object) {
        if (object.equals("action_day_night_switch")) {
            refreshTitleColors(tabItems, viewPager);
        }
    }

    /**
     * The page change is animated only on devices that AnimatorHelper reports as high performance;
     * on other devices the pager jumps.
     */
    public final void switchDefaultAnimator(final int i) {
        boolean isHighPerformanceDevice = AnimatorHelper.isHighPerformanceDevice();
        LogUtils.d("MarketFragment", "[defaultAnimatorSwitch]:" + isHighPerformanceDevice);
        setCurrentPage(i, isHighPerformanceDevice);
    }

    /**
     * Does nothing before the pager has been created.
     */
    public final void setCurrentPage(int index, boolean isHighPerformanceDevice) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index, isHighPerformanceDevice);
        }
    }

    /**
     * On gaining focus the indicator border is drawn, unless the dock manager reports focus, in
     * which case the background is left unchanged. On losing focus the background is always
     * removed.
     */
    public final void updateFocusBackground(View v, boolean hasFocus) {
        if (v == null) {
            return;
        }
        if (hasFocus && DockFocusManager.getInstance().hasFocus()) {
            return;
        }
        if (hasFocus) {
            v.setBackground(FocusDrawableUtil.indicatorFocusBorderDrawable());
        } else {
            v.setBackground(null);
        }
    }

    /**
     * Recomputes both colors for the current mode: the tab at the pager's current item gets the
     * selected color and every other tab gets the normal one. Titles without a tag are skipped.
     */
    public final void refreshTitleColors(List<CommonPagerTitleView> tabItems, ViewPager2 viewPager) {
        for (int i = 0; i < tabItems.size(); i++) {
            TextView tag = (TextView) tabItems.get(i).getTag();
            if (tag != null) {
                int currentItem = viewPager.getCurrentItem();
                if (currentItem == i) {
                    tag.setTextColor(getSelectedTitleColor());
                } else {
                    tag.setTextColor(getNormalTitleColor());
                }
            }
        }
    }
}
