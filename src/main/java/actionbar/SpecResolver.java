package actionbar;

import android.util.TypedValue;

import miuix.appcompat.app.w_2;

/**
 * Picks spec values and adjusts measure specs for the action bar.
 */
public interface SpecResolver {

    /**
     * Picks one of the values of the spec by width and mode
     *
     * @param tinyWidth 是否是超小屏
     * @param floating 是否是浮窗
     * @param currentWidthDp 当前的宽度dp
     * @param spec 式样表
     * @return the picked value, or null if there is no spec
     */
    TypedValue resolveValue(boolean tinyWidth, boolean floating, int currentWidthDp, w_2.f_2 spec);

    /**
     * Adjusts an AT_MOST measureSpec
     *
     * @param measureSpec   original measureSpec
     * @param suggestedSize if greater than 0, used as the exact size
     * @param defaultValue  limit used when takeLarger is false
     * @param customValue   limit, always applied
     * @param takeLarger    whether only customValue is applied
     * @return adjusted measureSpec
     */
    int measureSpec(int measureSpec, int suggestedSize, int defaultValue, int customValue, boolean takeLarger);

    /**
     * 调整layout阶段的spec<p>
     * Adjustment of an AT_MOST spec
     *
     * @param measureSpec 原始值<p>original value
     * @param innerSize if greater than 0, used as the exact size
     * @param outerSize otherwise, if greater than 0, caps the size
     * @return 调整后的measureSpec<p>
     * measureSpec after adjustment
     */
    int clampMeasureSpec(int measureSpec, int innerSize, int outerSize);

}
