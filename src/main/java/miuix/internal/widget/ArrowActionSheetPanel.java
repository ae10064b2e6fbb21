/*
 * Lays out an arrow-style action sheet panel with an arrow icon view on one side of a content
 * view, both looked up by id once inflation finishes. During measure, the panel loads the arrow
 * drawable if none is set, lets FrameLayout measure both children, then caps the content height
 * and sizes itself to hold the content plus the arrow. During layout, it computes the arrow's
 * corner point from the arrow mode and the measured sizes, and derives the content's corner from
 * that point, so the two views touch edge to edge. Every left/right choice is mirrored when the
 * panel's layout direction is right-to-left.
 */
package miuix.internal.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import miuix.appcompat.R;

import utils.RtlUtils;

/**
 * Panel of an arrow styled ActionSheet. It lays out the content view together with an arrow view
 * which points from one of the content view's sides towards the anchor.
 */
public class ArrowActionSheetPanel extends FrameLayout {

    /**
     * Kept for the night-mode check and the drawable lookups in updateArrowDrawable.
     */
    public Context context;

    /**
     * Both child views stay null until onFinishInflate finds them by id, so measure and layout
     * depend on an inflated layout that holds both ids.
     */
    public AppCompatImageView arrowView;
    public ViewGroup contentView;

    /**
     * Chooses the side and corner of the arrow for measuring, laying out and picking the drawable;
     * the panel reads it but never sets it except through setArrowMode.
     */
    public ActionSheet.ArrowMode arrowMode;

    public int contentPanelRadius;
    /**
     * In the corner modes, this is the gap between the content's edge and the near edge of the
     * arrow, along the side the arrow sits on.
     */
    public int arrowLinkOffset;
    public int arrowIconLongSide;
    public int arrowIconShortSide;
    /**
     * Caps the total panel height in top and bottom modes, and the content height alone in left
     * and right modes.
     */
    public int contentPanelMaxHeight;

    public ArrowActionSheetPanel(@NonNull Context context) {
        this(context, null, 0);
    }

    public ArrowActionSheetPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors pass through here, so every instance reads its dimensions from
     * resources once, at construction.
     */
    public ArrowActionSheetPanel(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        contentPanelRadius = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_content_panel_radius);
        arrowLinkOffset = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_icon_link_offset);
        arrowIconLongSide = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_icon_long_side);
        arrowIconShortSide = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_icon_short_side);
        contentPanelMaxHeight = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_content_panel_max_height);
    }

    /**
     * Returns the arrow's top-left corner in panel coordinates; x and y are built from the
     * content's measured size, so the content must be measured first. Top modes put the arrow at y
     * 0 and bottom modes put it just below the content, while left and right modes put it at x 0
     * or at the content's width.
     */
    public final Point computeArrowPoint(ActionSheet.ArrowMode mode) {
        Point arrowPoint = new Point();
        boolean isRtl = RtlUtils.isLayoutRtl(this);
        switch (mode) {
            case ARROW_TOP_MODE:
                // Centres the arrow along the content's width: with content width 300 and arrow
                // width 40, x is 150 - 20 = 130.
                arrowPoint.x = contentView.getMeasuredWidth() / 2 - arrowView.getWidth() / 2;
                arrowPoint.y = 0;
                break;
            case ARROW_TOP_LEFT_MODE:
                if(isRtl){
                    // In right-to-left layout the top-left arrow moves to the far end: with width
                    // 300, offset 24 and arrow 40, x is 300 - 24 - 40 = 236.
                    arrowPoint.x = contentView.getMeasuredWidth() - arrowLinkOffset - arrowView.getWidth();
                    arrowPoint.y = 0;
                }else{
                    arrowPoint.x = arrowLinkOffset;
                    arrowPoint.y = 0;
                }
                break;
            case ARROW_TOP_RIGHT_MODE:
                if(isRtl){
                    arrowPoint.x = arrowLinkOffset;
                    arrowPoint.y = 0;
                }else{
                    arrowPoint.x = contentView.getMeasuredWidth() - arrowLinkOffset - arrowView.getWidth();
                    arrowPoint.y = 0;
                }
                break;
            case ARROW_BOTTOM_MODE:
                arrowPoint.x = contentView.getMeasuredWidth() / 2 - arrowView.getWidth() / 2;
                // The arrow sits directly under the content, so its top edge equals the content's
                // measured height.
                arrowPoint.y = contentView.getMeasuredHeight();
                break;
            case ARROW_BOTTOM_LEFT_MODE:
                if(isRtl) {
                    arrowPoint.x = contentView.getMeasuredWidth() - arrowLinkOffset - arrowView.getWidth();
                    arrowPoint.y = contentView.getMeasuredHeight();
                }else{
                    arrowPoint.x = arrowLinkOffset;
                    arrowPoint.y = contentView.getMeasuredHeight();
                }
                break;
            case ARROW_BOTTOM_RIGHT_MODE:
                if(isRtl){
                    arrowPoint.x = arrowLinkOffset;
                    arrowPoint.y = contentView.getMeasuredHeight();
                }else{
                    arrowPoint.x = contentView.getMeasuredWidth() - arrowLinkOffset - arrowView.getWidth();
                    arrowPoint.y = contentView.getMeasuredHeight();
                }
                break;
            case ARROW_LEFT_MODE:
                if(isRtl){
                    // In right-to-left layout a left-mode arrow is placed past the content's right
                    // edge, at x equal to the content width.
                    arrowPoint.x = contentView.getMeasuredWidth();
                    arrowPoint.y = contentView.getMeasuredHeight() / 2 - arrowView.getHeight() / 2;
                }else{
                    arrowPoint.x = 0;
                    arrowPoint.y = contentView.getMeasuredHeight() / 2 - arrowView.getHeight() / 2;
                }
                break;
            case ARROW_LEFT_TOP_MODE:
                if(isRtl){
                    arrowPoint.x = contentView.getMeasuredWidth();
                    arrowPoint.y = arrowLinkOffset;
                }else{
                    arrowPoint.x = 0;
                    arrowPoint.y = arrowLinkOffset;
                }
                break;
            case ARROW_LEFT_BOTTOM_MODE:
                if(isRtl){
                    arrowPoint.x = contentView.getMeasuredWidth();
                    // Puts the arrow's bottom edge the offset above the content's bottom: with
                    // height 500, offset 24 and arrow 40, y is 500 - 24 - 40 = 436.
                    arrowPoint.y = contentView.getMeasuredHeight() - arrowLinkOffset - arrowView.getMeasuredHeight();
                }else{
                    arrowPoint.x = 0;
                    arrowPoint.y = contentView.getMeasuredHeight() - arrowLinkOffset - arrowView.getHeight();
                }
                break;
            case ARROW_RIGHT_MODE:
                if(isRtl) {
                    arrowPoint.x = 0;
                    arrowPoint.y = contentView.getMeasuredHeight() / 2 - arrowView.getHeight() / 2;
                }else{
                    arrowPoint.x = contentView.getMeasuredWidth();
                    arrowPoint.y = contentView.getMeasuredHeight() / 2 - arrowView.getHeight() / 2;
                }
                break;
            case ARROW_RIGHT_TOP_MODE:
                if(isRtl) {
                    arrowPoint.x = 0;
                    arrowPoint.y = arrowLinkOffset;
                }else{
                    arrowPoint.x = contentView.getMeasuredWidth();
                    arrowPoint.y = arrowLinkOffset;
                }
                break;
            case ARROW_RIGHT_BOTTOM_MODE:
                if(isRtl){
                    arrowPoint.x = 0;
                    arrowPoint.y = contentView.getMeasuredHeight() - arrowLinkOffset - arrowView.getHeight();
                }else{
                    arrowPoint.x = contentView.getMeasuredWidth();
                    arrowPoint.y = contentView.getMeasuredHeight() - arrowLinkOffset - arrowView.getMeasuredHeight();
                }
                break;
            // Any mode not listed leaves the point at (0, 0).
            default:
                break;
        }
        return arrowPoint;
    }

    /**
     * Returns the content's top-left corner by stepping back from the arrow point by the amount
     * computeArrowPoint added. The content therefore starts at 0 on the axis across the arrow, and
     * it sits flush against the arrow on the other axis.
     */
    public final Point computeContentPoint(ActionSheet.ArrowMode mode, Point arrowPoint) {
        Point contentPoint = new Point();
        boolean isRtl = RtlUtils.isLayoutRtl(this);
        switch (mode) {
            case ARROW_TOP_MODE:
                // Undoes the centring: with content 300 and arrow 40, the arrow point 130 gives x
                // 130 - (300 - 40) / 2 = 0, while y is the arrow height, so the content sits below
                // the arrow.
                contentPoint.x = arrowPoint.x - (contentView.getMeasuredWidth() - arrowView.getMeasuredWidth()) / 2;
                contentPoint.y = arrowPoint.y + arrowView.getMeasuredHeight();
                break;
            case ARROW_TOP_LEFT_MODE:
                if(isRtl){
                    contentPoint.x = arrowPoint.x - (contentView.getMeasuredWidth() - arrowView.getMeasuredWidth() - arrowLinkOffset);
                    contentPoint.y = arrowPoint.y + arrowView.getMeasuredHeight();
                }else{
                    contentPoint.x = arrowPoint.x - arrowLinkOffset;
                    contentPoint.y = arrowPoint.y + arrowView.getMeasuredHeight();
                }
                break;
            case ARROW_TOP_RIGHT_MODE:
                if(isRtl){
                    contentPoint.x = arrowPoint.x - arrowLinkOffset;
                    contentPoint.y = arrowPoint.y + arrowView.getMeasuredHeight();
                }else{
                    // With width 300, arrow 40 and offset 24, the arrow x of 236 gives 236 - (300
                    // - 40 - 24) = 0.
                    contentPoint.x = arrowPoint.x - (contentView.getMeasuredWidth() - arrowView.getMeasuredWidth() - arrowLinkOffset);
                    contentPoint.y = arrowPoint.y + arrowView.getMeasuredHeight();
                }
                break;
            case ARROW_BOTTOM_MODE:
                contentPoint.x = arrowPoint.x - (contentView.getMeasuredWidth() - arrowView.getMeasuredWidth()) / 2;
                // The arrow point's y is the content height, so subtracting that height puts the
                // content at y 0, above the arrow.
                contentPoint.y = arrowPoint.y - contentView.getMeasuredHeight();
                break;
            case ARROW_BOTTOM_LEFT_MODE:
                if(isRtl){
                    contentPoint.x = arrowPoint.x - (contentView.getMeasuredWidth() - arrowView.getMeasuredWidth() - arrowLinkOffset);
                    contentPoint.y = arrowPoint.y - contentView.getMeasuredHeight();
                }else{
                    contentPoint.x = arrowPoint.x - arrowLinkOffset;
                    contentPoint.y = arrowPoint.y - contentView.getMeasuredHeight();
                }
                break;
            case ARROW_BOTTOM_RIGHT_MODE:
                if(isRtl){
                    contentPoint.x = arrowPoint.x - arrowLinkOffset;
                    contentPoint.y = arrowPoint.y - contentView.getMeasuredHeight();
                }else{
                    contentPoint.x = arrowPoint.x - (contentView.getMeasuredWidth() - arrowView.getMeasuredWidth() - arrowLinkOffset);
                    contentPoint.y = arrowPoint.y - contentView.getMeasuredHeight();
                }
                break;
            case ARROW_LEFT_MODE:
                if(isRtl){
                    contentPoint.x = arrowPoint.x - contentView.getMeasuredWidth();
                    contentPoint.y = arrowPoint.y - (contentView.getMeasuredHeight() - arrowView.getMeasuredHeight()) / 2;
                }else{
                    // The arrow occupies x 0 up to its width, so the content starts right after
                    // it.
                    contentPoint.x = arrowPoint.x + arrowView.getMeasuredWidth();
                    contentPoint.y = arrowPoint.y - (contentView.getMeasuredHeight() - arrowView.getMeasuredHeight()) / 2;
                }
                break;
            case ARROW_LEFT_TOP_MODE:
                if(isRtl){
                    contentPoint.x = arrowPoint.x - contentView.getMeasuredWidth();
                    contentPoint.y = arrowPoint.y - arrowLinkOffset;
                }else{
                    contentPoint.x = arrowPoint.x + arrowView.getMeasuredWidth();
                    contentPoint.y = arrowPoint.y - arrowLinkOffset;
                }
                break;
            case ARROW_LEFT_BOTTOM_MODE:
                if(isRtl){
                    contentPoint.x = arrowPoint.x - contentView.getMeasuredWidth();
                    // Mirrors the arrow's y: with height 500, arrow 40 and offset 24, y is 436 -
                    // (500 - 40 - 24) = 0.
                    contentPoint.y = arrowPoint.y - (contentView.getMeasuredHeight() - arrowView.getMeasuredHeight() - arrowLinkOffset);
                }else{
                    contentPoint.x = arrowPoint.x + arrowView.getMeasuredWidth();
                    contentPoint.y = arrowPoint.y - (contentView.getMeasuredHeight() - arrowView.getMeasuredHeight() - arrowLinkOffset);
                }
                break;
            case ARROW_RIGHT_MODE:
                if(isRtl){
                    contentPoint.x = arrowPoint.x + arrowView.getMeasuredWidth();
                    contentPoint.y = arrowPoint.y - (contentView.getMeasuredHeight() - arrowView.getMeasuredHeight()) / 2;
                }else{
                    // The arrow point's x is the content width, so the content goes back to x 0,
                    // left of the arrow.
                    contentPoint.x = arrowPoint.x - contentView.getMeasuredWidth();
                    contentPoint.y = arrowPoint.y - (contentView.getMeasuredHeight() - arrowView.getMeasuredHeight()) / 2;
                }
                break;
            case ARROW_RIGHT_TOP_MODE:
                if(isRtl){
                    contentPoint.x = arrowPoint.x + arrowView.getMeasuredWidth();
                    contentPoint.y = arrowPoint.y - arrowLinkOffset;
                }else{
                    contentPoint.x = arrowPoint.x - contentView.getMeasuredWidth();
                    contentPoint.y = arrowPoint.y - arrowLinkOffset;
                }
                break;
            case ARROW_RIGHT_BOTTOM_MODE:
                if(isRtl){
                    contentPoint.x = arrowPoint.x + arrowView.getMeasuredWidth();
                    contentPoint.y = arrowPoint.y - (contentView.getMeasuredHeight() - arrowView.getMeasuredHeight() - arrowLinkOffset);
                }else{
                    contentPoint.x = arrowPoint.x - contentView.getMeasuredWidth();
                    contentPoint.y = arrowPoint.y - (contentView.getMeasuredHeight() - arrowView.getMeasuredHeight() - arrowLinkOffset);
                }
                break;
            default:
                break;
        }
        return contentPoint;
    }

    /**
     * Places the arrow at its computed point using its measured size, and returns that point so
     * layoutContent can position the content relative to it.
     */
    public final Point layoutArrow() {
        Point arrowPoint = computeArrowPoint(arrowMode);
        arrowView.layout(arrowPoint.x, arrowPoint.y, arrowPoint.x + arrowView.getMeasuredWidth(),
                arrowPoint.y + arrowView.getMeasuredHeight());
        return arrowPoint;
    }

    /**
     * Places the content at the corner derived from the arrow point, so it has to run after
     * layoutArrow in the same pass.
     */
    public final void layoutContent(Point arrowPoint) {
        Point contentPoint = computeContentPoint(arrowMode, arrowPoint);
        contentView.layout(contentPoint.x, contentPoint.y, contentPoint.x + contentView.getMeasuredWidth(),
                contentPoint.y + contentView.getMeasuredHeight());
    }

    /**
     * Picks the arrow image by the side the arrow is on and by night mode; the three modes for one
     * side share one image, since only the position along that side differs.
     */
    public final void updateArrowDrawable(ActionSheet.ArrowMode arrowMode) {
        Drawable drawable = null;
        boolean isDark = RtlUtils.isNightMode(context);
        boolean isRtl = RtlUtils.isLayoutRtl(this);
        switch(arrowMode) {
            case ARROW_TOP_MODE:
            case ARROW_TOP_LEFT_MODE:
            case ARROW_TOP_RIGHT_MODE:
                drawable = AppCompatResources.getDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_top_dark :
                        R.drawable.miuix_appcompat_arrow_action_sheet_top_light);
                break;
            case ARROW_BOTTOM_MODE:
            case ARROW_BOTTOM_LEFT_MODE:
            case ARROW_BOTTOM_RIGHT_MODE:
                drawable = AppCompatResources.getDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_bottom_dark :
                        R.drawable.miuix_appcompat_arrow_action_sheet_bottom_light);
                break;
            case ARROW_LEFT_MODE:
            case ARROW_LEFT_TOP_MODE:
            case ARROW_LEFT_BOTTOM_MODE:
                // In right-to-left layout a left-mode arrow sits on the right of the content, as
                // computeArrowPoint shows, so it uses the right-pointing image; right modes are
                // swapped the same way.
                if(isRtl){
                    drawable = AppCompatResources.getDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_right_dark :
                            R.drawable.miuix_appcompat_arrow_action_sheet_right_light);
                }else{
                    drawable = AppCompatResources.getDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_left_dark :
                            R.drawable.miuix_appcompat_arrow_action_sheet_left_light);
                }
                break;
            case ARROW_RIGHT_MODE:
            case ARROW_RIGHT_TOP_MODE:
            case ARROW_RIGHT_BOTTOM_MODE:
                if(isRtl) {
                    drawable = AppCompatResources.getDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_left_dark :
                            R.drawable.miuix_appcompat_arrow_action_sheet_left_light);
                }else{
                    drawable = AppCompatResources.getDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_right_dark :
                            R.drawable.miuix_appcompat_arrow_action_sheet_right_light);
                }
                break;
        }
        // If no case matched, drawable is still null here and the image is cleared.
        arrowView.setImageDrawable(drawable);
    }

    /**
     * Runs after FrameLayout has measured both children, and overrides the panel's own size. Top
     * and bottom modes stack the arrow and content vertically, while left and right modes place
     * them side by side; any other mode keeps the size FrameLayout chose.
     */
    public final void measurePanel() {
        int arrowViewWidth = arrowView.getMeasuredWidth();
        int arrowViewHeight = arrowView.getMeasuredHeight();
        int contentViewWidth = contentView.getMeasuredWidth();
        int contentViewHeight = contentView.getMeasuredHeight();
        if(arrowMode == ActionSheet.ArrowMode.ARROW_TOP_LEFT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_TOP_RIGHT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_BOTTOM_LEFT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_BOTTOM_RIGHT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_TOP_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_BOTTOM_MODE) {
            //arrow top or bottom mode
            if(contentViewHeight > (contentPanelMaxHeight - arrowViewHeight)) {
                // Remeasures the content at its current width but with a height limit that leaves
                // room for the arrow: with max 600, arrow 30 and content 700, the limit is 570 and
                // the panel comes out at most 600 tall.
                int exactlyContentViewWidthSpec = MeasureSpec.makeMeasureSpec(contentViewWidth, MeasureSpec.EXACTLY);
                int atMostContentViewHeightSpec = MeasureSpec.makeMeasureSpec(contentPanelMaxHeight - arrowViewHeight, MeasureSpec.AT_MOST);
                measureChild(contentView, exactlyContentViewWidthSpec, atMostContentViewHeightSpec);
                contentViewHeight = contentView.getMeasuredHeight();
            }

        }else if(arrowMode == ActionSheet.ArrowMode.ARROW_LEFT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_RIGHT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_LEFT_TOP_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_LEFT_BOTTOM_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_RIGHT_TOP_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_RIGHT_BOTTOM_MODE) {
            //arrow left or right mode
            if(contentViewHeight > contentPanelMaxHeight) {
                // The arrow sits beside the content here, so the full max height is the limit and
                // no arrow height is subtracted.
                int exactlyContentViewWidth = MeasureSpec.makeMeasureSpec(contentViewWidth, MeasureSpec.EXACTLY);
                int atMostContentViewHeight = MeasureSpec.makeMeasureSpec(contentPanelMaxHeight, MeasureSpec.AT_MOST);
                measureChild(contentView, exactlyContentViewWidth, atMostContentViewHeight);
                contentViewHeight = contentView.getMeasuredHeight();
            }
        }

        // Stacked modes take the content's width alone, since the arrow lies within it, and add
        // the arrow's height below or above the content.
        if(arrowMode == ActionSheet.ArrowMode.ARROW_TOP_LEFT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_TOP_RIGHT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_BOTTOM_LEFT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_BOTTOM_RIGHT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_TOP_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_BOTTOM_MODE) {
            //arrow top or bottom mode
            setMeasuredDimension(contentViewWidth, contentViewHeight + arrowViewHeight);
        }else if(arrowMode == ActionSheet.ArrowMode.ARROW_LEFT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_RIGHT_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_LEFT_TOP_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_LEFT_BOTTOM_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_RIGHT_TOP_MODE
                || arrowMode == ActionSheet.ArrowMode.ARROW_RIGHT_BOTTOM_MODE) {
            // Side-by-side modes add the arrow's width to the content's width and keep the
            // content's height.
            setMeasuredDimension(arrowViewWidth + contentViewWidth, contentViewHeight);
        }
    }

    /**
     * Only stores the mode; it neither swaps the arrow image, which onMeasure loads only while
     * none is set, nor requests a new measure or layout.
     */
    public void setArrowMode(ActionSheet.ArrowMode arrowMode) {
        this.arrowMode = arrowMode;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both ids have to be present in the inflated children, or the later measure and layout
        // steps have null views to work on.
        arrowView = findViewById(R.id.action_sheet_arrow_view);
        contentView = findViewById(R.id.action_sheet_content);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first places the children by its own rules, and then both children are
        // placed again from the arrow mode, so the positions set here are the ones that stand.
        super.onLayout(changed, left, top, right, bottom);
        Point arrowPoint = layoutArrow();
        layoutContent(arrowPoint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Loads the image only the first time, and before the super call, so FrameLayout measures
        // the arrow view at the drawable's size.
        if (arrowView.getDrawable() == null) {
            updateArrowDrawable(arrowMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Has to follow the super call, because measurePanel reads the children's measured sizes
        // and replaces the dimension FrameLayout set.
        measurePanel();
    }
}
