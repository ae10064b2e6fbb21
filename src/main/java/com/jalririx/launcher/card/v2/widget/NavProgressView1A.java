/*
 * Shows turn-by-turn navigation progress on a 1A card: distance and unit, the next action, the
 * address, a direction icon, a crossing icon and a linear progress bar. Map data arrives two ways.
 * init reads the current value from MapInfoCache, and while the view is attached, events on
 * "map_item_show_event" feed updateMapInfo, which keeps the last non-null value in mapInfo.
 * Colours follow DayNightHelper's user mode, and applyCardStyle reapplies them and redraws the
 * icon from mapInfo. Text sizes are rescaled from the view width after each non-empty size change.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.card.LinearProgressView;
import com.lorvalix.map.UCarMapInfo;

import app.lorroto.MapInfoCache;

import com.jeremyliao.liveeventbus.LiveEventBus;

import androidx.lifecycle.Observer;

public class NavProgressView1A extends BaseCardView {
    public TextView distanceText;
    public TextView distanceUnitText;
    public TextView actionText;
    public TextView addressText;
    public ImageView iconView;
    public LinearProgressView progressView;
    public ImageView crossIconView;
    /**
     * Last non-null map info received; applyCardStyle uses it to redraw the direction icon after a
     * theme change.
     */
    public UCarMapInfo mapInfo;
    /**
     * Sends each bus event straight into updateMapInfo, so null events are dropped there.
     */
    private final Observer<UCarMapInfo> mapInfoObserver = this::updateMapInfo;

    public NavProgressView1A(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        // Views must be looked up first, because updateMapInfo uses progressView, the text views
        // and crossIconView without null checks.
        findViews();
        // Seeds the card with the cached value so it is not blank until the next bus event; a null
        // cache value leaves the views untouched.
        updateMapInfo(MapInfoCache.getInstance().getCurrentMapInfo());
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();
        // User mode 3 counts as night here and in every other theme check in this class.
        boolean isNight = DayNightHelper.getInstance().getUserMode()
                == 3;
        int colorResId = isNight
                ? R.color.nav_progress_color_night
                : R.color.nav_progress_color;
        if (progressView != null) {
            progressView.setProgressColor(getContext().getColor(colorResId));
        }
        applyTheme(isNight);
        // Redraws the direction icon so its inversion matches the new mode; with no mapInfo yet
        // there is no icon to redraw.
        if (mapInfo != null) {
            setDirectionIcon(mapInfo.getDirectionIcon());
        }
    }

    @Override
    public BaseCardView.CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }

    @Override
    public int getLayoutResource() {
        return (R.layout.nav_progress_view_1a);
    }

    // 注册事件监听
    public final void registerListener() {
        Log.d("NavProgressView1A", "registerListener");
        // The same observer instance is passed to removeObserver in unregisterListener.
        LiveEventBus.get("map_item_show_event", UCarMapInfo.class)
                .observeForever(mapInfoObserver);
    }

    /**
     * Runs from the Runnable posted in onSizeChanged, so scaling happens on a later main-thread
     * message, using the width captured when the size changed.
     */
    private void scaleTextsDeferred(int totalWidth) {
        scaleTexts(totalWidth);
    }

    private void setDirectionIcon(Icon directionIcon) {
        // A null icon or missing view leaves whatever image is already shown.
        if (directionIcon == null || iconView == null) {
            return;
        }

        boolean isNight = DayNightHelper.getInstance().getUserMode()
                == 3;
        // At night the icon is shown unmodified; by day it is drawn through invertMatrix.
        if (isNight) {
            iconView.clearColorFilter();
            iconView.setImageIcon(directionIcon);
            return;
        }

        try {
            // If the drawable cannot be loaded or any step throws, the icon is set directly
            // without inversion, so a bad icon falls back to its raw colours instead of breaking
            // the card.
            Drawable drawable = directionIcon.loadDrawable(getContext());
            if (drawable == null) {
                iconView.setImageIcon(directionIcon);
                return;
            }
            drawable.setColorFilter(new ColorMatrixColorFilter(invertMatrix));
            iconView.setImageDrawable(drawable);
        } catch (Exception e) {
            iconView.setImageIcon(directionIcon);
        }
    }

    public final void applyTheme(boolean isNight) {
        // A null distanceText is taken to mean the views are not looked up yet; the other three
        // text views are assumed present whenever it is.
        if (distanceText == null) {
            return;
        }

        // Distance and unit get white or black; the action and address lines use the galdera _60
        // colours as secondary text.
        int textColor = getContext().getColor(isNight
                ? R.color.white
                : R.color.black);
        int subTextColor = getContext().getColor(isNight
                ? R.color.galdera_white_60
                : R.color.galdera_black_60);

        distanceText.setTextColor(textColor);
        distanceUnitText.setTextColor(textColor);
        actionText.setTextColor(subTextColor);
        addressText.setTextColor(subTextColor);
    }

    // 取消注册事件监听
    public final void unregisterListener() {
        Log.d("NavProgressView1A", "unRegisterListener");
        LiveEventBus.get("map_item_show_event", UCarMapInfo.class)
                .removeObserver(mapInfoObserver);
    }

    /**
     * Sizes are raw pixels, not sp, because scaleTexts computes them from a pixel width; a null
     * view is skipped.
     */
    public final void setTextSizeSafe(TextView textView, float size) {
        if (textView == null) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void updateMapInfo(UCarMapInfo uCarMapInfo) {
        Log.d("NavProgressView1A", "uCarMapInfo:" + uCarMapInfo);
        // Null updates are ignored, so the card keeps showing the previous route data.
        if (uCarMapInfo == null) {
            return;
        }

        mapInfo = uCarMapInfo;

        progressView.setProgress(uCarMapInfo.getProgress());
        setDirectionIcon(uCarMapInfo.getDirectionIcon());

        String distance = uCarMapInfo.getDistance();
        String distanceUnit = uCarMapInfo.getDistanceUnit();
        String action = uCarMapInfo.getOperation();
        // Only the address is defaulted to empty; a null distance, unit or action is passed to
        // setText as is.
        String address = uCarMapInfo.getWhere() == null ? "" : uCarMapInfo.getWhere();
        String title1 = uCarMapInfo.getTitle1();

        // A non-empty title1 takes over the large distance field and blanks the other three lines,
        // so one title replaces the distance, unit, action and address layout.
        if (!TextUtils.isEmpty(title1)) {
            distanceText.setText(title1);
            distanceUnitText.setText(null);
            actionText.setText(null);
            addressText.setText(null);
        } else {
            distanceText.setText(distance);
            distanceUnitText.setText(distanceUnit);
            actionText.setText(action);
            addressText.setText(address);
        }

        Icon icon = uCarMapInfo.getCrossingIcon();
        crossIconView.setImageIcon(uCarMapInfo.getCrossingIcon());
        // With no crossing icon the view collapses with GONE, which NavProgressView2A reads
        // through isShown.
        crossIconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        // Text colours are reapplied after every update so they match the current day/night mode.
        applyTheme(DayNightHelper.getInstance().getUserMode() == 3);
    }

    public final void findViews() {
        distanceText = findViewById(R.id.tv_distance);
        distanceUnitText = findViewById(R.id.tv_distance_unit);
        actionText = findViewById(R.id.tv_action);
        addressText = findViewById(R.id.tv_address);
        iconView = findViewById(R.id.icon_view);
        progressView = findViewById(R.id.progress_view);
        crossIconView = findViewById(R.id.cross_icon_view);
    }

    /**
     * Android ColorMatrix rows: each of R, G and B becomes 255 minus itself and alpha is kept,
     * e.g. a pixel (200, 30, 0) becomes (55, 225, 255).
     */
    public final ColorMatrix invertMatrix = new ColorMatrix(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0
    });

    /**
     * Sizes are fixed fractions of the card width in pixels; for a 400 px width the distance is
     * 48, unit 28, action 28.4 and address 24.
     */
    public final void scaleTexts(int totalWidth) {
        setTextSizeSafe(distanceText, totalWidth * 0.12F);
        setTextSizeSafe(distanceUnitText, totalWidth * 0.07F);
        setTextSizeSafe(actionText, totalWidth * 0.071F);
        setTextSizeSafe(addressText, totalWidth * 0.06F);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detached cards receive no map events; observeForever is not tied to a lifecycle, so the
        // matching removal in onDetachedFromWindow is required.
        registerListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListener();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped so texts are never scaled down to 0 px.
        if (w > 0 && h > 0) {
            // 延迟处理，确保视图已完全布局
            ThreadUtils.getMainHandler().post(() -> scaleTextsDeferred(w));
        }
    }

    public NavProgressView1A(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavProgressView1A(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
