/*
 * Renders turn-by-turn guidance from a UCarMapInfo as a card. setData is the entry point: it
 * rebuilds the layout only when the crossing-icon presence or night mode differs from what was
 * last recorded, then updates the progress bar, the styled title and the icons. The two last-state
 * Boolean fields are shared by hasStateChanged, refreshLayoutIfChanged and inflateLayout, and null
 * in them means no layout is bound yet. Text sizes and line height scale with the card's current
 * width, with fixed fallbacks while the width is still 0. Window attachment is reported to
 * MapConfigManager.
 */
package com.jalririx.launcher.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LineHeightSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.card.LinearProgressView;
import com.jalririx.launcher.map.MapConfigManager;
import com.lorvalix.map.UCarMapInfo;


import java.util.regex.Pattern;

import span.SpanUtils;
import span.TextSpanItem;

public class NavigationCard extends CarWithCard {
    public ImageView crossIconView;
    public ImageView iconView;
    public TextView titleView;
    public LinearProgressView progressView;

    /**
     * Crossing presence and night mode used for the currently inflated layout; both are null until
     * the first non-null setData, and again after setData(null).
     */
    public Boolean lastHasCrossing = null;
    public Boolean lastNightMode = null;

    public NavigationCard(Context context) {
        super(context);
    }

    /**
     * Accepts an optional minus sign, digits, then optionally one character and more digits:
     * "12.5" and "-3" match, while null, "" and "km" do not.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        Pattern pattern = Pattern.compile("-?[0-9]+(.?[0-9]+)?");
        return pattern.matcher(str).matches();
    }

    /**
     * Line height is 6% of the width with a floor of 10, e.g. width 300 gives 18 and width 100
     * gives 6, raised to 10.
     */
    private int getLineHeight() {
        int w = getWidth();
        if (w == 0) {
            return 10;
        }
        return Math.max(10, (w * 6) / (100));
    }

    /**
     * Static delegate so the anonymous layout listener in updateView can reach the private
     * setTitle.
     */
    public static void updateTitle(NavigationCard card, UCarMapInfo info) {
        card.setTitle(info);
    }

    public boolean isCrossingNightMode() {
        // True only when both recorded values are non-null and true, so it is false before any
        // layout has been bound.
        return lastHasCrossing != null && lastHasCrossing && lastNightMode != null && lastNightMode;
    }

    public final boolean isNightMode() {
        return DayNightHelper.getInstance().getUserMode() == 3;
    }

    public final boolean isVerticalLayout() {
        return ScreenUtil.getContextScreenType(getContext()) == 1;
    }

    /**
     * A rebuilt layout animates to the new progress; otherwise the value is set directly without
     * animation.
     */
    public final void updateProgress(UCarMapInfo info, boolean hasChanged) {
        if (progressView == null) {
            return;
        }

        if (hasChanged) {
            progressView.setAnimatedProgress(info.getProgress());
        } else {
            progressView.setProgress(info.getProgress());
        }
    }

    /**
     * Colors the title and progress bar for the current mode; bindViews calls it after each
     * inflate because new views start with layout defaults.
     */
    public final void updateColors() {
        int themeMode = DayNightHelper.getInstance().getUserMode();
        boolean isNightMode = themeMode == 3;

        if (titleView != null) {
            titleView.setTextColor(getContext().getColor(isNightMode ? R.color.white : R.color.black));
        }

        if (progressView != null) {
            int progressColor = isNightMode ?
                    R.color.nav_progress_color_night : R.color.nav_progress_color;
            progressView.setProgressColor(getContext().getColor(progressColor));
        }
    }

    /**
     * Returns true on the first call, since both last-state fields are still null, and afterwards
     * whenever either value has flipped; null info never counts as a change.
     */
    public final boolean hasStateChanged(UCarMapInfo info) {
        if (info == null) return false;

        boolean hasCrossing = info.getCrossingIcon() != null;
        boolean nightMode = isNightMode();

        return lastHasCrossing == null ||
                lastNightMode == null ||
                hasCrossing != lastHasCrossing ||
                nightMode != lastNightMode;
    }

    /**
     * Applies the superclass day/night handling to the host, then recolors this card's own title
     * and progress bar.
     */
    public void refreshTheme(ViewGroup themeHost) {
        setDayAndNight(themeHost);
        updateColors();
    }

    /**
     * The fields are updated before bindViews because inflateLayout reads them to choose the
     * layout.
     */
    public final boolean refreshLayoutIfChanged(UCarMapInfo info) {
        boolean changed = hasStateChanged(info);
        if (!changed) {
            return false;
        }

        lastHasCrossing = info.getCrossingIcon() != null;
        lastNightMode = isNightMode();
        bindViews(getContext());
        return true;
    }

    /**
     * The icon is set at once, since only the title sizing needs a measured width; the listener
     * removes itself so the title is set only once per deferral.
     */
    public final void updateView(UCarMapInfo info) {
        if (getWidth() == 0) {
            // The title sizes depend on the width, so wait for the first layout pass
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    updateTitle(NavigationCard.this, info);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            setTitle(info);
        }
        setIconView(info);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MapConfigManager.getInstance().setNavigationCardAttached(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MapConfigManager.getInstance().setNavigationCardAttached(false);
    }

    public void setData(UCarMapInfo info) {
        if (info == null) {
            // Null info clears the child views and resets the last-state fields, so the next
            // non-null call inflates the layout again.
            this.removeAllViews();
            lastHasCrossing = null;
            lastNightMode = null;
            return;
        }

        // Order matters: the layout must be bound before progress, title and icons are written
        // into its views.
        boolean hasChanged = refreshLayoutIfChanged(info);
        updateProgress(info, hasChanged);
        updateView(info);
    }

    /**
     * A non-empty title1 replaces the whole composed title. Otherwise the text is distance, tab,
     * unit, tab, operation, then the place on its own line. The place is cut to 8 characters plus
     * "...", e.g. "Central Avenue East" becomes a newline then "Central ...".
     */
    private void setTitle(UCarMapInfo info) {
        if (info == null || titleView == null) {
            return;
        }

        String distance = info.getDistance();
        String distanceUnit = info.getDistanceUnit();
        String operation = info.getOperation();
        String where = info.getWhere() == null ? "" : info.getWhere();
        String title1 = info.getTitle1();

        if (!TextUtils.isEmpty(title1)) {
            titleView.setText(title1);
            return;
        }

        String SUB_TITLE_MAX_LENGTH = "\n";
        if (where.length() > 8) {
            where = where.substring(0, 8) + "...";
        }
        where = SUB_TITLE_MAX_LENGTH + where;

        int titleColor;
        // User mode 3 is the same test isNightMode uses; this color and the one below are applied
        // per span.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            titleColor = ContextCompat.getColor(getContext(), R.color.white);
        } else {
            titleColor = ContextCompat.getColor(getContext(), R.color.bg_dock);
        }

        int whereColor;
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            whereColor = ContextCompat.getColor(getContext(), R.color.galdera_white_40);
        } else {
            whereColor = ContextCompat.getColor(getContext(), R.color.color_66000000);
        }

        SpannableString ss = SpanUtils.build(
                new TextSpanItem(distance, getDistanceTextSize(distance), titleColor, true),
                new TextSpanItem("\t", getOperationSize(), 0, false),
                new TextSpanItem(distanceUnit, getUnitTvSize(), titleColor, false),
                new TextSpanItem("\t", getOperationSize(), 0, false),
                new TextSpanItem(operation, getOperationSize(), whereColor, false),
                new TextSpanItem(where, getWhereSize(), whereColor, false)
        );

        // One line-height span covers the whole text so both lines use the width-derived spacing.
        ss.setSpan(new LineHeightSpan.Standard(getLineHeight()), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(ss);
    }

    /**
     * A numeric distance is sized at 16% of the width in the vertical layout and 13% otherwise, so
     * width 400 gives 64 or 52. Non-numeric text gets the unit size plus one, e.g. 33 for width
     * 400 horizontal.
     */
    public final float getDistanceTextSize(String distance) {
        int w = getWidth();
        if (w == 0) {
            return 30;
        }

        if (!isNumeric(distance)) {
            return getUnitTvSize() + 1;
        }

        return isVerticalLayout() ? (w * 16) / (100f) : (w * 13) / (100f);
    }

    private float getOperationSize() {
        int w = getWidth();
        if (w == 0) {
            return 14;
        }

        // Operation, unit and place text all use 9% of the width when vertical and 8% otherwise.
        return (isVerticalLayout() ? w * 9 : w * 8) / (100f);
    }

    private float getUnitTvSize() {
        int w = getWidth();
        if (w == 0) {
            return 16;
        }
        return (isVerticalLayout() ? w * 9 : w * 8) / (100f);
    }

    private float getWhereSize() {
        int w = getWidth();
        if (w == 0) {
            return 14;
        }
        return (isVerticalLayout() ? w * 9 : w * 8) / (100f);
    }

    /**
     * In user mode 3 the icon is shown unchanged; in any other mode its colors are inverted. If
     * loading fails or yields no drawable, the unmodified icon is shown instead.
     */
    private void setDirectionIcon(Icon directionIcon) {
        if (directionIcon == null || iconView == null) {
            return;
        }

        int type = DayNightHelper.getInstance().getUserMode();
        if (type == 3) {
            iconView.setImageIcon(directionIcon);
            return;
        }

        try {
            Drawable drawable = directionIcon.loadDrawable(getContext());
            if (drawable == null) {
                iconView.setImageIcon(directionIcon);
                return;
            }

            // Inverts the RGB channels and keeps the alpha channel
            float[] reverseN = {-1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0};
            ColorMatrix cm = new ColorMatrix(reverseN);
            drawable.setColorFilter(new ColorMatrixColorFilter(cm));
            iconView.setImageDrawable(drawable);
        } catch (Exception e) {
            iconView.setImageIcon(directionIcon);
        }
    }

    private void setIconView(UCarMapInfo info) {
        if (info == null) {
            return;
        }

        Icon crossingIcon = info.getCrossingIcon();
        Icon directionIcon = info.getDirectionIcon();

        // When the layout has a separate crossing view, the crossing icon goes there and the
        // direction icon goes to the main view. Otherwise the main view shows the crossing icon if
        // present, else the direction icon.
        if (crossIconView != null && crossingIcon != null) {
            crossIconView.setImageIcon(crossingIcon);
            setDirectionIcon(directionIcon);
        } else if (iconView != null) {
            if (crossingIcon != null) {
                iconView.setImageIcon(crossingIcon);
            } else {
                setDirectionIcon(directionIcon);
            }
        }
    }

    /**
     * Both last-state fields must be non-null here because they are unboxed. Vertical screens pick
     * by crossing only; horizontal crossing layouts come in large for night and small for day, and
     * without a crossing the plain horizontal layout is used.
     */
    public final void inflateLayout(Context context) {
        removeAllViews();

        if (isVerticalLayout()) {
            LayoutInflater.from(context).inflate(lastHasCrossing ?
                    R.layout.card_navigation_vertical_crossing : R.layout.card_navigation_vertical, this);
        } else {
            if (lastNightMode) {
                LayoutInflater.from(context).inflate(lastHasCrossing ?
                        R.layout.card_navigation_horizontal_crossing_large : R.layout.card_navigation_horizontal, this);
            } else {
                LayoutInflater.from(context).inflate(lastHasCrossing ?
                        R.layout.card_navigation_horizontal_crossing_small : R.layout.card_navigation_horizontal, this);
            }
        }
    }

    public final void bindViews(Context context) {
        inflateLayout(context);

        // Views absent from the chosen layout come back null, which is why the setters check their
        // view before use.
        iconView = findViewById(R.id.icon_view);
        crossIconView = findViewById(R.id.cross_icon_view);
        titleView = findViewById(R.id.titleView);
        progressView = findViewById(R.id.progress_view);
        updateColors();
    }
}
