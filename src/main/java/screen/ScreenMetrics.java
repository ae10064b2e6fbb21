package screen;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cards.DimenUtils;

import com.jalririx.common.utils.ScreenUtil;

/**
 * Sizes of the floating cards on the car screen (navigation capsule, notification stack), scaled
 * like the home cards from the car screen size.
 */
public class ScreenMetrics {
    public static int scaled(int px) {
        return (int) (px * DimenUtils.getScaleFactor());
    }

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }

    /**
     * Floating cards start one card spacing in from the usable area's top-left corner.
     */
    public static int getOffsetX() {
        return ScreenUtil.getScreenOffset() + getSpacing();
    }

    public static int getOffsetY() {
        return getSpacing();
    }

    public static int getSpacing() {
        return DimenUtils.getCardSpace();
    }

    public static int getCardRadius() {
        return DimenUtils.getCardRadius();
    }

    public static int getCornerRadius() {
        return DimenUtils.getCardRadius();
    }

    public static int getIconSize() {
        return scaled(72);
    }

    public static int getFontSize() {
        return scaled(28);
    }

    /**
     * A floating card is a third of the screen's shorter side wide.
     */
    public static void adaptCard(View card) {
        ViewGroup.LayoutParams lp = card.getLayoutParams();
        if (lp != null) {
            lp.width = Math.min(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()) / 3 * 2;
            card.setLayoutParams(lp);
        }
    }

    public static void adaptIcon(View icon) {
        applyIconSize(icon, getIconSize());
    }

    public static void applyIconSize(View icon, int size) {
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        if (lp != null) {
            lp.width = size;
            lp.height = size;
            icon.setLayoutParams(lp);
        }
    }

    public static void applyIconMargin(View icon, int margin) {
        if (icon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
            lp.setMarginStart(margin);
            lp.setMarginEnd(margin);
            icon.setLayoutParams(lp);
        }
    }

    public static void applyEndSpace(View space, int width) {
        ViewGroup.LayoutParams lp = space.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            space.setLayoutParams(lp);
        }
    }

    public static void setCloseViewPadding(View closeView) {
        int padding = getSpacing() / 2;
        closeView.setPadding(padding, padding, padding, padding);
    }

    /**
     * Text views get the size as their text size; other views become a size-by-size square.
     */
    public static void applySize(View view, int size) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else {
            applyIconSize(view, size);
        }
    }

    public static void applyRecyclerStyle(RecyclerView recyclerView) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setClipToPadding(false);
    }
}
