/*
 * Adds layout-param access and pre-loading view attachment to the host contract, for hosts that
 * are Views themselves.
 */
package com.jalririx.launcher.map.view;

import android.graphics.Point;
import android.view.ViewGroup;

public interface MapSurfaceViewport extends MapSurfaceHost{
    void setLayoutParams(ViewGroup.LayoutParams params);

    ViewGroup.LayoutParams getLayoutParams();

    @Override
    void setFixedSize(Point point);

    @Override
    Point getFixedSize();

    void setPreLoadingView(MapPreLoadingView sp);
}
