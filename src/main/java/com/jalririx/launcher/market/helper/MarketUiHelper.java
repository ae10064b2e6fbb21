/*
 * Static UI helpers for the market screen, all sharing process-wide static state. They keep a weak
 * RecyclerView reference and a weak, position-keyed view cache, shrink a Paint's text size until
 * its font height fits by binary search, hold a shared current page index, set layout sizes and
 * margins, read MarketParam from a Bundle, and wire a MagicIndicator to a ViewPager2. fitTextSize
 * reuses one shared FontMetricsInt, so calls must not overlap across threads.
 */
package com.jalririx.launcher.market.helper;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.market.bean.MarketParam;
import com.jalririx.launcher.market.view.MarketMagicIndicator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import app.ui.drawable.GradientRoundRectDrawable;

public class MarketUiHelper {

    /**
     * Weak, so this static field does not keep the view or its context alive.
     */
    public static WeakReference<RecyclerView> recyclerViewRef;

    /**
     * A null argument is ignored and the previous reference stays.
     */
    public static void setRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerViewRef = new WeakReference<>(recyclerView);
        }
    }

    public static RecyclerView getRecyclerView() {
        if (recyclerViewRef != null) {
            return recyclerViewRef.get();
        }
        return null;
    }

    /**
     * Values are weak, so getCachedView returns null both for an unused position and for a view
     * that has been collected.
     */
    public static final SparseArray<WeakReference<View>> viewCache = new SparseArray<>();

    /**
     *
     * @param position the cache key
     * @return the cached view,or {@code null}
     */
    public static View getCachedView(int position) {
        WeakReference<View> ref = viewCache.get(position);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    /**
     *
     * @param position the cache key
     * @param view the view
     */
    public static void cacheView(int position, View view) {
        if (view != null) {
            viewCache.put(position, new WeakReference<>(view));
        }
    }

    /**
     * Empties the cache and drops the RecyclerView reference together.
     */
    public static void clearViewCache() {
        viewCache.clear();
        if (recyclerViewRef != null) {
            recyclerViewRef.clear();
            recyclerViewRef = null;
        }
    }

    /**
     * Scratch buffer filled by each getFontMetricsInt call in fitTextSize.
     */
    public static final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    /**
     * If the font height (descent minus ascent) at maxTextSize fits targetHeight, returns
     * maxTextSize. Otherwise it bisects between 0.1 and maxTextSize until the range is at most 0.1
     * wide. With max 40 and sizes up to about 25 fitting, the range goes 0.1–40, 20.05–40,
     * 20.05–30.03 and so on, ending just below 25. The paint keeps the returned size.
     */
    public static float fitTextSize(Paint paint, final int targetHeight, float maxTextSize) {
        final float precision = 0.1F;
        final float initTextSize = maxTextSize;

        paint.setTextSize(maxTextSize);
        paint.getFontMetricsInt(fontMetrics);
        int contentHeight = fontMetrics.descent - fontMetrics.ascent;

        // The paint is left at maxTextSize on this path.
        if (contentHeight <= targetHeight) {
            return initTextSize;
        }


        float minTextSize = precision;
        float testTextSize;

        // minTextSize holds the largest size seen to fit, or the 0.1 floor, and maxTextSize one
        // seen too tall; if even tiny sizes do not fit, the result stays 0.1.
        while ((maxTextSize - minTextSize) > precision) {
            testTextSize = (maxTextSize + minTextSize) / 2;
            paint.setTextSize(testTextSize);
            paint.getFontMetricsInt(fontMetrics);
            contentHeight = fontMetrics.descent - fontMetrics.ascent;
            if (contentHeight <= targetHeight) {
                minTextSize = testTextSize;
            } else {
                maxTextSize = testTextSize;
            }
        }
        paint.setTextSize(minTextSize);
        return minTextSize;
    }

    /**
     * Plain static value starting at 0; nothing here bounds it to a page count.
     */
    public static int currentIndex = 0;

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static void setCurrentIndex(int idx) {
        currentIndex = idx;
    }

    /**
     * Reads ViewPager2's private mRecyclerView field by reflection to make that inner view
     * unfocusable; if the field is missing or inaccessible, or the pager is null, it only logs a
     * warning.
     */
    public static void forbidPagerFocus(ViewPager2 mPager) {
        try {
            Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            Object obj = field.get(mPager);
            if (obj instanceof View) {
                ((View) obj).setFocusable(false);
            }
        } catch (NoSuchFieldException | NullPointerException | IllegalAccessException warn) {
            LogUtils.logWarn("MarketHelper", "error in forbid ViewPager2.mRecyclerView get focus");
        }
    }

    /**
     * Passes each argument to one setter; note that stroke goes to setContentColor and w to
     * setStrokeWidth.
     */
    public static GradientRoundRectDrawable buildStyle(int[] colors, int color, int stroke, float w, float radius) {
        GradientRoundRectDrawable drawable = new GradientRoundRectDrawable();
        drawable.setColors(colors);
        drawable.setFillColor(color);
        drawable.setContentColor(stroke);
        drawable.setStrokeWidth(w);
        drawable.setRadius(radius);
        return drawable;
    }

    /**
     * Does nothing unless the view exists and has MarginLayoutParams; setLayoutParams is called
     * again so the view lays out with the new value.
     */
    public static void setLeftMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = margin;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setTopMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = margin;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setBottomMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = margin;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Width and height accept any LayoutParams, as those fields live on the base class.
     */
    public static void setWidth(View view, int width) {
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setHeight(View view, int height) {
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            layoutParams.rightMargin = right;
            layoutParams.bottomMargin = bottom;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * @param data params
     * @return MarketParam
     */
    public static MarketParam getParams(Bundle data) {
        Parcelable params;
        if (data == null) {
            return new MarketParam();
        }
        params = data.getParcelable("KEY_PARAMS");
        if (params instanceof MarketParam) {
            return (MarketParam) data.getParcelable("KEY_PARAMS");
        } else {
            return new MarketParam();
        }
    }

    /**
     * The adapter reads titles on each call, so title position i is page i and the list must match
     * the pager's page order. getIndicator returns null, so no indicator view is supplied.
     */
    public static void initIndicator(Context context, List<CommonPagerTitleView> titles, MarketMagicIndicator mIndicator) {
        CommonNavigator commonNavigator = new CommonNavigator(context);

        CommonNavigatorAdapter indicatorNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return titles.get(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        };
        commonNavigator.setAdapter(indicatorNavigatorAdapter);
        mIndicator.setNavigator(commonNavigator);
    }

    /**
     * Forwards scroll state, scroll offset and selection from the pager to the indicator so the
     * indicator follows the pager; the callback stays registered for the pager's lifetime.
     */
    public static void bindPager(ViewPager2 mPager, MagicIndicator mIndicator) {
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }


            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mIndicator.onPageSelected(position);
            }
        });
    }

    /**
     * Logs the view's class name and each ancestor's up to the root, e.g. "TextView -> FrameLayout
     * -> RecyclerView", or "null" for a null view.
     */
    public static void logViewPath(View view) {
        if (view == null) {
            LogUtils.logWarn("MarketUIHelper", "null");
        } else {
            StringBuilder builder = new StringBuilder(view.getClass().getSimpleName());

            for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
                builder.append(" -> ");
                builder.append(parent.getClass().getSimpleName());
            }
            LogUtils.logWarn("MarketUIHelper", builder.toString());
        }
    }
}
