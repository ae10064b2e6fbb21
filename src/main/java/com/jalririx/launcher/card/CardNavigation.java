/*
 * Navigation card that inflates its own layout into itself and then shows a turn-direction icon
 * taken from a UCarMapInfo. The refresh hook redraws the icon from the mapInfo field, so that
 * field must hold the latest info before refreshDirection is called. When the global display mode
 * is 1, the icon is redrawn as a converted bitmap; in any other mode it is shown as it is.
 */
package com.jalririx.launcher.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.DisplayModeManager;
import com.jalririx.launcher.R;
import com.lorvalix.map.UCarMapInfo;

import refresh.DataRefreshable;

import tools.BitmapUtils;

/**
 * 导航卡片
 */
public class CardNavigation extends LinearLayout implements DataRefreshable {
    /**
     * Child views are looked up once in initViews and kept here; none of them is checked for null
     * later.
     */
    public ImageView directionImage;
    public TextView distanceText;
    public TextView distanceUnitText;
    public TextView directionDescribeText;
    public ImageView crossingImage;
    public TextView addressText;
    public UCarMapInfo mapInfo;

    public CardNavigation(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    /**
     * Redraws only the direction icon, from whatever mapInfo currently holds; if it is null,
     * nothing changes.
     */
    @Override
    public void refreshDirection() {
        updateDirectionIcon(mapInfo);
    }

    public final void initViews(Context context) {
        // Passing this as the root attaches the layout's children directly to the card, so the
        // lookups below find them through the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_card_navigation, this);
        directionImage = view.findViewById(R.id.img_direction);
        distanceText = view.findViewById(R.id.tv_distance);
        distanceUnitText = view.findViewById(R.id.tv_distance_unit);
        directionDescribeText = view.findViewById(R.id.tv_direction_describe);
        addressText = view.findViewById(R.id.tv_where_address);
        crossingImage = view.findViewById(R.id.img_crossing);
    }

    /**
     * Returns early on a null info or a null icon, so the previous image stays on screen.
     */
    public final void updateDirectionIcon(UCarMapInfo uCarMapInfo) {
        if (uCarMapInfo == null) {
            return;
        }
        Icon iconBitmap = uCarMapInfo.getDirectionIcon();
        if (iconBitmap == null) {
            return;
        }
        // In mode 1 the Icon is loaded as a Drawable with this view's context, rasterized, and run
        // through BitmapUtils.convertBitmap before it is shown.
        if (DisplayModeManager.getInstance().getMode() == 1) {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(iconBitmap.loadDrawable(getContext()));
            directionImage.setImageBitmap(BitmapUtils.convertBitmap(bitmap));
        } else {
            directionImage.setImageIcon(iconBitmap);
        }
    }
}
