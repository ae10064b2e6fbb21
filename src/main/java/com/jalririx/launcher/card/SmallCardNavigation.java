/*
 * Builds a compact navigation guidance strip: it inflates its layout into itself and exposes the
 * direction icon and the distance, unit, maneuver and address text views as public fields for
 * callers to fill. It holds no state or logic beyond finding those views.
 */
package com.jalririx.launcher.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalririx.launcher.R;

public class SmallCardNavigation extends LinearLayout {
    public ImageView directionIcon;
    public TextView distanceText;
    public TextView directionDescribeText;
    public TextView addressText;
    public TextView distanceUnitText;

    public SmallCardNavigation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflating with this as root attaches the views, so the lookups below search this layout.
     */
    public final void initViews(Context context) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_small_card_navigation, this);
        directionIcon = contentView.findViewById(R.id.img_direction);
        distanceText = contentView.findViewById(R.id.tv_distance);
        distanceUnitText = contentView.findViewById(R.id.tv_distance_unit);
        directionDescribeText = contentView.findViewById(R.id.tv_direction_describe);
        addressText = contentView.findViewById(R.id.tv_where_address);
    }
}
