/*
 * Extends MapSurfaceHost with layout-param access and a pre-loading view setter, which
 * MapSurfaceView2 and TextureMapSurfaceView use to keep that view sized like themselves.
 */
package com.jalririx.launcher.map.view;

import android.graphics.Point;
import android.view.ViewGroup;

public interface PreLoadingSurface extends MapSurfaceHost {
    @Override
    Point getFixedSize();

    ViewGroup.LayoutParams getLayoutParams();

    @Override
    void setFixedSize(Point point);

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void setPreLoadingView(MapPreLoadingView mapPreLoadingView);
}
